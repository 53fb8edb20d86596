/*
 * Reorders 16-bit sequence-numbered packets in a priority queue whose head is the earliest packet,
 * treating 0 as following 65535. addPacket rejects packets at or before the last released number,
 * and when the queue is full it calls removePacket before queuing. removePacket releases the head
 * in order, updating the last released number. The last released number, the empty-read count and
 * the held-back flag are shared between the two methods.
 */
package fm.icelink;

import fm.DoubleFunction;
import fm.Log;

class JitterBuffer {
    /**
     * -1 means nothing has been released yet, so every packet is accepted and the first removal
     * has no gap check.
     */
    private int _lastSequenceNumber = -1;

    private PriorityQueue _queue = null;

    public int getMaxDepth() {
        return _maxDepth;
    }

    private void setMaxDepth(int value) {
        this._maxDepth = value;
    }

    /**
     * Queue capacity before addPacket forces a removal, and also the empty-read limit in
     * removePacket.
     */
    private int _maxDepth;

    /**
     * Counts consecutive empty reads. A read that finds a packet resets it.
     */
    private int _empty = 0;

    public String getName() {
        return _name;
    }

    public void setName(String value) {
        this._name = value;
    }

    private String _name;

    public JitterBuffer(int initialSize) {
        // The queue orders packets by the wrap-aware sequence number delta, so 65535 is peeked
        // before 0.
        _queue = new PriorityQueue(new DoubleFunction() {
            @Override
            public Object invoke(Object value1, Object value2) {
                return invoke((JitterBufferPacket) value1, (JitterBufferPacket) value2);
            }

            public CompareResult invoke(JitterBufferPacket value1, JitterBufferPacket value2) {
                CompareResult result = null;

                try {
                    // Any packet sorts after null, and sequence numbers are compared through the
                    // wrap-aware delta.
                    result = JitterBuffer.comparePackets(value1, value2);
                }
                catch (Exception ex) {
                }

                return result;
            }
        });

        setMaxDepth(initialSize);
        setName("unknown");
    }

    public boolean addPacket(JitterBufferPacket packet) {
        boolean success = false;

        if (_lastSequenceNumber >= 0) {
            // With last 65535 and new 0, the raw difference -65535 wraps to 1, so the packet is
            // accepted.
            int delta = getSequenceNumberDelta(packet.getPacket().getSequenceNumber(), _lastSequenceNumber);
            if (delta <= 0) {
                Log.debugFormat("Jitter buffer ({0}) added too late.", new String[]{getName()});
                return success;
            }
        }

        if (_queue.exists(packet)) {
            // Duplicates count as added but are not queued again.
            Log.debugFormat("Jitter buffer ({0}) added duplicate.", new String[]{getName()});
            success = true;
        }
        else {
            // Above the max depth?
            if (_queue.getCount() >= getMaxDepth()) {
                // Whatever removePacket returns here is discarded.
                removePacket();
            }

            // Enqueue the packet.
            _queue.enqueue(packet);
            success = true;
        }

        return success;
    }

    static CompareResult comparePackets(JitterBufferPacket packet1, JitterBufferPacket packet2) {
        CompareResult result;

        if (packet1 == null) {
            result = CompareResult.Negative;
        }
        else if (packet2 == null) {
            result = CompareResult.Positive;
        }
        else {
            int delta = getSequenceNumberDelta(packet1.getPacket().getSequenceNumber(), packet2.getPacket().getSequenceNumber());

            result = (delta < 0 ? CompareResult.Negative : (delta > 0 ? CompareResult.Positive : CompareResult.Equal));
        }

        return result;
    }

    static int getSequenceNumberDelta(int newSequenceNumber, int oldSequenceNumber) {
        // Signed distance between two 16-bit sequence numbers, accounting for wrap-around.
        int delta = newSequenceNumber - oldSequenceNumber;

        // Example: new 5, old 65530 gives -65525, which becomes 11. A difference of exactly 32768
        // or -32768 is left unchanged.
        if (delta < -0x8000) {
            delta += 0x10000;
        }
        else if (delta > 0x8000) {
            delta -= 0x10000;
        }

        return delta;
    }

    /**
     * Set when a lone out-of-order head was withheld, so the next read releases it.
     */
    private boolean _oneLeft = false;

    public JitterBufferPacket removePacket() {
        JitterBufferPacket packet = null;

        JitterBufferPacket packetToExamine = (JitterBufferPacket) _queue.peek();
        if (packetToExamine == null) {
            _empty++;
            // Forget the last sequence number after too many empty reads.
            if (_empty > getMaxDepth()) {
                // After max depth plus one consecutive empty reads, the next added packet is
                // accepted whatever its number.
                _lastSequenceNumber = -1;
            }
        }
        else {
            _empty = 0;

            boolean goAhead = true;
            // Masking wraps the expected number, so 65535 is followed by 0.
            int wouldBe = (_lastSequenceNumber + 1) & 0xffff;
            int testAgainst = packetToExamine.getPacket().getSequenceNumber();
            // When more than one packet is queued, a gap is skipped at once.
            if ((_lastSequenceNumber >= 0) && (testAgainst != wouldBe)) {
                // A gap with only one packet left: hold it back once before releasing it.
                if (_queue.getCount() <= 1) {
                    if (_oneLeft) {
                        _oneLeft = false;
                    }
                    else {
                        goAhead = false;
                        _oneLeft = true;
                    }
                }
            }

            if (goAhead) {
                _lastSequenceNumber = testAgainst;
                // Dequeue returns the same head that was peeked, the packet with the earliest
                // sequence number.
                packet = (JitterBufferPacket) _queue.dequeue();
            }
        }

        return packet;
    }

}
