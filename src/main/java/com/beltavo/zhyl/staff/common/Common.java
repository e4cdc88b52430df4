package com.beltavo.zhyl.staff.common;

public class Common {
    /**
     * City for the weather query. HomeFragment replaces it with the located city.
     */
    public static String LOCATION = "深圳";
}
