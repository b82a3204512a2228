package com.zalmevik.tvui.newhome.bean.user;

/**
 * A card of the user centre's setting row: its id (1 to 7), name and the status shown under it.
 */
public class SettingBean {
    private int id;
    private String name;
    private String status;
    private boolean showNewIv;
    private String columnid;
    private String rowid;

    public SettingBean() {
    }

    public SettingBean(int id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isShowNewIv() {
        return showNewIv;
    }

    public void setShowNewIv(boolean showNewIv) {
        this.showNewIv = showNewIv;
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
}
