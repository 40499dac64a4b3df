/*
 * Carries the computed figures of an early-repayment result between Android components through
 * Parcel. Nine double amounts and two String day labels are written by writeToParcel and read back
 * by the Parcel constructor, which CREATOR calls. The two methods share one fixed field order, and
 * that order is the whole wire format.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseperPayResultData implements Parcelable {
    private double havePaySum;
    private double havePayInterest;
    private double monthPerpay;
    private double oldMonthReduce;
    /**
     * One of only two String fields; Parcel.writeString accepts null, so a day label left unset
     * comes back as null after a round trip.
     */
    private String oldMonthDay;
    private double nextNeedPay;
    private double newMonthReduce;
    private String newMonthDay;
    private double needOnecePay;
    private double interest;
    /**
     * Declared last and placed last in both the write and read sequences, so it can be added to
     * without shifting the earlier fields.
     */
    private double shengyuBenxi;

    public double getShengyuBenxi() {
        return shengyuBenxi;
    }

    public void setShengyuBenxi(double shengyuBenxi) {
        this.shengyuBenxi = shengyuBenxi;
    }

    public double getHavePaySum() {
        return havePaySum;
    }

    public void setHavePaySum(double havePaySum) {
        this.havePaySum = havePaySum;
    }

    public double getHavePayInterest() {
        return havePayInterest;
    }

    public void setHavePayInterest(double havePayInterest) {
        this.havePayInterest = havePayInterest;
    }

    public double getMonthPerpay() {
        return monthPerpay;
    }

    public void setMonthPerpay(double monthPerpay) {
        this.monthPerpay = monthPerpay;
    }

    public double getOldMonthReduce() {
        return oldMonthReduce;
    }

    public void setOldMonthReduce(double oldMonthReduce) {
        this.oldMonthReduce = oldMonthReduce;
    }

    public String getOldMonthDay() {
        return oldMonthDay;
    }

    public void setOldMonthDay(String oldMonthDay) {
        this.oldMonthDay = oldMonthDay;
    }

    public double getNextNeedPay() {
        return nextNeedPay;
    }

    public void setNextNeedPay(double nextNeedPay) {
        this.nextNeedPay = nextNeedPay;
    }

    public double getNewMonthReduce() {
        return newMonthReduce;
    }

    public void setNewMonthReduce(double newMonthReduce) {
        this.newMonthReduce = newMonthReduce;
    }

    public String getNewMonthDay() {
        return newMonthDay;
    }

    public void setNewMonthDay(String newMonthDay) {
        this.newMonthDay = newMonthDay;
    }

    public double getNeedOnecePay() {
        return needOnecePay;
    }

    public void setNeedOnecePay(double needOnecePay) {
        this.needOnecePay = needOnecePay;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    /**
     * Returns 0 because no field is a file descriptor or another special Parcel object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.havePaySum);
        dest.writeDouble(this.havePayInterest);
        dest.writeDouble(this.monthPerpay);
        dest.writeDouble(this.oldMonthReduce);
        dest.writeString(this.oldMonthDay);
        dest.writeDouble(this.nextNeedPay);
        dest.writeDouble(this.newMonthReduce);
        dest.writeString(this.newMonthDay);
        dest.writeDouble(this.needOnecePay);
        dest.writeDouble(this.interest);
        dest.writeDouble(this.shengyuBenxi);
    }

    /**
     * The no-arg form leaves every double at 0 and both strings null until the setters run.
     */
    public HouseperPayResultData() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; each readDouble or
     * readString must pair with the write at the same position.
     */
    protected HouseperPayResultData(Parcel in) {
        this.havePaySum = in.readDouble();
        this.havePayInterest = in.readDouble();
        this.monthPerpay = in.readDouble();
        this.oldMonthReduce = in.readDouble();
        this.oldMonthDay = in.readString();
        this.nextNeedPay = in.readDouble();
        this.newMonthReduce = in.readDouble();
        this.newMonthDay = in.readString();
        this.needOnecePay = in.readDouble();
        this.interest = in.readDouble();
        this.shengyuBenxi = in.readDouble();
    }

    /**
     * Android finds this static field by its name, CREATOR, when it rebuilds the object from a
     * Parcel, so the field must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<HouseperPayResultData> CREATOR = new Parcelable.Creator<HouseperPayResultData>() {
        @Override
        public HouseperPayResultData createFromParcel(Parcel source) {
            return new HouseperPayResultData(source);
        }

        @Override
        public HouseperPayResultData[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Parcel fills them
            // itself.
            return new HouseperPayResultData[size];
        }
    };
}
