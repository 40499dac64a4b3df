/*
 * Handles the HTTP reply for GoodAppActivity's app list. Every outcome first stops the list's
 * pull-to-refresh. On success the XML is scanned for AppItem elements, and each one becomes a
 * QuickItemData appended to the activity's shared items list. The adapter is then given that list
 * and redrawn. Failures and errors only show a toast.
 */
package com.ralbemex.tool;

import com.ralbemex.data.QuickItemData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AppListCallback
	extends HttpCallback<XmlHelperData> {

	final GoodAppActivity activity;
	
	AppListCallback(GoodAppActivity activity)
	{
		this.activity = activity;
	}

	public void onFailure(Request request, Exception exception)
	{
		activity.listView.stopRefresh();
		activity.showToast(R.string.friendly_error_toast);
	}

	public void onSuccess(XmlHelperData data)
		throws XmlPullParserException, IOException
	{
		activity.listView.stopRefresh();
		// Cleared before parsing, so a parse failure shows the apps read up to the fault.
		activity.items.clear();
		XmlPullParser parser = data.getParser();
		
		// Any exception in the scan, including a malformed document, is caught here and shown as a
		// toast instead of propagating.
		try
		{
			int event =parser.getEventType();
			do
			{
				// Walks pull-parser events until END_DOCUMENT; only AppItem start tags are read,
				// and other elements and text are skipped.
				if(event == XmlPullParser.END_DOCUMENT)
					break;
				if(event == XmlPullParser.START_TAG && "AppItem".equals(parser.getName()))
				{
					QuickItemData item = new QuickItemData();
					// getAttributeValue returns null for an attribute that is absent, and that
					// null is stored in the item unchanged.
					item.setTitle(parser.getAttributeValue(null, "appname"));
					item.setSubTitle(parser.getAttributeValue(null, "appdesc"));
					item.setPic(parser.getAttributeValue(null, "applogo"));
					item.setTarget(parser.getAttributeValue(null, "appurl"));
					activity.items.add(item);
				}
				event = parser.next();
			} while(true);
		}
		catch(Exception e) {
			activity.showToast(R.string.friendly_error_toast);
		}
		// Also after a parse failure, so the list shows what the items now hold.
		activity.adapter.setData(activity.items);
		activity.adapter.notifyDataSetChanged();
	}

	public void onError(String msg)
	{
		activity.listView.stopRefresh();
		activity.showToast("请求出现异常:" + msg);
	}
}
