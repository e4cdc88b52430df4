/*
 * Shows one forecast day as a day half and a night half, filling ten bound views from a
 * FuturesData object that the caller supplies. initData reads that object, trims the date and
 * temperature strings, and picks the weather icons by building drawable names from the type codes.
 */
package com.beltavo.zhyl.staff.view.home.weather;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.FuturesData;
import com.beltavo.zhyl.staff.view.base.LazyPagerFragment;

public class FutureDayFragment extends LazyPagerFragment {
    @BindView(R.id.tv_date_day)
    TextView tvDateDay;
    @BindView(R.id.tv_date_night)
    TextView tvDateNight;
    @BindView(R.id.img_weather_day)
    ImageView imgWeatherDay;
    @BindView(R.id.tv_weather_day)
    TextView tvWeatherDay;
    @BindView(R.id.tv_wendu_day)
    TextView tvWenduDay;
    @BindView(R.id.tv_fengli_day)
    TextView tvFengliDay;
    @BindView(R.id.img_weather_night)
    ImageView imgWeatherNight;
    @BindView(R.id.tv_weather_night)
    TextView tvWeatherNight;
    @BindView(R.id.tv_wendu_night)
    TextView tvWenduNight;
    @BindView(R.id.tv_fengli_night)
    TextView tvFengliNight;

    private final String TAG = FutureDayFragment.class.getSimpleName();

    /**
     * Stays null until setFuturesData is called; with null data initData leaves every view as the
     * layout defines it.
     */
    private FuturesData futuresData;

    /**
     * Only stores the reference and redraws nothing, so it must run before initData to have any
     * effect.
     */
    public void setFuturesData(FuturesData futuresData) {
        this.futuresData = futuresData;
    }

    public static FutureDayFragment newInstance() {

        return new FutureDayFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_future_day;
    }

    @Override
    public void initData() {
        if (futuresData != null) {
            // Keeps the text after the first 年, so a date of the form "X年Y" shows "Y  白天"; a date
            // without 年 makes index 1 throw.
            tvDateDay.setText(futuresData.date.split("年")[1] + "  白天");
            tvDateNight.setText(futuresData.date.split("年")[1] + "  夜间");

            String dayDrawableName = "weather_red_" + futuresData.dayTypeCode;
            // Looks the drawable up by name at run time, so type code 7 becomes "weather_red_7";
            // getIdentifier returns 0 when no drawable has that name.
            int dayResID = getResources().getIdentifier(dayDrawableName, "drawable", getActivity().getPackageName());
            imgWeatherDay.setImageResource(dayResID);

            String nightDrawableName = "weather_red_" + futuresData.nightTypeCode;
            int nightResID = getResources().getIdentifier(nightDrawableName, "drawable", getActivity().getPackageName());
            imgWeatherNight.setImageResource(nightResID);

            tvWeatherDay.setText(futuresData.dayType);
            tvWeatherNight.setText(futuresData.nightType);
            tvFengliDay.setText("风力：" + futuresData.dayFengLi);
            tvFengliNight.setText("风力：" + futuresData.nightFengLi);

            // Drops the 高温 prefix and shows what follows it; the low value below drops 低温 the same
            // way.
            tvWenduDay.setText(futuresData.highWendu.split("高温")[1]);
            tvWenduNight.setText(futuresData.lowWendu.split("低温")[1]);
        }
    }

}
