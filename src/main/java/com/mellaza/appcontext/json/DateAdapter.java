/*
 * Gson deserializer that parses a JSON string in the yyyy-MM-dd HH:mm:ss pattern into a Date,
 * using one shared formatter and returning null for JSON null; parse failures leave through
 * sneakyThrow without wrapping.
 */
package com.mellaza.appcontext.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateAdapter implements JsonDeserializer<Date> {

    public static final CompanionObject Companion = new CompanionObject();

    /**
     * Shared by every call, and SimpleDateFormat keeps mutable parse state, so all access goes
     * through the synchronized block below; parsing uses the German locale and the JVM's default
     * time zone.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.GERMANY);

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
        if (json == null || json.isJsonNull())
            return null;

        synchronized (formatter) {
            // A non-primitive element makes getAsJsonPrimitive throw, and that exception is
            // rethrown as is too.
            return formatter.parse(json.getAsJsonPrimitive().getAsString());
        }
        } catch (Throwable throwable) {

          throw sneakyThrow(throwable);
        }
    }

    // Rethrows without wrapping, so a ParseException leaves this method as it is
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final static class CompanionObject {
        private CompanionObject() {}
    }
}
