/*
 * Shows a computed tax result that arrives through the launching intent. onCreate reads a
 * TaxResultData parcelable, initViews binds the header and every amount, detail and section view,
 * and showResult copies the formatted amounts and the detail strings into those views. The
 * result's type then picks three sections to make visible through showContents, which first hides
 * the others. The header back and recalculate buttons both close the screen, and the right header
 * button opens the rate screen, TaxShowActivity.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.TaxResultData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;

import java.util.ArrayList;

public class TaxResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView headerTitle, headerRight;
	private TaxResultData taxResult;
	private TextView qiShuiText, zengZhiShuiText, geRenShuiText, zongHeDiText, fangWuWeiXiuText, jiaoYiFeiText, chanQuanText,
	                sumText;
	private TextView geRenShuiDetail, qiShuiDetail, zengZhiShuiDetail, zongHeDiDetail, fangWuDetail, jiaoYiDetail;
	/**
	 * These are the section containers that showContents toggles. qiShuiContent and sumContent are
	 * not among the views hideAllContents changes, so they keep whatever visibility the layout
	 * gives them.
	 */
	private View qiShuiContent, zengZhiShuiContent, geRenShuiContent, zongHeDiContent, fangWuContent, jiaoYiFeiContent,
	                chanQuanContent, gongBenContent, sumContent;
	/**
	 * This list of sections to show is reused: showResult clears and refills it for each type.
	 */
	private ArrayList<View> contentViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_result);

		// The intent must carry a TaxResultData under "result". showResult dereferences it without
		// a null check, so a missing extra fails at the first setText.
		taxResult = getIntent().getParcelableExtra("result");

		contentViews = new ArrayList<>();
		// initViews must run before showResult, because showResult writes into the fields that
		// initViews assigns.
		initViews();
		showResult();
	}

	private void showResult() {
		// Amounts go through CommonUtils.formatAmount, while the detail texts below are set
		// exactly as the result returns them.
		qiShuiText.setText(CommonUtils.formatAmount(taxResult.getQiShui()));
		zengZhiShuiText.setText(CommonUtils.formatAmount(taxResult.getZengZhiShui()));
		geRenShuiText.setText(CommonUtils.formatAmount(taxResult.getGeRenShui()));
		zongHeDiText.setText(CommonUtils.formatAmount(taxResult.getZongHeDi()));
		fangWuWeiXiuText.setText(CommonUtils.formatAmount(taxResult.getFangWuWeiXiu()));
		jiaoYiFeiText.setText(CommonUtils.formatAmount(taxResult.getJiaoYiFei()));
		chanQuanText.setText(CommonUtils.formatAmount(taxResult.getChanQuanFei()));
		sumText.setText(CommonUtils.formatAmount(taxResult.getSum()));
		qiShuiDetail.setText(taxResult.getQiShuiDetail());
		zengZhiShuiDetail.setText(taxResult.getZengZhiShuiDetail());
		geRenShuiDetail.setText(taxResult.getGeRenShuiDetail());
		zongHeDiDetail.setText(taxResult.getZongHeDiDetail());
		fangWuDetail.setText(taxResult.getFangWuWeiXiuDetail());
		jiaoYiDetail.setText(taxResult.getJiaoYiFeiDetail());
		// Types 0, 1 and 2 each show three sections; any other type skips showContents and leaves
		// every section as the layout declared it. For example, type 2 shows the fangWu, jiaoYiFei
		// and chanQuan sections and hides the zengZhiShui, geRenShui, zongHeDi and gongBen ones.
		switch (taxResult.getType()) {
			case 0:
				contentViews.clear();
				contentViews.add(zengZhiShuiContent);
				contentViews.add(geRenShuiContent);
				contentViews.add(gongBenContent);
				showContents(contentViews);
				break;
			case 1:
				contentViews.clear();
				contentViews.add(geRenShuiContent);
				contentViews.add(zongHeDiContent);
				contentViews.add(gongBenContent);
				showContents(contentViews);
				break;
			case 2:
				contentViews.clear();
				contentViews.add(fangWuContent);
				contentViews.add(jiaoYiFeiContent);
				contentViews.add(chanQuanContent);
				showContents(contentViews);
				break;
		}
	}

	private void initViews() {
		View headerBack = findViewById(R.id.header_back);
		headerBack.setOnClickListener(this);
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("计算结果");
		headerRight = (TextView) findViewById(R.id.header_right);
		// The right header button is made visible here because this screen uses it as the link to
		// the rate screen opened in onClick.
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setText("费率");
		headerRight.setOnClickListener(this);
		findViewById(R.id.tax_re_calculate).setOnClickListener(this);

		qiShuiText = (TextView) findViewById(R.id.housetax_qishui);
		zengZhiShuiText = (TextView) findViewById(R.id.zengZhiShui);
		geRenShuiText = (TextView) findViewById(R.id.geRenShui);
		zongHeDiText = (TextView) findViewById(R.id.zongHeDi);
		fangWuWeiXiuText = (TextView) findViewById(R.id.fangwuwixiu);
		jiaoYiFeiText = (TextView) findViewById(R.id.jiaoyifei);
		chanQuanText = (TextView) findViewById(R.id.chanquan);
		sumText = (TextView) findViewById(R.id.sum);

		qiShuiContent = findViewById(R.id.qishui_content);
		zengZhiShuiContent = findViewById(R.id.zengzhishui_content);
		geRenShuiContent = findViewById(R.id.geRenShui_content);
		zongHeDiContent = findViewById(R.id.zongHeDi_content);
		fangWuContent = findViewById(R.id.fangwu_content);
		jiaoYiFeiContent = findViewById(R.id.jiaoyifei_content);
		chanQuanContent = findViewById(R.id.chanquan_content);
		gongBenContent = findViewById(R.id.gongben_content);
		sumContent = findViewById(R.id.sum_content);

		qiShuiDetail = (TextView) findViewById(R.id.qishui_detail);
		zengZhiShuiDetail = (TextView) findViewById(R.id.zengzhishui_detail);
		geRenShuiDetail = (TextView) findViewById(R.id.gerenshui_detail);
		zongHeDiDetail = (TextView) findViewById(R.id.zonghede_detail);
		fangWuDetail = (TextView) findViewById(R.id.fangwu_detail);
		jiaoYiDetail = (TextView) findViewById(R.id.jiaoyi_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
			// Recalculating just finishes this screen, the same as back, returning to whichever
			// activity started it.
			case R.id.tax_re_calculate: {
				finish();
				break;
			}
			case R.id.header_right: {
				startActivity(new Intent(this, TaxShowActivity.class));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Hides all seven managed sections first, then shows the given ones. A null or empty list
	 * leaves all seven hidden.
	 */
	public void showContents(ArrayList<View> contents) {
		hideAllContents();
		if (contents != null && contents.size() > 0) {
			for (View v : contents) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideAllContents() {
		zengZhiShuiContent.setVisibility(View.GONE);
		geRenShuiContent.setVisibility(View.GONE);
		zongHeDiContent.setVisibility(View.GONE);
		fangWuContent.setVisibility(View.GONE);
		jiaoYiFeiContent.setVisibility(View.GONE);
		chanQuanContent.setVisibility(View.GONE);
		gongBenContent.setVisibility(View.GONE);
	}
}
