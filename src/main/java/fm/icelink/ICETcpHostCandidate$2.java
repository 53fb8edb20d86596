package fm.icelink;

import fm.SingleAction;

/**
 * Adapts a generic single-argument callback to this candidate's send-response handling. Both
 * fields hold the candidate it was built with.
 */
class ICETcpHostCandidate$2 extends SingleAction {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    ICETcpHostCandidate$2(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj) {
                        // Casts the argument to ICESendResponseArgs; a wrong type throws
                        // ClassCastException here, outside the try below.
                        invoke((ICESendResponseArgs) obj);
                    }

                    public void invoke(final ICESendResponseArgs args) {
                        // Any exception from processSendResponse is discarded and never reaches
                        // the caller.
                        try {
                            target.processSendResponse(args);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
