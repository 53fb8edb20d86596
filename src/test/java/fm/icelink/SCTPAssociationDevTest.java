package fm.icelink;

import static org.junit.Assert.*;

import java.util.Random;
import java.util.concurrent.*;

import org.junit.Test;

import fm.DoubleAction;
import fm.SingleAction;

public class SCTPAssociationDevTest
{
	static class End
	{
		SCTPAssociation association;
		End peer;
		ExecutorService wire = Executors.newSingleThreadExecutor();
		BlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();
		Random random = new Random(1);
		double loss;
		End()
		{
			association = new SCTPAssociation(new SingleAction()
			{
				public void invoke(final Object packet)
				{
					if (random.nextDouble() < loss) return;
					wire.execute(new Runnable() { public void run() { peer.association.receive((byte[])packet); } });
				}
			}, new DoubleAction()
			{
				public void invoke(Object message, Object id)
				{
					received.add(new Object[] { message, id });
				}
			});
		}
	}

	@Test
	public void lossyPair() throws Exception
	{
		End a = new End(), b = new End();
		a.peer = b; b.peer = a;
		a.loss = 0.2; b.loss = 0.2;
		final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<Object>();
		SingleAction done = new SingleAction() { public void invoke(Object e) { outcomes.add(e == null ? "ok" : e); } };
		a.association.send(0, new SCTPMessage(51, new byte[] { 1 }), done);
		assertTrue(outcomes.take() instanceof Exception);
		a.association.start();
		b.association.start();
		Random r = new Random(2);
		byte[][] sent = new byte[20][];
		for (int i = 0; i < 20; i++)
		{
			sent[i] = new byte[r.nextInt(5000)];
			r.nextBytes(sent[i]);
			a.association.send(i % 3, new SCTPMessage(50 + i, sent[i]), done);
		}
		long t = System.currentTimeMillis();
		for (int i = 0; i < 20; i++)
		{
			Object[] got = b.received.poll(60, TimeUnit.SECONDS);
			assertNotNull("message " + i, got);
			assertArrayEquals(sent[i], ((SCTPMessage)got[0]).getPayload());
			assertEquals(50 + i, ((SCTPMessage)got[0]).getPayloadType());
			assertEquals(i % 3, got[1]);
		}
		for (int i = 0; i < 20; i++) assertEquals("ok", outcomes.poll(60, TimeUnit.SECONDS));
		System.out.println("took " + (System.currentTimeMillis() - t));
		b.association.send(5, new SCTPMessage(7, new byte[3000]), done);
		assertEquals(3000, ((SCTPMessage)a.received.poll(60, TimeUnit.SECONDS)[0]).getPayload().length);
		assertEquals("ok", outcomes.poll(60, TimeUnit.SECONDS));
		a.loss = 0; b.loss = 0;
		a.association.send(0, new SCTPMessage(51, new byte[1000000]), done);
		assertEquals(1000000, ((SCTPMessage)b.received.poll(60, TimeUnit.SECONDS)[0]).getPayload().length);
		assertEquals("ok", outcomes.poll(60, TimeUnit.SECONDS));
		a.association.close();
		Thread.sleep(200);
		b.association.send(0, new SCTPMessage(51, new byte[10]), done);
		System.out.println(outcomes.poll(5, TimeUnit.SECONDS));
	}
}
