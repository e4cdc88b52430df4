/*
 * Declares the Retrofit endpoints for a staff member's work orders: listing, accepting, refusing,
 * confirming, deleting, fetching one by id, and fetching the two users' locations. Each call
 * returns an Observable of ResultMsg.
 */
package com.beltavo.zhyl.staff.data.api;

import com.beltavo.zhyl.staff.data.model.ListData;
import com.beltavo.zhyl.staff.data.model.OrderData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.data.model.UserLocationData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getOrderList sends needProcess as the query text "true" or "false". It sends status as given,
 * and Retrofit omits a null query value. The form field names mix styles (user_id next to
 * workerId, procName), and they must stay exactly as written to match the server. receiveOrder and
 * refuseOrder share the same identifying fields, and refuseOrder adds a reason. confirmService and
 * getUserLocation take free-form Maps, so callers choose the JSON keys.
 */
public interface OrderApi {
    //查询权限订单
    @GET("ajax/user/worker/old")
    Observable<ResultMsg<ListData<OrderData>>> getOrderList(@Query("needProcess") boolean needProcess ,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("status") String status);

    //接单
    @FormUrlEncoded
    @POST("ajax/user/staff/receive")
    Observable<ResultMsg<String>> receiveOrder(@Field("procName") String procName,@Field("user_id") String user_id,@Field("workerId") String workerId);

    //拒单
    @FormUrlEncoded
    @POST("ajax/user/staff/throw")
    Observable<ResultMsg<String>> refuseOrder(@Field("procName") String procName,@Field("reason") String reason,@Field("user_id") String user_id,@Field("workerId") String workerId);

    //完成服务
    @Headers("Content-Type:application/json")
    @POST("ajax/user/worker/confirm")
    Observable<ResultMsg<String>> confirmService(@Body Map<String, Object> params);

    //取消/下架订单
    @FormUrlEncoded
    @POST("ajax/user/worker/del")
    Observable<ResultMsg<String>> delOrder(@Field("workerId") String workerId);

    //查询两个人的坐标
    @Headers("Content-Type:application/json")
    @POST("ajax/user/queryTwoUserLocation")
    Observable<ResultMsg<UserLocationData>> getUserLocation(@Body Map<String, Object> params);

    //获取详情
    @GET("ajax/user/getWorkById")
    Observable<ResultMsg<OrderData>> getWorkById(@Query("workorderId") String workorderId);
}
