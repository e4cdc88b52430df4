package com.beltavo.zhyl.staff.data.model;

public class MessageData {

    /**
     * content : 88888888888888888888888
     * createTime : 1521031552546
     * fromUserId : 81c7793ef35142e7857ab1d2d6cc749b
     * isCheck : false
     * messageId : 9b7c15383e614329a7420402d3dd6dc3
     * read : 0
     * title : 测试消息
     * toUserId : 52953432705f4067b85ee45a8b45e3f0
     * type : 0
     */

    public String content;
    /**
     * Milliseconds such as 1521031552546 exceed the int range, so this field must stay a long.
     */
    public long createTime;
    public String fromUserId;
    public boolean isCheck;
    public String messageId;
    public int read;
    public String title;
    public String toUserId;
    public int type;

}
