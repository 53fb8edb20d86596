package fm.icelink;

import fm.SingleAction;

/**
 * Success callback for a deallocate request; forwards the result to the candidate it was built
 * with.
 */
class ICEUdpRelayedCandidate$3 extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    ICEUdpRelayedCandidate$3(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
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
                            // Any exception from deallocateSuccess is discarded and never reaches
                            // the request sender.
                            try {
                                target.deallocateSuccess(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
