/*
 * Applies the user-profile reply for FragmentUsercenter. The attributes of each info element are
 * written to UserPrefs, and the fragment then redraws its login state. An error message containing
 * code=9009 clears the stored user info and refreshes the fragment before the message is shown as
 * a toast. Network failures are ignored.
 */
package com.ralbemex.tool;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;

class UserInfoCallback
	extends HttpCallback<XmlHelperData> {

	final FragmentUsercenter usercenter;
	UserInfoCallback(FragmentUsercenter fragmentusercenter)
	{
		usercenter = fragmentusercenter;
	}

	public void onFailure(Request request, Exception exception)
	{
	}

	public void onSuccess(XmlHelperData data)
	{
		XmlPullParser parser = data.getParser();
		// Any exception ends the scan silently; values already stored from earlier info elements
		// stay in place.
		try
		{
			int event = parser.getEventType();
			do
			{
				if(event == XmlPullParser.END_DOCUMENT)
					break;
				if(event == XmlPullParser.START_TAG && "info".equals(parser.getName()))
				{
					String name = parser.getAttributeValue(null, "cusername");
					String nickname = parser.getAttributeValue(null, "cnickid");
					String phone = parser.getAttributeValue(null, "cphone");
					String pic = parser.getAttributeValue(null, "ctinyurl");
					// All four values are written even when null, and refreshLoginState runs once
					// for each info element.
					UserPrefs.getInstance(usercenter.getActivity()).setUserName(name);
					UserPrefs.getInstance(usercenter.getActivity()).setNickName(nickname);
					UserPrefs.getInstance(usercenter.getActivity()).setPhone(phone);
					UserPrefs.getInstance(usercenter.getActivity()).setTinyUrl(pic);
					usercenter.refreshLoginState();
				}
				event = parser.next();
			} while(true);
		}
		catch(Exception e)
		{}
	}

	@Override
	public void onError(String msg)
	{
		// This is a substring test, so any message text containing code=9009 clears the stored
		// user.
		if(!TextUtils.isEmpty(msg) && msg.contains("code=9009"))
		{
			UserPrefs.getInstance(usercenter.getActivity()).clearUserInfo();
			usercenter.refreshLoginState();
		}
		Toast.makeText(usercenter.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
