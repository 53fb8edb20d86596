package fm;

/**
 * Receives one member of a JSON object being read.
 */
public abstract class DeserializeCallback<T>
{
	/**
	 * Reads one member into the instance.
	 * @param instance The object being filled.
	 * @param name The member name.
	 * @param value The member value as raw JSON text.
	 */
	public abstract void invoke(T instance, String name, String value);
}
