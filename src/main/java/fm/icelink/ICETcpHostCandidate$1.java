package fm.icelink;

import fm.SingleAction;

/**
 * Adapts a generic single-argument callback to this candidate's send-request handling. Both fields
 * hold the candidate it was built with.
 */
class ICETcpHostCandidate$1 extends SingleAction {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    ICETcpHostCandidate$1(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj) {
                        // Casts the untyped argument to ICESendRequestArgs; any other type throws
                        // ClassCastException here, outside the try below.
                        invoke((ICESendRequestArgs) obj);
                    }

                    public void invoke(final ICESendRequestArgs args) {
                        // Any exception from processSendRequest is discarded, so it never reaches
                        // whoever raised the callback.
                        try {
                            target.processSendRequest(args);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
