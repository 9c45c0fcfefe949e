/*
 * Declares one endpoint: a POST to validation, relative to the base URL, with the ValidationObject
 * sent as the Gson-serialized body and a User-Agent header supplied by the caller; the Call yields
 * a ValidationResponse.
 */
package org.welbetra.app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.welbetra.app.bean.ValidationObject;
import org.welbetra.app.bean.ValidationResponse;

public interface ValidationService {

    @POST("validation")
    Call<ValidationResponse> validate(
            @Body ValidationObject object,
            @Header("User-Agent") String userAgent
    );

}
