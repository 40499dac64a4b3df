package com.ralbemex.tool;

import java.util.Comparator;

/**
 * The input must look like "NN年X月", where the first two characters are digits. Any other form
 * throws.
 */
class DescMonthComparator implements Comparator {
    final FragmentHousePrepay prepay;

    DescMonthComparator(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareYearMonth((String) object1, (String) object2);
    }

    // Orders by the first two characters, then by the number between "年" and "月", both descending
    public int compareYearMonth(String str1, String str2) {
        String[] arr1 = str1.split("月");
        String[] arr2 = str2.split("月");

        // Example: "15年3月" splits on "月" into "15年3", then on "年" to give 3.
        int month1 = Integer.parseInt(arr1[0].split("年")[1]);
        int month2 = Integer.parseInt(arr2[0].split("年")[1]);
        int year1 = Integer.parseInt(str1.substring(0, 2));
        int year2 = Integer.parseInt(str2.substring(0, 2));
        // Takes year2 minus year1, so a later year sorts first; a tie falls back to
        // month2 minus month1.
        int yearDif = year2 - year1;
        if (yearDif == 0) {
            return month2 - month1;
        } else {
            return yearDif;
        }
    }
}
