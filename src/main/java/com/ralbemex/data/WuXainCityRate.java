/*
 * Holds one city's name and its sixteen rate values and carries them between Android components as
 * a Parcel. The rate fields are not parcelled one by one: writeToParcel flattens the RateEntity
 * through getValues into a string array, and the Parcel constructor builds a new RateEntity and
 * fills it back with setValues. The array index order of those two methods is therefore the wire
 * format. A field added to RateEntity must be added to both methods at the same index, or every
 * later value shifts by one.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city's social insurance and housing fund rates, as the shipped city list (Gson, keys are the
 * field names) or the custom rates give them: percentages as plain numbers ("8" is 8%), bases in
 * yuan a month.
 */
public class WuXainCityRate implements Parcelable {

    private String cityName;
    private RateEntity rate;

    public WuXainCityRate() {
    }

    /**
     * Reads in the order writeToParcel writes, name first and then the rate array; after
     * unparcelling, rate is always a new RateEntity whatever the sender's came from.
     */
    protected WuXainCityRate(Parcel in) {
        cityName = in.readString();
        rate = new RateEntity();
        // createStringArray reads back the length and strings that writeStringArray wrote; an
        // array shorter than sixteen makes setValues throw ArrayIndexOutOfBoundsException.
        String[] values = in.createStringArray();
        rate.setValues(values);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, singly or
     * as arrays, from a Parcel.
     */
    public static final Creator<WuXainCityRate> CREATOR = new Creator<WuXainCityRate>() {
        @Override
        public WuXainCityRate createFromParcel(Parcel in) {
            return new WuXainCityRate(in);
        }

        @Override
        public WuXainCityRate[] newArray(int size) {
            return new WuXainCityRate[size];
        }
    };

    /**
     * Zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, name then array, must match the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeStringArray(rate.getValues());
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public RateEntity getRate() {
        return rate;
    }

    public void setRate(RateEntity rate) {
        this.rate = rate;
    }

    /** Person and company percentages of the five insurances and the fund, then the bases. */
    public static class RateEntity {

        /**
         * None of these strings is parsed or checked here, so a null or a non-number reaches
         * whichever caller parses it.
         */
        private String yanglaoPerson;
        private String yanglaoCompany;
        private String medicalPerson;
        private String medicalCompany;
        private String unemploymentPerson;
        private String unemploymentCompany;
        private String gongShangPerson;
        private String gongShangCompany;
        private String birthPerson;
        private String birthCompany;
        /**
         * The sixth person and company pair, at indices 10 and 11 of getValues, after the five
         * insurance pairs at 0 to 9.
         */
        private String jiJinPerson;
        private String jiJinCompany;
        /**
         * The four bases sit at indices 12 to 15 of getValues, each minimum followed by its
         * maximum.
         */
        private String gongJiJinMin;
        private String gongJiJinMax;
        private String shebaoMin;
        private String shebaoMax;

        /** The sixteen values in the order of the fields, as the custom rate string keeps them. */
        public String[] getValues() {
            // A new array on each call, so changing its entries does not change the entity; unset
            // fields appear as nulls.
            return new String[]{yanglaoPerson, yanglaoCompany, medicalPerson, medicalCompany,
                    unemploymentPerson, unemploymentCompany, gongShangPerson, gongShangCompany,
                    birthPerson, birthCompany, jiJinPerson, jiJinCompany,
                    gongJiJinMin, gongJiJinMax, shebaoMin, shebaoMax};
        }

        /**
         * Inverse of getValues: values[i] goes to the field at position i of that array, e.g.
         * values[12] to gongJiJinMin. The array is read, not kept, and entries past index 15 are
         * ignored.
         */
        public void setValues(String[] values) {
            yanglaoPerson = values[0];
            yanglaoCompany = values[1];
            medicalPerson = values[2];
            medicalCompany = values[3];
            unemploymentPerson = values[4];
            unemploymentCompany = values[5];
            gongShangPerson = values[6];
            gongShangCompany = values[7];
            birthPerson = values[8];
            birthCompany = values[9];
            jiJinPerson = values[10];
            jiJinCompany = values[11];
            gongJiJinMin = values[12];
            gongJiJinMax = values[13];
            shebaoMin = values[14];
            shebaoMax = values[15];
        }

        public String getYanglaoPerson() {
            return yanglaoPerson;
        }

        public void setYanglaoPerson(String yanglaoPerson) {
            this.yanglaoPerson = yanglaoPerson;
        }

        public String getYanglaoCompany() {
            return yanglaoCompany;
        }

        public void setYanglaoCompany(String yanglaoCompany) {
            this.yanglaoCompany = yanglaoCompany;
        }

        public String getMedicalPerson() {
            return medicalPerson;
        }

        public void setMedicalPerson(String medicalPerson) {
            this.medicalPerson = medicalPerson;
        }

        public String getMedicalCompany() {
            return medicalCompany;
        }

        public void setMedicalCompany(String medicalCompany) {
            this.medicalCompany = medicalCompany;
        }

        public String getUnemploymentPerson() {
            return unemploymentPerson;
        }

        public void setUnemploymentPerson(String unemploymentPerson) {
            this.unemploymentPerson = unemploymentPerson;
        }

        public String getUnemploymentCompany() {
            return unemploymentCompany;
        }

        public void setUnemploymentCompany(String unemploymentCompany) {
            this.unemploymentCompany = unemploymentCompany;
        }

        public String getGongShangPerson() {
            return gongShangPerson;
        }

        public void setGongShangPerson(String gongShangPerson) {
            this.gongShangPerson = gongShangPerson;
        }

        public String getGongShangCompany() {
            return gongShangCompany;
        }

        public void setGongShangCompany(String gongShangCompany) {
            this.gongShangCompany = gongShangCompany;
        }

        public String getBirthPerson() {
            return birthPerson;
        }

        public void setBirthPerson(String birthPerson) {
            this.birthPerson = birthPerson;
        }

        public String getBirthCompany() {
            return birthCompany;
        }

        public void setBirthCompany(String birthCompany) {
            this.birthCompany = birthCompany;
        }

        public String getJiJinPerson() {
            return jiJinPerson;
        }

        public void setJiJinPerson(String jiJinPerson) {
            this.jiJinPerson = jiJinPerson;
        }

        public String getJiJinCompany() {
            return jiJinCompany;
        }

        public void setJiJinCompany(String jiJinCompany) {
            this.jiJinCompany = jiJinCompany;
        }

        public String getGongJiJinMin() {
            return gongJiJinMin;
        }

        public void setGongJiJinMin(String gongJiJinMin) {
            this.gongJiJinMin = gongJiJinMin;
        }

        public String getGongJiJinMax() {
            return gongJiJinMax;
        }

        public void setGongJiJinMax(String gongJiJinMax) {
            this.gongJiJinMax = gongJiJinMax;
        }

        public String getShebaoMin() {
            return shebaoMin;
        }

        public void setShebaoMin(String shebaoMin) {
            this.shebaoMin = shebaoMin;
        }

        public String getShebaoMax() {
            return shebaoMax;
        }

        public void setShebaoMax(String shebaoMax) {
            this.shebaoMax = shebaoMax;
        }
    }
}
