/*
 * Home screen fragment that loads a banner carousel from the server and starts repeated location
 * updates until the first successful fix records the city. It also switches the introduction panel
 * between a logged-in and a logged-out layout, depending on whether a token is stored. The panel
 * is redrawn when the view is set up and again on every resume, so a login or logout done
 * elsewhere shows when the user comes back. The tiles open the weather screen, three web pages, or
 * either login or personal data depending on the token.
 */
package com.beltavo.zhyl.staff.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.Common;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.BannerData;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.view.LoginActivity;
import com.beltavo.zhyl.staff.view.base.BaseFragment;
import com.beltavo.zhyl.staff.view.home.weather.WeatherActivity;
import com.beltavo.zhyl.staff.view.my.PersonalDataActivity;
import com.beltavo.zhyl.staff.widget.CircleImageView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnBannerListener {
    private final String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.img_poster)
    ImageView imgPoster;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_introduction)
    ImageView imgIntroduction;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_detail)
    TextView tvDetail;

    /**
     * Parallel lists rebuilt from each banner response, where index i of both comes from the same
     * item; only imgPaths is handed to the banner.
     */
    private List<String> imgPaths = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Created in initLocation and released in onDestroyView; startLocation and stopLocation assume
     * it has been created.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The banner request and the location start are both asynchronous, so their results arrive
        // after initView returns.
        getBanner();
        initLocation();
        loadView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is checked again on each resume, so coming back from the login or
        // personal-data screen refreshes the panel.
        loadView();
    }

    /**
     * 加载view
     */
    private void loadView() {
        MyLog.i(TAG, "token:" + UserManager.get().getToken());
        // A null or empty token both count as logged out, since TextUtils.isEmpty treats them
        // alike.
        if (!TextUtils.isEmpty(UserManager.get().getToken())) {
            // Logged-in layout: the name label is hidden, the avatar is loaded over the
            // not-logged-in image, the organization introduction and one phone number are shown,
            // and email and detail are hidden.
            tvName.setVisibility(View.GONE);
            Picasso.with(getActivity()).load(UserManager.get().getAvatarUrl()).placeholder(R.drawable.unlogin).into(imgHead);
            imgIntroduction.setImageResource(R.drawable.icon_organization_introduction);
            tvIntroduction.setText("   星河示例照护站是经所在区民政局批准设立的民办非企业单位性质的非营利性社会组织。它是由专注于健康管理养生养老服务的晨曦示例实业公司投资兴办，是深圳市养老服务业协会副会长单位、智慧养老技术服务平台示范单位。\n   星河示例照护站，秉承以发展老年事业为己任，以服务老人为中心,以服务质量为根本，以规范化标准为基础，中心引入国内外、香港、台湾先进的养老服务理念和管理经验,融合到我们的养老服务体系,服务团队中有台湾和香港资深养老专家,有国家相关部门认可的主要管理人员，一批康复治疗的优秀专业人才，一批专业的护理员，组建了一支新型的专业服务团队，为长者提供一站式的专业养生养老服务。");
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText("13000000000");
            tvEmail.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            imgPoster.setImageResource(R.drawable.pro_poster);
        } else {
            // Logged-out layout: the name label and default head image are shown, with the
            // platform introduction plus the detail paragraph; phone and email are visible, but
            // email keeps its layout text because none is set here.
            tvName.setVisibility(View.VISIBLE);
            imgHead.setImageResource(R.drawable.unlogin);
            imgIntroduction.setImageResource(R.drawable.icon_platform_introduction);
            tvIntroduction.setText("   云杉颐康是蓝湾控股旗下一家致力于打造医养护三位一体化的在线化养老服务管理平台企业，通过自主研发的AI健康安全手机和终端监测设备；实现软硬件相结合的方式，嫁接融合中科院医疗电子病历数据库资源；平台为老人及监护人提供及时便捷的日常医疗数据检测；采集；分析；推送报告等服务；为用户提供健康监测、慢病分析、在线问诊；AI报警等服务，同时赋能日间照料中心、社区服务中心、村医卫生服务站。重构为老服务从业者。");
            tvDetail.setText("   平台获得的长期性、持续性的老人健康监测数据存储与干预分析，可为医院的重大疾病诊断提供精确的大数据支撑。");
            tvPhone.setVisibility(View.VISIBLE);
            tvEmail.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);
            tvPhone.setText("0755-00000000");
            imgPoster.setImageResource(R.drawable.group_poster);
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    @OnClick({R.id.rl_weather, R.id.rl_official, R.id.rl_flow_chart, R.id.rl_market, R.id.ll_login})
    public void onViewClicked(View view) {
        // Each case starts a new screen; the three web tiles send a "title" and a "url" extra to
        // WebViewActivity.
        switch (view.getId()) {
            case R.id.rl_weather:
                Intent weatherIntent = new Intent(getActivity(),WeatherActivity.class);
                startActivity(weatherIntent);
                break;
            case R.id.rl_flow_chart:
                Intent chartIntent = new Intent(getActivity(), WebViewActivity.class);
                chartIntent.putExtra("title", "工单流程");
                chartIntent.putExtra("url","https://api.care.example/h5/progress.html");
                startActivity(chartIntent);
                break;
            case R.id.rl_official:
                Intent officialIntent  = new Intent(getActivity(), WebViewActivity.class);
                officialIntent.putExtra("title", "公司官网");
                officialIntent.putExtra("url","http://www.care.example");
                startActivity(officialIntent);
                break;
            case R.id.rl_market:
                Intent marketIntent = new Intent(getActivity(),WebViewActivity.class);
                marketIntent.putExtra("title", "在线购物");
                marketIntent.putExtra("url","https://mall.care.example/");
                startActivity(marketIntent);
                break;
            case R.id.ll_login:
                // Same token check as loadView: with no token the user goes to login, otherwise to
                // personal data.
                if (TextUtils.isEmpty(UserManager.get().getToken())) {
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Casts each path to String, so the banner must be given string URLs, which setBannerData
     * supplies; images load through the fragment's activity, not the passed context.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Picasso.with(getActivity()).load((String) path).into(imageView);
        }
    }

    private void setBannerData(List<BannerData> data) {
        // Clearing first stops the lists from growing across repeated loads. After filling, the
        // banner is set up with slides every 3000 ms (3 s), autoplay on, and this fragment as the
        // click listener.
        imgPaths.clear();
        titles.clear();
        for (BannerData bannerData : data) {
            imgPaths.add(bannerData.url);
            titles.add(bannerData.desc);
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置图片网址或地址的集合
        banner.setImages(imgPaths)
                //设置轮播图的点击监听
                .setOnBannerListener(this)
                //启动轮播图
                .start();
    }

    private void getBanner() {
        // onNext receives the whole banner list at once and passes it to setBannerData; both error
        // overrides only defer to MyObserver.
        DataManager.get().getBanner()
                .subscribe(new MyObserver<List<BannerData>>(getActivity()) {

                    @Override
                    public void onNext(List<BannerData> data) {
                        super.onNext(data);
                        setBannerData(data);
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }
                });
    }

    /**
     * 高德地图 定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        // The option is kept in a field so startLocation can apply it again before each start.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // Updates begin as soon as the view is initialized; the listener stops them after the
        // first successful fix.
        startLocation();
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        // With single-shot mode off and the 2000 ms interval above, a fix is attempted every 2 s
        // until stopLocation is called.
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This setter is static, so it sets the protocol on AMapLocationClientOption as a whole
        // rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }


    /**
     * Applying the stored option before each start makes later changes to locationOption take
     * effect.
     */
    private void startLocation() {
        //重新设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the client together with the view, whether or not updates were already stopped.
        locationClient.onDestroy();
    }

    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * A field initializer, so the listener already exists when initLocation registers it.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // Only a successful fix counts; on a failure the client keeps running and tries
                // again at the next interval.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Every "市" character is removed before storing the city in the shared
                    // Common.LOCATION, so "深圳市" becomes "深圳".
                    Common.LOCATION = (location.getCity().replace("市", ""));
                    MyLog.i(TAG, "定位的城市为：" + Common.LOCATION);
                    // Stopping after the first success turns the continuous setup into a one-time
                    // city lookup.
                    stopLocation();
                }
            }
        }
    };

}
