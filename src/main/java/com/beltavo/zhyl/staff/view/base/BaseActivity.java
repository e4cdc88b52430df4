/*
 * Base class for activities. Before creation it requests any missing runtime permissions, then
 * locks the screen to portrait. It sets the layout from getLayoutId and binds views with
 * ButterKnife unless the subclass opts out. Each lifecycle step is recorded in mLifeCycle and
 * published to a BehaviorSubject, which bindLife uses to end Rx streams at a chosen step. On
 * destroy it clears references to this activity held by the input method manager and unbinds
 * views.
 */
package com.beltavo.zhyl.staff.view.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.tools.MyLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private final String TAG = BaseActivity.class.getSimpleName();
    protected Unbinder mUnbinder;
    protected AppCompatActivity mActivity;
    protected LifeCycle mLifeCycle;
    /**
     * Static, so it is shared by every activity in the process. It is set once any activity is
     * recreated from state this class saved, and nothing here resets it.
     */
    private static boolean sUserRestored = false;
    /**
     * A BehaviorSubject replays the latest lifecycle value to each new subscriber, which bindLife
     * relies on.
     */
    private BehaviorSubject<LifeCycle> mLifeCycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // "flag" is written as 1 in onSaveInstanceState, so it is present only when this activity
        // is rebuilt from state it saved itself.
        if (savedInstanceState != null && savedInstanceState.getInt("flag", 0) == 1) {
            if (!sUserRestored) {
                sUserRestored = true;
            }
        }
        // Runs before super.onCreate. The request is asynchronous, so creation goes on without
        // waiting for the user's answer.
        checkPermission();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = this;
        // 0, the default, means no layout is set here; subclasses override getLayoutId to supply
        // one.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            // Binding must follow setContentView so that ButterKnife can find the views.
            // BaseTitleActivity returns false here and binds later, after inserting its content.
            if (invokeButterKnife()) {
                mUnbinder = ButterKnife.bind(this);
            }
        }
        mLifeCycle = LifeCycle.CREATE;
        mLifeCycleSubject.onNext(LifeCycle.CREATE);
    }

    @CallSuper
    protected void onStart() {
        super.onStart();
        mLifeCycle = LifeCycle.START;
        mLifeCycleSubject.onNext(LifeCycle.START);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        mLifeCycle = LifeCycle.RESUME;
        mLifeCycleSubject.onNext(LifeCycle.RESUME);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        mLifeCycle = LifeCycle.PAUSE;
        mLifeCycleSubject.onNext(LifeCycle.PAUSE);
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        mLifeCycle = LifeCycle.STOP;
        mLifeCycleSubject.onNext(LifeCycle.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears input method references before unbinding, so the system service stops pointing at
        // this activity's views.
        fixInputMethodLeak();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mLifeCycleSubject.onNext(LifeCycle.DESTROY);
    }

    protected boolean invokeButterKnife() {
        return true;
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", 1);
    }

    /**
     * Returns a transformer that passes upstream events until this activity publishes the given
     * lifecycle step, then disposes upstream.
     */
    public <T> ObservableTransformer<T, T> bindLife(final LifeCycle lifeCycle) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // skipWhile drops steps until the target appears and take(1) ends on it. Example:
                // a stream bound with PAUSE during RESUME skips the replayed RESUME and stops at
                // onPause. Bound after onPause, the replayed PAUSE ends it at once.
                return upstream.takeUntil(mLifeCycleSubject.skipWhile(life -> !life.equals(lifeCycle)).take(1));
            }
        };
    }

    /**
     * The input method manager can hold views of an activity after it ends. Each of the three
     * named fields is read by reflection and set to null only when it holds a view whose context
     * is this activity, so views of other activities are left alone.
     */
    private void fixInputMethodLeak() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String param : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(param);
                // getDeclaredField throws rather than returning null when a field is absent. That
                // case lands in the catch below, and the loop goes on to the next name.
                if (null == field)
                    continue;
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object obj_get = field.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Compared by identity with this activity instance.
                    if (v_get.getContext() == mActivity) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable e) {
                MyLog.e(TAG,"fixInputMethodLeak:"+e);
            }
        }
    }
    /**
     * 检测并申请应用所需的运行时权限
     */
    void checkPermission(){
        List<String> permissionsList=new ArrayList<>();
        // Runtime permissions exist only from API 23. Earlier versions grant them at install, so
        // nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
           if (checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
          }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_CONTACTS);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_CONTACTS);
            }  if (checkSelfPermission(Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // Requests only the permissions not yet granted, in one dialog. 10086 is the request
            // code passed back to onRequestPermissionsResult.
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),10086);
            }
        }
    }

}
