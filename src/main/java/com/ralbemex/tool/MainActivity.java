/*
 * Builds four tabs. Three of them are fragments kept under tags; the tools tab is a grid inside
 * the activity's own layout. On first creation the fragments are created and added. After
 * recreation they are looked up by the same tags, so TAGS must stay in step with what was added.
 * selectTab shows one fragment, hides the others and toggles the tools page. The version request
 * goes to VersionCallback. handleNewVersion then stores the answer and prepares a dialog, and
 * afterVersionCheck shows that dialog.
 */
package com.ralbemex.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralbemex.data.AppVersion;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.CommonDialog;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: tabs 首页 (the entry tool), 工具 (every tool), 发现 and 我的. The tab fragments
 * are added once and shown or hidden. On start it checks for a newer version.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Index i of TAGS pairs with TAB_IDS[i]. The null tag marks the tools tab, which has no
     * fragment.
     */
    private static final String[] TAGS = {"home", null, "find", "usercenter"};
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_tools, R.id.main_tab_find, R.id.main_tab_usercenter};

    /**
     * Slot 1 stays null in both the create and the restore branch, and selectTab reads that null
     * as "show the tools grid".
     */
    private final Fragment[] fragments = new Fragment[TAGS.length];
    private View toolsPage;
    private List<ToolInfo> tools;
    MainVersionHandler versionHandler;
    CommonDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // The home fragment's class depends on the entry tool id. newFragment needs that class
            // to have an accessible no-argument constructor.
            fragments[0] = newFragment(RalbemexMap.getCurrentTool(CommonUtils.getEntryToolId(this)));
            fragments[2] = new FragmentFind();
            fragments[3] = new FragmentUsercenter();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < TAGS.length; i++) {
                if (fragments[i] != null) {
                    transaction.add(R.id.main_content, fragments[i], TAGS[i]);
                }
            }
            transaction.commit();
            // Runs the queued additions at once, before selectTab(0) starts its own transaction.
            manager.executePendingTransactions();
        } else {
            for (int i = 0; i < TAGS.length; i++) {
                // After recreation the manager has already re-added the fragments, so only the
                // references are fetched again. Adding them a second time would duplicate them.
                fragments[i] = TAGS[i] == null ? null : manager.findFragmentByTag(TAGS[i]);
            }
        }
        initToolsGrid();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);

        versionHandler = new MainVersionHandler(this);
        new RequestBuilder().setUrl(UserPrefs.getInstance(this).getVersionUrl())
                .setParams(CommonParams.getCommonParams(this))
                .execute(new VersionCallback(this));
    }

    private static Fragment newFragment(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            // A fragment class that can't be instantiated makes onCreate fail here instead of
            // leaving the home slot empty.
            throw new IllegalStateException(e);
        }
    }

    private void initToolsGrid() {
        tools = RalbemexMap.getToolList();
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        // The keys "icon" and "name" must match the from-array in the SimpleAdapter. Cells follow
        // the order of tools, so a grid position is an index into tools.
        for (ToolInfo info : tools) {
            Map<String, Object> cell = new HashMap<String, Object>();
            cell.put("icon", info.getIcon());
            cell.put("name", info.getName());
            cells.add(cell);
        }
        toolsPage = findViewById(R.id.main_tools_page);
        GridView toolsGrid = (GridView) findViewById(R.id.main_tools);
        toolsGrid.setAdapter(new SimpleAdapter(this, cells, R.layout.main_tool_item,
                new String[]{"icon", "name"}, new int[]{R.id.main_tool_icon, R.id.main_tool_name}));
        toolsGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Finds the tab index from the clicked view's position in TAB_IDS.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * Worked cases: for index 1, fragments 0, 2 and 3 are hidden and the tools page is shown,
     * because fragments[1] is null. For index 2, fragment 2 is shown and the page is hidden.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (fragments[i] != null) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
            TextView tab = (TextView) findViewById(TAB_IDS[i]);
            tab.setSelected(i == index);
        }
        transaction.commit();
        toolsPage.setVisibility(fragments[index] == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ToolSingleActivity.class);
        // position is an index into tools because the grid cells were built in the same order.
        intent.putExtra("TOOLID_KEY", tools.get(position).getId());
        startActivity(intent);
    }

    /**
     * Keeps the answer in "AppStartInfo" for the user centre's upgrade row and, when a newer
     * version exists, prepares the dialog that offers it. A failed check (null) changes nothing.
     */
    static void handleNewVersion(final MainActivity activity, AppVersion data) {
        if (data == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        // The answer is stored before the upgrade check, so a "no upgrade" reply still overwrites
        // earlier values. apply writes in the background.
        preferences.edit().putString("APP_UPGRADE_ISUP", data.getIsUpgrade())
                .putString("APP_UPGRADE_URL", data.getUrl())
                .putString("APP_UPGRADE_CONTENT", data.getContent()).apply();
        // Only the exact string "1" together with a non-empty URL leads to a dialog. Anything else
        // leaves upgradeDialog as it was.
        if (!"1".equals(data.getIsUpgrade()) || TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        final String url = data.getUrl();
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle("版本更新");
        // Each ";" in the content starts a new line in the message.
        builder.setMessage(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent().replace(";", "\n"));
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CommonUtils.performAction(activity, url);
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is only stored here; afterVersionCheck is what shows it.
        activity.upgradeDialog = builder.create();
    }

    /** Offers the upgrade that handleNewVersion prepared, if any. */
    void afterVersionCheck() {
        // upgradeDialog stays null when there is no upgrade. The isFinishing check keeps the
        // dialog off an activity that is closing.
        if (upgradeDialog != null && !isFinishing()) {
            upgradeDialog.show();
        }
    }
}
