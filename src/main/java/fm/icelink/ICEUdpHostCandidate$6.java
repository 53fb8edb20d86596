package fm.icelink;

import fm.Action4;

/**
 * Adapts a four-argument callback carrying non-STUN bytes, address, recycle flag and timeout to
 * processData.
 */
class ICEUdpHostCandidate$6 extends Action4 {
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    ICEUdpHostCandidate$6(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3, final Object obj4) {
                        // Casts are positional: byte array, TransportAddress, Boolean, Integer. A
                        // mismatch throws ClassCastException outside the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (Boolean) obj3, (Integer) obj4);
                    }

                    public void invoke(final byte[] data, final TransportAddress transportAddress, final Boolean recycleMemory, final Integer timeout) {
                        // Any exception from processData is discarded and never reaches the
                        // caller.
                        try {
                            target.processData(data, transportAddress, recycleMemory, timeout);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
