package app.store.keyvalue;

/**
 * Stores a number under a key.
 */
public interface KeyValueStore {
    void put(String key, Long value);
}
