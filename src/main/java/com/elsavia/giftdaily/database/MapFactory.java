/*
 * Creates an empty HashMap whose key and value types are inferred from the caller.
 */
package com.elsavia.giftdaily.database;

import java.util.HashMap;

public class MapFactory {
    public static <K,V> HashMap<K,V> newHashMap() {
        return new HashMap<K, V>();
    }
}
