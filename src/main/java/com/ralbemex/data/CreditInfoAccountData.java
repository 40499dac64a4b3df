package com.ralbemex.data;

import java.util.Date;

/**
 * A credit-report account used on this device: its last report's date, its report count and its
 * state (500: the newest report is being applied for).
 */
public class CreditInfoAccountData {

    private String account;
    /**
     * Null until setLastUpdateTime is called.
     */
    private Date lastUpdateTime;
    private int reportNum;
    /**
     * 500 means the newest report is still being applied for; like reportNum, it is 0 until set.
     */
    private int state;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getReportNum() {
        return reportNum;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
