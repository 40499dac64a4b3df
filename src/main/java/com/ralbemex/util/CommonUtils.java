/*
 * Static helpers with no shared state, each working only from its arguments or a Context. All
 * number formatting goes through decimalFormat, which pins US symbols so results use "." for
 * decimals and "," for grouping whatever the device locale. loadImage sends its fetch through
 * RequestBuilder and tags the view with the url, so that only the newest request for a view may
 * set its picture. The other helpers wrap platform calls for units, network, keyboard, dialogs,
 * manifest values and opening addresses.
 */
package com.ralbemex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.device.DeviceIds;
import com.ralbemex.device.DigestEncoder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.net.http.request.RequestBuilder;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

/**
 * Static helpers shared by every screen: units, number text, network state, images, keyboard,
 * dialogs and a few app-wide values.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds the scaled value to the nearest pixel: 10dp at density 1.5 is 15px, and 80dp at
        // density 2 is 160px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Two decimals, no grouping. */
    public static String format(float value) {
        // For example 1234.5 gives "1234.50"; DecimalFormat rounds half-even.
        return decimalFormat("0.00").format(value);
    }

    /** Two decimals with thousands grouping. */
    public static String formatAmount(double value) {
        // For example 1234567.891 gives "1,234,567.89".
        return decimalFormat("#,##0.00").format(value);
    }

    /** Rounds the text to two decimals. */
    public static double parseAmount(String text) {
        // Rounding the written digits as a BigDecimal avoids binary drift, so " 2.345 " gives
        // 2.35; text that is not a number throws NumberFormatException, and null text throws on
        // trim.
        return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The number only, two decimals, no currency sign. */
    public static String formatMoney(double value) {
        return decimalFormat("0.00").format(value);
    }

    /** Up to two decimals and no grouping, so Float.valueOf reads the text back. */
    public static String formatDecimal(float value) {
        // Trailing zeros drop: 2.50f gives "2.5" and 3f gives "3".
        return decimalFormat("0.##").format(value);
    }

    /** The same for the text of a number. */
    public static String formatDecimal(String value) {
        // Throws NumberFormatException for text Float cannot parse.
        return formatDecimal(Float.parseFloat(value));
    }

    /** Rounds to two decimals; NaN gives 0. */
    public static float roundFloat(float value) {
        // Scales by 100 and rounds half up to an int: 2.346f becomes 234.6, then 235, then 2.35f.
        return Math.round(value * 100) / 100f;
    }

    private static DecimalFormat decimalFormat(String pattern) {
        // A new instance on each call, so no DecimalFormat is shared between threads.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Shows the placeholder, then the image at the url once it has loaded. The last argument is
     * not used.
     */
    public static void loadImage(final ImageView view, final String url, int placeholder, Object options) {
        view.setImageResource(placeholder);
        // Tagged before the early return so a recycled view remembers only its newest url; a late
        // bitmap for an earlier url then fails the check in onSuccess.
        view.setTag(R.id.image_url_tag, url);
        if (TextUtils.isEmpty(url)) {
            // An empty or null url leaves the placeholder.
            return;
        }
        new RequestBuilder().setUrl(url).execute(new HttpCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null && url.equals(view.getTag(R.id.image_url_tag))) {
                    view.setImageBitmap(bitmap);
                }
            }

            // On failure or error the placeholder stays.
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here once fully read, so the caller must not reuse it.
        in.close();
        // Decoding all the bytes at once keeps a multi-byte character from being split at a
        // 4096-byte buffer edge.
        return out.toString("UTF-8");
    }

    /** Built but not shown. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, String msg) {
        ProgressDialog dialog = createProgressDialog(context);
        // Null or empty text keeps the default message set by createProgressDialog.
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        dialog.show();
        return dialog;
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Focus comes first, since showSoftInput acts on the view that holds focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static String getChannel(Context context) {
        return getMetaValue(context, "CHANNEL");
    }

    /** A meta-data value of the manifest's application, or null. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString gives null for a missing key or for a value that is not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceIds.getDeviceId(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than null.
            return "";
        }
    }

    /** MD5 of the text as hex, upper case when asked. */
    public static String digest(String text, boolean upperCase) {
        return DigestEncoder.encode(text.getBytes(StandardCharsets.UTF_8), upperCase);
    }

    /** The tool the app opens on, a setting; never null. */
    public static String getEntryToolId(Activity activity) {
        return activity.getString(R.string.entry_tool_id);
    }

    public static void initTitleView(Activity activity, TextView titleView) {
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Opens customer service outside the app. */
    public static void openCustomerService(Activity activity) {
        performAction(activity, activity.getString(R.string.customer_service_url));
    }

    /** Opens the target address with whatever app handles it. */
    public static void performAction(Activity activity, String target) {
        // A null activity or an empty target does nothing.
        if (activity == null || TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // NEW_TASK lets the handling app start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app handles the address.
        }
    }
}
