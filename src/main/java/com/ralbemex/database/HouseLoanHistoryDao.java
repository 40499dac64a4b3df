/*
 * Saves and reads house-loan calculation results in the HouseloanHistory table created by
 * AbstractDatabase. getInstance builds one shared instance on the application context, backed by
 * the shared DatabaseOpenHelper for Ralbemex.db at version 1. insert writes one
 * HouseLoanHistoryData row, and getHistoryList reads rows newest first while pruning those older
 * than the twentieth. Both methods are synchronized on the instance, so calls on the singleton run
 * one at a time.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.HouseLoanHistoryData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HouseLoanHistoryDao extends AbstractDatabase {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static HouseLoanHistoryDao dao;

    protected HouseLoanHistoryDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    public static HouseLoanHistoryDao getInstance(Context context) {
        if (dao == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            // Using the application context keeps the long-lived singleton from holding the
            // caller's Activity.
            Context appContext = context.getApplicationContext();
            // If another DAO already built the helper, these file, version and executor arguments
            // are ignored.
            AbstractDatabase.DatabaseOpenHelper helper = AbstractDatabase.DatabaseOpenHelper.getInstance(appContext, "Ralbemex.db", 1, executor);
            dao = new HouseLoanHistoryDao(appContext, executor, helper);
        }
        return dao;
    }

    /**
     * Returns the new row's _id cast to int, or -1 when data is null; a failed insert throws
     * SQLException from insertOrThrow rather than returning -1.
     */
    public synchronized int insert(HouseLoanHistoryData data) {
        if (data != null) {

            SQLiteDatabase db = this.openHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(HouseLoanColumn.createtime.name(), data.getCreateTime());
            cv.put(HouseLoanColumn.sdvalue.name(), data.getSdValue());
            cv.put(HouseLoanColumn.gjjvalue.name(), data.getGjjValue());
            cv.put(HouseLoanColumn.loanyear.name(), data.getYear());
            cv.put(HouseLoanColumn.debxpay.name(), data.getDebxPay());
            cv.put(HouseLoanColumn.debjpay.name(), data.getDebjPay());
            cv.put(HouseLoanColumn.debjpaydesc.name(), data.getDebjDesc());
            cv.put(HouseLoanColumn.debxtotalIntst.name(), data.getDebxtotalIntst());
            cv.put(HouseLoanColumn.debjtotalIntst.name(), data.getDebjtotalIntst());
            long rowId = db.insertOrThrow("HouseloanHistory", null, cv);
            return (int) (rowId);
        }
        return -1;
    }

    // Returns at most 20 newest entries and deletes the older ones
    public synchronized ArrayList<HouseLoanHistoryData> getHistoryList() {
        ArrayList<HouseLoanHistoryData> list = new ArrayList<HouseLoanHistoryData>();
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        // Selects every column ordered newest first; the enum constant concatenates as its name.
        Cursor cursor = db.query("HouseloanHistory", null, null, null, null, null, HouseLoanColumn.createtime + " desc");
        long createTime = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HouseLoanHistoryData data = new HouseLoanHistoryData();
                    data.setCreateTime(cursor.getLong(cursor.getColumnIndex(HouseLoanColumn.createtime.name())));
                    data.setSdValue(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.sdvalue.name())));
                    data.setGjjValue(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.gjjvalue.name())));
                    data.setYear(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.loanyear.name())));
                    data.setDebxPay(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.debxpay.name())));
                    data.setDebjPay(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.debjpay.name())));
                    data.setDebjDesc(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.debjpaydesc.name())));
                    data.setDebxtotalIntst(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.debxtotalIntst.name())));
                    data.setDebjtotalIntst(cursor.getString(cursor.getColumnIndex(HouseLoanColumn.debjtotalIntst.name())));
                    // On the 21st row the loop stops and keeps the 20th row's createtime; with 25
                    // rows timed 1 to 25, the list holds 25 down to 6 and createTime becomes 6.
                    if (list.size() < 20) {
                        list.add(data);
                    } else {
                        createTime = list.get(list.size() - 1).getCreateTime();
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Deletes rows strictly older than the last kept entry, times 1 to 5 in that example.
        // Nothing is deleted with 20 rows or fewer, or when that time is 0 or less, and rows tied
        // with it survive, so the table can exceed 20.
        if (createTime > 0) {
            db.delete("HouseloanHistory", HouseLoanColumn.createtime.name() + "<?", new String[]{createTime + ""});
        }
        return list;
    }



    public enum HouseLoanColumn {
        _id,
        createtime,
        sdvalue,
        gjjvalue,
        loanyear,
        debxpay,
        debjpay,
        debjpaydesc,
        debxtotalIntst,
        debjtotalIntst,
        exparam01,
        exparam02,
        exparam03,
        exparam04,
        exparam05;
    }


}
