package com.ralbemex.tool;

import java.util.Comparator;

/**
 * Sorts the commercial rate keys newest first, in the same order as DescMonthComparator.
 */
class BuzzRateMonthComparator implements Comparator {
    final FragmentHousePrepay prepay;

    BuzzRateMonthComparator(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareYearMonth((String) object1, (String) object2);
    }

    // Orders by the first two characters, then by the number between "年" and "月", both descending
    public int compareYearMonth(String str1, String str2) {
        // Keys without "年" before "月" throw ArrayIndexOutOfBoundsException. Non-numeric year or
        // month parts throw NumberFormatException.
        String[] arr1 = str1.split("月");
        String[] arr2 = str2.split("月");

        // Example: "15年3月基准利率" gives 3 here and the year 15 from substring(0, 2).
        int month1 = Integer.parseInt(arr1[0].split("年")[1]);
        int month2 = Integer.parseInt(arr2[0].split("年")[1]);
        int year1 = Integer.parseInt(str1.substring(0, 2));
        int year2 = Integer.parseInt(str2.substring(0, 2));
        // Second minus first, so later years, and then later months, sort first.
        int yearDif = year2 - year1;
        if (yearDif == 0) {
            return month2 - month1;
        } else {
            return yearDif;
        }
    }
}
