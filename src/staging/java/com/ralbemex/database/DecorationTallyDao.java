package com.ralbemex.database;

/** Placeholder of the staged build: the real DecorationTallyDao is not in the build yet. */
public class DecorationTallyDao {
    public enum BookColumn { bookId, bookName, bookColor, updateTime, budget, isDelete, exparam01, exparam02 }

    public enum SubCategoryColumn { subCategoryId, categoryId, subCategoryName, updateTime, isDelete, exparam01, exparam02 }

    public enum RecordColumn {
        recordId, bookId, categoryId, subCategoryId, updateTime, expenditure, remark, isDelete,
        exparam01, exparam02, exparam03, exparam04
    }
}
