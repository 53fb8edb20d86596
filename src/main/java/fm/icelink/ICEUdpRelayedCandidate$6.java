package fm.icelink;

import fm.SingleAction;

/**
 * Failure callback for a refresh request; forwards the failure to the candidate it was built with.
 */
class ICEUdpRelayedCandidate$6 extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    ICEUdpRelayedCandidate$6(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestFailureArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestFailureArgs) obj);
                        }

                        public void invoke(final ICESendRequestFailureArgs e) {
                            // Any exception from refreshFailure is discarded and never reaches the
                            // request sender.
                            try {
                                target.refreshFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
