/*
 * Weather screen. On creation it requests all weather for Common.LOCATION. When the result
 * arrives, it builds one tab page for today plus one page per forecast day and wires them to a
 * ViewPager and a SlidingTabLayout. Page fragments and tab titles are kept as two parallel lists,
 * which the adapter reads by position.
 */
package com.beltavo.zhyl.staff.view.home.weather;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.Common;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.FuturesData;
import com.beltavo.zhyl.staff.data.model.WeatherData;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseTitleActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private final String TAG = WeatherActivity.class.getSimpleName();

    /**
     * Holds the page fragments in tab order; setData fills it, and the adapter shares it by
     * reference.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter mMyAdapter;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("天气");

        getTodayWeather();
    }

    /**
     * Runs from onNext once data arrives. For example, three futures give the titles 今天, 明天, then
     * the week field of the second and third entries, for four pages.
     */
    private void setData(WeatherData data) {

        List<String> weekList = new ArrayList<>();
        weekList.add("今天");
        TodayFragment todayFragment = TodayFragment.newInstance();
        todayFragment.setTodayData(data.today);
        fragmentList.add(todayFragment);

        // Each pass adds exactly one title and one page, keeping the two lists the same length,
        // which the adapter relies on.
        for (int i = 0; i < data.futures.size(); i++) {
            FuturesData futuresData = data.futures.get(i);
            if (i == 0)
                weekList.add("明天");
            else {
                weekList.add(futuresData.week);
            }
            FutureDayFragment futureDayFragment = FutureDayFragment.newInstance();
            futureDayFragment.setFuturesData(futuresData);
            fragmentList.add(futureDayFragment);
        }

        // The adapter must be in place before the tab layout is attached, because the tabs are
        // built from the pager's adapter and its page titles.
        mViewPager.setAdapter(mMyAdapter = new MyAdapter(getSupportFragmentManager(), mActivity, fragmentList, weekList));
        mTabLayout.setViewPager(mViewPager);
    }

    private void getTodayWeather() {
        // requestWithDlg is applied to the stream before subscribing, and onNext hands the result
        // to setData.
        DataManager.get().getAllWeather(Common.LOCATION)
                .compose(UIFunctions.<WeatherData>requestWithDlg(mActivity))
                .subscribe(new MyObserver<WeatherData>(mActivity) {
                    @Override
                    public void onNext(WeatherData data) {
                        // The parent observer handles the value first, and only then is the page
                        // list built.
                        super.onNext(data);
                        WeatherActivity.this.setData(data);
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Being static, it holds no hidden reference to the activity.
     */
    private static class MyAdapter extends FragmentPagerAdapter {


        private Context context;
        private List<Fragment> fragmentList;
        /**
         * Static, so it is shared by all MyAdapter instances, and each new adapter replaces the
         * titles for every one.
         */
        private static List<String> childData;

        public MyAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> data) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
            childData = data;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list, not from the fragments, so both lists
            // must have equal size.
            return childData.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return childData.get(position);
        }
    }
}
