/*
 * Shows today's conditions: the current temperature as text and on a thermometer widget, air
 * quality with a matching icon and colored label, humidity, AQI and advice, plus day and night
 * halves with icons, wind and sunrise or sunset. Data arrives through setTodayData before initData
 * runs. initData parses the temperature, picks one of three air-quality branches and builds icon
 * names from the type codes.
 */
package com.beltavo.zhyl.staff.view.home.weather;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.TodayData;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.view.base.LazyPagerFragment;
import com.beltavo.zhyl.staff.widget.ThermometerView;

public class TodayFragment extends LazyPagerFragment {
    @BindView(R.id.thermometerView)
    ThermometerView thermometerView;
    @BindView(R.id.tv_now_time)
    TextView tvNowTime;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_wendu)
    TextView tvWendu;
    @BindView(R.id.img_air_quality)
    ImageView imgAirQuality;
    @BindView(R.id.tv_air_quality)
    TextView tvAirQuality;
    @BindView(R.id.tv_relative_humidity)
    TextView tvRelativeHumidity;
    @BindView(R.id.tv_aqi)
    TextView tvAqi;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_date_day)
    TextView tvDateDay;
    @BindView(R.id.img_weather_day)
    ImageView imgWeatherDay;
    @BindView(R.id.tv_weather_day)
    TextView tvWeatherDay;
    @BindView(R.id.tv_fengli_day)
    TextView tvFengliDay;
    @BindView(R.id.tv_sun_day)
    TextView tvSunDay;
    @BindView(R.id.tv_date_night)
    TextView tvDateNight;
    @BindView(R.id.img_weather_night)
    ImageView imgWeatherNight;
    @BindView(R.id.tv_weather_night)
    TextView tvWeatherNight;
    @BindView(R.id.tv_fengli_night)
    TextView tvFengliNight;
    @BindView(R.id.tv_sun_night)
    TextView tvSunNight;

    private final String TAG = TodayFragment.class.getSimpleName();

    /**
     * Null until setTodayData is called; with null data initData changes no view.
     */
    private TodayData todayData;

    /**
     * Logs and stores the data only; the views are filled later, by initData.
     */
    public void setTodayData(TodayData todayData) {
        MyLog.i(TAG, "in setTodayData");
        this.todayData = todayData;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today;
    }

    public static TodayFragment newInstance() {

        return new TodayFragment();
    }

    @Override
    public void initData() {

        if (todayData != null) {
            //为图像赋值
            float curValue = Float.valueOf(todayData.wendu);
            MyLog.i(TAG, "当前温度：" + curValue);

            tvNowTime.setText(todayData.updateTime + " 实况");
            tvDay.setText(todayData.date + " " + todayData.week);
            tvWendu.setText(todayData.wendu + "°");
            thermometerView.setCurValue(curValue);
            // Three cases. 优 and 良 each show the quality text itself in their own font color, and
            // every other value, unknown text included, shows the fixed word 污染 with the third
            // icon. A null quality throws here.
            if (todayData.quality.equals("优")) {
                imgAirQuality.setImageResource(R.drawable.icon_quality_you);
                // Html.fromHtml turns the markup into styled text, so only the quality word is
                // colored and enlarged while 空气质量 stays plain.
                String str = "空气质量" + "<font color='#83bc15'>" + "<big>" + todayData.quality + "</big></font>";
                tvAirQuality.setText(Html.fromHtml(str));
            } else if (todayData.quality.equals("良")) {
                imgAirQuality.setImageResource(R.drawable.icon_quality_liang);
                String str = "空气质量" + "<font color='#f4db67'>" + "<big>" + todayData.quality + "</big></font>";
                tvAirQuality.setText(Html.fromHtml(str));
            } else {
                imgAirQuality.setImageResource(R.drawable.icon_quality_wuran);
                String str = "空气质量" + "<font color='#d2535a'>" + "<big>" + "污染" + "</big></font>";
                tvAirQuality.setText(Html.fromHtml(str));
            }

            tvRelativeHumidity.setText(todayData.shidu);
            tvAqi.setText(todayData.aqi);
            tvSuggest.setText(todayData.suggest);

            // Trims the date as the future-day page does, keeping the text after the first 年, but
            // puts one space before 白天 or 夜间.
            tvDateDay.setText(todayData.date.split("年")[1] + " 白天");
            tvDateNight.setText(todayData.date.split("年")[1] + " 夜间");

            String dayDrawableName = "weather_red_" + todayData.dayTypeCode;
            // Builds the name from the code, so code 3 gives "weather_red_3"; getIdentifier
            // returns 0 when no such drawable exists.
            int dayResID = getResources().getIdentifier(dayDrawableName, "drawable", getActivity().getPackageName());
            imgWeatherDay.setImageResource(dayResID);

            String nightDrawableName = "weather_red_" + todayData.nightTypeCode;
            int nightResID = getResources().getIdentifier(nightDrawableName, "drawable", getActivity().getPackageName());
            imgWeatherNight.setImageResource(nightResID);

            tvWeatherDay.setText(todayData.dayType);
            tvWeatherNight.setText(todayData.nightType);
            tvFengliDay.setText("风力：" + todayData.dayFengLi);
            tvFengliNight.setText("风力：" + todayData.nightFengLi);
            // Sunrise goes in the day half and sunset in the night half.
            tvSunDay.setText("日出：" + todayData.sunrise);
            tvSunNight.setText("日落：" + todayData.sunset);
        }
    }
}
