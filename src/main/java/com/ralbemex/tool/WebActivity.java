/*
 * Hosts a WebView for the URL, title and flags read from the launching intent, with JavaScript,
 * DOM storage and zoom turned on. When a token or extra info is requested, all cookies are cleared
 * and one cookie string is set for the start URL before loading. WebViewClientImpl hands mailto:,
 * geo:, tel: and .apk links to other apps and sends live800.com links to customer service. It also
 * records each started page in pageUrl and cancels on SSL errors. isOwnPage compares that page
 * with the start URL, and the back key and header back button walk web history before closing.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

public class WebActivity extends BaseActivity implements View.OnClickListener {

	public static final String WEBPAGE_TITLE = "WEBPAGE_TITLE";
	public static final String WEBPAGE_NEEDTOKEN = "WEBPAGE_NEEDTOKEN";
	public static final String WEBPAGE_EXTENDINFO = "WEBPAGE_EXTENDINFO";
	public static final String WEBPAGE_NEEDEXTENDINFO = "WEBPAGE_NEEDEXTENDINFO";
	public static final String WEBPAGE_URL = "WEBPAGE_URL";
	public static final String MIMETYPE_APK = "application/vnd.android.package-archive";
	WebView webView;
	String url;
	String title;
	ContentLoadingSmoothProgressBar progressBar;

	private TextView titleView, rightButton;
	/**
	 * Both flags are set from intent extras and default to false.
	 */
	boolean needToken = false;
	boolean needExtendInfo = false;
	private String extendInfo;

	/**
	 * Holds the cookie text that onCreate assembles and syncCookies writes.
	 */
	private StringBuilder cookieBuilder = new StringBuilder();
	// The page shown now, kept by WebViewClientImpl; page scripts call in on another thread.
	volatile String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		readIntent(getIntent());
		initHeader();

		webView = (WebView) findViewById(R.id.alipay_web_view);
		progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);

		progressBar.setVisibility(View.VISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// setDisplayZoomControls exists only from Honeycomb on, so older devices get no built-in
		// zoom controls at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			webView.getSettings().setBuiltInZoomControls(false);
		}
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setGeolocationEnabled(true);
		// With no cache mode and the app cache off, each load is fetched from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClientImpl());
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		setupDownloadListener();
		// exposes the @JavascriptInterface methods to page scripts as "RalbemexAndroid"; the token
		// ones answer only pages on the host this screen was opened with
		webView.addJavascriptInterface(this, "RalbemexAndroid");

		if (needExtendInfo || needToken) {
			// Cookies are rebuilt from scratch and all stored ones are cleared, so the only cookie
			// set is the string built here.
			cookieBuilder = new StringBuilder();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			if (needToken && !TextUtils.isEmpty(UserPrefs.getInstance(this).getToken())) {
				// The token segment is added only when a token is stored, and it always comes
				// before any extend info.
				cookieBuilder.append("&TOKEN=" + UserPrefs.getInstance(this).getToken() + "&APPID=" + UserPrefs.getInstance(this).getAppId() + "&ALLEDN");
			}
			if (needExtendInfo) {
				cookieBuilder.append(extendInfo);
			}
			syncCookies();
		}
		// The page loads after the cookies are set, so the first request already carries them.
		webView.loadUrl(url);
	}

	final void syncCookies() {
		// Nothing is written when neither part added any text.
		if (!TextUtils.isEmpty(cookieBuilder.toString())) {
			// The cookie is attached to the start URL only.
			CookieManager.getInstance().setCookie(url, cookieBuilder.toString());
		}
	}

	private void readIntent(Intent intent) {
		if (intent != null) {
			title = intent.getStringExtra(WEBPAGE_TITLE);
			url = intent.getStringExtra(WEBPAGE_URL);
			needToken = intent.getBooleanExtra(WEBPAGE_NEEDTOKEN, false);
			needExtendInfo = intent.getBooleanExtra(WEBPAGE_NEEDEXTENDINFO, false);
			extendInfo = intent.getStringExtra(WEBPAGE_EXTENDINFO);
		}
	}

	private void initHeader() {
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(title)) {
			// Falls back to the app name when no title extra was given.
			titleView.setText(getString(R.string.app_name));
		} else {
			titleView.setText(title);
		}
		CommonUtils.initTitleView(this, titleView);
		titleView.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		rightButton = (TextView) findViewById(R.id.header_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("关闭");
		rightButton.setOnClickListener(this);
	}

	private void setupDownloadListener() {
		webView.setDownloadListener(new WebDownloadListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back: {
				// Back steps through page history first and closes only when there is no history
				// left; the right button closes at once.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			}
			case R.id.header_right: {
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for a back press the WebView used for navigation, so the activity does not
		// also handle it.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * js调用native方法示例
	 *
	 * @param code   调用的方法代码
	 * @param param1 参数1(根据需要加)
	 */
	@JavascriptInterface
	public void clickAndroid(String code, String param1) {
		if ("JSACTION_CLOSE".equals(code)) {
			finish();
		} else if ("JSACTION_MORECARD".equals(code)) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Whether the page shown is on the host (scheme and authority) this screen was opened with. */
	final boolean isOwnPage() {
		// String.valueOf turns a null into "null", which parses with no authority, so this returns
		// false before any page has started.
		Uri page = Uri.parse(String.valueOf(pageUrl));
		Uri own = Uri.parse(String.valueOf(url));
		return page.getAuthority() != null && page.getAuthority().equals(own.getAuthority())
				&& TextUtils.equals(page.getScheme(), own.getScheme());
	}

	@JavascriptInterface
	public void jsSetToken(String appId, String token) {
		// jsSetToken never replaces a stored token; a page may save one only when none exists yet.
		if (isOwnPage() && TextUtils.isEmpty(UserPrefs.getInstance(this).getToken())) {
			UserPrefs.getInstance(this).saveToken(token, appId);
		}
	}

	@JavascriptInterface
	public String jsGetToken() {
		// Pages on any other host get null instead of the stored value.
		return isOwnPage() ? UserPrefs.getInstance(this).getToken() : null;
	}

	@JavascriptInterface
	public String jsGetAppID() {
		return isOwnPage() ? UserPrefs.getInstance(this).getAppId() : null;
	}

	@JavascriptInterface
	public void jsCallClose() {
		finish();
	}

	@JavascriptInterface
	public void jsCallGoBack() {
		// Script calls arrive off the UI thread, so the work is posted to the WebView's queue to
		// run there.
		webView.post(new GoBackRunnable(this));

	}

	@JavascriptInterface
	public void callAndroid(String code, String param1, String param2, String param3Date) {
		// Code "99999" opens param2 with ACTION_VIEW in whichever app handles it; a bad URI or a
		// missing handler is swallowed.
		if ("99999".equals(code)) {
			try {
				Uri uri = Uri.parse(param2);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception e) {
			}
		}
	}

	class WebViewClientImpl extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// These schemes and .apk links go to another app through ACTION_VIEW, and
				// returning true stops the WebView from loading them.
				if (url != null && (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) || url.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.contains("live800.com")) {
					CommonUtils.openCustomerService(WebActivity.this);
					return true;
				}
			} catch (Exception e) {
				// Any exception here, such as no app handling the intent, is logged, and the URL
				// falls through to the WebView.
				Log.e("WebActivity", e.toString());
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The URL is recorded when loading starts, so isOwnPage checks the page being loaded
			// from the beginning of navigation.
			pageUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page whose certificate check fails.
			handler.cancel();
		}
	}
}
