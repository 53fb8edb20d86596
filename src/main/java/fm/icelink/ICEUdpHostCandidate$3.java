package fm.icelink;

import fm.Action3;

/**
 * Adapts a three-argument callback carrying raw bytes plus source and destination addresses to
 * processSendData.
 */
class ICEUdpHostCandidate$3 extends Action3 {
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    ICEUdpHostCandidate$3(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional: bytes first, then source, then destination. A
                        // swapped or wrong type throws ClassCastException here, before the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (TransportAddress) obj3);
                    }

                    public void invoke(final byte[] data, final TransportAddress sourceAddress, final TransportAddress destinationAddress) {
                        // Any exception from processSendData is discarded, so the caller never
                        // sees a failed send.
                        try {
                            target.processSendData(data, sourceAddress, destinationAddress);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
