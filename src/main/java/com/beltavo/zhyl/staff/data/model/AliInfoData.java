/*
 * Signing data returned by getAliInfo, from which the avatar upload form is built.
 */
package com.beltavo.zhyl.staff.data.model;

public class AliInfoData {

    public String accessid;
    public String expire;
    public String host;
    public String key;
    public String policy;
    public String signature;
    public String avatar_url;
}
