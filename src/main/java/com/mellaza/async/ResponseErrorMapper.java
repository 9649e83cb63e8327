/*
 * Turns a Retrofit response into an exception that describes it. It prefers an ApiErrorException
 * built from the HTTP status and the error body text, and falls back to MissingBodyException.
 */
package com.mellaza.async;

import com.mellaza.exceptions.ApiErrorException;
import com.mellaza.exceptions.MissingBodyException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ResponseErrorMapper {
    // An error body that fails to read gives that failure as the error
    public static final <T> Exception toException(Response<T> response) {
        if (response.body() == null) {
            ResponseBody errorBody = response.errorBody();
            ApiErrorException apiErrorException = null;
            if (errorBody != null) {
                int code = response.code();
                String string;
                try {
                    // string() consumes the whole error body, so it cannot be read again
                    // afterwards. For example, status 404 with error text "x" gives
                    // ApiErrorException(404, "x", ...).
                    string = errorBody.string();
                } catch (IOException e) {
                    return e;
                }
                apiErrorException = new ApiErrorException(code, string, 0, "", null);
            }
            return apiErrorException == null ? new MissingBodyException() : apiErrorException;
        }
        return new MissingBodyException();
    }
}
