/*
 * Handles the reply to ArticleActivity's article request, which arrives as an XML pull parser. On
 * success it turns each ArticleItem element into a QuickItemData entry in the activity's
 * articleList and then hands that list to articleAdapter. It reads and writes the activity's
 * loadingView, articleList and articleAdapter fields directly, so the activity must create them
 * before the request can complete. Network failures and server errors only hide the loader and
 * show a toast. The list is not touched on those paths, so the articles already on screen stay
 * visible.
 */
package com.ralbemex.tool;

import com.ralbemex.data.QuickItemData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;

class ArticleLoadCallback extends HttpCallback<XmlHelperData> {

    final ArticleActivity activity;

    ArticleLoadCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmlHelperData data) {
        // The loading view is hidden on every path, and the old list is cleared before parsing, so
        // a failed parse shows the articles read up to the fault.
        activity.loadingView.hide();
        activity.articleList.clear();
        XmlPullParser xmlParser = data.getParser();
        try {
            // The parser may already be positioned past START_DOCUMENT, so the loop starts from
            // whatever event it currently reports rather than assuming the document start.
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only ArticleItem start tags produce entries; every other tag, text and
                        // end event is stepped over. An attribute missing from the element is
                        // stored as null in the item.
                        if ("ArticleItem".equals(xmlParser.getName())) {
                            QuickItemData quickData = new QuickItemData();
                            String articletitle = xmlParser.getAttributeValue(null, "articletitle"); // 标题
                            String articlesubtitle = xmlParser.getAttributeValue(null, "articlesubtitle"); // 副标题
                            String articlepic = xmlParser.getAttributeValue(null, "articlepic"); //图标
                            String artitleurl = xmlParser.getAttributeValue(null, "artitleurl"); //地址
                            quickData.setTitle(articletitle);
                            quickData.setSubTitle(articlesubtitle);
                            quickData.setPic(articlepic);
                            quickData.setTarget(artitleurl);
                            activity.articleList.add(quickData);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // A malformed document makes next() throw, which leaves the loop early; the loop
                // otherwise runs until END_DOCUMENT.
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // The catch covers any exception from parsing, including one from getParser()
            // returning null, and ends in the same generic toast that onFailure uses.
            activity.showToast(R.string.friendly_error_toast);
        }
        // Also after a parse failure, so the list shows what articleList now holds.
        activity.articleAdapter.setData(activity.articleList);
        activity.articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        activity.loadingView.hide();
        activity.showToast(R.string.friendly_error_toast);
    }

    @Override
    public void onError(String errString) {
        activity.loadingView.hide();
        activity.showToast(errString);
    }
}
