/*
 * Holds one income or spending entry of a book and carries it between Android components as a
 * Parcelable. Each of the fourteen fields is written by writeToParcel and read back by the Parcel
 * constructor in one fixed order, so an entry survives a round trip whole. The no-argument
 * constructor leaves every field at zero or null for the setters to fill.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详细收支记录数据
 *
 */
public class DecorationItemRecordData implements Parcelable {
	
	private long recordId;
	
	private long bookId;
	
	private int categoryId;//收支大分类ID
	
	private long subCategoryId;//收支消费sub category ID
	
	private String subCategoryName;//支出子类名称
	
	private long updateTime;//该笔消费的发生时间
	
	/**
	 * A float, so an amount such as 0.1 is held only approximately, and sums over many entries can
	 * drift by small fractions.
	 */
	private float expenditure;//本次消费金额
	
	private String remark;//用户手写备注
	
	/**
	 * getIsDelete returns the raw int, so callers compare it against 0 or 1 themselves.
	 */
	private int isDelete;//该条消费数据是否被删除 0 false，1 true
	
	private String exparam01;//预留参数1
	
	private String exparam02;//预留参数2
	
	private String exparam03;//预留参数3

    private String exparam04;//预留参数4

    /**
     * No constructor sets it; it is filled through setDay and travels through the Parcel between
     * isDelete and the reserved string fields.
     */
    private int day;

	public DecorationItemRecordData() {

	}

    /**
     * The read order must match writeToParcel exactly, including day coming before exparam01
     * although it is declared after exparam04; a change on one side only shifts later values into
     * the wrong fields.
     */
    protected DecorationItemRecordData(Parcel in) {
        recordId = in.readLong();
        bookId = in.readLong();
        categoryId = in.readInt();
        subCategoryId = in.readLong();
        subCategoryName = in.readString();
        updateTime = in.readLong();
        expenditure = in.readFloat();
        remark = in.readString();
        isDelete = in.readInt();
        day = in.readInt();
        exparam01 = in.readString();
        exparam02 = in.readString();
        exparam03 = in.readString();
        exparam04 = in.readString();
    }

    /**
     * Lets a Parcel rebuild entries and arrays of entries, for example when a list of them is read
     * with readTypedList.
     */
    public static final Creator<DecorationItemRecordData> CREATOR = new Creator<DecorationItemRecordData>() {
        @Override
        public DecorationItemRecordData createFromParcel(Parcel in) {
            return new DecorationItemRecordData(in);
        }

        @Override
        public DecorationItemRecordData[] newArray(int size) {
            return new DecorationItemRecordData[size];
        }
    };

    public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}


	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(long subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public float getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(float expenditure) {
		this.expenditure = expenditure;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getExparam03() {
		return exparam03;
	}

	public void setExparam03(String exparam03) {
		this.exparam03 = exparam03;
	}

    public String getExparam04() {
        return exparam04;
    }

    public void setExparam04(String exparam04) {
        this.exparam04 = exparam04;
    }

    public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The flags argument is not used; null strings are written as null and read back as null by
     * Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeLong(bookId);
        dest.writeInt(categoryId);
        dest.writeLong(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeLong(updateTime);
        dest.writeFloat(expenditure);
        dest.writeString(remark);
        dest.writeInt(isDelete);
        dest.writeInt(day);
        dest.writeString(exparam01);
        dest.writeString(exparam02);
        dest.writeString(exparam03);
        dest.writeString(exparam04);
    }
}
