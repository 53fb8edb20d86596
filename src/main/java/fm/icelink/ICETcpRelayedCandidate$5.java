package fm.icelink;

import fm.SingleAction;

/**
 * Success callback for a refresh request; forwards the result to the candidate it was built with.
 */
class ICETcpRelayedCandidate$5 extends SingleAction {
    final ICETcpRelayedCandidate outer;
    final ICETcpRelayedCandidate target;
    
    ICETcpRelayedCandidate$5(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestSuccessArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestSuccessArgs) obj);
                        }

                        public void invoke(final ICESendRequestSuccessArgs e) {
                            // Any exception from refreshSuccess is discarded and never reaches the
                            // request sender.
                            try {
                                target.refreshSuccess(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
