package com.ralbemex.tool;

import android.os.Bundle;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.UserPrefs;

/**
 * The splash screen: fetches the loan rates and, after a moment, goes on to the main screen.
 */
public class IntroActivity extends BaseActivity {

    private static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The rate request runs alongside the splash delay, so the next screen can open before the
        // rates arrive.
        new RequestBuilder().setUrl(UserPrefs.getInstance(this).getLoanRateUrl())
                .setParams(CommonParams.getCommonParams(this))
                .execute(new LoanRateCallback(this));
        // The handler fires after SPLASH_MILLIS, 1.5 seconds.
        new IntroHandler(this).sendEmptyMessageDelayed(0, SPLASH_MILLIS);
    }
}
