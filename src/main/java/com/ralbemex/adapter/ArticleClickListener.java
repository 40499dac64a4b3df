/*
 * On a tap, it logs an analytics event and opens WebActivity. The page title and the target URL
 * come from the item captured when the row was bound.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.QuickItemData;
import com.ralbemex.tool.WebActivity;

class ArticleClickListener implements View.OnClickListener {
    final FindListAdapter adapter;
    final QuickItemData data;
    ArticleClickListener(FindListAdapter adapter, QuickItemData data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View v) {
        AVAnalytics.onEvent(adapter.context, "百科文章点击");
        // The data object is fixed at bind time, so a later setData on the adapter does not change
        // which page this listener opens.
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WEBPAGE_TITLE", data.getTitle());
        intent.putExtra("WEBPAGE_URL", data.getTarget());
        adapter.context.startActivity(intent);
    }
}
