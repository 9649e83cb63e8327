package com.mellaza.async;

import com.mellaza.exceptions.ApiErrorException;
import com.mellaza.exceptions.MissingBodyException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ResponseErrorMapper {
    public static final <T> Exception toException(Response<T> response) throws IOException {
        if (response.body() == null) {
            ResponseBody errorBody = response.errorBody();
            ApiErrorException apiErrorException = null;
            if (errorBody != null) {
                int code = response.code();
                String string = errorBody.string();
                apiErrorException = new ApiErrorException(code, string, 0, "", null);
            }
            return apiErrorException == null ? new MissingBodyException() : apiErrorException;
        }
        return new MissingBodyException();
    }
}
