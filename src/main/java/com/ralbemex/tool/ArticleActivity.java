/*
 * Asks the server for one category's article list as soon as it is created and shows the list
 * through FindListAdapter. The category id comes from the launching intent and is added to a fresh
 * map of the common parameters. A loading bar is shown before the request is sent.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.FindListAdapter;
import com.ralbemex.data.QuickItemData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles of one category (extras TITLE_KEY and TYPEID_KEY); a tap opens the article.
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {

    ContentLoadingSmoothProgressBar loadingView;
    ArrayList<QuickItemData> articleList = new ArrayList<QuickItemData>();
    FindListAdapter articleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("TITLE_KEY"));
        loadingView = (ContentLoadingSmoothProgressBar) findViewById(R.id.article_loading);
        articleAdapter = new FindListAdapter(this);
        ((ListView) findViewById(R.id.article_list)).setAdapter(articleAdapter);

        // Shown before sending; the reply, success or not, arrives later on the main thread
        // through ArticleLoadCallback, which is given this activity.
        loadingView.show();
        HashMap<String, String> params = CommonParams.getCommonParams(this);
        // A missing TYPEID_KEY extra gives null, which RequestBuilder sends as an empty typeid.
        params.put("typeid", getIntent().getStringExtra("TYPEID_KEY"));
        new RequestBuilder().setUrl(UserPrefs.getInstance(this).getArticleListUrl()).setParams(params)
                .execute(new ArticleLoadCallback(this));
    }

    /**
     * Only the back button has this listener, so any click finishes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
