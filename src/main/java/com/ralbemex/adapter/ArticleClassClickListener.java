/*
 * Opens ArticleActivity for a tapped category cell. It passes the title and target of the item at
 * the bound position, as read from the adapter's list at click time.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.tool.ArticleActivity;

class ArticleClassClickListener implements View.OnClickListener {
    final ClassGridAdapter adapter;
    final int position;
    ArticleClassClickListener(ClassGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        Intent intent=new Intent(adapter.context,ArticleActivity.class);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TITLE_KEY", adapter.items.get(position).getTitle());
        intent.putExtra("TYPEID_KEY", adapter.items.get(position).getTarget());
        adapter.context.startActivity(intent);
    }
}
