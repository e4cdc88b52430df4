/*
 * A work order as returned by the order list and detail endpoints.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;
import java.util.List;

public class OrderData implements Serializable{

    public String workorderId;
    public String userId;
    public String userName;
    public String createtime;
    public String procName;
    public String contactPerson;
    public String contactPhone;
    public String yg_id;
    public String yg_name;
    public int status;
    public String ygPhone;
    public String curTaskName;
    public String preTaskName;
    public int curTaskStatus;
    public boolean commentFlag;
    public int userSex;
    public String userAvatarUrl;
    /**
     * timeFlow, treadeItemDetailBo and the entries of lstProcessInfo are all Serializable, so the
     * whole order can be written with Java serialization. A new nested field of another type would
     * break that.
     */
    public TimeFlowData timeFlow;
    public String paramsJsonStr;
    public ServiceUserData treadeItemDetailBo;
    public List<LstProcessInfo> lstProcessInfo;

    public int serviceId;
}
