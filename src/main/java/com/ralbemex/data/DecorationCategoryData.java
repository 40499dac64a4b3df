/*
 * Holds one spending category of a book, with its total, record count, share and icon, and carries
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * scalar fields and the sub-category list in one shared order. The record and summary lists are
 * not written, so they are null on the receiving side. simpleClone copies only the scalar fields.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DecorationCategoryData implements Parcelable {

	private long bookId;

	private int categoryId;

	private String name;

	private float total;

    private int recordNum;

    private float percent;

	private int logoDrawableId;

	private List<DecorationSubCategoryData> subCategoryData; //sub category data

    private List<DecorationItemRecordData> recordDataList;

    private List<DecorationSummaryData> summaryDataList;//detail summary data

	/**
	 * Leaves every field at its default: numbers zero, name and all three lists null.
	 */
	public DecorationCategoryData(){

	}

	public DecorationCategoryData(int categoryId, String name, int logoDrawableId) {
        this.categoryId = categoryId;
        this.name = name;
        this.logoDrawableId = logoDrawableId;
    }

    public DecorationCategoryData(int categoryId, String name, int logoDrawableId, int recordNum, float percent, float total) {
        this.categoryId = categoryId;
        this.name = name;
        this.logoDrawableId = logoDrawableId;
        this.recordNum = recordNum;
        this.percent = percent;
        this.total = total;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with categoryId before bookId;
     * changing one side alone shifts every later value into the wrong field. subCategoryData is
     * always a freshly created list afterwards, never null.
     */
    protected DecorationCategoryData(Parcel in) {
        categoryId = in.readInt();
        bookId = in.readLong();
        name = in.readString();
        logoDrawableId = in.readInt();

        recordNum = in.readInt();
        percent = in.readFloat();
        total = in.readFloat();

        List<DecorationSubCategoryData> subCategories = new ArrayList<>();
        in.readTypedList(subCategories, DecorationSubCategoryData.CREATOR);
        subCategoryData = subCategories;
    }

    /**
     * Lets the framework rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<DecorationCategoryData> CREATOR = new Creator<DecorationCategoryData>() {
        @Override
        public DecorationCategoryData createFromParcel(Parcel in) {
            return new DecorationCategoryData(in);
        }

        @Override
        public DecorationCategoryData[] newArray(int size) {
            return new DecorationCategoryData[size];
        }
    };

    public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLogoDrawableId() {
		return logoDrawableId;
	}

	public void setLogoDrawableId(int logoDrawableId) {
		this.logoDrawableId = logoDrawableId;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public List<DecorationSubCategoryData> getSubCategoryData() {
		return subCategoryData;
	}

	public void setSubCategoryData(List<DecorationSubCategoryData> subCategoryData) {
		this.subCategoryData = subCategoryData;
	}

    public List<DecorationItemRecordData> getRecordDataList() {
        return recordDataList;
    }

    public void setRecordDataList(List<DecorationItemRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }

    public List<DecorationSummaryData> getSummaryDataList() {
        return summaryDataList;
    }

    public void setSummaryDataList(List<DecorationSummaryData> summaryDataList) {
        this.summaryDataList = summaryDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * recordDataList and summaryDataList are not written, so a parceled copy loses them; the
     * sub-category list is read back with DecorationSubCategoryData.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeLong(bookId);
        dest.writeString(name);
        dest.writeInt(logoDrawableId);
        dest.writeInt(recordNum);
        dest.writeFloat(percent);
        dest.writeFloat(total);
        dest.writeTypedList(subCategoryData);
    }

    /**
     * Copies ids, name, icon, record count, percent and total through the six-argument
     * constructor, then bookId, which that constructor does not take. The three list fields stay
     * null in the copy.
     */
    public DecorationCategoryData simpleClone(){
        DecorationCategoryData copy = new DecorationCategoryData(getCategoryId(), getName(), logoDrawableId, getRecordNum(), getPercent(), getTotal());
        copy.setBookId(getBookId());
        return copy;
    }
}
