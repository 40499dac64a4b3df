/*
 * Holds the seven floats of one computed result and passes them between Android components as a
 * Parcel, written and read one float each in field order. The three pie fields are parts of money,
 * so with an income of 10000, pie values of 1000, 500 and 8500 add back to 10000.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result in yuan a month: the pre-tax income, the personal insurance and fund total, the tax
 * rate (a fraction) and quick deduction of the income tax, and the three pie slices (insurance,
 * tax, after-tax pay), which add up to the income.
 */
public class WuXianShowData implements Parcelable {

    private float money;
    private float baoXianPerSum;
    /**
     * A fraction, e.g. 0.1 for 10%, unlike the percentage strings of WuXainCityRate.
     */
    private float taxRate;
    private float fastReduce;
    private float pieDataBaoXian;
    private float pieDataGeShui;
    private float pieDataShuiHou;

    public WuXianShowData() {
    }

    /** Fields are read in the order writeToParcel writes them. */
    protected WuXianShowData(Parcel in) {
        money = in.readFloat();
        baoXianPerSum = in.readFloat();
        taxRate = in.readFloat();
        fastReduce = in.readFloat();
        pieDataBaoXian = in.readFloat();
        pieDataGeShui = in.readFloat();
        pieDataShuiHou = in.readFloat();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, singly or
     * as arrays, from a Parcel.
     */
    public static final Creator<WuXianShowData> CREATOR = new Creator<WuXianShowData>() {
        @Override
        public WuXianShowData createFromParcel(Parcel in) {
            return new WuXianShowData(in);
        }

        @Override
        public WuXianShowData[] newArray(int size) {
            return new WuXianShowData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract the Parcel constructor reads back; since all seven are
     * floats, a swap goes unnoticed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(money);
        dest.writeFloat(baoXianPerSum);
        dest.writeFloat(taxRate);
        dest.writeFloat(fastReduce);
        dest.writeFloat(pieDataBaoXian);
        dest.writeFloat(pieDataGeShui);
        dest.writeFloat(pieDataShuiHou);
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getBaoXianPerSum() {
        return baoXianPerSum;
    }

    public void setBaoXianPerSum(float baoXianPerSum) {
        this.baoXianPerSum = baoXianPerSum;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public float getFastReduce() {
        return fastReduce;
    }

    public void setFastReduce(float fastReduce) {
        this.fastReduce = fastReduce;
    }

    public float getPieDataBaoXian() {
        return pieDataBaoXian;
    }

    public void setPieDataBaoXian(float pieDataBaoXian) {
        this.pieDataBaoXian = pieDataBaoXian;
    }

    public float getPieDataGeShui() {
        return pieDataGeShui;
    }

    public void setPieDataGeShui(float pieDataGeShui) {
        this.pieDataGeShui = pieDataGeShui;
    }

    public float getPieDataShuiHou() {
        return pieDataShuiHou;
    }

    public void setPieDataShuiHou(float pieDataShuiHou) {
        this.pieDataShuiHou = pieDataShuiHou;
    }
}
