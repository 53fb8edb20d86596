package fm;

import java.util.HashMap;
import java.util.Set;

/**
 * Dynamic is the base of key/value pair based types.
 */
abstract public class Dynamic extends Serializable
{
	private HashMap __dynamicProperties;
	private Object __dynamicPropertiesLock;

	protected Dynamic()
	{
		__dynamicProperties = new HashMap();
		__dynamicPropertiesLock = new Object();
	}
	
	/**
	 * Obtain a copy of the current dynamic properties.
	 * @return Dictionary copy.
	 */
	public HashMap getDynamicProperties()
	{
		HashMap result;
		
		// create a new dictionary and lock. Then loop over the keys of the
		// source dictionary and add each key and value to the local dictionary.
		result = new HashMap();
		synchronized(__dynamicPropertiesLock)
		{
			// Copies entries under the lock so the returned map is independent of later changes to
			// this object.
			for (String key : (Set<String>) HashMapExtensions.getKeys(__dynamicProperties))
				HashMapExtensions.getItem(result).put(key, HashMapExtensions.getItem(__dynamicProperties).get(key));
			return result;
		}
	}
	
	/**
	 * Obtain a property from the dynamic properties array.
	 * @param key Key to obtain.
	 * @return Value for the key.
	 */
	public Object getDynamicValue(String key)
	{
		Object result;
		Holder _holder;
		Boolean tryResult;
		
		// lock. Then get the item. If the result was not ok, ensure to set that
		// to null.
		synchronized(__dynamicPropertiesLock)
		{
			_holder = new Holder(null);
			tryResult = HashMapExtensions.tryGetValue(__dynamicProperties, key, _holder);
			result = (Object)_holder.getValue();
			// A missing key yields null, which cannot be told apart from a key stored with a null
			// value.
			if (!tryResult)
				result = null;
		}
		return result;
	}

	/**
	 * Set the dynamic properties.
	 * @param properties New dynamic properties value.
	 */
	public void setDynamicProperties(HashMap properties)
	{
		HashMap clone;
		
		// if the new value is null, use a blank. Then create a copy again, just
		// to ensure that this object is isolated. Then lock and set new values.
		if (properties == null)
			properties = new HashMap();
		// The caller's map is copied so later changes to it do not leak into this object.
		clone = new HashMap();
		for (String key : (Set<String>) HashMapExtensions.getKeys(properties))
			HashMapExtensions.getItem(clone).put(key, HashMapExtensions.getItem(properties).get(key));
		synchronized(__dynamicPropertiesLock)
		{
			// The whole map is swapped in one assignment under the lock, so readers see either the
			// old or the new set.
			__dynamicProperties = clone;
		}
	}
	
	/**
	 * Insert a property value into the dynamic properties values.
	 * @param key Key to be assigned.
	 * @param value Value to assign.
	 */
	public void setDynamicValue(String key, Object value)
	{
		// lock, then add or replace the item in the dictionary.
		synchronized(__dynamicPropertiesLock)
		{
			HashMapExtensions.getItem(__dynamicProperties).put(key, value);
		}
	}

	/**
	 * Attempt to unset the dynamic value.
	 * @param key Name of the dynamic value.
	 * @return True if the name was a dynamic value and it was removed.
	 */
	public boolean unsetDynamicValue(String key)
	{
		// lock. Then attempt to remove the parameter and indicate success.
		synchronized(__dynamicPropertiesLock)
		{
			// Returns false when the key was absent, and true only when an entry was removed.
			return HashMapExtensions.remove(__dynamicProperties, key);
		}
	}
}
