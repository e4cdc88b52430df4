/*
 * The envelope in which every endpoint in the api package wraps its data. It is generic in the
 * type of respBody.
 */
package com.beltavo.zhyl.staff.data.model;

import com.beltavo.zhyl.staff.tools.MyLog;
import com.google.gson.annotations.SerializedName;

/**
 * ResultMsgBean: 接口返回数据的基类
 *
 * @param <T> 代表respBody返回的类型
 */
public class ResultMsg<T> {
    /**
     * Used only as the log tag in the constructor with arguments.
     */
    private final String TAG = ResultMsg.class.getSimpleName();

    @SerializedName("respStatus")
    public int respStatus;
    @SerializedName("respDesc")
    public String respDesc;
    @SerializedName("respBody")
    public T respBody;

    /**
     * Callers compare respStatus with these codes. For example, 1 means the body is usable and 401
     * means the token has expired.
     */
    public static final int SUCCESS = 1;//返回成功码
    public static final int TOKEN_ERR = 401;//token过期

    /**
     * Gson uses this no-argument constructor and then sets the fields by reflection, so parsed
     * responses are never logged.
     */
    public ResultMsg() {

    }

    /**
     * Only objects built by hand go through here, and each one logs its status and description at
     * error level.
     */
    public ResultMsg(int respStatus, String respDesc, T respBody) {
        this.respStatus = respStatus;
        this.respDesc = respDesc;
        this.respBody = respBody;
        MyLog.e(TAG, "请求结果 code:" + respStatus + " ---->respDesc:" + respDesc);
    }
}
