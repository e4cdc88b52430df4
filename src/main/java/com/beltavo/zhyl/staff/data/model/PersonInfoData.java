/*
 * The profile returned by getInfo and getCenterInfo.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

public class PersonInfoData implements Serializable{

    /**
     * Gson fills each field only from its exact JSON key. Of the pairs avatar_url/avatarUrl and
     * group_name/groupName, only the one whose key appears in the response is set, and the other
     * stays null.
     */
    public String avatar_url;
    public int onlineStatus;
    public String birthday;
    public String group_name;
    public String groupName;
    public String id_number;
    public String real_name;
    public String phone;
    public String role_name;
    public int sex;//1.男 2.女
    public String token;
    public String avatarUrl;
}
