package com.norsaro.api;

import com.norsaro.api.entity.HKAccessTokenEntity;
import com.norsaro.api.entity.VersionEntity;
import com.norsaro.chat.model.ResponseClassPhotoEntity;
import com.pelbelor.network.ResponseResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 接口请求
 */

public interface ApiService {

    //获取Token
    @GET("api/haiKangWsYs7/getHaiKangWsYs7Token")
    Observable<ResponseResult<HKAccessTokenEntity>> obtainAccessToken();


    //检查更新
    @GET("api/platform/appversion/getLastVersion/{platform}")
    Observable<ResponseResult<VersionEntity>> obtainVersion(@Path("platform") String platform);


    //聊天记录
    @POST("api/customer/customerMessage/add")
    Observable<ResponseResult<Object>> customerMessageAdd(@Body RequestBody requestBody);



    //禁言
    @POST("api/school/msgGroup/forbid")
    Observable<ResponseResult<Object>> ForbidOfChat(@Body RequestBody requestBody);


    //DNA缴费
    @POST("api/school/student/dna/request/pay")
    Observable<ResponseResult<Object>> DnaPay(@Body RequestBody requestBody);

    //班级相册添加照片 - 单聊
    @POST("api/classPhoto/add")
    Observable<ResponseResult<ResponseClassPhotoEntity>> add2ClassPhoto(@Body RequestBody requestBody);

    //班级相册添加照片 - 群聊
    @POST("api/classPhotoVideo/addGroupChatPhoto")
    Observable<ResponseResult<Object>> addGroup2ClassPhoto(@Body RequestBody requestBody);


    //支付宝支付成功通知服务端
    @POST("api/pay/alipay/alipayAppNotice")
    Observable<ResponseResult<Object>> ALiPay(@Body RequestBody requestBody);


    //微信支付成功后通知服务端
    @POST("api/pay/wechat/wxpayOrder")
    Observable<ResponseResult<Object>> WechatPay(@Body RequestBody requestBody);
}
