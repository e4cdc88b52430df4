/*
 * Holds the timestamps of an order's stages, as OrderData.timeFlow. Each value is kept as plain
 * text, so callers must parse it themselves, and a stage without a key stays null.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

/**
 * 不同状态的时间
 */
public class TimeFlowData implements Serializable{


    /**
     * create : 2018-03-23 15:17:35
     * jiedan : 2018-03-23 15:17:35
     * paidan : 2018-03-23 15:17:35
     * end : 2018-03-23 15:17:35
     * ygqr : 2018-03-23 15:17:35
     * quxiao : 2018-03-23 15:17:35
     * userqr : 2018-03-23 15:17:35
     * jujue : 2018-03-23 15:17:35
     */

    public String create;
    public String jiedan;
    public String paidan;
    public String end;
    public String ygqr;
    public String quxiao;
    public String userqr;
    public String jujue;
}
