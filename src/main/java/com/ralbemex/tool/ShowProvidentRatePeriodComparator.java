/*
 * Sorts period label strings for HousePerpayShowRateActivity; compare casts both arguments to
 * String and delegates to comparePeriod.
 */
package com.ralbemex.tool;

import java.util.Comparator;

 class ShowProvidentRatePeriodComparator
	implements Comparator {

	final HousePerpayShowRateActivity activity;	
	
	ShowProvidentRatePeriodComparator(HousePerpayShowRateActivity showRateActivity)
	{
		activity = showRateActivity;
	}

	public int compare(Object o1, Object o2)
	{
		return comparePeriod((String)o1, (String)o2);
	}

	// Descending by the leading two-digit number, then by the number between "年" and "月"
	public int comparePeriod(String o1, String o2)
	{
		// Example: o1 "07年6月" and o2 "07年11月" tie on 07, so tmp = 11 - 6 = 5 and o2 sorts first;
		// non-digit text in either compared part throws NumberFormatException.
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
