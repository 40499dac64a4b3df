/*
 * Describes one detail block of a report section, a title, a count and a list of text lines, and
 * can travel as a Parcelable or be serialized. The parcel holds title, count, then the list, and
 * CREATOR reads them back in that order into a new instance.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One detail part of a report section: its title, its count and one line per item.
 */
public class RecordDetail implements Parcelable, Serializable {

    private String detailTitle;
    /**
     * Stored on its own and not taken from detailList's size, so the two can differ.
     */
    private int detailCount;
    private List<String> detailList = new ArrayList<String>();

    public RecordDetail() {
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public void setDetailCount(int detailCount) {
        this.detailCount = detailCount;
    }

    public List<String> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<String> detailList) {
        this.detailList = detailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detailTitle);
        dest.writeInt(detailCount);
        dest.writeStringList(detailList);
    }

    public static final Creator<RecordDetail> CREATOR = new Creator<RecordDetail>() {
        @Override
        public RecordDetail createFromParcel(Parcel source) {
            RecordDetail detail = new RecordDetail();
            detail.detailTitle = source.readString();
            detail.detailCount = source.readInt();
            // Fills the list that the field initializer of the new instance created, so this needs
            // the no-arg constructor to leave detailList non-null.
            source.readStringList(detail.detailList);
            return detail;
        }

        @Override
        public RecordDetail[] newArray(int size) {
            return new RecordDetail[size];
        }
    };
}
