/*
 * Declares the Retrofit endpoints used by the home screen, for weather and banner images, and for
 * adding, renaming and deleting relatives.
 */
package com.beltavo.zhyl.staff.data.api;

import com.beltavo.zhyl.staff.data.model.BannerData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.data.model.WeatherData;
import com.beltavo.zhyl.staff.data.requestData.AddRelationRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * addRelation is the only call that serialises a typed request object (AddRelationRequest) as
 * JSON. The other writes send form fields whose names, such as appellation, id and realName, must
 * match the server exactly. getAllWeather passes strCity as a query parameter, and WeatherData is
 * the shape expected back.
 */
public interface HomeApi {
    //获取天气
    @GET("ajax/weather/all")
    Observable<ResultMsg<WeatherData>> getAllWeather(@Query("strCity") String strCity);

    //获取首页轮播图
    @GET("ajax/yanglao/home/banner/imges")
    Observable<ResultMsg<List<BannerData>>> getBanner();

    //添加亲友
    @Headers("Content-Type:application/json")
    @POST("ajax/user/relation/add")
    Observable<ResultMsg<String>> addRelation(@Body AddRelationRequest request);

    //修改亲友昵称
    @FormUrlEncoded
    @POST("ajax/user/relation/update")
    Observable<ResultMsg<String>> updateRelation(@Field("appellation") String appellation,@Field("id") String id,@Field("realName") String realName);

    //删除亲友
    @FormUrlEncoded
    @POST("ajax/user/relation/del")
    Observable<ResultMsg<String>> delRelation(@Field("id") String id);
}
