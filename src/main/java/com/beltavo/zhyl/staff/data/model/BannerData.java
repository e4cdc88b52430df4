/*
 * One home-screen banner entry as returned by getBanner.
 */
package com.beltavo.zhyl.staff.data.model;

public class BannerData {

    public String url;
    public String desc;
    public String redirectUrl;
}
