package fm.icelink;

import fm.Action4;

/**
 * Adapts a four-argument callback to processSTUNResponse: message, address, recycle flag and
 * timeout. The UDP form carries a timeout that the TCP form lacks.
 */
class ICEUdpHostCandidate$5 extends Action4 {
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    ICEUdpHostCandidate$5(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3, final Object obj4) {
                        // Casts are positional. The last two must be Boolean and Integer objects;
                        // a mismatch throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3, (Integer) obj4);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory, final Integer timeout) {
                        // Any exception from processSTUNResponse is discarded and never reaches
                        // the caller.
                        try {
                            target.processSTUNResponse(message, transportAddress, recycleMemory, timeout);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
