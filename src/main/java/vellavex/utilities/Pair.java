package vellavex.utilities;

/**
 * An immutable pair of a key and a value.
 *
 * @param <K> the type of the key
 * @param <V> the type of the value
 */
public class Pair<K, V> {

	private final K _key;

	private final V _value;

	public Pair(K key, V value) {
		_key = key;
		_value = value;
	}

	public K getKey() {
		return _key;
	}

	public V getValue() {
		return _value;
	}
}
