/*
 * Gson writes each field under its own name, and with default settings it leaves null fields out.
 */
package com.beltavo.zhyl.staff.data.requestData;

/**
 * JSON body of HomeApi.addRelation.
 */
public class AddRelationRequest {
    public String appellation;
    public String phone;
    public String realName;
    public String reqId;
    public String yzm;
}
