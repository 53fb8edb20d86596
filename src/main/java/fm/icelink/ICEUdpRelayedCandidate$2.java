package fm.icelink;

import fm.SingleAction;

/**
 * Failure callback for a create-permission request; forwards the failure to the candidate it was
 * built with.
 */
class ICEUdpRelayedCandidate$2 extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    ICEUdpRelayedCandidate$2(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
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
                            // Any exception from createPermissionFailure is discarded and never
                            // reaches the request sender.
                            try {
                                target.createPermissionFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
