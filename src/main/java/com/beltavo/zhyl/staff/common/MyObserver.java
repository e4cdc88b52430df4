package com.beltavo.zhyl.staff.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.view.LoginActivity;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base observer for DataManager calls. Server errors (ApiException) go to handleApiError, every
 * other failure goes to handleError with one of the TYPE_ codes.
 */
public class MyObserver<T> implements Observer<T> {
    private final String TAG = MyObserver.class.getSimpleName();
    /**
     * No connection, timeout or broken transfer.
     */
    public static final int TYPE_NETWORK = 1;
    /**
     * Anything else, such as an HTTP error status or an unreadable response.
     */
    public static final int TYPE_OTHER = 2;

    protected Context mContext;

    public MyObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            handleApiError((ApiException) e);
        } else {
            handleError(e instanceof IOException ? TYPE_NETWORK : TYPE_OTHER, e);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Shows the server's message. An expired token also logs out and opens the login screen.
     *
     * @return true when the error was handled
     */
    protected boolean handleApiError(ApiException e) {
        ToastTool.showToast(mContext, e.getMessage());
        if (e.getCode() == ResultMsg.TOKEN_ERR) {
            UserManager.get().setUser(null);
            Intent intent = new Intent(mContext, LoginActivity.class);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        return true;
    }

    protected void handleError(int type, Throwable e) {
        MyLog.e(TAG, "请求失败 type:" + type + " " + e);
        ToastTool.showToast(mContext, "网络异常，请稍后重试");
    }
}
