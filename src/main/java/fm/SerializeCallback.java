package fm;

import java.util.HashMap;

/**
 * Writes the members of an object being turned into JSON.
 */
public abstract class SerializeCallback<T>
{
	/**
	 * Puts each member of the instance into the map, name to raw JSON text.
	 * @param instance The object being written.
	 * @param jsonObject Member names and their JSON values.
	 */
	public abstract void invoke(T instance, HashMap<String, String> jsonObject);
}
