package com.ralbemex.data;

import java.io.Serializable;

/**
 * One count of a report section; a bad point is shown in red when above zero.
 */
public class CommonRecordData implements Serializable {

    private String name;
    private int value;
    private boolean badPoint;

    /**
     * Fields are set only here and have no setters; red applies only when badPoint is true and
     * value is above 0.
     */
    public CommonRecordData(String name, int value, boolean badPoint) {
        this.name = name;
        this.value = value;
        this.badPoint = badPoint;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isBadPoint() {
        return badPoint;
    }
}
