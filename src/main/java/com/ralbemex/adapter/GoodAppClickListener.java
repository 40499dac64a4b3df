/*
 * On a tap, it logs an analytics event tagged with the app's title, then asks the system to view
 * the item's target as a URI.
 */
package com.ralbemex.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.QuickItemData;

class GoodAppClickListener implements View.OnClickListener{
	final GoodAppAdapter adapter;
	final QuickItemData data;
	GoodAppClickListener(GoodAppAdapter adapter, QuickItemData data){
		this.adapter = adapter;		
		this.data = data;
	}
	public void onClick(View arg0) {
		AVAnalytics.onEvent(adapter.context, "APP推广",data.getTitle());
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The target string is parsed as given, and whichever installed app handles that URI opens
		// it.
		intent.setData(Uri.parse(data.getTarget()));
		try {
			adapter.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app on the device opens this link.
		}
	}


}
