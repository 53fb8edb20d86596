package fm.icelink;

import fm.SingleAction;

/**
 * Failure callback for a deallocate request; forwards the failure to the candidate it was built
 * with.
 */
class ICETcpRelayedCandidate$4 extends SingleAction {
    final ICETcpRelayedCandidate outer;
    final ICETcpRelayedCandidate target;
    
    ICETcpRelayedCandidate$4(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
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
                            // Any exception from deallocateFailure is discarded and never reaches
                            // the request sender.
                            try {
                                target.deallocateFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
