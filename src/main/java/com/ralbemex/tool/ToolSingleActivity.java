package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.ralbemex.grzxbgcx.R;

/**
 * Shows one tool on its own: the fragment of the tool whose id comes in TOOLID_KEY. Results of
 * activities the tool starts go on to its fragment.
 */
public class ToolSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_single);
        ToolInfo info = RalbemexMap.getToolInf(getIntent().getStringExtra("TOOLID_KEY"));
        // A missing or unknown TOOLID_KEY closes the screen without showing anything.
        if (info == null) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            try {
                // The fragment class needs a public no-argument constructor. If it has none, the
                // screen crashes.
                Fragment fragment = (Fragment) info.getFragmentClass().newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.tool_content, fragment).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
