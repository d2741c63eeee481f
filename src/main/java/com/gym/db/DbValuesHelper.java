/*
 * Builds a ContentValues from parallel key and value arrays, putting each value through the put
 * overload that matches its boxed type.
 */
package com.gym.db;

import android.content.ContentValues;

public class DbValuesHelper {

    public static ContentValues getUpdateValues(String[] keys, Object[] values) {
        ContentValues v = new ContentValues();
        // The loop follows keys.length, so values must be at least as long; a null value or one of
        // any other type fails every instanceof check, and its key is left out entirely.
        for (int i = 0, length = keys.length; i < length; i++) {
            Object val = values[i];
            if (val instanceof String) {
                v.put(keys[i], String.valueOf(val));
            } else if (val instanceof Short) {
                v.put(keys[i], (Short) val);
            } else if (val instanceof Long) {
                v.put(keys[i], (Long) val);
            } else if (val instanceof Integer) {
                v.put(keys[i], (Integer) val);
            } else if (val instanceof Float) {
                v.put(keys[i], (Float) val);
            } else if (val instanceof Double) {
                v.put(keys[i], (Double) val);
            } else if (val instanceof byte[]) {
                v.put(keys[i], (byte[]) val);
            } else if (val instanceof Byte) {
                v.put(keys[i], (Byte) val);
            } else if (val instanceof Boolean) {
                v.put(keys[i], (Boolean) val);
            }
        }
        return v;
    }
}
