/*
 * Carries the total for one subcategory of a category: how many records it has and the sum of
 * their amounts, with a display name and remarks. The fields are only stored and read here; the
 * counts and sums are set by whoever builds the summary.
 */
package com.ralbemex.data;

/**
 * 分类下一个子类的汇总：笔数与合计金额
 *
 */
public class DecorationSummaryData {

    /**
     * A long, while the category id below is an int.
     */
    private long subCategoryId;

    private int categoryId;

    private String name;//子类名称

    private int recordSize;//笔数

    private float totalExpenditure;//合计金额

    private String remarks;

    public DecorationSummaryData() {

    }

    public long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(int recordSize) {
        this.recordSize = recordSize;
    }

    public float getTotalExpenditure() {
        return totalExpenditure;
    }

    public void setTotalExpenditure(float totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
