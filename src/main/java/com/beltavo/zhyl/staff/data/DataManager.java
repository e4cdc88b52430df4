/*
 * Builds one Retrofit client over OkHttp and Gson and exposes every server endpoint as an
 * Observable. Each public method forwards to one of four API interfaces and passes the result
 * through whole() or unwrapped(). Both of these check respStatus with check(), run the work on the
 * io scheduler and deliver on the main thread. An OkHttp interceptor reads the token from
 * UserManager on every request, so login and logout take effect without rebuilding the client. The
 * lazily created singleton needs MyApplication to exist, because the base URL comes from its
 * resources.
 */
package com.beltavo.zhyl.staff.data;

import com.beltavo.zhyl.staff.MyApplication;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.api.AccountApi;
import com.beltavo.zhyl.staff.data.api.HomeApi;
import com.beltavo.zhyl.staff.data.api.OrderApi;
import com.beltavo.zhyl.staff.data.api.OtherServiceApi;
import com.beltavo.zhyl.staff.data.gsonconverter.DoubleConverter;
import com.beltavo.zhyl.staff.data.gsonconverter.FloatConverter;
import com.beltavo.zhyl.staff.data.model.AddressData;
import com.beltavo.zhyl.staff.data.model.BannerData;
import com.beltavo.zhyl.staff.data.model.GroupData;
import com.beltavo.zhyl.staff.data.model.InformationData;
import com.beltavo.zhyl.staff.data.model.ListData;
import com.beltavo.zhyl.staff.data.model.MessageData;
import com.beltavo.zhyl.staff.data.model.OrderData;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.data.model.UserLocationData;
import com.beltavo.zhyl.staff.data.model.WeatherData;
import com.beltavo.zhyl.staff.data.requestData.AddRelationRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every server call. Each result arrives on the main thread; a respStatus other than
 * ResultMsg.SUCCESS arrives as ApiException. Calls whose respBody is a String give the whole
 * ResultMsg, the others give respBody.
 */
public class DataManager {
    /**
     * Created on the first get() and kept for the life of the process.
     */
    private static DataManager instance;
    private final AccountApi accountApi;
    private final HomeApi homeApi;
    private final OrderApi orderApi;
    private final OtherServiceApi otherServiceApi;

