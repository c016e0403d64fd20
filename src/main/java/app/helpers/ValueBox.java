/*
 * Lets one part of the app store a value under a string key for another part to take once, through
 * a single shared map held in memory.
 */
package app.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holder for values that are removed once taken
 */
public class ValueBox {

    private static ValueBox instance;
    private Map<String, Object> values;

    private ValueBox() {
        this.values = new HashMap<String, Object>();
    }

    public static ValueBox getInstance() {
        if (null == instance) {
            ValueBox.instance = new ValueBox();
        }

        return ValueBox.instance;
    }
    
    /**
     * Returns null both for a missing key and for a stored null, and removes the entry, so a
     * second take with the same key returns null.
     */
    public Object take(String key) {
        Object result = values.get(key);
        values.remove(key);
        
        return result;
    }
    
    /**
     * Replaces any value already stored under the key and not yet taken.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }
}
