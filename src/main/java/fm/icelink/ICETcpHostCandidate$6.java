package fm.icelink;

import fm.Action3;

/**
 * Adapts a three-argument callback carrying non-STUN bytes, address and recycle flag to
 * processData.
 */
class ICETcpHostCandidate$6 extends Action3 {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    ICETcpHostCandidate$6(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional: byte array, TransportAddress, Boolean. A mismatch
                        // throws ClassCastException here, outside the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (Boolean) obj3);
                    }

                    public void invoke(final byte[] data, final TransportAddress transportAddress, final Boolean recycleMemory) {
                        // Any exception from processData is discarded and never reaches the
                        // caller.
                        try {
                            target.processData(data, transportAddress, recycleMemory);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
