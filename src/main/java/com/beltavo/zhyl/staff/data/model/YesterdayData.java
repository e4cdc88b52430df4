package com.beltavo.zhyl.staff.data.model;

/**
 * Same fields as FuturesData, but a separate class, so a change to one does not reach the other.
 */
public class YesterdayData {

    /**
     * date : 3日星期五
     * dayFengLi : <3级
     * dayType : 多云
     * dayTypeCode : 01
     * highWendu : 6°
     * lowWendu : -5°
     * nightFengLi : <3级
     * nightType : 多云
     * nightTypeCode : 01
     * week : 星期五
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
