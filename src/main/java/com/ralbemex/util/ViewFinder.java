package com.ralbemex.util;

import android.util.SparseArray;
import android.view.View;

import com.ralbemex.grzxbgcx.R;

/**
 * Finds a view under a row and keeps it in the row's tag, so a recycled row is searched once.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View row, int id) {
        // The cache sits under a keyed tag, so the row's plain tag stays free for other use.
        SparseArray<View> cache = (SparseArray<View>) row.getTag(R.id.view_finder_tag);
        if (cache == null) {
            cache = new SparseArray<View>();
            row.setTag(R.id.view_finder_tag, cache);
        }
        View view = cache.get(id);
        // A view that is not found is stored as null, so it is looked up again on every call.
        if (view == null) {
            view = row.findViewById(id);
            cache.put(id, view);
        }
        return (T) view;
    }
}
