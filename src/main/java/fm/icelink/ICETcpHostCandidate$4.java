package fm.icelink;

import fm.Action3;

/**
 * Adapts a three-argument callback to processSTUNRequest: message, address, and whether memory may
 * be recycled.
 */
class ICETcpHostCandidate$4 extends Action3 {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    ICETcpHostCandidate$4(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional. The third argument must be a Boolean object; a
                        // wrong type throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory) {
                        // Any exception from processSTUNRequest is discarded and never reaches the
                        // caller.
                        try {
                            target.processSTUNRequest(message, transportAddress, recycleMemory);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
