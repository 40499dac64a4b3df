/*
 * Handles a tap on a recommendation cell. It logs two analytics events and opens the item's target
 * URL in WebActivity, reading the item by position from the adapter at click time.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.tool.WebActivity;

class RecommendClickListener implements View.OnClickListener {
    final RecommendGridAdapter adapter;
    final int position;

    RecommendClickListener(RecommendGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        String channel = CommonUtils.getChannel(adapter.context);
        // The first event counts all taps. The second event name has the channel from
        // CommonUtils.getChannel appended, giving a per-channel count under that title.
        AVAnalytics.onEvent(adapter.context, "发现广告",
                adapter.items.get(position).getTitle());
        AVAnalytics.onEvent(adapter.context, "发现广告" + channel,
                adapter.items.get(position).getTitle());
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebActivity.class);
        // The adapter's context may not be an Activity, which is why the new-task flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WEBPAGE_TITLE", adapter.items.get(position).getTitle());
        intent.putExtra("WEBPAGE_URL", adapter.items.get(position).getTarget());
        adapter.context.startActivity(intent);
    }
}
