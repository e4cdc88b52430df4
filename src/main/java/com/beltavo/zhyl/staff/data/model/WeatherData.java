/*
 * The whole response of getAllWeather: today's weather, yesterday's, and a list of forecast days.
 * Gson fills the nested objects by matching keys. A missing today or yesterday key leaves that
 * field null, and a missing futures key leaves the list null rather than empty. Every value,
 * including temperatures and air quality, arrives as a string. In the sample a temperature such as
 * "12°" carries the degree sign, so numeric use needs it removed first.
 */
package com.beltavo.zhyl.staff.data.model;

import java.util.List;

/**
 * The types here are not Serializable, unlike the order and profile models, so a WeatherData
 * cannot be written with Java serialization as it stands.
 */
public class WeatherData {

    /**
     * futures : [{"date":"5日星期日","dayFengLi":"<3级","dayType":"多云","dayTypeCode":"01","highWendu":"12°","lowWendu":"-4°","nightFengLi":"<3级","nightType":"晴转多云","nightTypeCode":"01","week":"星期日"},{"date":"6日星期一","dayFengLi":"<3级","dayType":"小雪","dayTypeCode":"15","highWendu":"10°","lowWendu":"-2°","nightFengLi":"<3级","nightType":"多云","nightTypeCode":"01","week":"星期一"},{"date":"7日星期二","dayFengLi":"东南风3级","dayType":"多云","dayTypeCode":"01","highWendu":"9°","lowWendu":"1°","nightFengLi":"东南风3级","nightType":"多云","nightTypeCode":"01","week":"星期二"},{"date":"8日星期三","dayFengLi":"东南风3级","dayType":"多云","dayTypeCode":"01","highWendu":"8°","lowWendu":"-1°","nightFengLi":"东南风3级","nightType":"多云","nightTypeCode":"01","week":"星期三"},{"date":"9日星期四","dayFengLi":"东南风3级","dayType":"大风","dayTypeCode":"17","highWendu":"10°","lowWendu":"-1°","nightFengLi":"东南风3级","nightType":"晴","nightTypeCode":"00","week":"星期四"},{"date":"10日星期五","dayFengLi":"西南风3级","dayType":"晴","dayTypeCode":"00","highWendu":"9°","lowWendu":"-2°","nightFengLi":"西南风3级","nightType":"晴","nightTypeCode":"00","week":"星期五"},{"date":"11日星期六","dayFengLi":"西南风3级","dayType":"多云","dayTypeCode":"01","highWendu":"6°","lowWendu":"-4°","nightFengLi":"西南风3级","nightType":"多云","nightTypeCode":"01","week":"星期六"},{"date":"12日星期日","dayFengLi":"西风3级","dayType":"大风","dayTypeCode":"17","highWendu":"9°","lowWendu":"-6°","nightFengLi":"西风3级","nightType":"雨转雪","nightTypeCode":"21","week":"星期日"}]
     * today : {"aqi":"39","date":"4日星期六","dayFengLi":"<3级","dayType":"晴","dayTypeCode":"00","fengli":"微风级","highWendu":"8°","lowWendu":"-5°","nightFengLi":"<3级","nightType":"晴","nightTypeCode":"00","quality":"良","shidu":"14%","suggest":"今日可放心外出进行活动哦~","sunrise":"08:07","sunset":"18:45","updateTime":"2018-03-02 10:10:00","week":"星期六","wendu":"2"}
     * yesterday : {"date":"3日星期五","dayFengLi":"<3级","dayType":"多云","dayTypeCode":"01","highWendu":"6°","lowWendu":"-5°","nightFengLi":"<3级","nightType":"多云","nightTypeCode":"01","week":"星期五"}
     */

    public TodayData today;
    /**
     * YesterdayData has fewer fields than TodayData. For example, it has no aqi, shidu or sunrise,
     * so yesterday's values cover only the day and night forecast keys.
     */
    public YesterdayData yesterday;
    /**
     * The list keeps the server's order, which in the sample is eight consecutive days. The code
     * sets no fixed count, so callers must not assume eight entries.
     */
    public List<FuturesData> futures;

}
