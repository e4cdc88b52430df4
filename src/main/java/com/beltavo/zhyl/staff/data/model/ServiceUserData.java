/*
 * The service and provider details attached to an order as OrderData.treadeItemDetailBo.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

/**
 * 提供服务的人员实体类
 */
public class ServiceUserData implements Serializable {

    public int cataId;
    public String cataName;
    public int groupId;
    public String groupName;
    public int id;
    public String itemDesc;
    public String itemId;
    public String itemImage;
    public String itemName;
    public int onlineStatus;
    public String provideId;
    public String provideName;
    public String providePhone;
    public String provideSkill;
    public int serviceConfirmStat;
    public int sex;
    public String updateTime;
}
