/*
 * Feeds a JitterBuffer packets 0, 65534, 1 and 65535 and checks that they come out as 65534,
 * 65535, 0, 1, so the order follows the 16-bit sequence wrap rather than plain number order. An
 * empty buffer then yields null, and re-adding 65535, already released, is refused.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JitterBufferTest
{
	private static JitterBufferPacket packet(int sequenceNumber)
	{
		RTPPacket packet = new RTPPacket();
		packet.setSequenceNumber(sequenceNumber);
		return new JitterBufferPacket(packet);
	}

	@Test
	public void releasesInOrderAcrossTheSequenceWrap()
	{
		JitterBuffer buffer = new JitterBuffer(10);
		buffer.addPacket(packet(0));
		buffer.addPacket(packet(65534));
		buffer.addPacket(packet(1));
		buffer.addPacket(packet(65535));

		assertEquals(65534, buffer.removePacket().getPacket().getSequenceNumber());
		assertEquals(65535, buffer.removePacket().getPacket().getSequenceNumber());
		assertEquals(0, buffer.removePacket().getPacket().getSequenceNumber());
		assertEquals(1, buffer.removePacket().getPacket().getSequenceNumber());
		assertNull(buffer.removePacket());
		assertFalse(buffer.addPacket(packet(65535)));
	}
}
