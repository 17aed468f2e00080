// Stand-in for the local object store data.storage.local.LocalStorage (library unknown, not served):
// objects kept by key for the life of the process. put with null removes the key.
package data.storage.local;

import java.util.HashMap;
import java.util.Map;

public final class LocalStorage {

    private static final Map<String, Object> VALUES = new HashMap<>();

    private LocalStorage() {
    }

    public static synchronized Object get(String key) {
        return VALUES.get(key);
    }

    public static synchronized void put(String key, Object value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }
}
