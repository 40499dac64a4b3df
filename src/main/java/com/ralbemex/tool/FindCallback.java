/*
 * Fills the discover screen from an XML reply by walking the pull parser once. Each TypeItem,
 * ArticleItem and BItem start tag becomes a QuickItemData in the class, article or recommend list.
 * Every outcome returns early if the fragment is detached, then sets needRefresh and stops the
 * pull-to-refresh. After parsing, the three adapters receive their lists, and the recommend
 * section is hidden when no BItem was read.
 */
package com.ralbemex.tool;

import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.QuickItemData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;

class FindCallback extends HttpCallback<XmlHelperData> {
    final FragmentFind find;

    FindCallback(FragmentFind outer) {
        find = outer;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        if (!find.isAdded()) return;
        find.needRefresh = true;
        find.listView.stopRefresh();
        Toast.makeText(find.getActivity(), R.string.friendly_error_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(XmlHelperData data) {
        if (!find.isAdded()) return;
        // The header is shown for any successful reply, even one that yields no items.
        find.headerView.setVisibility(View.VISIBLE);
        find.needRefresh = true;
        find.listView.stopRefresh();
        // The old items are cleared before parsing. If parsing fails, an error shows and the
        // adapters show what was read up to the fault.
        find.classItems.clear();
        find.listItems.clear();
        find.recommendItems.clear();
        XmlPullParser parser = data.getParser();
        int eventType = 0;
        try {
            // The loop starts from the parser's current event rather than calling next() first, so
            // a start tag the parser already sits on is still handled.
            eventType = parser.getEventType();
            // Only start tags are examined. Attributes are read by name with no namespace, so an
            // attribute missing from a tag leaves null in that item's field.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("TypeItem".equals(name)) {
                            QuickItemData item = new QuickItemData();
                            item.setTitle(parser.getAttributeValue(null, "typename"));
                            item.setPic(parser.getAttributeValue(null, "typelogo"));
                            item.setTarget(parser.getAttributeValue(null, "typeid"));
                            find.classItems.add(item);
                        } else if ("ArticleItem".equals(name)) {
                            QuickItemData item = new QuickItemData();
                            item.setTitle(parser.getAttributeValue(null, "articletitle"));
                            item.setSubTitle(parser.getAttributeValue(null, "articlesubtitle"));
                            item.setPic(parser.getAttributeValue(null, "articlepic"));
                            item.setTarget(parser.getAttributeValue(null, "artitleurl"));
                            find.listItems.add(item);
                        } else if ("BItem".equals(name)) {
                            QuickItemData item = new QuickItemData();
                            item.setTitle(parser.getAttributeValue(null, "bitemtitle"));
                            item.setPic(parser.getAttributeValue(null, "bitempic"));
                            item.setTarget(parser.getAttributeValue(null, "bitemtarget"));
                            find.recommendItems.add(item);
                        }
                        break;
                    default:
                        break;
                }
                // Advancing here is what moves the loop on; without it the same event would be
                // handled forever.
                eventType = parser.next();
            }
        } catch (Exception e) {
            Toast.makeText(find.getActivity(), R.string.friendly_error_toast, Toast.LENGTH_SHORT).show();
        }
        // The adapters are reset even after a parse error or an empty reply, so the lists never
        // keep items from an earlier load.
        find.classAdapter.setData(find.classItems);
        find.classAdapter.notifyDataSetChanged();
        find.listAdapter.setData(find.listItems);
        find.listAdapter.notifyDataSetChanged();
        // For example, a reply with two TypeItem tags and one BItem fills classItems with 2,
        // listItems with 0 and recommendItems with 1, so the recommend section shows. With no
        // BItem it is set to GONE and takes no space.
        if (find.recommendItems.size() > 0) {
            find.recommendMain.setVisibility(View.VISIBLE);
            find.recommendAdapter.setData(find.recommendItems);
            find.recommendAdapter.notifyDataSetChanged();
        } else {
            find.recommendMain.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String s) {
        if (!find.isAdded()) return;
        find.needRefresh = true;
        find.listView.stopRefresh();
        Toast.makeText(find.getActivity(), s, Toast.LENGTH_SHORT).show();
    }
}
