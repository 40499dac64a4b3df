/*
 * Holds the loan calculator's input and passes it between screens as a Parcelable. writeToParcel
 * and the private Parcel constructor handle the five fields in one order: stage, sdValue, sdLilv,
 * gjjValue, gjjLilv, and CREATOR calls that constructor.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房贷计算器的输入: term in months, amounts in yuan and monthly rates (fractions, discount
 * applied) of the commercial (SD) and housing-fund (GJJ) parts. Handed to the schedule screen.
 */
public class HouseLoanData implements Parcelable {
    private int stage;
    private double sdValue;
    /**
     * A monthly fraction, so 0.0040833 stands for about 0.408% a month, for example a 4.9% yearly
     * rate divided by 12.
     */
    private double sdLilv;
    private double gjjValue;
    private double gjjLilv;

    public HouseLoanData() {
    }

    /**
     * Private, so instances come from a parcel only through CREATOR; the reads must stay in
     * writeToParcel's order, or values land in the wrong fields.
     */
    private HouseLoanData(Parcel in) {
        stage = in.readInt();
        sdValue = in.readDouble();
        sdLilv = in.readDouble();
        gjjValue = in.readDouble();
        gjjLilv = in.readDouble();
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public double getSDVlaue() {
        return sdValue;
    }

    public void setSDVlaue(double sdValue) {
        this.sdValue = sdValue;
    }

    public double getSDLilv() {
        return sdLilv;
    }

    public void setSDLilv(double sdLilv) {
        this.sdLilv = sdLilv;
    }

    public double getGJJValue() {
        return gjjValue;
    }

    public void setGJJValue(double gjjValue) {
        this.gjjValue = gjjValue;
    }

    public double getGJJLilv() {
        return gjjLilv;
    }

    public void setGJJLilv(double gjjLilv) {
        this.gjjLilv = gjjLilv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stage);
        dest.writeDouble(sdValue);
        dest.writeDouble(sdLilv);
        dest.writeDouble(gjjValue);
        dest.writeDouble(gjjLilv);
    }

    /**
     * Android looks up this static field to rebuild the input on the receiving screen; newArray
     * only allocates.
     */
    public static final Creator<HouseLoanData> CREATOR = new Creator<HouseLoanData>() {
        @Override
        public HouseLoanData createFromParcel(Parcel source) {
            return new HouseLoanData(source);
        }

        @Override
        public HouseLoanData[] newArray(int size) {
            return new HouseLoanData[size];
        }
    };
}
