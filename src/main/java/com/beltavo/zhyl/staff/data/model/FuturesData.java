package com.beltavo.zhyl.staff.data.model;

/**
 * One forecast day in WeatherData.futures. Temperatures arrive as text with a degree sign, such as
 * "12°", so they must be parsed before any arithmetic.
 */
public class FuturesData {

    /**
     * date : 5日星期日
     * dayFengLi : <3级
     * dayType : 多云
     * dayTypeCode : 01
     * highWendu : 12°
     * lowWendu : -4°
     * nightFengLi : <3级
     * nightType : 晴转多云
     * nightTypeCode : 01
     * week : 星期日
     */

    public String date;
    public String dayFengLi;
    public String dayType;
    public String dayTypeCode;
    public String highWendu;
    public String lowWendu;
    public String nightFengLi;
    public String nightType;
    public String nightTypeCode;
    public String week;
}
