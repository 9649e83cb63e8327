package com.mellaza.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/** Parses JSON the way the app's REST services do: through the Gson converter of ApiServices' own Retrofit. */
public final class ApiJson {
    private ApiJson() {
    }

    public static <T> T parse(String json, Class<T> type) throws Exception {
        ApiServices.Companion.getOfferApi(); // builds the Retrofit (and its Gson) on first use
        // field.get(null) reads a static field, so renaming ApiServices' "retrofit" or making it
        // non-static fails here at run time.
        Field field = ApiServices.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit retrofit = (Retrofit) field.get(null);
        // With no annotations, the converter is chosen by the target type alone.
        return retrofit.<T>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
    }
}
