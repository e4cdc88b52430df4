/*
 * Static factories for RxJava ObservableTransformers that tie a stream to Android UI: a loading
 * item's states, a swipe-refresh spinner, a progress dialog whose cancel disposes the
 * subscription, and disposal when a BaseActivity is destroyed. Each one is applied with compose().
 * Every hook is added through doOn operators, so items pass through unchanged.
 */
package com.beltavo.zhyl.staff.view.base.rx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.view.base.BaseActivity;
import com.beltavo.zhyl.staff.view.dialog.Dialogs;
import com.beltavo.zhyl.staff.widget.LoadingItemView;

import io.reactivex.ObservableTransformer;

public class UIFunctions {

    /**
     * 绑定LoadingItemView等待
     */
    public static <T> ObservableTransformer<T,T> bindItemLoad(final LoadingItemView itemView){
        // doOnSubscribe fires before any completion or error, so the view goes loading, then
        // completed or failed; if the stream is disposed first, neither end callback runs.
        return upstream -> upstream
                .doOnComplete(itemView::completed)
                .doOnError(throwable -> itemView.failed())
                .doOnSubscribe(disposable -> itemView.loading());
    }

    /**
     * 绑定下拉刷新
     */
    public static <T> ObservableTransformer<T,T> bindRefresh(final SwipeRefreshLayout refreshLayout){
        // doOnTerminate covers both completion and error, so the spinner stops either way; a
        // stream disposed before it ends never reaches this.
        return upstream -> upstream.doOnTerminate(() -> refreshLayout.setRefreshing(false));
    }

    /**
     * 开始请求显示对话框
     */
    public static <T> ObservableTransformer<T,T> requestWithDlg(Context context) {
        return requestWithDlg(context, true);
    }

    public static <T> ObservableTransformer<T,T> requestWithDlg(Context context, boolean cancelable) {
        // The dialog is created once per compose() call, not once per subscription, so subscribing
        // twice to the composed stream shares one dialog.
        return upstream -> {
            final Dialog dlg = Dialogs.progress(context);
            dlg.setCancelable(cancelable);
            return upstream.doOnSubscribe(disposable -> {
                // The dialog is shown only for an Activity context that isn't finishing; any other
                // context gets no visible dialog, but the cancel listener below is still attached.
                if (context instanceof Activity) {
                    if(!((Activity) context).isFinishing()) {
                        dlg.show();
                    }
                }
                // Cancelling the dialog, for example with the back key when cancelable is true,
                // disposes the subscription and stops the request; the dialog is already closing
                // through its own cancel.
                dlg.setOnCancelListener(dialog -> disposable.dispose());
            }).doOnTerminate(dlg::dismiss);
        };
    }

    /**
     * 绑定Activity生命周期
     */
    public static <T> ObservableTransformer<T,T> bindLife(final Context context){
        // Only a BaseActivity context gets the destroy-bound transformer; any other context,
        // including a plain Activity, passes the stream through unchanged.
        return upstream -> (context instanceof BaseActivity) ?
                upstream.compose(((BaseActivity)context)
                        .bindLife(LifeCycle.DESTROY)) : upstream;
    }
}
