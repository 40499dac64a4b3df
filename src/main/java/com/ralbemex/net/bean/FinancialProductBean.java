package com.ralbemex.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One wealth product of the server's list, as Gson reads it: the field names are the JSON keys.
 * yearRate is the annual yield in %, dayProfit the earnings of 10000 元 for one day, in 元; a lower
 * pPriority comes first in the default order.
 */
public class FinancialProductBean {
    /**
     * Filled only by Gson. There are no setters, and a missing key leaves null or 0.
     */
    private String pName;
    private String pPlatform;
    private String yearRate;
    private String dayProfit;
    /**
     * A missing key leaves 0, which sorts ahead of every positive priority.
     */
    private int pPriority;
    private List<String> supports;

    public String getPName() {
        return pName;
    }

    public String getPPlatform() {
        return pPlatform;
    }

    public String getYearRate() {
        return yearRate;
    }

    public String getDayProfit() {
        return dayProfit;
    }

    public int getPPriority() {
        return pPriority;
    }

    /** What the product offers besides the yield (e.g. 实时到账); never null. */
    public List<String> getSupports() {
        // The empty list is new on each call, so anything added to it is lost.
        return supports == null ? new ArrayList<String>() : supports;
    }
}
