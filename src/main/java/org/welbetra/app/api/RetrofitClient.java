package org.welbetra.app.api;

import f.c0;

import h.u;

/**
 * The static block runs once, on first use, so every create call builds from the same configured
 * instance.
 */
public class RetrofitClient {

    private static u.b retrofitBuilder;
    private static u retrofit;

    private static c0.a okHttpBuilder;
    private static f.l0.a loggingInterceptor;

    static {
        loggingInterceptor = new f.l0.a();
        loggingInterceptor.d(f.l0.a.a_2.BODY);

        okHttpBuilder = new c0.a();
        okHttpBuilder.a(loggingInterceptor);

        retrofitBuilder = new u.b();
        retrofitBuilder.b("https://api.example/api/v2/");
        retrofitBuilder.a(h.z.a.a.f());
        retrofitBuilder.f(okHttpBuilder.b());

        retrofit = retrofitBuilder.d();
    }


    public static <T> T create(Class<T> type) {
        return retrofit.b(type);
    }

}
