/*
 * Declares the Retrofit endpoints used before sign-in: register, login and sending an SMS code.
 */
package com.beltavo.zhyl.staff.data.api;

import com.beltavo.zhyl.staff.data.model.ResultMsg;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * register and login post a JSON body built from a Map. sendCode sends phone, sign and timestamp
 * as GET query strings, and the sign value is computed by the caller.
 */
public interface OtherServiceApi {
    //注册接口
    @Headers("Content-Type:application/json")
    @POST("app/register")
    Observable<ResultMsg<String>> register(@Body Map<String, Object> params);

    //登录
    @Headers("Content-Type:application/json")
    @POST("app/login")
    Observable<ResultMsg<String>> login(@Body Map<String, Object> params);

    //获取验证码
    @GET("app/sms")
    Observable<ResultMsg<String>> sendCode(@Query("phone")String phone, @Query("sign")String sign,@Query("timestamp")String timestamp);


}
