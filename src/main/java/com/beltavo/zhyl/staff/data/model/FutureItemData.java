/*
 * One forecast entry. Its fields are all strings except type, an int that defaults to 0.
 */
package com.beltavo.zhyl.staff.data.model;

public class FutureItemData {
    public String date;
    public String dayType;
    public String typeCode;
    public String sunrise;
    public String sunset;
    public String wendu;

    public int type;

}
