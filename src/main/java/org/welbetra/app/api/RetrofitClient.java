/*
 * Builds one shared Retrofit instance in a static initializer when the class is first used, with
 * OkHttp logging and Gson conversion. create hands out service proxies, all bound to that instance
 * and its base URL. The base URL comes from the system property validation.url, with a default
 * when it is not set.
 */
package org.welbetra.app.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit.Builder retrofitBuilder;
    private static Retrofit retrofit;

    private static OkHttpClient.Builder okHttpBuilder;
    private static HttpLoggingInterceptor loggingInterceptor;

    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        // At BODY level, the headers and full body of every request and response are logged.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(loggingInterceptor);

        retrofitBuilder = new Retrofit.Builder();
        // A value set through this property must end in a slash, because Retrofit rejects base
        // URLs that do not.
        retrofitBuilder.baseUrl(System.getProperty("validation.url", "https://api.example/api/v2/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpBuilder.build());

        retrofit = retrofitBuilder.build();
    }


    /**
     * Each call returns a new proxy for the interface, and all proxies share the one OkHttp
     * client.
     */
    public static <T> T create(Class<T> type) {
        return retrofit.create(type);
    }

}
