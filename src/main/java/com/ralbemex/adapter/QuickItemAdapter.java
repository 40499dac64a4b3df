/*
 * Shows CommonQuickData entries as tappable rows and, on a tap, logs an analytics event and opens
 * ToolSingleActivity for the entry's tool id. The adapter itself is the one click listener of
 * every row; the row's tag carries the tool id from getItemView to onClick.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.CommonQuickData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.tool.ToolSingleActivity;
import com.ralbemex.util.ViewFinder;

/**
 * The home page's quick entries: icon, title and subtitle; a tap opens the entry's tool.
 */
public class QuickItemAdapter extends BaseDataAdapter<CommonQuickData> implements View.OnClickListener {

    public QuickItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quick_item, parent, false);
            // Set only on inflation; recycled views keep it, and the tag set below tells onClick
            // which entry was tapped.
            convertView.setOnClickListener(this);
        }
        CommonQuickData data = items.get(position);
        // pic holds a drawable resource id as decimal text; text that is not a number throws
        // NumberFormatException here.
        ViewFinder.<ImageView>find(convertView, R.id.quick_item_img).setImageResource(Integer.parseInt(data.getPic()));
        ViewFinder.<TextView>find(convertView, R.id.quick_item_title).setText(data.getTitle());
        ViewFinder.<TextView>find(convertView, R.id.quick_item_subtitle).setText(data.getSubTitle());
        convertView.setTag(data.getValue());
        return convertView;
    }

    @Override
    public void onClick(View view) {
        String toolId = (String) view.getTag();
        AVAnalytics.onEvent(context, "房贷首页入口统计", toolId);
        Intent intent = new Intent(context, ToolSingleActivity.class);
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TOOLID_KEY", toolId);
        context.startActivity(intent);
    }
}
