/*
 * Groups fee items under one category name; the list is kept as passed, so later changes to an
 * item show through this group.
 */
package com.ralbemex.data;

import java.util.List;

/**
 * One category of car insurance (基本险, 附加险) with its fee items.
 */
public class CarInsuranceData {

    private String classifyName;
    private List<CarInsuranceFeeData> insuranceFeeDataList;

    public CarInsuranceData(String classifyName, List<CarInsuranceFeeData> insuranceFeeDataList) {
        this.classifyName = classifyName;
        this.insuranceFeeDataList = insuranceFeeDataList;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public List<CarInsuranceFeeData> getInsuranceFeeDataList() {
        return insuranceFeeDataList;
    }
}
