package com.beltavo.zhyl.staff.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.view.base.BaseActivity;
import com.beltavo.zhyl.staff.view.home.HomeFragment;
import com.beltavo.zhyl.staff.view.information.InformationFragment;
import com.beltavo.zhyl.staff.view.my.PersonFragment;
import com.beltavo.zhyl.staff.view.order.OrderFragment;
import com.beltavo.zhyl.staff.widget.statusbar.StatusBarHelper;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainActivity extends BaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();

    private static final String[] TAGS = {"home", "service", "order", "my"};
    @BindView(R.id.bottom_navigation)
    BottomNavigationViewEx mBottomNavigation;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    LinearLayout mLl1;
    private FragmentManager fragmentManager;
    private int currentPos = -1;
    private TextView tvUnRead;

    public static int MESSAGE_COUNT = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLl1 = ButterKnife.findById(this, R.id.ll_1);
        StatusBarHelper.with(this)
                .setLayoutFullScreen(true)
                .titleBarPadding(mLl1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserManager.get().getToken())) {
            unreadCount();
        } else {
            mBottomNavigation.setCurrentItem(0);
            tvUnRead.setVisibility(View.GONE);
        }

    }

    /**
     * 获取未读消息数量
     */
    private void unreadCount() {
        DataManager.get().unreadCount()
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(ResultMsg data) {
                        super.onNext(data);
                        MainActivity.MESSAGE_COUNT = Integer.valueOf((String) data.respBody);
                        if (MESSAGE_COUNT > 0) {
                            tvUnRead.setText(String.valueOf(MESSAGE_COUNT));
                            tvUnRead.setVisibility(View.VISIBLE);
                        } else {
                            tvUnRead.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    private void initView() {
        // 取消掉动画
        mBottomNavigation.enableAnimation(false);
        mBottomNavigation.enableShiftingMode(false);
        mBottomNavigation.enableItemShiftingMode(false);
        mBottomNavigation.setSaveEnabled(false);
        mBottomNavigation.setOnNavigationItemSelectedListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.tab_home:
                            switchTo(0);
                            break;
                        case R.id.tab_information:
                            if (!TextUtils.isEmpty(UserManager.get().getToken())) {
                                switchTo(2);
                            } else {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.tab_my:
                            if (!TextUtils.isEmpty(UserManager.get().getToken())) {
                                switchTo(3);
                            } else {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.tab_order:
                            if (!TextUtils.isEmpty(UserManager.get().getToken())) {
                                switchTo(1);
                            } else {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
        );

        fragmentManager = getSupportFragmentManager();
        // 默认选中
        mBottomNavigation.setCurrentItem(0);


        /*
        * 消息角标
         */
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(3);
        View badge = LayoutInflater.from(this).inflate(R.layout.menu_badge, menuView, false);
        itemView.addView(badge);
        tvUnRead = badge.findViewById(R.id.tv_msg_count);
    }

    private void switchTo(int toPos) {
        if (currentPos != toPos) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentPos == -1) {
                for (String tag : TAGS) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                }
            } else {
                Fragment currentFragment = fragmentManager.findFragmentByTag(TAGS[currentPos]);
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
            }
            Fragment toFragment = fragmentManager.findFragmentByTag(TAGS[toPos]);
            if (toFragment == null) {
                toFragment = createFragment(toPos);
                ft.add(R.id.fragment_container, toFragment, TAGS[toPos]);
            } else {
                ft.show(toFragment);
            }
            currentPos = toPos;
            ft.commitAllowingStateLoss();
        }
    }

    private Fragment createFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new OrderFragment();
                break;
            case 2:
                fragment = new InformationFragment();
                break;
            case 3:
                fragment = new PersonFragment();
                break;
        }
        return fragment;
    }


    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
