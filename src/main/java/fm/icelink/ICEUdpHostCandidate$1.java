package fm.icelink;

import fm.SingleAction;

/**
 * Adapts a generic single-argument callback to this candidate's send-request handling. Both fields
 * hold the candidate it was built with.
 */
class ICEUdpHostCandidate$1 extends SingleAction {
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    ICEUdpHostCandidate$1(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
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
                        // Any exception from processSendRequest is discarded and never reaches the
                        // caller.
                        try {
                            target.processSendRequest(args);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
