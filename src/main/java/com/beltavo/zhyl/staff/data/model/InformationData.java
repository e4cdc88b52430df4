/*
 * One article entry in the paged list from getInformationList.
 */
package com.beltavo.zhyl.staff.data.model;

import java.io.Serializable;

public class InformationData implements Serializable{

    /**
     * aid : 9
     * digest : 发布文章信息
     * like_num : 0
     * read_num : 0
     * title : 😑00001
     * update_time : 2018-03-26 12:59:22
     */

    public String aid;
    /**
     * cover and link are not in the sample above, so a response without them leaves them null.
     */
    public String cover;
    public String digest;
    public int like_num;
    public String link;
    public int read_num;
    public String title;
    public String update_time;

}
