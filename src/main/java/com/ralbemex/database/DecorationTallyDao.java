/*
 * Stores and reads the decoration tally data in three SQLite tables (books, user sub-categories
 * and expense records), and builds grouped views and backup payloads from them. Each table section
 * follows the same pattern: insert (one row is wrapped in a list and sent to a batch insert inside
 * a transaction), update by business id, soft delete (set isDelete to 1, then update), list the
 * rows that are not deleted, and list rows changed after a timestamp. The business methods at the
 * end combine these calls. They attach stored sub-categories to cloned categories, total the
 * records per category and sub-category, and bucket records by year, month and day. They also
 * export rows changed since the last sync time and merge an imported backup by comparing update
 * times. Every table method is synchronized on this singleton, and updateTime is the field that
 * export and import both rely on.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralbemex.data.DecorationBookData;
import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.data.DecorationDayData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationMonthData;
import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.DecorationSummaryData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.tool.FragmentDecorationTallyBook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DecorationTallyDao extends AbstractDatabase {
    /**
     * Lazily created singleton; getInstance builds it once and later calls reuse it whatever
     * context they pass.
     */
    private static DecorationTallyDao instance = null;

    /**
     * Protected so callers go through getInstance, which supplies the shared executor and open
     * helper.
     */
    protected DecorationTallyDao(Context appContext, Executor executor, SQLiteOpenHelper openHelper) {
        super(appContext, executor, openHelper);
    }

    public static DecorationTallyDao getInstance(Context appContext) {
        if (instance == null) {
            // The single-thread executor is handed to both the open helper and the DAO base class.
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            // Only the application context is kept, so the long-lived singleton does not hold on
            // to the caller's Activity or other short-lived context.
            appContext = appContext.getApplicationContext();
            SQLiteOpenHelper openHelper = DatabaseOpenHelper.getInstance(appContext, "Ralbemex.db", 1, executor);
            instance = new DecorationTallyDao(appContext, executor, openHelper);
        }
        return instance;
    }

    //region DecorationBook相关
    public synchronized boolean insertBook(DecorationBookData bookData) {
        // A null book returns false without touching the database; otherwise the batch path
        // supplies the id, time and default values.
        if (bookData == null) return false;
        List<DecorationBookData> bookList = new ArrayList<DecorationBookData>();
        bookList.add(bookData);
        return this.insertBooks(bookList);
    }

    /**
     * Upsert by bookId: an update if a book with the same id is among the listed books, otherwise
     * an insert. A null bookData is not guarded and fails on getBookId.
     */
    public synchronized boolean saveBook(DecorationBookData bookData) {
        boolean isSuccess = false;
        boolean isAdd = true;
        // getBooks only returns rows with isDelete 0, so a soft-deleted book that has the same id
        // is treated as absent and goes to insert.
        List<DecorationBookData> bookList = getBooks();
        if (bookList != null && bookList.size() >= 1) {
            for (DecorationBookData item : bookList) {
                if (item.getBookId() == bookData.getBookId()) {
                    isAdd = false;
                }
            }
            if (isAdd) {
                isSuccess = insertBook(bookData);
            } else {
                // false means updateTime is reset to the current time, so the book counts as
                // changed for the next export.
                isSuccess = updateBook(bookData, false);
            }
        } else {
            isSuccess = insertBook(bookData);
        }
        return isSuccess;
    }

    /**
     * 同步数据的时候，updateTime使用传入的updateTime
     */
    public synchronized boolean updateBook(DecorationBookData bookData, boolean keepUpdateTime) {
        // The row is matched on bookId, which is not in the values and so never changes. count > 0
        // means at least one row matched. Any exception is printed and gives false, and the
        // database is closed in finally.
        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(BookColumn.bookName.name(), bookData.getBookName());
            values.put(BookColumn.bookColor.name(), bookData.getBookColor());
            values.put(BookColumn.budget.name(), bookData.getBudget());
            // keepUpdateTime true (used by importBackup) keeps the incoming time so the server and
            // local copies compare equal later; false stamps the current time.
            values.put(BookColumn.updateTime.name(), keepUpdateTime ? bookData.getUpdateTime() : System.currentTimeMillis());
            values.put(BookColumn.isDelete.name(), bookData.getIsDelete());
            values.put(BookColumn.exparam01.name(), bookData.getExparam01());
            values.put(BookColumn.exparam02.name(), bookData.getExparam02());
            int count = dbDatabase.update("DecorationBook", values, BookColumn.bookId.name() + "=?", new String[]{bookData.getBookId() + ""});
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                dbDatabase.close();
            }
        }
        return false;
    }

    /**
     * 一次插入多行数据
     *
     * @param bookList 插入的数据
     *
     * @return 如果插入成功返回ture，否则返回false
     */
    public synchronized boolean insertBooks(List<DecorationBookData> bookList) {
        // A null or empty list returns false before the database is opened.
        if (bookList == null || bookList.size() < 1)
            return false;

        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            String columns = BookColumn.bookId.name() +  "," + BookColumn.bookName.name() + "," + BookColumn.bookColor.name() +
                    "," + BookColumn.updateTime.name() + "," + BookColumn.budget.name() + "," + BookColumn.isDelete.name() +
                    "," + BookColumn.exparam01.name() + "," + BookColumn.exparam02.name();
            String sql = "insert into " + "DecorationBook" + "("
                    + columns + ") values(?,?,?,?,?,?,?,?)";
            // One statement is compiled and re-bound for each row, so the eight placeholders must
            // stay in the same order as the column list above.
            SQLiteStatement statement = dbDatabase.compileStatement(sql);
            dbDatabase.beginTransaction();  //手动设置开始事务
            for (DecorationBookData item : bookList) {
                // A bookId below 1 is replaced by the current time in milliseconds, so new books
                // get a time-based id. For example, 0 becomes whatever System.currentTimeMillis()
                // returns.
                statement.bindLong(1, item.getBookId() >= 1 ? item.getBookId() : System.currentTimeMillis());
                // Empty names become 未命名 and empty colors become the fixed default color string,
                // so the NOT-empty values read back are never blank.
                statement.bindString(2, TextUtils.isEmpty(item.getBookName()) ? "未命名" : item.getBookName());
                statement.bindString(3, TextUtils.isEmpty(item.getBookColor()) ? "#708CD3" : item.getBookColor());
                statement.bindLong(4, item.getUpdateTime() >= 1 ? item.getUpdateTime() : System.currentTimeMillis());
                statement.bindDouble(5, item.getBudget());
                statement.bindLong(6, item.getIsDelete());
                statement.bindString(7, TextUtils.isEmpty(item.getExparam01()) ? "" : item.getExparam01());
                statement.bindString(8, TextUtils.isEmpty(item.getExparam02()) ? "" : item.getExparam02());
                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back every row already inserted in this batch and the call is all or
                // nothing.
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            dbDatabase.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                // endTransaction runs only when the database was opened; it commits if the success
                // flag was set and rolls back otherwise.
                dbDatabase.endTransaction();   //处理完成
                dbDatabase.close();
            }
        }
        return false;
    }

    public synchronized void deleteBooks(List<DecorationBookData> bookList) {
        // Soft delete: each book object passed in is changed in place to isDelete 1 and then
        // updated with a fresh updateTime, so the deletion is picked up by the next export.
        if (CommonUtils.isNotEmpty(bookList)) {
            for (DecorationBookData bookData : bookList) {
                bookData.setIsDelete(1);
                this.updateBook(bookData, false);
            }
        }
    }

    /**
     * Only rows with isDelete 0 are returned, in ascending bookId order; an empty table gives an
     * empty list, never null.
     */
    public synchronized List<DecorationBookData> getBooks() {
        List<DecorationBookData> resultList = new ArrayList<DecorationBookData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("DecorationBook", null, BookColumn.isDelete.name() + "=?", new String[]{"0"}, null, null, BookColumn.bookId.name() + " asc");
        readBooks(resultList, cursor);
        return resultList;
    }

    /**
     * Unlike getBooks, deleted rows are included here, so exports carry soft deletes and
     * importBackup can match local rows that were deleted. The comparison is strict: a row whose
     * updateTime equals the argument is left out.
     */
    public synchronized List<DecorationBookData> getBooksUpdatedAfter(long updateTime) {
        List<DecorationBookData> resultList = new ArrayList<DecorationBookData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("DecorationBook", null, BookColumn.updateTime.name() + ">?", new String[]{updateTime + ""}, null, null, BookColumn.bookId.name() + " asc");
        readBooks(resultList, cursor);
        return resultList;
    }

    /**
     * The cursor is closed here after all rows are copied, so callers must not use it afterwards.
     * A cursor with no rows gives no items, and a null cursor adds nothing.
     */
    private void readBooks(List<DecorationBookData> resultList, Cursor cursor) {
        if (cursor == null) return;

        if (cursor.moveToFirst()) {
            do {
                DecorationBookData item = new DecorationBookData();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter; _id is never read.
                item.setBookId(cursor.getLong(cursor.getColumnIndex(BookColumn.bookId.name())));
                item.setBookName(cursor.getString(cursor.getColumnIndex(BookColumn.bookName.name())));
                item.setBookColor(cursor.getString(cursor.getColumnIndex(BookColumn.bookColor.name())));
                item.setUpdateTime(cursor.getLong(cursor.getColumnIndex(BookColumn.updateTime.name())));
                item.setBudget(cursor.getFloat(cursor.getColumnIndex(BookColumn.budget.name())));
                item.setIsDelete(cursor.getInt(cursor.getColumnIndex(BookColumn.isDelete.name())));
                item.setExparam01(cursor.getString(cursor.getColumnIndex(BookColumn.exparam01.name())));
                item.setExparam02(cursor.getString(cursor.getColumnIndex(BookColumn.exparam02.name())));
                resultList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Enum constant names double as the DecorationBook column names through name(), so renaming a
     * constant renames the column used in every query here.
     */
    public enum BookColumn {
        _id,
        bookId,
        bookName,
        bookColor,
        updateTime,
        budget,
        isDelete,
        exparam01,
        exparam02
    }
    //endregion

    //region DecorationSubCategory相关
    /**
     * 插入1行数据
     *
     * @param subCategoryData 插入的数据
     */
    public synchronized boolean insertSubCategory(DecorationSubCategoryData subCategoryData) {
        // A null sub-category returns false; otherwise it goes through the batch insert as a
        // one-element list.
        if (subCategoryData == null) return false;
        List<DecorationSubCategoryData> subCategoryList = new ArrayList<DecorationSubCategoryData>();
        subCategoryList.add(subCategoryData);
        return this.insertSubCategories(subCategoryList);
    }

    /**
     * 同步数据的时候，updateTime使用传入的updateTime
     */
    public synchronized boolean updateSubCategory(DecorationSubCategoryData subCategoryData, boolean keepUpdateTime) {
        // Matched on subCategoryId, which is not updated. categoryId and the name are rewritten,
        // so this can also move a sub-category to another category.
        if (subCategoryData == null) return false;
        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SubCategoryColumn.categoryId.name(), subCategoryData.getCategoryId());
            values.put(SubCategoryColumn.subCategoryName.name(), subCategoryData.getName());
            // Same keepUpdateTime rule as updateBook: true keeps the incoming time during import,
            // false stamps now.
            values.put(SubCategoryColumn.updateTime.name(), keepUpdateTime ? subCategoryData.getUpdateTime() : System.currentTimeMillis());
            values.put(SubCategoryColumn.isDelete.name(), subCategoryData.getIsDelete());
            values.put(SubCategoryColumn.exparam01.name(), subCategoryData.getExparam01());
            values.put(SubCategoryColumn.exparam02.name(), subCategoryData.getExparam02());
            int count = dbDatabase.update("DecorationSubCategory", values, SubCategoryColumn.subCategoryId.name() + "=?", new String[]{subCategoryData.getSubCategoryId() + ""});
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                dbDatabase.close();
            }
        }
        return false;
    }

    /**
     * 软删除：isDelete置1后更新
     */
    public synchronized boolean deleteSubCategory(DecorationSubCategoryData subCategoryData, boolean keepUpdateTime) {
        // The caller's object is changed to isDelete 1 before the update. A null argument is not
        // checked here and throws before updateSubCategory's own null check.
        subCategoryData.setIsDelete(1);
        return this.updateSubCategory(subCategoryData, keepUpdateTime);
    }

    /**
     * Same all-or-nothing batch pattern as insertBooks, but with seven placeholders. categoryId is
     * bound as given, with no default.
     */
    public synchronized boolean insertSubCategories(List<DecorationSubCategoryData> subCategoryList) {
        if (subCategoryList == null || subCategoryList.size() < 1)
            return false;

        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            String columns = SubCategoryColumn.subCategoryId.name() +  "," + SubCategoryColumn.categoryId.name() + "," + SubCategoryColumn.subCategoryName.name() +
                    "," + SubCategoryColumn.updateTime.name() + "," + SubCategoryColumn.isDelete.name() +
                    "," + SubCategoryColumn.exparam01.name() + "," + SubCategoryColumn.exparam02.name();
            String sql = "insert into " + "DecorationSubCategory" + "("
                    + columns + ") values(?,?,?,?,?,?,?)";
            SQLiteStatement statement = dbDatabase.compileStatement(sql);
            dbDatabase.beginTransaction();  //手动设置开始事务
            for (DecorationSubCategoryData item : subCategoryList) {
                // A subCategoryId below 1 becomes the current time in milliseconds, the same
                // scheme as for book ids.
                statement.bindLong(1, item.getSubCategoryId() >= 1 ? item.getSubCategoryId() : System.currentTimeMillis());
                statement.bindLong(2, item.getCategoryId());
                statement.bindString(3, TextUtils.isEmpty(item.getName()) ? "未命名" : item.getName());
                statement.bindLong(4, item.getUpdateTime() >= 1 ? item.getUpdateTime() : System.currentTimeMillis());
                statement.bindLong(5, item.getIsDelete());
                statement.bindString(6, TextUtils.isEmpty(item.getExparam01()) ? "" : item.getExparam01());
                statement.bindString(7, TextUtils.isEmpty(item.getExparam02()) ? "" : item.getExparam02());
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            dbDatabase.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                dbDatabase.endTransaction();   //处理完成
                dbDatabase.close();
            }
        }
        return false;
    }

    /**
     * Rows that are not deleted, in ascending subCategoryId order. getSubCategoriesByCategory and
     * getMonthlyRecords both rely on this for name lookups.
     */
    public synchronized List<DecorationSubCategoryData> getSubCategories() {
        List<DecorationSubCategoryData> resultList = new ArrayList<DecorationSubCategoryData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("DecorationSubCategory", null, SubCategoryColumn.isDelete.name() + "=?", new String[]{"0"}, null, null, SubCategoryColumn.subCategoryId.name() + " asc");
        readSubCategories(resultList, cursor);
        return resultList;
    }

    // 查询时间不早于固定的起始时间戳 1467857119221L
    public synchronized List<DecorationSubCategoryData> getSubCategoriesUpdatedAfter(long updateTime) {
        // The lower bound is the larger of the argument and the fixed constant. For example,
        // importBackup passes 0, which becomes the constant, so rows whose updateTime is at or
        // below it are not returned even then.
        List<DecorationSubCategoryData> resultList = new ArrayList<DecorationSubCategoryData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        long tempUpdateTime = Math.max(updateTime, 1467857119221L);
        // Concatenating the enum constant uses its toString, which for an enum is the same as
        // name(), so the column name is the same as in the other queries.
        Cursor cursor = db.query("DecorationSubCategory", null, SubCategoryColumn.updateTime + ">?", new String[]{tempUpdateTime + ""}, null, null, SubCategoryColumn.subCategoryId.name() + " asc");
        readSubCategories(resultList, cursor);
        return resultList;
    }

    /**
     * Closes the cursor after copying. categoryId is read as an int, while the sub-category id is
     * read as a long.
     */
    private void readSubCategories(List<DecorationSubCategoryData> resultList, Cursor cursor) {
        if (cursor == null) return;

        if (cursor.moveToFirst()) {
            do {
                DecorationSubCategoryData item = new DecorationSubCategoryData();
                item.setSubCategoryId(cursor.getLong(cursor.getColumnIndex(SubCategoryColumn.subCategoryId.name())));
                item.setCategoryId(cursor.getInt(cursor.getColumnIndex(SubCategoryColumn.categoryId.name())));
                item.setName(cursor.getString(cursor.getColumnIndex(SubCategoryColumn.subCategoryName.name())));
                item.setUpdateTime(cursor.getLong(cursor.getColumnIndex(SubCategoryColumn.updateTime.name())));
                item.setIsDelete(cursor.getInt(cursor.getColumnIndex(SubCategoryColumn.isDelete.name())));
                item.setExparam01(cursor.getString(cursor.getColumnIndex(SubCategoryColumn.exparam01.name())));
                item.setExparam02(cursor.getString(cursor.getColumnIndex(SubCategoryColumn.exparam02.name())));
                resultList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Constant names are the DecorationSubCategory column names. The display name is stored in the
     * subCategoryName column, which maps to the data object's name property.
     */
    public enum SubCategoryColumn {
        _id,
        subCategoryId,
        categoryId,
        subCategoryName,
        updateTime,
        isDelete,
        exparam01,
        exparam02
    }
    //endregion

    //region DecorationRecord相关
    /**
     * 插入1行数据
     *
     * @param recordData 插入的数据
     */
    public synchronized boolean insertRecord(DecorationItemRecordData recordData) {
        // A null record returns false; otherwise it goes through the batch insert.
        if (recordData == null) return false;
        List<DecorationItemRecordData> recordDataList = new ArrayList<DecorationItemRecordData>();
        recordDataList.add(recordData);
        return this.insertRecords(recordDataList);
    }

    /**
     * 同步数据的时候，updateTime使用传入的updateTime
     */
    public synchronized boolean updateRecord(DecorationItemRecordData recordData, boolean keepUpdateTime) {
        // Every editable field is rewritten for the row matched by recordId, including bookId, so
        // this can move a record to another book.
        if (recordData == null) return false;
        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RecordColumn.bookId.name(), recordData.getBookId());
            values.put(RecordColumn.categoryId.name(), recordData.getCategoryId());
            values.put(RecordColumn.subCategoryId.name(), recordData.getSubCategoryId());
            values.put(RecordColumn.expenditure.name(), recordData.getExpenditure());
            values.put(RecordColumn.remark.name(), recordData.getRemark());
            // keepUpdateTime follows the same rule as the other update methods.
            values.put(RecordColumn.updateTime.name(), keepUpdateTime ? recordData.getUpdateTime() : System.currentTimeMillis());
            values.put(RecordColumn.isDelete.name(), recordData.getIsDelete());
            values.put(RecordColumn.exparam01.name(), recordData.getExparam01());
            values.put(RecordColumn.exparam02.name(), recordData.getExparam02());
            values.put(RecordColumn.exparam03.name(), recordData.getExparam03());
            values.put(RecordColumn.exparam04.name(), recordData.getExparam04());
            int count = dbDatabase.update("DecorationRecord", values, RecordColumn.recordId.name() + "=?", new String[]{recordData.getRecordId() + ""});
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                dbDatabase.close();
            }
        }
        return false;
    }

    /**
     * 软删除：isDelete置1后更新
     */
    public synchronized boolean deleteRecord(DecorationItemRecordData recordData, boolean keepUpdateTime) {
        // Marks the caller's record object as deleted in place, then writes it. getRecordsByBook
        // stops returning it, but getRecordsUpdatedAfter still exports it.
        recordData.setIsDelete(1);
        return this.updateRecord(recordData, keepUpdateTime);
    }

    /**
     * Twelve placeholders, bound in the same order as the columns string. bookId, categoryId and
     * subCategoryId are stored as given, with no defaults.
     */
    public synchronized boolean insertRecords(List<DecorationItemRecordData> recordList) {
        if (recordList == null || recordList.size() < 1)
            return false;

        SQLiteDatabase dbDatabase = null;
        try {
            dbDatabase = openHelper.getWritableDatabase();
            String columns = RecordColumn.recordId.name() + "," + RecordColumn.bookId.name() + "," + RecordColumn.categoryId.name() +
                    "," + RecordColumn.subCategoryId.name() + "," + RecordColumn.updateTime.name() + "," + RecordColumn.expenditure.name() +
                    "," + RecordColumn.remark.name() + "," + RecordColumn.isDelete.name() + "," + RecordColumn.exparam01.name() + "," + RecordColumn.exparam02.name() +
                    "," + RecordColumn.exparam03.name() + "," + RecordColumn.exparam04.name();
            String sql = "insert into " + "DecorationRecord" + "("
                    + columns + ") values(?,?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement statement = dbDatabase.compileStatement(sql);
            dbDatabase.beginTransaction();  //手动设置开始事务
            for (DecorationItemRecordData item : recordList) {
                // A recordId below 1 becomes the current time in milliseconds. getMonthlyRecords
                // reads recordId back as the record's timestamp, so these ids must stay epoch
                // milliseconds.
                statement.bindLong(1, item.getRecordId() >= 1 ? item.getRecordId() : System.currentTimeMillis());
                statement.bindLong(2, item.getBookId());
                statement.bindLong(3, item.getCategoryId());
                statement.bindLong(4, item.getSubCategoryId());
                statement.bindLong(5, item.getUpdateTime() >= 1 ? item.getUpdateTime() : System.currentTimeMillis());
                statement.bindDouble(6, item.getExpenditure());
                // Null text fields become empty strings, because bindString does not accept null.
                // Unlike the other tables, an empty string is kept as it is.
                statement.bindString(7, item.getRemark() == null ? "" : item.getRemark());
                statement.bindLong(8, item.getIsDelete());
                statement.bindString(9, item.getExparam01() == null ? "" : item.getExparam01());
                statement.bindString(10, item.getExparam02() == null ? "" : item.getExparam02());
                statement.bindString(11, item.getExparam03() == null ? "" : item.getExparam03());
                statement.bindString(12, item.getExparam04() == null ? "" : item.getExparam04());
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            dbDatabase.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbDatabase != null) {
                dbDatabase.endTransaction();   //处理完成
                dbDatabase.close();
            }
        }
        return false;
    }

    /**
     * Rows of one book that are not deleted, newest id first (descending recordId).
     * summarizeRecords and getMonthlyRecords both build on this order.
     */
    public synchronized List<DecorationItemRecordData> getRecordsByBook(long bookId) {
        List<DecorationItemRecordData> resultList = new ArrayList<DecorationItemRecordData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("DecorationRecord", null, RecordColumn.bookId.name() + "=? and " + RecordColumn.isDelete + "=?", new String[]{bookId + "", "0"}, null, null, RecordColumn.recordId.name() + " desc");
        readRecords(resultList, cursor);
        return resultList;
    }

    /**
     * Includes deleted rows and rows from every book, so both exports and import matching see all
     * of them.
     */
    public synchronized List<DecorationItemRecordData> getRecordsUpdatedAfter(long updateTime) {
        List<DecorationItemRecordData> resultList = new ArrayList<DecorationItemRecordData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("DecorationRecord", null, RecordColumn.updateTime.name() + ">?", new String[]{updateTime + ""}, null, null, RecordColumn.recordId.name() + " desc");
        readRecords(resultList, cursor);
        return resultList;
    }

    /**
     * Copies every column except _id into new record objects and then closes the cursor.
     */
    private void readRecords(List<DecorationItemRecordData> resultList, Cursor cursor) {
        if (cursor == null) return;

        if (cursor.moveToFirst()) {
            do {
                DecorationItemRecordData item = new DecorationItemRecordData();
                item.setRecordId(cursor.getLong(cursor.getColumnIndex(RecordColumn.recordId.name())));
                item.setBookId(cursor.getLong(cursor.getColumnIndex(RecordColumn.bookId.name())));
                item.setCategoryId(cursor.getInt(cursor.getColumnIndex(RecordColumn.categoryId.name())));
                item.setSubCategoryId(cursor.getLong(cursor.getColumnIndex(RecordColumn.subCategoryId.name())));
                item.setUpdateTime(cursor.getLong(cursor.getColumnIndex(RecordColumn.updateTime.name())));
                item.setExpenditure(cursor.getFloat(cursor.getColumnIndex(RecordColumn.expenditure.name())));
                item.setRemark(cursor.getString(cursor.getColumnIndex(RecordColumn.remark.name())));
                item.setIsDelete(cursor.getInt(cursor.getColumnIndex(RecordColumn.isDelete.name())));
                item.setExparam01(cursor.getString(cursor.getColumnIndex(RecordColumn.exparam01.name())));
                item.setExparam02(cursor.getString(cursor.getColumnIndex(RecordColumn.exparam02.name())));
                item.setExparam03(cursor.getString(cursor.getColumnIndex(RecordColumn.exparam03.name())));
                item.setExparam04(cursor.getString(cursor.getColumnIndex(RecordColumn.exparam04.name())));
                resultList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Constant names are the DecorationRecord column names; as with the other enums, renaming one
     * changes the SQL.
     */
    public enum RecordColumn {
        _id,
        recordId,
        bookId,
        categoryId,
        subCategoryId,
        updateTime,
        expenditure,
        remark,
        isDelete,
        exparam01,
        exparam02,
        exparam03,
        exparam04
    }
    //endregion

    //region 业务及通用接口
    public List<DecorationCategoryData> loadCategories(long currentBookId, Handler uiHandler) {
        // Each clone is stamped with the current book id first, because summarizeRecords only
        // assigns a record to a category when both the category id and the book id match.
        List<DecorationCategoryData> categoryListWithAllSubCategories = this.getCategoriesWithSubCategories();
        for (DecorationCategoryData item : categoryListWithAllSubCategories) {
            item.setBookId(currentBookId);
        }
        return this.summarizeRecords(currentBookId, categoryListWithAllSubCategories, uiHandler);
    }

    public List<DecorationCategoryData> getCategoriesWithSubCategories() {
        List<DecorationCategoryData> tempCategories = new ArrayList<DecorationCategoryData>();
        // The shared category list in FragmentDecorationTallyBook is cloned with simpleClone so
        // that the sub-category, record and summary lists attached below do not change the shared
        // objects.
        for (DecorationCategoryData item : FragmentDecorationTallyBook.categories) {
            tempCategories.add(item.simpleClone());
        }
        for (DecorationCategoryData item : tempCategories) {
            // One query per category, because getSubCategoriesByCategory reloads every
            // sub-category each time and filters them in memory.
            List<DecorationSubCategoryData> subCategories = this.getSubCategoriesByCategory(item.getCategoryId());
            // Every category's list ends with the 自定义 entry, built here rather than read from the
            // table.
            subCategories.add(new DecorationSubCategoryData("自定义", R.drawable.dec_custom, R.drawable.dec_custom));
            item.setSubCategoryData(subCategories);
        }
        return tempCategories;
    }

    public List<DecorationSubCategoryData> getSubCategoriesByCategory(int categoryId) {
        // Filters the list of sub-categories that are not deleted; an unknown categoryId gives an
        // empty, mutable list, which the caller then appends to.
        List<DecorationSubCategoryData> allSubCategories = this.getSubCategories();
        List<DecorationSubCategoryData> tempSubCategories = new ArrayList<DecorationSubCategoryData>();
        for (DecorationSubCategoryData item : allSubCategories) {
            if (categoryId == item.getCategoryId()) {
                tempSubCategories.add(item);
            }
        }
        return tempSubCategories;
    }

    /**
     * 将历史记录按照类型归档，另外会把当前记录也输出给uiHandler，方便刷新UI
     */
    public List<DecorationCategoryData> summarizeRecords(long currentBookId, List<DecorationCategoryData> categories, Handler uiHandler) {
        // The method is not synchronized, so the reads it makes through the locked query methods
        // are not atomic as a group.
        List<DecorationItemRecordData> rootRecordList = this.getRecordsByBook(currentBookId);    //加载当前账本的所有记录
        List<DecorationItemRecordData> recordList = rootRecordList == null ? new ArrayList<DecorationItemRecordData>() : rootRecordList;
        float totalBookExpenditure = 0;     //当前账本总开销
        for (DecorationItemRecordData record : recordList) {
            // The book total counts every record of the book, even those whose categoryId matches
            // no category in the list.
            totalBookExpenditure = totalBookExpenditure + record.getExpenditure();
            for (DecorationCategoryData category : categories) {
                // A record is added to each category whose id and book both match. With unique
                // category ids that means at most one.
                if (record.getCategoryId() == category.getCategoryId() && record.getBookId() == category.getBookId()) {
                    if (category.getRecordDataList() == null) {
                        category.setRecordDataList(new ArrayList<DecorationItemRecordData>());
                    }
                    category.getRecordDataList().add(record);
                }
            }
        }
        // The handler is optional here. When it is given, it gets message 65544 with the book
        // total as a boxed Float in obj, sent before the per-sub-category totals are built.
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = totalBookExpenditure;
            msg.what = 65544;
            msg.sendToTarget();
        }

        for (DecorationCategoryData category : categories) {
            // The summary list is replaced on every call, but record lists that were already set
            // are added to rather than cleared. Each call therefore needs fresh category objects,
            // as loadCategories gives it.
            category.setSummaryDataList(new ArrayList<DecorationSummaryData>());
            if (category.getRecordDataList() != null) {
                for (DecorationItemRecordData record : category.getRecordDataList()) {
                    boolean subCategoryExist = false;
                    // Linear search by subCategoryId. For example, records in one category with
                    // sub ids 5, 5 and 7 and amounts 10, 20 and 30 give two summaries: id 5 with
                    // total 30 and size 2, and id 7 with total 30 and size 1.
                    for (DecorationSummaryData summary : category.getSummaryDataList()) {
                        if (record.getSubCategoryId() == summary.getSubCategoryId()) {
                            summary.setTotalExpenditure(summary.getTotalExpenditure() + record.getExpenditure());
                            summary.setRecordSize(summary.getRecordSize() + 1);
                            subCategoryExist = true;
                        }
                    }
                    if (!subCategoryExist) {
                        DecorationSummaryData summary = new DecorationSummaryData();
                        summary.setSubCategoryId(record.getSubCategoryId());
                        summary.setTotalExpenditure(record.getExpenditure());
                        // The name comes from this category's own sub-category list, so a
                        // sub-category id that is not in it falls back to 未命名.
                        summary.setName(this.getSubCategoryName(record.getSubCategoryId(), category.getSubCategoryData()));
                        summary.setRecordSize(1);
                        category.getSummaryDataList().add(summary);
                    }
                }
            }
        }
        return categories;
    }

    /**
     * 从小类列表中获得小类名称
     */
    public String getSubCategoryName(long subCategoryId, List<DecorationSubCategoryData> subCategories) {
        // Linear search that returns the first match. A null list, or no match, gives 未命名 rather
        // than null.
        if (subCategories != null) {
            for (DecorationSubCategoryData item : subCategories) {
                if (subCategoryId == item.getSubCategoryId()) {
                    return item.getName();
                }
            }
        }
        return "未命名";
    }

    public List<DecorationMonthData> getMonthlyRecords(long currentBookId, Handler uiHandler) {
        // A single Calendar instance, in the default time zone, is reused for every record.
        Calendar calendar = Calendar.getInstance();
        List<DecorationMonthData> monthDatas = new ArrayList<DecorationMonthData>();
        // getRecordsByBook always returns a list, so the grouping below always runs and uiHandler
        // must not be null.
        List<DecorationItemRecordData> recordDatas = this.getRecordsByBook(currentBookId);
        List<DecorationSubCategoryData> subCategories = this.getSubCategories();

        if (recordDatas != null) {
            float totalExpenditure = 0f;
            int totalRecordSize = recordDatas.size();

            for (DecorationItemRecordData record : recordDatas) {
                totalExpenditure = totalExpenditure + record.getExpenditure();
                // recordId is read as epoch milliseconds. Calendar.MONTH counts from zero, so the
                // +1 below turns it into 1 to 12, and DATE is the day of the month.
                calendar.setTimeInMillis(record.getRecordId());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                // The day is written onto the record itself, so the caller's record objects carry
                // it after this call.
                record.setDay(day);
                boolean monthExist = false;

                // Months are kept in the order their first record appears. Because records come
                // newest id first, newer months come first. The loop has no break, but each year
                // and month pair is only created once, so at most one month matches.
                for (DecorationMonthData monthData : monthDatas) {
                    if (year == monthData.getYear() && month == monthData.getMonth()) {
                        //1.当前月存在。2.查询天是否存在。3.天存在就加一条数据，不存在新建一个天
                        if (monthData.getDayDatas() == null) {
                            monthData.setDayDatas(new ArrayList<DecorationDayData>());
                        }
                        boolean dayExist = false;
                        for (DecorationDayData dayData : monthData.getDayDatas()) {
                            if (day == dayData.getDay()) {
                                // Names come from every sub-category that is not deleted, not just
                                // those of the record's category; ids that are not found become
                                // 未命名.
                                record.setSubCategoryName(getSubCategoryName(record.getSubCategoryId(), subCategories));       //获取小类名称
                                dayData.getRecordDataList().add(record);
                                dayExist = true;
                                break;
                            }
                        }
                        if (!dayExist) {
                            //该天不存在，新建一个天
                            DecorationDayData dayData = new DecorationDayData();
                            dayData.setDay(day);
                            record.setSubCategoryName(getSubCategoryName(record.getSubCategoryId(), subCategories));       //获取小类名称
                            List<DecorationItemRecordData> dayRecords = new ArrayList<DecorationItemRecordData>();
                            dayRecords.add(record);
                            dayData.setRecordDataList(dayRecords);
                            monthData.getDayDatas().add(dayData);
                        }
                        monthExist = true;
                    }
                }
                // The first record of a new month creates the month, its first day and that day's
                // record list in one step.
                if (!monthExist) {
                    //当前月份监测过了就会被跳过追加操作。未监测过就新建Month对象
                    DecorationMonthData monthData = new DecorationMonthData();//无监测过
                    monthData.setMonth(month);
                    monthData.setYear(year);
                    DecorationDayData dayData = new DecorationDayData();
                    dayData.setDay(day);
                    record.setSubCategoryName(getSubCategoryName(record.getSubCategoryId(), subCategories));       //获取小类名称
                    List<DecorationItemRecordData> dayRecords = new ArrayList<DecorationItemRecordData>();
                    dayRecords.add(record);
                    dayData.setRecordDataList(dayRecords);
                    List<DecorationDayData> dayDataList = new ArrayList<DecorationDayData>();
                    dayDataList.add(dayData);
                    monthData.setDayDatas(dayDataList);
                    monthDatas.add(monthData);
                }
            }
            // The message carries the total expenditure in obj (boxed Float), the number of
            // records in arg1, and code 65544.
            Message msg = uiHandler.obtainMessage();
            msg.obj = totalExpenditure;
            msg.arg1 = totalRecordSize;
            msg.what = 65544;
            msg.sendToTarget();
        }

        return monthDatas;
    }

    /**
     * 备份装修记账数据
     */
    public JSONObject exportBackup() {
        JSONObject obj = new JSONObject();
        // Only rows whose updateTime is strictly after the stored last sync time are exported.
        // That includes soft-deleted rows, so deletions reach the backup.
        long lastBackupTime = UserPrefs.getInstance(appContext).getLastSyncTime();
        List<DecorationBookData> bookDatas = this.getBooksUpdatedAfter(lastBackupTime);
        // The sub-category query also applies its fixed lower bound, so a last sync time below
        // that constant is raised to it.
        List<DecorationSubCategoryData> subCategoryDatas = this.getSubCategoriesUpdatedAfter(lastBackupTime);
        List<DecorationItemRecordData> itemRecordDataList = this.getRecordsUpdatedAfter(lastBackupTime);
        obj.put("book", bookDatas);
        obj.put("subCategory", subCategoryDatas);
        obj.put("record", itemRecordDataList);
        return obj;
    }

    /**
     * 恢复装修记账数据
     * * 选择合并数据的如下方案：
     * *  1.本地找不到该数据直接插入
     * *  2.相同记录比较updateTime,选择时间新的那个
     */
    public void importBackup(JSONObject backupJsonObj, Handler callbackHandler) {
        // Each of the three keys is parsed into typed lists. Steps for a missing or empty list are
        // skipped by the isNotEmpty checks below.
        List<DecorationBookData> serverBookDataList = JSON.parseArray(backupJsonObj.getString("book"), DecorationBookData.class);
        List<DecorationSubCategoryData> serverSubCategoryDataList = JSON.parseArray(backupJsonObj.getString("subCategory"), DecorationSubCategoryData.class);
        List<DecorationItemRecordData> serverRecordDataList = JSON.parseArray(backupJsonObj.getString("record"), DecorationItemRecordData.class);
        List<DecorationBookData> needInsertBookDataList;
        List<DecorationSubCategoryData> needInsertSubCategoryDataList;
        List<DecorationItemRecordData> needInsertLocalRecordDataList;

        if (CommonUtils.isNotEmpty(serverBookDataList)) {
            // Passing 0 includes deleted rows, so a server row that matches a locally deleted book
            // is compared by time instead of being queued for insert.
            List<DecorationBookData> localBookDataList = this.getBooksUpdatedAfter(0l);
            needInsertBookDataList = new ArrayList<DecorationBookData>();
            for (DecorationBookData item : serverBookDataList) {
                boolean localBookDataExist = false;
                for (DecorationBookData localBookDataItem : localBookDataList) {
                    if (item.getBookId() == localBookDataItem.getBookId()) {
                        // Strictly newer wins. Equal times keep the local row. The update passes
                        // true so the server's updateTime is stored, and its isDelete value is
                        // applied as well.
                        if (item.getUpdateTime() > localBookDataItem.getUpdateTime()) {
                            //更新数据
                            this.updateBook(item, true);
                        }
                        localBookDataExist = true;
                    }
                }
                // Ids with no local match are collected and written in one transaction. If the
                // collected list is empty, insertBooks returns false without writing.
                if (!localBookDataExist) {
                    //添加新数据
                    needInsertBookDataList.add(item);
                }
            }
            this.insertBooks(needInsertBookDataList);
        }
        if (CommonUtils.isNotEmpty(serverSubCategoryDataList)) {
            // This list excludes rows at or below the fixed constant in
            // getSubCategoriesUpdatedAfter, so a server sub-category matching such a row is queued
            // for insert instead of being compared.
            List<DecorationSubCategoryData> localSubCategoryDataList = this.getSubCategoriesUpdatedAfter(0l);
            needInsertSubCategoryDataList = new ArrayList<DecorationSubCategoryData>();
            for (DecorationSubCategoryData item : serverSubCategoryDataList) {
                boolean localSubCategoryDataExist = false;
                for (DecorationSubCategoryData localSubCategoryDataItem : localSubCategoryDataList) {
                    // Same rule as for books: matched by subCategoryId, and a strictly newer
                    // server updateTime replaces the local row while keeping that time.
                    if (item.getSubCategoryId() == localSubCategoryDataItem.getSubCategoryId()) {
                        if (item.getUpdateTime() > localSubCategoryDataItem.getUpdateTime()) {
                            //更新数据
                            this.updateSubCategory(item, true);
                        }
                        localSubCategoryDataExist = true;
                    }
                }
                if (!localSubCategoryDataExist) {
                    //添加新数据
                    needInsertSubCategoryDataList.add(item);
                }
            }
            this.insertSubCategories(needInsertSubCategoryDataList);
        }
        if (CommonUtils.isNotEmpty(serverRecordDataList)) {
            // Passing 0 gets every local record from every book, deleted or not, for matching by
            // recordId.
            List<DecorationItemRecordData> localRecordDataList = this.getRecordsUpdatedAfter(0l);
            needInsertLocalRecordDataList = new ArrayList<DecorationItemRecordData>();
            for (DecorationItemRecordData item : serverRecordDataList) {
                boolean localRecordDataExist = false;
                for (DecorationItemRecordData localRecordDataItem : localRecordDataList) {
                    // A newer server record overwrites every field, including bookId, and keeps
                    // the server time; older or equal ones are ignored.
                    if (item.getRecordId() == localRecordDataItem.getRecordId()) {
                        if (item.getUpdateTime() > localRecordDataItem.getUpdateTime()) {
                            //更新数据
                            this.updateRecord(item, true);
                        }
                        localRecordDataExist = true;
                    }
                }
                if (!localRecordDataExist) {
                    //添加新数据
                    needInsertLocalRecordDataList.add(item);
                }
            }
            // Records are merged last, after books and sub-categories, in the same single
            // transaction-per-table manner.
            this.insertRecords(needInsertLocalRecordDataList);
        }
        // The callback handler must not be null. It is sent 65545 after all three merges have run,
        // whether or not any single insert or update failed.
        callbackHandler.sendEmptyMessage(65545);
    }
    //endregion
}
