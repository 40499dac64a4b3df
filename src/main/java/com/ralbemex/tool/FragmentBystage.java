/*
 * Instalment calculator that works out the total fee, the fee per instalment and the amount due
 * per instalment for a chosen bank and number of periods. onCreate loads the bank rate table from
 * the asset stage.json into bankRates and bankNames, and onCreateView builds the views and two
 * list dialogs. Picking a bank fills the parallel period and rate lists, and picking a period sets
 * rate and periods from them. calculate then combines those values with the typed amount. The
 * period dialog opens only after a bank is chosen, and calculate checks both choices.
 */
package com.ralbemex.tool;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.ListDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分期计算器
 */
public class FragmentBystage extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Two decimals with at least one integer digit: 5 prints as "5.00" and 0.456 prints as "0.46".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
    /**
     * Percentage fee for the whole amount, replaced by the chosen period's value from rateValues.
     */
    private double rate = 0.90f;
    private EditText amountEdit;
    /**
     * Zero means no period has been chosen, and calculate refuses to run.
     */
    private int periods = 0; // 分期数
    private TextView totalPoundageText;
    private TextView stagePoundageText;
    private TextView needPayText;
    private TextView bankText;
    private TextView periodText;
    /**
     * Bank order follows the JSON file through the LinkedHashMap. Periods in a TreeMap are sorted
     * by number, so "3" and "6" come before "12".
     */
    private LinkedHashMap<String, TreeMap<String, Double>> bankRates = new LinkedHashMap<String, TreeMap<String, Double>>();
    private ListDialog bankDialog;
    private ListDialog periodDialog;
    private List<String> bankNames = new ArrayList<String>();
    private String selectedBank = "";
    private List<Integer> periodValues = new ArrayList<Integer>();
    private ArrayList<Double> rateValues = new ArrayList<Double>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBankRates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and detached from any old parent, so it
        // can be returned and attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bystage, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        bindViews(rootView);
        
        bankDialog = new ListDialog(getActivity(), "选择银行", new BankSelectListener());
        bankDialog.setItems(bankNames);
        periodDialog = new ListDialog(getActivity(), "选择期数",  new PeriodSelectListener());
        // A recreated view keeps the bank chosen before, so its periods are listed again.
        List<String> periodLabels = new ArrayList<String>();
        for (int p : periodValues) {
            periodLabels.add(p + "期");
        }
        periodDialog.setItems(periodLabels);
        return rootView;
    }

    private void bindViews(View view) {
        View back = view.findViewById(R.id.header_back);
        back.setVisibility(View.GONE);
        TextView headTitle = (TextView) view.findViewById(R.id.header_title);
        headTitle.setText("分期计算器");

        amountEdit = (EditText) view.findViewById(R.id.bystage_total);

        View calculateBtn = view.findViewById(R.id.bystage_calculate);
        calculateBtn.setOnClickListener(this);
        
        bankText = (TextView) view.findViewById(R.id.bystage_selectbank);
        bankText.setOnClickListener(this);
        periodText = (TextView) view.findViewById(R.id.bystage_num);
        periodText.setOnClickListener(this);
        
        totalPoundageText = (TextView) view
                .findViewById(R.id.bystage_totalpoundage);
        stagePoundageText = (TextView) view
                .findViewById(R.id.bystage_stagepoundage);
        needPayText = (TextView) view.findViewById(R.id.bystage_needpay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bystage_selectbank:
            bankDialog.toggle();
            break;
            
        case R.id.bystage_num:
            if(TextUtils.isEmpty(selectedBank)) {
                showToast("请先选择银行");
            } else {
                periodDialog.toggle();
            }
            break;
 
        case R.id.bystage_calculate:
            calculate();
            break;
        }
    }

    /**
     * For example, amount 12000, rate 0.6 and 12 periods give a total fee of 12000*0.6/100 = 72
     * and a fee of 6 per instalment. The amount due per instalment is then 12000/12 + 6 = 1006,
     * shown as "72.00元", "6.00元" and "1006.00元".
     */
    private void calculate() {
        if(TextUtils.isEmpty(selectedBank)) {
            showToast("请选择银行");
            return;
        }
        if(periods <= 0) {
            showToast("请选择期数");
            return;
        }
        double amount = 0;
        // Unparsable input leaves amount at 0, which leads to the "请输入分期总额" toast.
        try {
            amount = Double.valueOf(amountEdit.getEditableText().toString());
        } catch (Exception e) {
        }
        if (amount > 0) {
            // 总手续费
            double totalPoundage = amount * rate / 100.0f;
            double stagePoundage = totalPoundage / periods;
            double needPay = amount / periods + stagePoundage;
            totalPoundageText.setText(format.format(totalPoundage) + "元");
            stagePoundageText.setText(format.format(stagePoundage) + "元");
            needPayText.setText(format.format(needPay) + "元");
        } else {
            showToast("请输入分期总额");
        }
    }
    
    /**
     * Reads the whole asset into one string and expects a JSON array of objects, each with a
     * "bankName" and a "rate" object that maps period strings to numbers. Read errors leave the
     * buffer partial or empty. On a JSON error, banks parsed before it are kept and the rest are
     * skipped.
     */
    private void loadBankRates() {
        StringBuffer buffer = new StringBuffer();
        InputStream in = null;
        try {
            in = getActivity().getAssets().open("stage.json", AssetManager.ACCESS_BUFFER);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            JSONArray banks = new JSONArray(buffer.toString());
            for (int i = 0; i < banks.length(); i++) {
                JSONObject bank = banks.getJSONObject(i);
                String bankName = bank.getString("bankName");
                JSONObject rateObject = bank.getJSONObject("rate");
                Iterator<String> periodKeys = rateObject.keys();
                // Period keys are compared as integers, so "12" sorts after "6", and a key that is
                // not an integer makes the comparison throw.
                TreeMap<String, Double> periodRates = new TreeMap<String, Double>(new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                    }
                });
                while (periodKeys.hasNext()) {
                    String p = periodKeys.next();
                    double r = rateObject.getDouble(p);
                    periodRates.put(p, r);
                }
                bankRates.put(bankName, periodRates);
                bankNames.add(bankName);
            }
        } catch (JSONException je) {
        }
    }
    
    private void showToast(String str) {
        // Toasts are skipped when the fragment is not attached, because getActivity would have no
        // host to show them on.
        if(isAdded()) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }
    
    class BankSelectListener implements ListDialog.ItemSelectListener{
        @Override
        public void onSelect(int position) {
            // Choosing a bank resets periods and the period label, so a period from the previous
            // bank can never be used with the new rates.
            selectedBank = bankNames.get(position);
            bankText.setText(selectedBank);
            periods = 0;
            periodText.setText("请选择");
            rateValues.clear();
            periodValues.clear();
            List<String> periodLabels = new ArrayList<String>();
            TreeMap<String, Double> rates = bankRates.get(selectedBank);
            Iterator<String> iterator = rates.keySet().iterator();
            while(iterator.hasNext()) {
                String p = iterator.next();
                double r = rates.get(p);
                // periodValues, periodLabels and rateValues are filled in the same order, so a
                // dialog position indexes all three. A period key that is not an integer makes
                // Integer.valueOf throw.
                periodValues.add(Integer.valueOf(p));
                periodLabels.add(p + "期");
                rateValues.add(r);
            }
            periodDialog.setItems(periodLabels);
        }
    }
    
    class PeriodSelectListener implements ListDialog.ItemSelectListener{
        @Override
        public void onSelect(int position) {
            // The position indexes rateValues and periodValues, which BankSelectListener filled in
            // the dialog's order.
            rate = rateValues.get(position);
            periods = periodValues.get(position);
            periodText.setText(periodValues.get(position) + "期");
        }
    }
}
