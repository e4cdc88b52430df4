/*
 * Declares the Retrofit endpoints for the signed-in account: password changes, online status,
 * profile, groups, messages, articles, avatar upload, addresses and relatives. Each call returns
 * an RxJava Observable of the server's ResultMsg envelope. The one exception is postObject, which
 * returns a Completable because only success or failure matters. Arguments reach the server in
 * three ways: form fields (@FormUrlEncoded with @Field), a JSON body built from a Map (with an
 * explicit Content-Type header), or query parameters on GET. Retrofit's RxJava adapter sends a
 * request only when the returned stream is subscribed, so building a call has no effect on its
 * own.
 */
package com.beltavo.zhyl.staff.data.api;

import com.beltavo.zhyl.staff.data.model.AddressData;
import com.beltavo.zhyl.staff.data.model.AliInfoData;
import com.beltavo.zhyl.staff.data.model.GroupData;
import com.beltavo.zhyl.staff.data.model.InformationData;
import com.beltavo.zhyl.staff.data.model.ListData;
import com.beltavo.zhyl.staff.data.model.MessageData;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AccountApi {
    //修改密码
    @FormUrlEncoded
    @POST("ajax/user/reset/password")
    Observable<ResultMsg<String>> modifyPsw(@Field("oldPwd") String oldPwd, @Field("pwd") String pwd);

    //忘记密码
    @FormUrlEncoded
    @POST("ajax/user/phone/passwd")
    Observable<ResultMsg<String>> forgetPsw(@Field("phone") String phone,@Field("pwd")String pwd,@Field("reqId") String reqId,@Field("yzm") String yzm);

    //更改在线状态
    @Headers("Content-Type:application/json")
    @POST("ajax/user/setOnlineStatus")
    Observable<ResultMsg<String>> changeStatus(@Body Map<String, Object> params);

    //获取个人信息
    @GET("ajax/user/profile")
    Observable<ResultMsg<PersonInfoData>> getInfo();

    //保存个人信息
    @Headers("Content-Type:application/json")
    @POST("ajax/user/profile")
    Observable<ResultMsg<String>> saveProfile(@Body Map<String, Object> params);

    //获取中心信息
    @GET("ajax/user/center/profile")
    Observable<ResultMsg<PersonInfoData>> getCenterInfo();

    //查询分组
    @GET("ajax/user/group")
    Observable<ResultMsg<List<GroupData>>> getGroup();

    //获取消息列表
    @GET("ajax/message/all")
    Observable<ResultMsg<ListData<MessageData>>> getMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //未读消息总数
    @GET("ajax/message/unreadCount")
    Observable<ResultMsg<String>> unreadCount();

    //消息全部已读
    @Headers("Content-Type:application/json")
    @POST("ajax/message/setReadAll")
    Observable<ResultMsg<String>> readAll();

    //删除消息
    @Headers("Content-Type:application/json")
    @POST("ajax/message/delete")
    Observable<ResultMsg<String>> delMessage(@Body Map<String, Object> params);

    //获取资讯列表
    @GET("/ajax/article/list")
    Observable<ResultMsg<ListData<InformationData>>> getInformationList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //头像直传签名
    @GET("ajax/user/avatar/policy")
    Observable<ResultMsg<AliInfoData>> getAliInfo();

    //直传头像到签名的 host
    @POST
    Completable postObject(@Url String host, @Body RequestBody form);

    //上传头像
    @FormUrlEncoded
    @POST("ajax/user/avatar")
    Observable<ResultMsg<String>> upLoad(@Field("filename") String filename);

    //查询地址列表
    @GET("ajax/user/address")
    Observable<ResultMsg<List<AddressData>>> getAddList();

    //保存地址列表
    @Headers("Content-Type:application/json")
    @POST("ajax/user/address")
    Observable<ResultMsg<String>> saveAddress(@Body Map<String, Object> params);

    //删除地址
    @FormUrlEncoded
    @POST("ajax/user/address/del")
    Observable<ResultMsg<String>> delAddress(@Field("id") String id);

    //查询亲友列表
    @GET("ajax/user/relation")
    Observable<ResultMsg<ListData<RelationListData>>> getRelationList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

}
