/*
 * Server base URL and cloud storage constants; downloadPath is built from the bucket name.
 */
package com.norsaro.api;

public class ConstantValues {

    //服务端公共域名
    public static final String BASE_URL = "https://api.app.example/";


    //腾讯云
    public static final String bucket = "YOUR_BUCKET_NAME";

    public static final String downloadPath = "https://" + bucket + ".image.myqcloud.com/";
}
