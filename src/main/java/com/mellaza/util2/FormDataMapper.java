/*
 * Flattens a nested map into one level of form-field keys in bracket notation, e.g. {user: {name:
 * x}} becomes user[name]. Nested maps are flattened recursively first, and Boolean values become
 * integers through BooleanKt.booleanToInt.
 */
package com.mellaza.util2;

import com.mellaza.image.BooleanKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FormDataMapper {
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public final Map<String, Object> flatten(Map<String, ? extends Object> map) {
            // The result is a HashMap, so the order of the input fields is not kept.
            Map result = (Map) (new HashMap());
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Only values that are Maps are expanded; lists and all other values are copied as
                // they are.
                if (entry.getValue() instanceof Map) {
                    Iterator nested = FormDataMapper.Companion.flatten((Map) entry.getValue()).entrySet().iterator();
                    while (nested.hasNext()) {
                        Map.Entry<String, Object> value = (Map.Entry<String, Object>) nested.next();
                        String n;
                        if (kotlin.text.StringsKt.contains(value.getKey(), '[', false)) {
                            // a nested key "a[b]" becomes "a][b", so wrapping it gives "outer[a][b]"
                            String replaced = kotlin.text.StringsKt.replaceFirst(value.getKey(), "[", "][", false);
                            // Trimming the last character turns "a][b]" into "a][b"; the wrapping
                            // below adds the closing bracket back, giving "outer[a][b]".
                            n = replaced.substring(0, replaced.length() - 1);
                        } else {
                            n = value.getKey();
                        }
                        result.put(entry.getKey() + "[" + n + ']', value.getValue() instanceof Boolean ? BooleanKt.booleanToInt((Boolean) value.getValue()) : value.getValue());
                    }
                    continue;
                }
                // Keys are cast to String, so a key of any other type throws ClassCastException.
                String str = (String) entry.getKey();
                Object value2 = entry.getValue() instanceof Boolean ? BooleanKt.booleanToInt((Boolean) entry.getValue()) : entry.getValue();
                result.put(str, value2);
            }
            return result;
        }
    }
}
