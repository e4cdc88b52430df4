/*
 * One step in an order's process history, as listed in OrderData.lstProcessInfo.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

/**
 * 订单详情流程
 */
public class LstProcessInfo implements Serializable{


    public String createTime;
    public String remark;
    public String resultCode;
    public String resultDesc;
    public String taskName;
    public String userId;
    public String userName;

}
