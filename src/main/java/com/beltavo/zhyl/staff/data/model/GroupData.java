package com.beltavo.zhyl.staff.data.model;

/**
 * Element of the getGroup list. The id is a string such as a 32-character hex value, not a number.
 */
public class GroupData {

    /**
     * groupName : 测试组4
     * id : 80f81e4f43644dc19ceaf3a9e08dd951
     */

    public String groupName;
    public String id;
}
