/*
 * Seeds the data store with the default books and then with the subcategories of every default
 * category. It reports the result to the fragment's handler as a message code, which
 * DecorationTallyHandler acts on.
 */
package com.ralbemex.tool;

import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.data.DecorationSubCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Seeds the default books and subcategories, then sends 200 on success or 204 on failure.
 */
class DecorationCheckRunnable implements Runnable {
    final FragmentDecorationTallyBook book;

    DecorationCheckRunnable(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void run() {
        // Subcategories are inserted only after the books went in. A book insert failure stops
        // here with 204.
        if (!book.dataStore.insertBooks(FragmentDecorationTallyBook.defaultBookList)) {
            book.handler.sendEmptyMessage(204);
        } else {
            List<DecorationSubCategoryData> subList = new ArrayList<DecorationSubCategoryData>();
            for (DecorationCategoryData data : FragmentDecorationTallyBook.categories) {
                // Each category id needs an entry in subCategoriesByCategory; a missing key gives
                // null, and addAll then throws NullPointerException.
                subList.addAll(FragmentDecorationTallyBook.subCategoriesByCategory.get(data.getCategoryId()));
            }
            // With no subcategories to insert, the book insert alone counts as success.
            if (subList.size() > 0) {
                if (!book.dataStore.insertSubCategories(subList))
                    book.handler.sendEmptyMessage(204);
                else book.handler.sendEmptyMessage(200);
            } else {
                book.handler.sendEmptyMessage(200);
            }
        }
    }
}
