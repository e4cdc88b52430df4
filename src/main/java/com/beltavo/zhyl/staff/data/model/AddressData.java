/*
 * A user's saved address as returned by getAddList. Missing numeric keys leave the codes and
 * coordinates at 0, and missing text keys leave them null.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

public class AddressData implements Serializable {

    public String address;
    public String city;
    public int cityCode;
    public String contactPerson;
    public String district;
    public int districtCode;
    public String id;
    public boolean isdefault;
    public double lat;
    public double lng;
    public String phone;
    public String province;
    public int provinceCode;
    public String updatetime;


}