    /**
     * Synchronized so that two threads racing on the first call cannot build two Retrofit stacks.
     */
    public static synchronized DataManager get() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
        // Adapters are registered for both the boxed and the primitive type because Gson looks
        // them up by exact type; registering only Double.class would leave double fields on the
        // default parsing.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Double.class, new DoubleConverter())
                .registerTypeAdapter(double.class, new DoubleConverter())
                .registerTypeAdapter(Float.class, new FloatConverter())
                .registerTypeAdapter(float.class, new FloatConverter())
                .create();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The token is read per request rather than once at build time; while no user
                    // is stored, getToken() returns null and the request goes out without a token
                    // header.
                    Request request = chain.request();
                    String token = UserManager.get().getToken();
                    if (token != null) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The base URL comes from the base_url string resource, so MyApplication.get() must
        // already be set, which holds once Application.onCreate has run.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.get().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // All four services share the same client, converter and token interceptor.
        accountApi = retrofit.create(AccountApi.class);
        homeApi = retrofit.create(HomeApi.class);
        orderApi = retrofit.create(OrderApi.class);
        otherServiceApi = retrofit.create(OtherServiceApi.class);
    }

    /**
     * Runs inside map, so the thrown ApiException becomes an onError and reaches
     * MyObserver.handleApiError; for example, a respStatus equal to ResultMsg.TOKEN_ERR ends there
     * in a logout.
     */
    private static <T> ResultMsg<T> check(ResultMsg<T> result) {
        if (result.respStatus != ResultMsg.SUCCESS) {
            throw new ApiException(result.respStatus, result.respDesc);
        }
        return result;
    }

    /**
     * Checks respStatus and passes the whole ResultMsg on.
     */
    private static <T> ObservableTransformer<ResultMsg<T>, ResultMsg<T>> whole() {
        // map sits before observeOn, so check runs on the io thread; subscribeOn reaches the whole
        // upstream, so the network call itself also runs on io.
        return upstream -> upstream.map(DataManager::check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks respStatus and passes respBody on. A success without a body is an error too, since
     * RxJava carries no null.
     */
    private static <T> ObservableTransformer<ResultMsg<T>, T> unwrapped() {
        // Same threading as whole(): body runs on io, and results and errors arrive on the main
        // thread.
        return upstream -> upstream.map(DataManager::<T>body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> T body(ResultMsg<T> result) {
        // check runs first, so a failing status is reported with the server's respDesc; only a
        // successful result with no respBody gets the fixed empty-data message, and its code is
        // respStatus, which at this point equals ResultMsg.SUCCESS.
        if (check(result).respBody == null) {
            throw new ApiException(result.respStatus, "返回数据为空");
        }
        return result.respBody;
    }

    // OtherServiceApi

    public Observable<ResultMsg<String>> register(Map<String, Object> map) {
        return otherServiceApi.register(map).compose(whole());
    }

    public Observable<ResultMsg<String>> login(Map<String, Object> map) {
        return otherServiceApi.login(map).compose(whole());
    }

    /**
     * The caller computes the sign, for example with MD5Utils.createSign from phone, app tag, MAC
     * and timestamp, and it is forwarded unchanged along with the same timestamp.
     */
    public Observable<ResultMsg<String>> sendCode(String phone, String sign, String timestamp) {
        return otherServiceApi.sendCode(phone, sign, timestamp).compose(whole());
    }

    // AccountApi

    public Observable<ResultMsg<String>> modifyPsw(String oldPsw, String psw) {
        return accountApi.modifyPsw(oldPsw, psw).compose(whole());
    }

    public Observable<ResultMsg<String>> forgetPsw(String phone, String psw, String reqId, String code) {
        return accountApi.forgetPsw(phone, psw, reqId, code).compose(whole());
    }

    public Observable<ResultMsg<String>> changeStatus(Map<String, Object> map) {
        return accountApi.changeStatus(map).compose(whole());
    }

    /**
     * Also stores the profile as the current user, keeping the current token.
     */
    public Observable<PersonInfoData> getInfo() {
        return accountApi.getInfo().compose(DataManager.<PersonInfoData>unwrapped())
                .doOnNext(data -> {
                    // The stored token is copied into the profile before saving because the saved
                    // account is what the interceptor reads for every later request; whatever
                    // token field the response holds is replaced.
                    data.token = UserManager.get().getToken();
                    UserManager.get().setUser(new UserManager.Account(data));
                });
    }

    public Observable<ResultMsg<String>> saveProfile(Map<String, Object> map) {
        return accountApi.saveProfile(map).compose(whole());
    }

    public Observable<PersonInfoData> getCenterInfo() {
        return accountApi.getCenterInfo().compose(unwrapped());
    }

    public Observable<List<GroupData>> getGroup() {
        return accountApi.getGroup().compose(unwrapped());
    }

    public Observable<ListData<MessageData>> getMessageList(int page, int pageSize) {
        return accountApi.getMessageList(page, pageSize).compose(unwrapped());
    }

    public Observable<ResultMsg<String>> unreadCount() {
        return accountApi.unreadCount().compose(whole());
    }

    public Observable<ResultMsg<String>> readAll() {
        return accountApi.readAll().compose(whole());
    }

    public Observable<ResultMsg<String>> delMessage(List<String> ids) {
        // The ids go out as one map entry under the key ids, not as separate parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        return accountApi.delMessage(map).compose(whole());
    }

    public Observable<ListData<InformationData>> getInformationList(int page, int pageSize) {
        return accountApi.getInformationList(page, pageSize).compose(unwrapped());
    }

    /**
     * The new avatar: gets an upload policy, posts the picture under its key straight to its host,
     * then names the stored picture as the avatar.
     */
    public Observable<ResultMsg<String>> upLoad(byte[] picture) {
        // body is applied here rather than through unwrapped(), so a failed or empty policy
        // response stops the chain before any upload; the outer compose(whole()) moves all three
        // requests onto the io scheduler, because subscribeOn reaches the start of the chain.
        return accountApi.getAliInfo().map(DataManager::body)
                .flatMap(info -> accountApi.postObject(info.host, new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("key", info.key)
                        .addFormDataPart("policy", info.policy)
                        .addFormDataPart("OSSAccessKeyId", info.accessid)
                        .addFormDataPart("Signature", info.signature)
                        .addFormDataPart("file", info.key, RequestBody.create(MediaType.parse("image/*"), picture))
                        .build())
                        .andThen(accountApi.upLoad(info.key)))
                .compose(whole());
    }

    public Observable<List<AddressData>> getAddList() {
        return accountApi.getAddList().compose(unwrapped());
    }

    public Observable<ResultMsg<String>> saveAddress(Map<String, Object> map) {
        return accountApi.saveAddress(map).compose(whole());
    }

    public Observable<ResultMsg<String>> delAddress(String id) {
        return accountApi.delAddress(id).compose(whole());
    }

    public Observable<ListData<RelationListData>> getRelationList(int page, int pageSize) {
        return accountApi.getRelationList(page, pageSize).compose(unwrapped());
    }

    // HomeApi

    public Observable<WeatherData> getAllWeather(String city) {
        return homeApi.getAllWeather(city).compose(unwrapped());
    }

    public Observable<List<BannerData>> getBanner() {
        return homeApi.getBanner().compose(unwrapped());
    }

    public Observable<ResultMsg<String>> addRelation(AddRelationRequest request) {
        return homeApi.addRelation(request).compose(whole());
    }

    public Observable<ResultMsg<String>> updateRelation(String appellation, String id, String realName) {
        return homeApi.updateRelation(appellation, id, realName).compose(whole());
    }

    public Observable<ResultMsg<String>> delRelation(String id) {
        return homeApi.delRelation(id).compose(whole());
    }

    // OrderApi

    public Observable<ListData<OrderData>> getOrderList(boolean needProcess, int page, int pageSize, String status) {
        return orderApi.getOrderList(needProcess, page, pageSize, status).compose(unwrapped());
    }

    public Observable<ResultMsg<String>> receiveOrder(String procName, String userId, String workerId) {
        return orderApi.receiveOrder(procName, userId, workerId).compose(whole());
    }

    public Observable<ResultMsg<String>> refuseOrder(String procName, String reason, String userId, String workerId) {
        return orderApi.refuseOrder(procName, reason, userId, workerId).compose(whole());
    }

    public Observable<ResultMsg<String>> confirmService(Map<String, Object> map) {
        return orderApi.confirmService(map).compose(whole());
    }

    public Observable<ResultMsg<String>> delOrder(String workerId) {
        return orderApi.delOrder(workerId).compose(whole());
    }

    public Observable<UserLocationData> getUserLocation(Map<String, Object> map) {
        return orderApi.getUserLocation(map).compose(unwrapped());
    }

    public Observable<OrderData> getWorkById(String workorderId) {
        return orderApi.getWorkById(workorderId).compose(unwrapped());
    }
}
