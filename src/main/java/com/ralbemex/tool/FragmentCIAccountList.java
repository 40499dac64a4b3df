/*
 * Loads the credit accounts tied to this device's id from the server and lists them. Each onResume
 * sends a request made of the common parameters plus the device id and shows a progress dialog.
 * The reply goes to FragmentCIAccountListCallback. parseAccountData turns the XML into account
 * objects and reports the outcome as a handler message: the list under code 65537, or code 65539
 * on any error. onAccountDataLoaded puts such a message's list into the adapter, and showLoadError
 * shows the generic error toast.
 */
package com.ralbemex.tool;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ralbemex.adapter.CreditAccountAdapter;
import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The credit accounts this device has logged in with, reloaded each time the screen shows.
 */
public class FragmentCIAccountList extends Fragment {
    /**
     * Parse results go out as messages on this handler instead of being written to the adapter
     * from parseAccountData itself.
     */
    Handler handler = new FragmentCIAccountListHandler(this);
    Dialog loadingDialog;
    private CreditAccountAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ci_account_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.account_list);
        // The empty view takes the list's place while the adapter has no rows, including before
        // the first reply.
        listView.setEmptyView(view.findViewById(R.id.account_empty));
        adapter = new CreditAccountAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so each return to the screen sends a new
        // request and shows a new progress dialog.
        loadAccounts();
    }

    private void loadAccounts() {
        HashMap<String, String> params = CommonParams.getCommonParams(getActivity());
        params.put("imei", CommonUtils.getDeviceId(getActivity()));
        // The dialog is kept in a field, not a local, so it stays reachable after this method
        // returns.
        loadingDialog = CommonUtils.showProgressDialog(getActivity(), "正在加载...");
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditAccountUrl())
                .setParams(params).execute(new FragmentCIAccountListCallback(this));
    }

    void parseAccountData(XmlHelperData data) {
        List<CreditInfoAccountData> accounts = new ArrayList<CreditInfoAccountData>();
        // Times in the reply must match this pattern and are read in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            XmlPullParser parser = data.getParser();
            // The loop walks every event in the document. Only AccountItem start tags are used,
            // whatever elements enclose them.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "AccountItem".equals(parser.getName())) {
                    CreditInfoAccountData account = new CreditInfoAccountData();
                    account.setAccount(parser.getAttributeValue(null, "account"));
                    String time = parser.getAttributeValue(null, "lastupdatetime");
                    // A missing or empty lastupdatetime leaves the account's time unset instead of
                    // failing.
                    if (!TextUtils.isEmpty(time)) {
                        account.setLastUpdateTime(format.parse(time));
                    }
                    // reportnum and state are required. A missing or non-numeric value throws
                    // NumberFormatException, which the catch below handles.
                    account.setReportNum(Integer.parseInt(parser.getAttributeValue(null, "reportnum")));
                    account.setState(Integer.parseInt(parser.getAttributeValue(null, "state")));
                    accounts.add(account);
                }
            }
        } catch (Exception e) {
            // Any failure discards the accounts parsed so far and sends only code 65539, so no
            // partial list goes out.
            handler.sendEmptyMessage(65539);
            return;
        }
        // The list travels as the message's obj, and onAccountDataLoaded casts it back, so both
        // sides must agree on its type.
        handler.sendMessage(handler.obtainMessage(65537, accounts));
    }

    @SuppressWarnings("unchecked")
    void onAccountDataLoaded(Message msg) {
        adapter.setData((List<CreditInfoAccountData>) msg.obj);
    }

    void showLoadError() {
        Toast.makeText(getActivity(), R.string.friendly_error_toast, Toast.LENGTH_SHORT).show();
    }
}
