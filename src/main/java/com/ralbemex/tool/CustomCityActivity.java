/*
 * Lets the user edit a city's sixteen social-insurance and housing-fund values and save them as a
 * custom rate. onCreate fills the fields from the WuXainCityRate in the "currentCtyDate" extra.
 * Save copies the trimmed text into string fields, and saveCustomRate validates it, builds a new
 * rate, reports it to the static callback and stores a colon-joined string in UserPrefs. Back, by
 * key or header button, reports the incoming rate unchanged. setCallback must be called before any
 * back or save, because callback is used without a null check.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

public class CustomCityActivity extends BaseActivity implements View.OnClickListener {

    private ListView cityListView;

    /**
     * Twelve per-person/company rate inputs for six items, then the minimum and maximum for the
     * two bases; onCreate fills them and onClick reads them in the same order.
     */
    private EditText etyl_per, etyl_com, etyLiao_per, etyLiao_com, etsy_per, etsy_com, etgs_per,
            etgs_com, etsYu_per, etsYu_com, etgJiJin_per, etgJiJin_com, etgongJiJin_min,
            etgongJinJin_max, etsheBao_min, etsheBao_max;

    /**
     * Raw trimmed text taken in onClick's save branch and read by saveCustomRate; an empty field
     * stays empty here and becomes "0.0" only in the rate object.
     */
    private String yanglaoPerson, yanglaoCompany, medicalPerson, medicalCompany, unemploymentPerson,
            unemploymentCompany, gongShangPerson, gongShangCompany, birthPerson, birthCompany,
            jiJinPerson, jiJinCompany, gongJiJinMax, gongJiJinMin, shebaoMax, shebaoMin;

    /**
     * The rate received from the intent, handed back as-is when the user leaves without saving.
     */
    private WuXainCityRate cityRate;

    /**
     * Static, so it holds the listener last passed to setCallback until this screen is finished.
     */
    private static FragmentWuXian.CityRateCallback callback;

    private boolean hasChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_city);
        bindViews();
        initData();
        // Read after bindViews so the fields exist; the extra must hold a rate, since getRate() is
        // called on it at once.
        cityRate = getIntent().getParcelableExtra("currentCtyDate");
        etyl_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getYanglaoPerson()));
        etyl_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getYanglaoCompany()));
        etyLiao_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getMedicalPerson()));
        etyLiao_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getMedicalCompany()));
        etsy_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getUnemploymentPerson()));
        etsy_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getUnemploymentCompany()));
        etgs_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getGongShangPerson()));
        etgs_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getGongShangCompany()));
        etsYu_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getBirthPerson()));
        etsYu_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getBirthCompany()));
        etgJiJin_per.setText(CommonUtils.formatDecimal(cityRate.getRate().getJiJinPerson()));
        etgJiJin_com.setText(CommonUtils.formatDecimal(cityRate.getRate().getJiJinCompany()));
        etgongJiJin_min.setText(CommonUtils.formatDecimal(cityRate.getRate().getGongJiJinMin()));
        etgongJinJin_max.setText(CommonUtils.formatDecimal(cityRate.getRate().getGongJiJinMax()));
        etsheBao_min.setText(CommonUtils.formatDecimal(cityRate.getRate().getShebaoMin()));
        etsheBao_max.setText(CommonUtils.formatDecimal(cityRate.getRate().getShebaoMax()));
    }

    private void initData() {

    }

    /**
     * Looks up the header and the sixteen inputs, gives each input its own ZeroClearWatcher, and
     * turns the right header text into the save button.
     */
    private void bindViews() {
        TextView tv_title = (TextView) findViewById(R.id.header_title);
        TextView tv_right = (TextView) findViewById(R.id.header_right);

        etyl_per = (EditText) findViewById(R.id.yl_per);
        etyl_com = (EditText) findViewById(R.id.yl_com);
        etyLiao_per = (EditText) findViewById(R.id.yLiao_per);
        etyLiao_com = (EditText) findViewById(R.id.yLiao_com);
        etsy_per = (EditText) findViewById(R.id.sy_per);
        etsy_com = (EditText) findViewById(R.id.sy_com);
        etgs_per = (EditText) findViewById(R.id.gs_per);
        etgs_com = (EditText) findViewById(R.id.gs_com);
        etsYu_per = (EditText) findViewById(R.id.sYu_per);
        etsYu_com = (EditText) findViewById(R.id.sYu_com);
        etgJiJin_per = (EditText) findViewById(R.id.gJiJin_per);
        etgJiJin_com = (EditText) findViewById(R.id.gJiJin_com);
        etgongJiJin_min = (EditText) findViewById(R.id.gongJiJin_min);
        etgongJinJin_max = (EditText) findViewById(R.id.gongJinJin_max);
        etsheBao_min = (EditText) findViewById(R.id.sheBao_min);
        etsheBao_max = (EditText) findViewById(R.id.sheBao_max);
        etyl_per.addTextChangedListener(new ZeroClearWatcher());
        etyl_com.addTextChangedListener(new ZeroClearWatcher());
        etyLiao_per.addTextChangedListener(new ZeroClearWatcher());
        etyLiao_com.addTextChangedListener(new ZeroClearWatcher());
        etsy_per.addTextChangedListener(new ZeroClearWatcher());
        etsy_com.addTextChangedListener(new ZeroClearWatcher());
        etgs_per.addTextChangedListener(new ZeroClearWatcher());
        etgs_com.addTextChangedListener(new ZeroClearWatcher());
        etsYu_per.addTextChangedListener(new ZeroClearWatcher());
        etsYu_com.addTextChangedListener(new ZeroClearWatcher());
        etgJiJin_per.addTextChangedListener(new ZeroClearWatcher());
        etgJiJin_com.addTextChangedListener(new ZeroClearWatcher());
        etgongJiJin_min.addTextChangedListener(new ZeroClearWatcher());
        etgongJinJin_max.addTextChangedListener(new ZeroClearWatcher());
        etsheBao_min.addTextChangedListener(new ZeroClearWatcher());
        etsheBao_max.addTextChangedListener(new ZeroClearWatcher());
        findViewById(R.id.header_back).setOnClickListener(this);
        cityListView = (ListView) findViewById(R.id.list_view_wuxian);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setOnClickListener(this);
        tv_title.setText("自定义");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reports the original rate; returning super's result leaves the normal
        // key handling in place.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            callback.onCityRateResult(cityRate);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports the unchanged rate before finishing, so the caller gets a result just as
            // with the back key.
            case R.id.header_back:
                callback.onCityRateResult(cityRate);
                finish();
                break;
            // All sixteen fields are read before saving, because saveCustomRate works only from
            // these string fields.
            case R.id.header_right:
                yanglaoPerson = etyl_per.getText().toString().trim();
                yanglaoCompany = etyl_com.getText().toString().trim();
                medicalPerson = etyLiao_per.getText().toString().trim();
                medicalCompany = etyLiao_com.getText().toString().trim();
                unemploymentPerson = etsy_per.getText().toString().trim();
                unemploymentCompany = etsy_com.getText().toString().trim();
                gongShangPerson = etgs_per.getText().toString().trim();
                gongShangCompany = etgs_com.getText().toString().trim();
                birthPerson = etsYu_per.getText().toString().trim();
                birthCompany = etsYu_com.getText().toString().trim();
                jiJinPerson = etgJiJin_per.getText().toString().trim();
                jiJinCompany = etgJiJin_com.getText().toString().trim();
                gongJiJinMin = etgongJiJin_min.getText().toString().trim();
                gongJiJinMax = etgongJinJin_max.getText().toString().trim();
                shebaoMin = etsheBao_min.getText().toString().trim();
                shebaoMax = etsheBao_max.getText().toString().trim();
                saveCustomRate();
                break;
        }

    }

    /**
     * Accepts values strictly below 100, so "100" fails; text that is not a number, such as "."
     * alone, fails too.
     */
    private boolean isPercentValid(String percent) {
        // Only the upper bound is checked, so a negative entry such as "-5" passes.
        try {
            return Float.valueOf(percent) < 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * One save attempt shows at most one message: the percent check is reported first, then the
     * base bounds, and only when both pass is anything stored or sent.
     */
    private void saveCustomRate() {
        hasChanges = false;
        WuXainCityRate wuXainCityRate = new WuXainCityRate();
        WuXainCityRate.RateEntity aveRate = new WuXainCityRate.RateEntity();
        aveRate.setYanglaoPerson(zeroIfEmpty(yanglaoPerson));
        aveRate.setYanglaoCompany(zeroIfEmpty(yanglaoCompany));
        aveRate.setMedicalPerson(zeroIfEmpty(medicalPerson));
        aveRate.setMedicalCompany(zeroIfEmpty(medicalCompany));
        aveRate.setUnemploymentPerson(zeroIfEmpty(unemploymentPerson));
        aveRate.setUnemploymentCompany(zeroIfEmpty(unemploymentCompany));
        aveRate.setGongShangPerson(zeroIfEmpty(gongShangPerson));
        aveRate.setGongShangCompany(zeroIfEmpty(gongShangCompany));
        aveRate.setBirthPerson(zeroIfEmpty(birthPerson));
        aveRate.setBirthCompany(zeroIfEmpty(birthCompany));
        aveRate.setJiJinPerson(zeroIfEmpty(jiJinPerson));
        aveRate.setJiJinCompany(zeroIfEmpty(jiJinCompany));
        aveRate.setGongJiJinMin(zeroIfEmpty(gongJiJinMin));
        aveRate.setGongJiJinMax(zeroIfEmpty(gongJiJinMax));
        aveRate.setShebaoMin(zeroIfEmpty(shebaoMin));
        aveRate.setShebaoMax(zeroIfEmpty(shebaoMax));
        // Empty fields were already turned into "0.0", so they count as 0 and pass; the && chain
        // stops at the first rate that fails.
        boolean percentValid = isPercentValid(aveRate.getYanglaoPerson()) && isPercentValid(aveRate
                .getYanglaoCompany()) && isPercentValid(aveRate.getMedicalPerson()) &&
                isPercentValid(aveRate.getMedicalCompany()) && isPercentValid(aveRate
                .getUnemploymentPerson()) && isPercentValid(aveRate.getUnemploymentCompany()) &&
                isPercentValid(aveRate.getGongShangPerson()) && isPercentValid(aveRate
                .getGongShangCompany()) && isPercentValid(aveRate.getBirthPerson()) &&
                isPercentValid(aveRate.getBirthCompany()) && isPercentValid(aveRate
                .getJiJinPerson()) && isPercentValid(aveRate.getJiJinCompany());
        // Max must be strictly greater than min, so equal bounds are rejected, and two empty
        // fields (both 0.0) fail too, as does a bound that is no number, such as "." alone.
        boolean isRight = false, isShebaoRight = false;
        // If the housing-fund comparison throws, the social-insurance comparison is skipped and
        // isShebaoRight stays false, so both bounds report the same message.
        try {
            isRight = Float.valueOf(aveRate.getGongJiJinMax()) > Float.valueOf(aveRate
                    .getGongJiJinMin());
            isShebaoRight = Float.valueOf(aveRate.getShebaoMax()) > Float.valueOf(aveRate
                    .getShebaoMin());
        } catch (NumberFormatException e) {
        }
        if (!percentValid) {
            Toast.makeText(CustomCityActivity.this, "比例不能大于100%", Toast.LENGTH_SHORT).show();
        } else if (!isRight || !isShebaoRight) {
            Toast.makeText(CustomCityActivity.this, "最大基数需要大于最小基数", Toast.LENGTH_SHORT).show();
        } else {
            // The result always carries the fixed custom city name, whatever city was passed in.
            wuXainCityRate.setCityName("自定义");
            wuXainCityRate.setRate(aveRate);
            // The stored string uses the raw texts, not the zero-filled ones, in the same
            // sixteen-field order joined by fifteen colons; for example, an empty first field
            // makes the string start with ":".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(yanglaoPerson).append(":").append(yanglaoCompany).append(":")
                    .append(medicalPerson).append(":").append(medicalCompany).append(":")
                    .append(unemploymentPerson).append(":").append(unemploymentCompany).append(":")
                    .append(gongShangPerson).append(":").append(gongShangCompany).append(":")
                    .append(birthPerson).append(":").append(birthCompany).append(":")
                    .append(jiJinPerson).append(":").append(jiJinCompany).append(":")
                    .append(gongJiJinMin).append(":").append(gongJiJinMax).append(":")
                    .append(shebaoMin).append(":").append(shebaoMax);
            // The caller gets the new rate before it is written to UserPrefs and before the screen
            // finishes.
            callback.onCityRateResult(wuXainCityRate);
            UserPrefs.getInstance(getApplicationContext()).setCustomWuxianRate(stringBuilder.toString());
            Toast.makeText(getApplicationContext(), "自定义数据成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only an exact empty string is replaced; input arrives trimmed, so blank fields also end up
     * as "0.0".
     */
    private String zeroIfEmpty(String wuxianitem) {
        if ("".equals(wuxianitem)) {
            return "0.0";
        } else {
            return wuxianitem;
        }
    }

    /** Clears the field when the input becomes "00". */
    class ZeroClearWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing here fires the watcher again with empty text, which matches nothing, so it
            // does not loop; pasted "000" has length three and is kept.
            String string = s.toString();
            if (s.toString().length() == 2 && string.equals("00")) {
                s.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen lets the listener go; a screen that is only recreated keeps it.
        if (isFinishing()) {
            callback = null;
        }
    }

    /**
     * A later call replaces the listener for any screen already open, because the field is shared
     * by all instances.
     */
    public static void setCallback(FragmentWuXian.CityRateCallback rateCallback) {
        callback = rateCallback;
    }
}
