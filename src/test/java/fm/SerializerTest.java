package fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class SerializerTest
{
	/** Members in arrival order, values as the raw JSON text the reader hands out. */
	private static ArrayList<String[]> read(String json)
	{
		return fm.Serializer.deserializeObject(json, new EmptyFunction<ArrayList<String[]>>()
		{
			public ArrayList<String[]> invoke()
			{
				return new ArrayList<String[]>();
			}
		}, new DeserializeCallback<ArrayList<String[]>>()
		{
			public void invoke(ArrayList<String[]> members, String name, String value)
			{
				members.add(new String[] { name, value });
			}
		});
	}

	@Test
	public void nestedValuesArriveAsRawJsonAndStringsRoundTripWithEscapes()
	{
		final String text = "a \"quoted\", {braced} [x] \\ back\nline\ttab \u0001 é";
		String json = fm.Serializer.serializeObject(text, new SerializeCallback<String>()
		{
			public void invoke(String value, HashMap<String, String> members)
			{
				members.put("text", fm.Serializer.serializeString(value));
				members.put("inner", "{\"list\":[1,{\"s\":\"]}\"}],\"n\":null}");
				members.put("count", fm.Serializer.serializeInteger(new NullableInteger(-7)));
				members.put("flag", fm.Serializer.serializeBoolean(new NullableBoolean(true)));
				members.put("none", fm.Serializer.serializeString(null));
			}
		});

		ArrayList<String[]> members = read(" \n" + json.replace(":", " : ") + " ");
		assertEquals(5, members.size());
		assertEquals("text", members.get(0)[0]);
		assertEquals(text, fm.Serializer.deserializeString(members.get(0)[1]));
		assertEquals("{\"list\" : [1,{\"s\" : \"]}\"}],\"n\" : null}", members.get(1)[1]);
		assertEquals(-7, fm.Serializer.deserializeInteger(members.get(2)[1]).getValue());
		assertEquals(true, fm.Serializer.deserializeBoolean(members.get(3)[1]).getValue());
		assertNull(fm.Serializer.deserializeString(members.get(4)[1]));
		assertEquals("\u00e9\n", fm.Serializer.deserializeString("\"\\u00e9\\n\""));
	}

	@Test
	public void arraysAndNull()
	{
		ArrayList<ArrayList<String[]>> list = fm.Serializer.deserializeObjectArray("[{\"a\":1},{},{\"b\":[2,3]}]", new EmptyFunction<ArrayList<String[]>>()
		{
			public ArrayList<String[]> invoke()
			{
				return new ArrayList<String[]>();
			}
		}, new DeserializeCallback<ArrayList<String[]>>()
		{
			public void invoke(ArrayList<String[]> members, String name, String value)
			{
				members.add(new String[] { name, value });
			}
		});
		assertEquals(3, list.size());
		assertEquals(0, list.get(1).size());
		assertEquals("[2,3]", list.get(2).get(0)[1]);
		assertNull(read("null"));
		assertEquals(false, fm.Serializer.deserializeInteger("null").getHasValue());
		assertEquals("null", fm.Serializer.serializeObjectArray(null, null));
	}
}
