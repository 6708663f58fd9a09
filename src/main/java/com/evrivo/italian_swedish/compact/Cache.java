package com.evrivo.italian_swedish.compact;

import java.util.ArrayList;
import java.util.HashMap;

// A list-based cache without removal: the first stored instance equal to a key
// is returned for that key, and its position in the list is its index.
public class Cache {

	HashMap indexes = new HashMap();
	ArrayList values = new ArrayList();

	/**
	 * An unknown key is stored and returned as itself, and its index is its insertion order: the
	 * third distinct key gets 2. Lookup follows the key's equals and hashCode.
	 */
	public final Object getOrAdd(Object key) {
		Integer index = (Integer) indexes.get(key);
		if (index != null)
			return values.get(index.intValue());
		indexes.put(key, values.size());
		values.add(key);
		return key;
	}


	public final int indexOf(Object key) {
		Integer index = (Integer) indexes.get(key);
		if (index == null) {
			// An absent key is added here, so indexOf never returns -1 and grows the cache by one
			// entry.
			Object cached = getOrAdd(key);
			index = (Integer) indexes.get(cached);
		}
		return index.intValue();
	}
}
