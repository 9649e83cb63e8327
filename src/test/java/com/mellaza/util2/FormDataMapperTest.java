/*
 * Calls FormDataMapper.flatten on nested maps and compares the whole flat map it returns, keys and
 * value types included.
 */
package com.mellaza.util2;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** FormDataMapper.flatten turns the offer's nested parameters into form fields. */
public class FormDataMapperTest {
    @Test
    public void nestedMapsBecomeBracketedKeys() {
        // Map.of has no fixed iteration order, and Map.equals ignores order, so only the keys and
        // values are checked.
        Map<String, Object> flat = FormDataMapper.Companion.flatten(Map.of(
                "comment", "fragile",
                "capacity", 3.5,
                "stations", Map.of("0", Map.of("city", 5), "1", Map.of("city", 7)),
                "options", Map.of("0", Map.of("value", Map.of("1", "x")))));
        // Values keep their type: 3.5 stays a Double and 5 an Integer, because Map.equals compares
        // them with equals.
        assertEquals(Map.of("comment", "fragile", "capacity", 3.5, "stations[0][city]", 5, "stations[1][city]", 7,
                "options[0][value][1]", "x"), flat);
    }

    @Test
    public void booleansBecomeOneOrZero() {
        Map<String, Object> flat = FormDataMapper.Companion.flatten(Map.of(
                "stops", true,
                "weekdays", Map.of("mon", true, "tue", false)));
        // true becomes Integer 1 and false becomes 0, both at the top level and one map down.
        assertEquals(Map.of("stops", 1, "weekdays[mon]", 1, "weekdays[tue]", 0), flat);
    }
}
