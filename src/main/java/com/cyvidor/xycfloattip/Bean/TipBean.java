/*
 * Holds one tip as a plain value passed between the SQLite store and the screens; TipBeanSqlUtil
 * builds one from each row and reads it back field by field when saving, and only the id, title,
 * detail and time can change after construction.
 */
package com.cyvidor.xycfloattip.Bean;

/**
 * One saved tip. id is the database row id (null until stored); tipID is the app's own key.
 */
public class TipBean {
    /**
     * Null marks a tip not yet stored; TipBeanSqlUtil.add sets it to the row id it gets, so a
     * second add of the same object replaces that row.
     */
    private Long id;
    private String tipID;
    private String tipTitle;
    private String tipDetail;
    private int sortNum;
    private String remark;
    private String time;
    /**
     * Stored as the integer 1 or 0 in the checked column.
     */
    private boolean checked;

    public TipBean(Long id, String tipID, String tipTitle, String tipDetail, int sortNum, String remark, String time, boolean checked) {
        this.id = id;
        this.tipID = tipID;
        this.tipTitle = tipTitle;
        this.tipDetail = tipDetail;
        this.sortNum = sortNum;
        this.remark = remark;
        this.time = time;
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTipID() {
        return tipID;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipDetail() {
        return tipDetail;
    }

    public void setTipDetail(String tipDetail) {
        this.tipDetail = tipDetail;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }
}
