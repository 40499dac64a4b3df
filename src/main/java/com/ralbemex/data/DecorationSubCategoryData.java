/*
 * Describes one sub-category under a primary category, with a normal and a selected icon, and
 * carries it as a Parcelable. The Parcel side moves nine stored fields; the three UI flags
 * isSelected, isSystem and showDelete are not written, so they come back false. isSystem works out
 * whether an entry is a system one from its id rather than reading the stored flag.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * each category has several sub category
 */
public class DecorationSubCategoryData implements Parcelable {

    private long subCategoryId; //sub category id

    private int categoryId; //each sub category has a primary category

    private String name; //sub category name

    private int logoId; //unselected logo id

    private int selectedLogoId;//selected logo id

    private long updateTime; //修改时间

    private int isDelete;//该条消费数据是否被删除 0 false，1 true

    private String exparam01;//预留参数1

    private String exparam02;//预留参数2

    private boolean isSelected; //flag mark category is selected

    /**
     * Only written by setSystem; isSystem() does not read it.
     */
    private boolean isSystem;//flag show whether the category is system

    private boolean showDelete;//flag to show the delete mark

    public DecorationSubCategoryData(){

    }

    /**
     * The only constructor that sets every id and both icons; isDelete and the reserved strings
     * stay at their defaults.
     */
    public DecorationSubCategoryData(int categoryId, String name, int logoId, int selectedLogoId, long subCategoryId, long updateTime) {
        this.categoryId = categoryId;
        this.name = name;
        this.logoId = logoId;
        this.selectedLogoId = selectedLogoId;
        this.subCategoryId = subCategoryId;
        this.updateTime = updateTime;
    }

    /**
     * Leaves subCategoryId and categoryId at 0, and an id of 0 makes isSystem return true.
     */
    public DecorationSubCategoryData(String name, int logoId, int selectedLogoId){
        this.name = name;
        this.logoId = logoId;
        this.selectedLogoId = selectedLogoId;
    }

    /**
     * Leaves name null and both icon ids 0, so getLogoId returns 0 either way until the setters
     * run.
     */
    public DecorationSubCategoryData(long subCategoryId, int categoryId, boolean isSelected) {
        this.subCategoryId = subCategoryId;
        this.categoryId = categoryId;
        this.isSelected = isSelected;
    }

    /**
     * Reads in the order writeToParcel writes, with updateTime before name, so both sides must
     * change together.
     */
    protected DecorationSubCategoryData(Parcel in) {
        subCategoryId = in.readLong();
        categoryId = in.readInt();
        logoId = in.readInt();
        selectedLogoId = in.readInt();
        updateTime = in.readLong();
        name = in.readString();
        isDelete = in.readInt();
        exparam01 = in.readString();
        exparam02 = in.readString();
    }

    public static final Creator<DecorationSubCategoryData> CREATOR = new Creator<DecorationSubCategoryData>() {
        @Override
        public DecorationSubCategoryData createFromParcel(Parcel in) {
            return new DecorationSubCategoryData(in);
        }

        @Override
        public DecorationSubCategoryData[] newArray(int size) {
            return new DecorationSubCategoryData[size];
        }
    };

    /**
     * isSelected and showDelete are not written, so a selection or delete mark set on the sending
     * object is lost.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(subCategoryId);
        dest.writeInt(categoryId);
        dest.writeInt(logoId);
        dest.writeInt(selectedLogoId);
        dest.writeLong(updateTime);
        dest.writeString(name);
        dest.writeInt(isDelete);
        dest.writeString(exparam01);
        dest.writeString(exparam02);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSelectedLogoId() {
        return selectedLogoId;
    }

    public void setSelectedLogoId(int selectedLogoId) {
        this.selectedLogoId = selectedLogoId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Chooses the icon by selection state: true returns selectedLogoId, false returns logoId. No
     * getter returns logoId alone.
     */
    public int getLogoId(boolean isSelect) {
        return isSelect ? selectedLogoId : logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExparam01() {
        return exparam01;
    }

    public void setExparam01(String exparam01) {
        this.exparam01 = exparam01;
    }

    public String getExparam02() {
        return exparam02;
    }

    public void setExparam02(String exparam02) {
        this.exparam02 = exparam02;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Computed from the id on each call: ids from 0 through 1467857119221 inclusive count as
     * system. For example, id 5 gives true, while -1 and 1467857119222 give false.
     */
    public boolean isSystem() {
        return subCategoryId >= 0 && subCategoryId <= 1467857119221L;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
