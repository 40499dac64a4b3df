/*
 * Stores the loan-rate settings fetched for the intro screen. The XML reply is scanned for Loan
 * elements, and their SD and GJJ description and rate attributes are written to UserPrefs. Each
 * group is saved only when its description and base rate are both non-empty, so a partial reply
 * keeps the values already stored for the missing group. Failures and errors are ignored.
 */
package com.ralbemex.tool;

import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class LoanRateCallback
	extends HttpCallback<XmlHelperData> {

	final IntroActivity activity;
	
	LoanRateCallback(IntroActivity introactivity)
	{
		activity = introactivity;
	}

	public void onFailure(Request request, Exception exception)
	{
	}

	public void onSuccess(XmlHelperData data)
		throws XmlPullParserException, IOException
	{
		XmlPullParser parser = data.getParser();
		// Any exception during the scan is swallowed; values saved from Loan elements read before
		// it stay stored.
		try
		{
			int event = parser.getEventType();
			do
			{
				if(event == XmlPullParser.END_DOCUMENT)
					break;
				if(event == XmlPullParser.START_TAG && "Loan".equals(parser.getName()))
				{
					String SDDesc = parser.getAttributeValue(null, "SDDesc");
					String SDRate = parser.getAttributeValue(null, "SDRate");
					String SDRateLv2 = parser.getAttributeValue(null, "SDRateLv2");
					String GJJDesc = parser.getAttributeValue(null, "GJJDesc");
					String GJJRate = parser.getAttributeValue(null, "GJJRate");
					String GJJRateLv2 = parser.getAttributeValue(null, "GJJRateLv2");
					// The Lv2 value is passed on with its group even when it is null or empty,
					// replacing whatever Lv2 was stored before.
					if(!TextUtils.isEmpty(SDDesc) && !TextUtils.isEmpty(SDRate))
					{
						UserPrefs.getInstance(activity).setSdDesc(SDDesc);
						UserPrefs.getInstance(activity).setSdRate(SDRate);
						UserPrefs.getInstance(activity).setSdRateLv2(SDRateLv2);
					}
					if(!TextUtils.isEmpty(GJJDesc) && !TextUtils.isEmpty(GJJRate))
					{
						UserPrefs.getInstance(activity).setGjjDesc(GJJDesc);
						UserPrefs.getInstance(activity).setGjjRate(GJJRate);
						UserPrefs.getInstance(activity).setGjjRateLv2(GJJRateLv2);
					}
				}
				event = parser.next();
			} while(true);
		}
		catch(Exception e) { }
	}

	public void onError(String s)
	{
	}
}
