package com.zalmevik.tvui.newhome.bean.user;

/**
 * The account card of the user centre: nick name and head picture of the signed-on customer.
 */
public class AccountBean {
    private String nickName;
    private String picUrl;
    private String columnid;
    private String rowid;
    private String groupid;

    public AccountBean() {
    }

    public AccountBean(String nickName, String picUrl) {
        this.nickName = nickName;
        this.picUrl = picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
