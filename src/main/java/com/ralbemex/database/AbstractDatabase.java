/*
 * Defines the SQLite schema shared by the app's DAOs and the single open helper that builds it.
 * Subclasses pass a context, an executor and a SQLiteOpenHelper to the constructor and close the
 * database through close(). DatabaseOpenHelper is a process-wide singleton whose onCreate runs the
 * four private table builders in one transaction. Each builder assembles a CREATE TABLE statement
 * whose column names come from enum constant names in the DAO classes. Because those names are the
 * schema, renaming an enum constant changes the column a DAO reads and writes, and existing
 * databases keep the old name unless onUpgrade migrates them.
 */
package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class AbstractDatabase implements Closeable {
    /**
     * Static, so each constructor call overwrites it and every instance sees the context of the
     * most recently built subclass.
     */
    protected static Context appContext;
    /**
     * DAOs ask this helper for a database on each call instead of holding an open SQLiteDatabase.
     */
    protected final SQLiteOpenHelper openHelper;
    protected final Executor executor;

    protected AbstractDatabase(final Context context, final Executor executor, final SQLiteOpenHelper openHelper) {
        this.appContext = context;
        this.executor = executor;
        this.openHelper = openHelper;
    }

    @Override
    public void close() {
        // The helper is a shared singleton, so this closes the database for every DAO built on it;
        // a later getWritableDatabase call opens it again.
        this.openHelper.close();
    }


    private static void createHouseLoanTable(SQLiteDatabase db) {
        db.execSQL(houseLoanTableSql());
    }

    /**
     * Each column but the last ends with a comma, so adding a column means moving the trailing
     * comma too. SQLite gives the declared type LONG numeric affinity and TEXT text affinity, so
     * the loan figures keep the string form the DAO passes in.
     */
    private static String houseLoanTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("HouseloanHistory").append("(");
        // INTEGER PRIMARY KEY makes _id an alias of the rowid, so SQLite assigns it on insert and
        // insertOrThrow returns it.
        sb.append("_id INTEGER PRIMARY KEY").append(",");
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.createtime.name()).append(" LONG").append(","); //创建时间
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.sdvalue.name()).append(" TEXT").append(",");//商业贷款
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.gjjvalue.name()).append(" TEXT").append(",");//公积金贷款
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.loanyear.name()).append(" TEXT").append(",");//贷款年限

        sb.append(HouseLoanHistoryDao.HouseLoanColumn.debxpay.name()).append(" TEXT").append(","); //等额本息每月本息
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.debjpay.name()).append(" TEXT").append(","); //等额本金首月本息
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.debjpaydesc.name()).append(" TEXT").append(","); //等额本金逐月递减
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.debxtotalIntst.name()).append(" TEXT").append(","); //等额本息总利息
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.debjtotalIntst.name()).append(" TEXT").append(","); //等额本金总利息

        // HouseLoanHistoryDao never puts these spare columns into its ContentValues, so they stay
        // NULL.
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.exparam01.name()).append(" TEXT").append(",");
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.exparam02.name()).append(" TEXT").append(",");
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.exparam03.name()).append(" TEXT").append(",");
        sb.append(HouseLoanHistoryDao.HouseLoanColumn.exparam04.name()).append(" TEXT");
        sb.append(")");
        return sb.toString();
    }


    private static void createDecorationBookTable(SQLiteDatabase db) {
        db.execSQL(decorationBookTableSql());
    }
    private static String decorationBookTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("DecorationBook").append("(");
        // INT PRIMARY KEY, unlike INTEGER PRIMARY KEY, is not a rowid alias, so SQLite does not
        // generate _id values in this table.
        sb.append("_id INT PRIMARY KEY").append(",");
        sb.append(DecorationTallyDao.BookColumn.bookId.name()).append(" LONG").append(","); //账本id
        sb.append(DecorationTallyDao.BookColumn.bookName.name()).append(" TEXT").append(",");//账本名称
        sb.append(DecorationTallyDao.BookColumn.bookColor.name()).append(" TEXT").append(",");//账本颜色
        sb.append(DecorationTallyDao.BookColumn.updateTime.name()).append(" LONG").append(",");//最近更新时间
        sb.append(DecorationTallyDao.BookColumn.budget.name()).append(" FLOAT").append(",");//预算
        sb.append(DecorationTallyDao.BookColumn.isDelete.name()).append(" INT").append(",");//是否删除

        sb.append(DecorationTallyDao.BookColumn.exparam01.name()).append(" TEXT").append(",");
        sb.append(DecorationTallyDao.BookColumn.exparam02.name()).append(" TEXT");
        sb.append(")");
        return sb.toString();
    }


    private static void createDecorationSubCategoryTable(SQLiteDatabase db) {
        db.execSQL(decorationSubCategoryTableSql());
    }
    private static String decorationSubCategoryTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("DecorationSubCategory").append("(");
        sb.append("_id INTEGER PRIMARY KEY").append(",");
        sb.append(DecorationTallyDao.SubCategoryColumn.subCategoryId.name()).append(" LONG").append(","); //子类id
        sb.append(DecorationTallyDao.SubCategoryColumn.categoryId.name()).append(" INTEGER").append(",");//父类id
        sb.append(DecorationTallyDao.SubCategoryColumn.subCategoryName.name()).append(" TEXT").append(",");//子类名称
        sb.append(DecorationTallyDao.SubCategoryColumn.updateTime.name()).append(" LONG").append(",");//更新时间
        sb.append(DecorationTallyDao.SubCategoryColumn.isDelete.name()).append(" INT").append(",");//是否删除

        sb.append(DecorationTallyDao.SubCategoryColumn.exparam01.name()).append(" TEXT").append(",");
        sb.append(DecorationTallyDao.SubCategoryColumn.exparam02.name()).append(" TEXT");
        sb.append(")");
        return sb.toString();
    }


    private static void createDecorationRecordTable(SQLiteDatabase db) {
        db.execSQL(decorationRecordTableSql());
    }
    /**
     * Book, category and subcategory are linked only by id columns; no foreign keys are declared,
     * so SQLite does not check that the referenced rows exist.
     */
    private static String decorationRecordTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("DecorationRecord").append("(");
        sb.append("_id INTEGER PRIMARY KEY").append(",");
        sb.append(DecorationTallyDao.RecordColumn.recordId.name()).append(" LONG").append(","); //记录id
        sb.append(DecorationTallyDao.RecordColumn.bookId.name()).append(" INTEGER").append(",");//账本id
        sb.append(DecorationTallyDao.RecordColumn.categoryId.name()).append(" INTEGER").append(",");//分类id
        sb.append(DecorationTallyDao.RecordColumn.subCategoryId.name()).append(" INTEGER").append(",");//子类id
        sb.append(DecorationTallyDao.RecordColumn.updateTime.name()).append(" LONG").append(",");//更新时间
        sb.append(DecorationTallyDao.RecordColumn.expenditure.name()).append(" FLOAT").append(",");//支出
        sb.append(DecorationTallyDao.RecordColumn.remark.name()).append(" TEXT").append(",");//备注
        sb.append(DecorationTallyDao.RecordColumn.isDelete.name()).append(" INT").append(",");//是否删除

        sb.append(DecorationTallyDao.RecordColumn.exparam01.name()).append(" TEXT").append(",");
        sb.append(DecorationTallyDao.RecordColumn.exparam02.name()).append(" TEXT").append(",");
        sb.append(DecorationTallyDao.RecordColumn.exparam03.name()).append(" TEXT").append(",");
        sb.append(DecorationTallyDao.RecordColumn.exparam04.name()).append(" TEXT");  //备用

        sb.append(")");
        return sb.toString();
    }


    /**
     * The first getInstance call fixes the file name and version; later calls return that same
     * object whatever arguments they pass.
     */
    public static final class DatabaseOpenHelper extends SQLiteOpenHelper {
        private static DatabaseOpenHelper instance = null;
        /**
         * Set to the opened database's file path in onOpen; null until the database has been
         * opened once.
         */
        private String path;


        /**
         * A null cursor factory makes queries return the default cursor type.
         */
        private DatabaseOpenHelper(final Context context, final String dbFile, final int dbVersion, final Executor executor) {
            super(context, dbFile,null,  dbVersion);
        }

        /**
         * Synchronized on the class so two threads calling at once cannot each build a helper.
         */
        public static synchronized DatabaseOpenHelper getInstance(final Context context, final String dbFile, final int dbVersion, final Executor executor) {
            if (instance == null) {
                instance = new DatabaseOpenHelper(context, dbFile, dbVersion, executor);
            }
            return instance;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            path = db.getPath();
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // onCreate runs only when the file has no schema yet, so a table change here reaches
            // existing installs only through onUpgrade.
            db.beginTransaction();
            createHouseLoanTable(db);
            createDecorationBookTable(db);
            createDecorationSubCategoryTable(db);
            createDecorationRecordTable(db);

            // Marking success before endTransaction makes endTransaction commit the four tables
            // instead of rolling them back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Walks each intermediate version, so going from 1 to 3 would run case 2 and then case
            // 3. Right now case 2 and every other version just break, so no schema change happens.
            for (int upgradeTo = oldVersion + 1; upgradeTo <= newVersion; upgradeTo++) {
                switch (upgradeTo) {
                    case 2:
                    default:
                        break;
                }
            }
        }


    }
}
