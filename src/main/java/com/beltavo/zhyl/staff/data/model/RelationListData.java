/*
 * One relative entry in the paged list returned by getRelationList.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

public class RelationListData implements Serializable{

    public String appellation;
    public String avatarUrl;
    public String birthday;
    public String createTime;
    public String id;
    public String idNumber;
    public String ownerUserId;
    public String phone;
    public String realName;
    public String relationUserId;
    public int sex;//1.男 2.女
    public String updateTime;
}
