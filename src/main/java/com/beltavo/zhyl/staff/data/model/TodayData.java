package com.beltavo.zhyl.staff.data.model;

/**
 * Today's weather in WeatherData.today. Every value is a String, including aqi, shidu ("14%") and
 * wendu ("2"), so numbers must be parsed. highWendu and lowWendu keep the degree sign, while wendu
 * has none.
 */
public class TodayData {

    /**
     * aqi : 39
     * date : 4日星期六
     * dayFengLi : <3级
     * dayType : 晴
     * dayTypeCode : 00
     * fengli : 微风级
     * highWendu : 8°
     * lowWendu : -5°
     * nightFengLi : <3级
     * nightType : 晴
     * nightTypeCode : 00
     * quality : 良
     * shidu : 14%
     * suggest : 今日可放心外出进行活动哦~
     * sunrise : 08:07
     * sunset : 18:45
     * updateTime : 2018-03-02 10:10:00
     * week : 星期六
     * wendu : 2
     */

    public String aqi;
    public String date;
    public String dayFengLi;
    public String dayType;
    public String dayTypeCode;
    public String fengli;
    public String highWendu;
    public String lowWendu;
    public String nightFengLi;
    public String nightType;
    public String nightTypeCode;
    public String quality;
    public String shidu;
    public String suggest;
    public String sunrise;
    public String sunset;
    public String updateTime;
    public String week;
    public String wendu;

}
