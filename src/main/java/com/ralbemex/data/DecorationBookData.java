/*
 * Holds one decoration account book: its id, name, colour, update time, budget, deletion flag and
 * two spare text fields, plus two flags used only on screen for the current book and for checking
 * in edit mode. It travels between components as a Parcelable, writing the eight stored fields in
 * a fixed order that the Parcel constructor reads back in the same order; selected and checked are
 * not in the parcel, so they arrive false. simpleClone copies those same eight fields into a new
 * object.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 装修账本数据
 *
 */
public class DecorationBookData implements Parcelable {

    private long bookId;

    private String bookName;

    private String bookColor;//"#RRGGBB"

    private long updateTime;

    private float budget;//预算

    private int isDelete;//是否删除 0 false，1 true

    private String exparam01;//预留参数1

    private String exparam02;//预留参数2

    private boolean selected;//当前账本

    private boolean checked;//编辑状态下被勾选

    /**
     * Strings stay null and numbers zero until set; a null name or colour goes into the parcel as
     * null and reads back as null.
     */
    public DecorationBookData() {

    }

    /**
     * Only the colour is set; every other field keeps its default of 0, null or false.
     */
    public DecorationBookData(String bookColor) {
        this.bookColor = bookColor;
    }

    public DecorationBookData(String bookName, String bookColor, long bookId, long updateTime) {
        this.bookName = bookName;
        this.bookColor = bookColor;
        this.bookId = bookId;
        this.updateTime = updateTime;
    }

    /**
     * Delegates to the name-first constructor, so the two four-argument constructors differ only
     * in argument order.
     */
    public DecorationBookData(long bookId, String bookName, String bookColor, long updateTime) {
        this(bookName, bookColor, bookId, updateTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added or moved on one side must be
     * matched on the other, or every later value is read into the wrong field.
     */
    protected DecorationBookData(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        bookColor = in.readString();
        updateTime = in.readLong();
        budget = in.readFloat();
        isDelete = in.readInt();
        exparam01 = in.readString();
        exparam02 = in.readString();
    }

    /**
     * Android looks up this static field to rebuild books from a parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<DecorationBookData> CREATOR = new Creator<DecorationBookData>() {
        @Override
        public DecorationBookData createFromParcel(Parcel in) {
            return new DecorationBookData(in);
        }

        @Override
        public DecorationBookData[] newArray(int size) {
            return new DecorationBookData[size];
        }
    };

    /**
     * The stored fields only; the selected and checked flags start false on the copy.
     */
    public DecorationBookData simpleClone() {
        // Built with the name-first constructor, then the remaining stored fields are set one by
        // one.
        DecorationBookData copy = new DecorationBookData(bookName, bookColor, bookId, updateTime);
        copy.setBudget(budget);
        copy.setIsDelete(isDelete);
        copy.setExparam01(exparam01);
        copy.setExparam02(exparam02);
        return copy;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookColor() {
        return bookColor;
    }

    public void setBookColor(String bookColor) {
        this.bookColor = bookColor;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public float getBudget() {
        return budget;
    }

    public void setBudget(float budget) {
        this.budget = budget;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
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
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeString(bookColor);
        dest.writeLong(updateTime);
        dest.writeFloat(budget);
        dest.writeInt(isDelete);
        dest.writeString(exparam01);
        dest.writeString(exparam02);
    }
}
