/*
 * Carries a house purchase tax result to the result screen as a Parcelable: a type, seven amounts,
 * their sum and six formula texts. writeToParcel writes the type, then the eight doubles, then the
 * six strings; the Parcel constructor reads the same sequence and CREATOR calls it. The caller
 * sets every field through setters; sum is stored as given, not computed here.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * House purchase taxes and fees in yuan, with the formula text of each. Type 0 is a resale
 * ordinary home, 1 a resale affordable home, 2 a new house; the result screen shows the rows of
 * the type.
 */
public class TaxResultData implements Parcelable {

    /**
     * No range check: any int is stored and parcelled as given.
     */
    private int type;

    private double qiShui;
    private double zengZhiShui;
    private double geRenShui;
    private double zongHeDi;
    private double fangWuWeiXiu;
    private double jiaoYiFei;
    /**
     * The only amount without a formula text: the six Detail fields match the other six amounts.
     */
    private double chanQuanFei;
    /**
     * Nothing here keeps it equal to the seven amounts; left unset, it goes into the parcel as 0.0
     * even when the parts are, for example, 30000 and 5000.
     */
    private double sum;

    /**
     * Texts may be null; Parcel's writeString and readString carry null through unchanged.
     */
    private String qiShuiDetail;
    private String zengZhiShuiDetail;
    private String geRenShuiDetail;
    private String zongHeDiDetail;
    private String fangWuWeiXiuDetail;
    private String jiaoYiFeiDetail;

    /**
     * Amounts start at 0.0, type at 0 and texts at null until set.
     */
    public TaxResultData() {
    }

    /** Fields are read in the order writeToParcel writes them. */
    protected TaxResultData(Parcel in) {
        type = in.readInt();
        qiShui = in.readDouble();
        zengZhiShui = in.readDouble();
        geRenShui = in.readDouble();
        zongHeDi = in.readDouble();
        fangWuWeiXiu = in.readDouble();
        jiaoYiFei = in.readDouble();
        chanQuanFei = in.readDouble();
        sum = in.readDouble();
        // The strings start after the ninth value, sum; a new double field must be placed before
        // these reads here and before the string writes in writeToParcel.
        qiShuiDetail = in.readString();
        zengZhiShuiDetail = in.readString();
        geRenShuiDetail = in.readString();
        zongHeDiDetail = in.readString();
        fangWuWeiXiuDetail = in.readString();
        jiaoYiFeiDetail = in.readString();
    }

    /**
     * Android looks up this static field to rebuild results from a parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<TaxResultData> CREATOR = new Creator<TaxResultData>() {
        @Override
        public TaxResultData createFromParcel(Parcel in) {
            return new TaxResultData(in);
        }

        @Override
        public TaxResultData[] newArray(int size) {
            return new TaxResultData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values carry no names in a parcel, so a new field must be written at the same place that
        // the Parcel constructor reads it.
        dest.writeInt(type);
        dest.writeDouble(qiShui);
        dest.writeDouble(zengZhiShui);
        dest.writeDouble(geRenShui);
        dest.writeDouble(zongHeDi);
        dest.writeDouble(fangWuWeiXiu);
        dest.writeDouble(jiaoYiFei);
        dest.writeDouble(chanQuanFei);
        dest.writeDouble(sum);
        dest.writeString(qiShuiDetail);
        dest.writeString(zengZhiShuiDetail);
        dest.writeString(geRenShuiDetail);
        dest.writeString(zongHeDiDetail);
        dest.writeString(fangWuWeiXiuDetail);
        dest.writeString(jiaoYiFeiDetail);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getQiShui() {
        return qiShui;
    }

    public void setQiShui(double qiShui) {
        this.qiShui = qiShui;
    }

    public double getZengZhiShui() {
        return zengZhiShui;
    }

    public void setZengZhiShui(double zengZhiShui) {
        this.zengZhiShui = zengZhiShui;
    }

    public double getGeRenShui() {
        return geRenShui;
    }

    public void setGeRenShui(double geRenShui) {
        this.geRenShui = geRenShui;
    }

    public double getZongHeDi() {
        return zongHeDi;
    }

    public void setZongHeDi(double zongHeDi) {
        this.zongHeDi = zongHeDi;
    }

    public double getFangWuWeiXiu() {
        return fangWuWeiXiu;
    }

    public void setFangWuWeiXiu(double fangWuWeiXiu) {
        this.fangWuWeiXiu = fangWuWeiXiu;
    }

    public double getJiaoYiFei() {
        return jiaoYiFei;
    }

    public void setJiaoYiFei(double jiaoYiFei) {
        this.jiaoYiFei = jiaoYiFei;
    }

    public double getChanQuanFei() {
        return chanQuanFei;
    }

    public void setChanQuanFei(double chanQuanFei) {
        this.chanQuanFei = chanQuanFei;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public String getQiShuiDetail() {
        return qiShuiDetail;
    }

    public void setQiShuiDetail(String qiShuiDetail) {
        this.qiShuiDetail = qiShuiDetail;
    }

    public String getZengZhiShuiDetail() {
        return zengZhiShuiDetail;
    }

    public void setZengZhiShuiDetail(String zengZhiShuiDetail) {
        this.zengZhiShuiDetail = zengZhiShuiDetail;
    }

    public String getGeRenShuiDetail() {
        return geRenShuiDetail;
    }

    public void setGeRenShuiDetail(String geRenShuiDetail) {
        this.geRenShuiDetail = geRenShuiDetail;
    }

    public String getZongHeDiDetail() {
        return zongHeDiDetail;
    }

    public void setZongHeDiDetail(String zongHeDiDetail) {
        this.zongHeDiDetail = zongHeDiDetail;
    }

    public String getFangWuWeiXiuDetail() {
        return fangWuWeiXiuDetail;
    }

    public void setFangWuWeiXiuDetail(String fangWuWeiXiuDetail) {
        this.fangWuWeiXiuDetail = fangWuWeiXiuDetail;
    }

    public String getJiaoYiFeiDetail() {
        return jiaoYiFeiDetail;
    }

    public void setJiaoYiFeiDetail(String jiaoYiFeiDetail) {
        this.jiaoYiFeiDetail = jiaoYiFeiDetail;
    }
}
