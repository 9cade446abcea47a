/*
 * Groups CardSupport entries under string keys, keeping each key's entries in a list in insertion
 * order; it is backed by a HashMap, so key iteration order is unspecified.
 */
package com.peltero.wallet.card.helper;

import com.peltero.libmodel.card.CardSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MulValueMap {

    private Map<String, List<CardSupport>> map = new HashMap<>();

    public void put(String key, CardSupport val) {
        if (map.containsKey(key)) {
            map.get(key).add(val);
        } else {
            List<CardSupport> list = new ArrayList<>();
            list.add(val);
            map.put(key, list);
        }
    }

    /**
     * Returns null for a key that was never put, not an empty list.
     */
    public List<CardSupport> get(String key) {
        return map.get(key);
    }


    public boolean isEmpty() {
        return map.size() == 0 ? true : false;
    }

    public Set<String> keySet() {
        return map.keySet();
    }
}
