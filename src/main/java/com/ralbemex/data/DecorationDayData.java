/*
 * Groups the item records of one day with that day's total and entry count, as a Serializable
 * holder.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

/**
 * each date data display at each category detail record
 *
 */
public class DecorationDayData implements Serializable {

    private int day;

    /**
     * dayTotal and daySize are stored as given; nothing here recomputes them from recordDataList,
     * so callers must keep them consistent.
     */
    private float dayTotal;

    private int daySize;

    private List<DecorationItemRecordData> recordDataList;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getDayTotal() {
        return dayTotal;
    }

    public void setDayTotal(float dayTotal) {
        this.dayTotal = dayTotal;
    }

    public int getDaySize() {
        return daySize;
    }

    public void setDaySize(int daySize) {
        this.daySize = daySize;
    }

    public List<DecorationItemRecordData> getRecordDataList() {
        return recordDataList;
    }

    public void setRecordDataList(List<DecorationItemRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
