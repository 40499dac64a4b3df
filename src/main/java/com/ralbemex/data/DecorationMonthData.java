/*
 * Groups one month's records by day: year and month name the month and dayDatas holds its days,
 * which stays null until set since it has no default.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

/**
 * one month of records, grouped by day
 *
 */
public class DecorationMonthData implements Serializable {

    private int year;

    private int month;//1-12

    private List<DecorationDayData> dayDatas;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<DecorationDayData> getDayDatas() {
        return dayDatas;
    }

    public void setDayDatas(List<DecorationDayData> dayDatas) {
        this.dayDatas = dayDatas;
    }
}
