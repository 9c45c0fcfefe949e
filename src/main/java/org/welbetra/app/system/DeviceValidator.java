/*
 * Sends collected device details to a validation endpoint through Retrofit and records a success
 * in preferences. The request runs asynchronously, so sendValidation returns before any answer
 * arrives.
 */
package org.welbetra.app.system;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.welbetra.app.api.RetrofitClient;
import org.welbetra.app.api.ValidationService;
import org.welbetra.app.bean.ValidationObject;
import org.welbetra.app.bean.ValidationResponse;
import org.welbetra.app.collect.DeviceInfoCollector;
import org.welbetra.app.prefs.Prefs;

public class DeviceValidator {

    public static void sendValidation(final Context context) {
        ValidationService service = RetrofitClient.create(ValidationService.class);

        ValidationObject validationObject = new ValidationObject();
        DeviceInfoCollector.populateValidation(context, validationObject);

        // Uses the platform HTTP user agent and falls back to a fixed name when that property is
        // absent.
        String ua = System.getProperty("http.agent", "Device Info Pro");
        Call<ValidationResponse> call = service.validate(validationObject, ua);
        call.enqueue(new Callback<ValidationResponse>() {
            @Override
            public void onResponse(Call<ValidationResponse> call, Response<ValidationResponse> response) {
                ValidationResponse body = response.body();
                // Only a successful response with a non-null body whose status is 1 counts.
                // Anything else, including a failure, leaves the validated_v1 flag as it was, and
                // this code never clears that flag.
                boolean valid = body != null && response.isSuccessful() && body.getStatus() == 1;
                if(valid){
                    Prefs.putBoolean(context, "validated_v1", true);
                }
            }

            @Override
            public void onFailure(Call<ValidationResponse> call, Throwable t) {
            }
        });
    }
}
