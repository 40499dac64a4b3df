/*
 * Plain holder for one saved loan-calculation entry: a long creation time and eight String values
 * that are set and read back unchanged, with no parsing, validation or defaults.
 */
package com.ralbemex.data;

public class HouseLoanHistoryData {

    /**
     * Only numeric field; it stays 0 until setCreateTime is called, and nothing here fixes its
     * unit or epoch.
     */
    private long createTime;
    /**
     * All amount and period fields are kept as text, so any numeric formatting or rounding must
     * happen before the setter is called and after the getter returns.
     */
    private String sdValue;
    private String gjjValue;
    private String year;
    private String debxPay;
    private String debjPay;
    private String debjDesc;
    private String debxtotalIntst;
    private String debjtotalIntst;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setSdValue(String sdValue) {
        this.sdValue = sdValue;
    }

    public String getSdValue() {
        return sdValue;
    }

    public void setGjjValue(String gjjValue) {
        this.gjjValue = gjjValue;
    }

    public String getGjjValue() {
        return gjjValue;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setDebxPay(String debxPay) {
        this.debxPay = debxPay;
    }

    public String getDebxPay() {
        return debxPay;
    }

    public void setDebjPay(String debjPay) {
        this.debjPay = debjPay;
    }

    public String getDebjPay() {
        return debjPay;
    }

    public void setDebjDesc(String debjDesc) {
        this.debjDesc = debjDesc;
    }

    public String getDebjDesc() {
        return debjDesc;
    }

    public void setDebxtotalIntst(String debxtotalIntst) {
        this.debxtotalIntst = debxtotalIntst;
    }

    public String getDebxtotalIntst() {
        return debxtotalIntst;
    }

    public void setDebjtotalIntst(String debjtotalIntst) {
        this.debjtotalIntst = debjtotalIntst;
    }

    public String getDebjtotalIntst() {
        return debjtotalIntst;
    }

}
