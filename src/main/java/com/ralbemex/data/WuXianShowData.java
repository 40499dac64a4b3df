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
    private float taxRate;
    private float fastReduce;
    private float pieDateBaoXian;
    private float pieDateGeShui;
    private float pieDateShuiHou;

    public WuXianShowData() {
    }

    /** Fields are read in the order writeToParcel writes them. */
    protected WuXianShowData(Parcel in) {
        money = in.readFloat();
        baoXianPerSum = in.readFloat();
        taxRate = in.readFloat();
        fastReduce = in.readFloat();
        pieDateBaoXian = in.readFloat();
        pieDateGeShui = in.readFloat();
        pieDateShuiHou = in.readFloat();
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(money);
        dest.writeFloat(baoXianPerSum);
        dest.writeFloat(taxRate);
        dest.writeFloat(fastReduce);
        dest.writeFloat(pieDateBaoXian);
        dest.writeFloat(pieDateGeShui);
        dest.writeFloat(pieDateShuiHou);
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

    public float getPieDateBaoXian() {
        return pieDateBaoXian;
    }

    public void setPieDateBaoXian(float pieDateBaoXian) {
        this.pieDateBaoXian = pieDateBaoXian;
    }

    public float getPieDateGeShui() {
        return pieDateGeShui;
    }

    public void setPieDateGeShui(float pieDateGeShui) {
        this.pieDateGeShui = pieDateGeShui;
    }

    public float getPieDateShuiHou() {
        return pieDateShuiHou;
    }

    public void setPieDateShuiHou(float pieDateShuiHou) {
        this.pieDateShuiHou = pieDateShuiHou;
    }
}
