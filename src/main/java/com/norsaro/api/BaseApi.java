/*
 * Builds the Retrofit ApiService from a base URL, context and user token, using
 * ConstantValues.BASE_URL when the given URL is null or empty.
 */
package com.norsaro.api;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.network.RxRetrofit;

public class BaseApi {

    /**
     * Each getDefaultService call overwrites this with a newly created service.
     */
    public static ApiService apiService;

    public static ApiService getDefaultService(Context context, String userToken,String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) baseUrl = ConstantValues.BASE_URL;
        apiService = RxRetrofit.getRetrofit(baseUrl, context, userToken).create(ApiService.class);
        return apiService;
    }
}
