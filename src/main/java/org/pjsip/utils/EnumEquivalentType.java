package org.pjsip.utils;

import app.groupicon.Logger;

import java.lang.reflect.Field;

public class EnumEquivalentType {

    /** Returns the name of the static integer field of the given class that holds the given value,
     * formatted as "NAME (value)". */
    public static String getName (int key, Class c) {
        try {
            for (Field field : c.getDeclaredFields ()) {
                String fieldName = field.getName ();
                // Any field that is not a static integer field throws here, and the whole lookup
                // then returns "Error (key)".
                int value = field.getInt (null);

                // Field order is not fixed, so with duplicate values either name may come back.
                if (value == key) {
                    return fieldName + " (" + value + ")";
                }
            }
        } catch (Exception e) {
            Logger.error (c.getSimpleName (), "Error getting field name by value");
            return "Error (" + key + ")";
        }

        return "N/A (" + key + ")";
    }
}
