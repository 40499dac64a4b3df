package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;

import java.util.HashMap;
import java.util.UUID;

/**
 * The credit-report service's screens, one at a time: login, then the report, the identity
 * questions of an application, or the note after applying. The token ties the captcha, the login
 * and the later requests of this screen to one session of the service.
 */
public class CreditInfoLoginActivity extends BaseActivity {
    /**
     * A new UUID per activity instance, so a recreated activity starts a new session.
     */
    final String token = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_single);
        // After recreation the fragment manager restores the shown fragment, so login is added
        // only on first creation.
        if (savedInstanceState == null) {
            show(new FragmentCILogin());
        }
    }

    void show(Fragment fragment) {
        // Without a back stack, each screen replaces the last, and Back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.tool_content, fragment).commit();
    }

    /** The common parameters plus the session token. */
    HashMap<String, String> sessionParams() {
        HashMap<String, String> params = CommonParams.getCommonParams(this);
        params.put("token", token);
        return params;
    }
}
