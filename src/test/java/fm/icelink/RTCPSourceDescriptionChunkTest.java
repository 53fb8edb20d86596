/*
 * Checks that two SDES chunks written back to back parse one after the other, with the offset
 * holder carrying the end of the first chunk into the second parse.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import fm.IntegerHolder;

public class RTCPSourceDescriptionChunkTest
{
	/**
	 * Builds a chunk with a single item of type 1 whose text is cname.
	 */
	private static RTCPSourceDescriptionChunk chunk(long ssrc, String cname)
	{
		RTCPSourceDescriptionItem item = new RTCPSourceDescriptionItem();
		item.setType((byte)1);
		item.setText(cname);
		RTCPSourceDescriptionChunk chunk = new RTCPSourceDescriptionChunk();
		chunk.setSynchronizationSource(ssrc);
		chunk.setSourceDescriptionItems(new RTCPSourceDescriptionItem[] { item });
		return chunk;
	}

	@Test
	public void chunkFollowedByAnotherParsesAsTwo() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(chunk(0x11111111L, "alice@host").getBytes());
		out.write(chunk(0x22222222L, "bob").getBytes());
		byte[] bytes = out.toByteArray();

		IntegerHolder offset = new IntegerHolder(0);
		RTCPSourceDescriptionChunk first = RTCPSourceDescriptionChunk.parseBytes(bytes, 0, offset);
		// parseBytes writes the position after the chunk it read into offset, so that value is
		// where the second chunk starts.
		RTCPSourceDescriptionChunk second = RTCPSourceDescriptionChunk.parseBytes(bytes, offset.getValue(), offset);

		assertEquals(0x11111111L, first.getSynchronizationSource());
		assertEquals(1, first.getSourceDescriptionItems().length);
		assertEquals("alice@host", first.getSourceDescriptionItems()[0].getText());
		assertEquals(0x22222222L, second.getSynchronizationSource());
		assertEquals("bob", second.getSourceDescriptionItems()[0].getText());
		// Ending exactly at the array length shows that neither parse overran its chunk or left
		// bytes of it unread.
		assertEquals(bytes.length, offset.getValue());
	}
}
