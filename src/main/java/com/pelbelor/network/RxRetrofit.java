package com.pelbelor.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxRetrofit {

    /**
     * The header that carries the user's token with each request.
     */
    public static final String TOKEN_HEADER = "token";

    /**
     * A Retrofit for baseUrl (which must end in "/") that answers with Observables, reads JSON
     * with Gson and sends userToken with every request.
     */
    public static Retrofit getRetrofit(String baseUrl, Context context, final String userToken) {
        // userToken is fixed when the client is built, so a new token needs a new Retrofit. OkHttp
        // refuses a null header value.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any token header the request already has.
                        return chain.proceed(chain.request().newBuilder()
                                .header(TOKEN_HEADER, userToken).build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
