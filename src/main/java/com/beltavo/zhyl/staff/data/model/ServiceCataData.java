package com.beltavo.zhyl.staff.data.model;

/**
 * 服务商品既服务类别
 */
public class ServiceCataData {


    /**
     * The initializer runs through the default constructor, so this stays false when the JSON has
     * no isSelect key.
     */
    public boolean isSelect = false;


    /**
     * groupId : 43
     * id : 46
     * name : 护理服务
     * parentId : 45
     */

    public int groupId;
    public int id;
    public String name;
    public int parentId;
}
