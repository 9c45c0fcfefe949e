package org.welbetra.app.api;

import h.a0.h_2;
import h.a0.l;
import h.d_2;

import org.welbetra.app.bean.ValidationObject;
import org.welbetra.app.bean.ValidationResponse;

public interface ValidationService {

    /**
     * Sends the ValidationObject. The caller supplies the User-Agent header value on each call.
     */
    @l("validation")
    d_2<ValidationResponse> validate(
            @h.a0.a ValidationObject object,
            @h_2("User-Agent") String userAgent
    );

}
