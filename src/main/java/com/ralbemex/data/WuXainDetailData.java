/*
 * Holds twelve monthly amounts, a person share and a company share for each of six items, as
 * floats, and passes them between Android components as a Parcel. Unlike the city rates these are
 * numbers, and each is written and read as a single float in a fixed order. writeToParcel and the
 * Parcel constructor must list the fields in the same sequence; because every field is a float, a
 * mismatch is not detected and only puts amounts into the wrong fields.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The monthly amounts in yuan, person and company, of the five insurances and the housing fund. */
public class WuXainDetailData implements Parcelable {

    /**
     * Stored in pairs, person before company for each item; a new instance starts all twelve at 0.
     */
    private float yanglaoPerson;
    private float yanglaoCompany;
    private float medicalPerson;
    private float medicalCompany;
    private float unemploymentPerson;
    private float unemploymentCompany;
    private float gongShangPerson;
    private float gongShangCompany;
    private float birthPerson;
    private float birthCompany;
    private float jiJinPerson;
    private float jiJinCompany;

    /**
     * For building an instance through the setters; any amount not set stays 0.
     */
    public WuXainDetailData() {
    }

    /** Fields are read in the order writeToParcel writes them. */
    protected WuXainDetailData(Parcel in) {
        yanglaoPerson = in.readFloat();
        yanglaoCompany = in.readFloat();
        medicalPerson = in.readFloat();
        medicalCompany = in.readFloat();
        unemploymentPerson = in.readFloat();
        unemploymentCompany = in.readFloat();
        gongShangPerson = in.readFloat();
        gongShangCompany = in.readFloat();
        birthPerson = in.readFloat();
        birthCompany = in.readFloat();
        jiJinPerson = in.readFloat();
        jiJinCompany = in.readFloat();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, singly or
     * as arrays, from a Parcel.
     */
    public static final Creator<WuXainDetailData> CREATOR = new Creator<WuXainDetailData>() {
        @Override
        public WuXainDetailData createFromParcel(Parcel in) {
            return new WuXainDetailData(in);
        }

        @Override
        public WuXainDetailData[] newArray(int size) {
            return new WuXainDetailData[size];
        }
    };

    /**
     * Zero because only floats are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve floats in field order, person before company; a field moved here must move in
     * the Parcel constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(yanglaoPerson);
        dest.writeFloat(yanglaoCompany);
        dest.writeFloat(medicalPerson);
        dest.writeFloat(medicalCompany);
        dest.writeFloat(unemploymentPerson);
        dest.writeFloat(unemploymentCompany);
        dest.writeFloat(gongShangPerson);
        dest.writeFloat(gongShangCompany);
        dest.writeFloat(birthPerson);
        dest.writeFloat(birthCompany);
        dest.writeFloat(jiJinPerson);
        dest.writeFloat(jiJinCompany);
    }

    public float getYanglaoPerson() {
        return yanglaoPerson;
    }

    public void setYanglaoPerson(float yanglaoPerson) {
        this.yanglaoPerson = yanglaoPerson;
    }

    public float getYanglaoCompany() {
        return yanglaoCompany;
    }

    public void setYanglaoCompany(float yanglaoCompany) {
        this.yanglaoCompany = yanglaoCompany;
    }

    public float getMedicalPerson() {
        return medicalPerson;
    }

    public void setMedicalPerson(float medicalPerson) {
        this.medicalPerson = medicalPerson;
    }

    public float getMedicalCompany() {
        return medicalCompany;
    }

    public void setMedicalCompany(float medicalCompany) {
        this.medicalCompany = medicalCompany;
    }

    public float getUnemploymentPerson() {
        return unemploymentPerson;
    }

    public void setUnemploymentPerson(float unemploymentPerson) {
        this.unemploymentPerson = unemploymentPerson;
    }

    public float getUnemploymentCompany() {
        return unemploymentCompany;
    }

    public void setUnemploymentCompany(float unemploymentCompany) {
        this.unemploymentCompany = unemploymentCompany;
    }

    public float getGongShangPerson() {
        return gongShangPerson;
    }

    public void setGongShangPerson(float gongShangPerson) {
        this.gongShangPerson = gongShangPerson;
    }

    public float getGongShangCompany() {
        return gongShangCompany;
    }

    public void setGongShangCompany(float gongShangCompany) {
        this.gongShangCompany = gongShangCompany;
    }

    public float getBirthPerson() {
        return birthPerson;
    }

    public void setBirthPerson(float birthPerson) {
        this.birthPerson = birthPerson;
    }

    public float getBirthCompany() {
        return birthCompany;
    }

    public void setBirthCompany(float birthCompany) {
        this.birthCompany = birthCompany;
    }

    public float getJiJinPerson() {
        return jiJinPerson;
    }

    public void setJiJinPerson(float jiJinPerson) {
        this.jiJinPerson = jiJinPerson;
    }

    public float getJiJinCompany() {
        return jiJinCompany;
    }

    public void setJiJinCompany(float jiJinCompany) {
        this.jiJinCompany = jiJinCompany;
    }
}
