/*
 * Sorts period label strings for HousePerpayRateDialogActicity; compare casts both arguments to
 * String and delegates to comparePeriod.
 */
package com.ralbemex.tool;

import java.util.Comparator;

class ProvidentRatePeriodComparator
	implements Comparator {

	final HousePerpayRateDialogActicity activity;
	
	ProvidentRatePeriodComparator(HousePerpayRateDialogActicity perpayRatedialog)
	{
		activity = perpayRatedialog;
	}

	public int compare(Object o1, Object o2)
	{
		return comparePeriod((String)o1, (String)o2);
	}

	// Descending by the leading two-digit number, then by the number between "年" and "月"
	public int comparePeriod(String o1, String o2)
	{
		// Example: o1 "05年1月" and o2 "05年3月" tie on the leading 05, so tmp = 3 - 1 = 2 and o2
		// sorts first; labels shorter than two characters or without 年 throw.
		String v1 = o1.split("月")[0].split("年")[1];
		
		int month1 = Integer.parseInt(v1);
		String v2 = o2.split("月")[0].split("年")[1];
		int month2 = Integer.parseInt(v2);
		
		int tmp = Integer.parseInt(o2.substring(0, 2)) - Integer.parseInt(o1.substring(0, 2));
		if(tmp == 0)
			tmp = month2 - month1;
		return tmp;
		
	}
}
