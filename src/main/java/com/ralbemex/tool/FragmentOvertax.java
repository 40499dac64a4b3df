/*
 * Computes a credit-card late fee from per-bank rules. onCreate loads the rules from the
 * overtax.json asset; picking a bank in the list dialog copies that bank's minimum-payment percent
 * into the form and its fee rate and bounds into fields; calculate then reads the form and applies
 * them. Bank names and rules are filled together and keyed by name, so dialog position, name list
 * and map stay aligned. calculate refuses to run until a bank is picked, so the fee fields it
 * reads always hold a chosen bank's values.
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
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOvertax extends Fragment implements View.OnClickListener {
    /**
     * Defaults that the chosen bank's values overwrite in BankSelectListener before calculate can
     * use them.
     */
    private double minFine = 1d;
    private double maxFine = 9999999d;
    private double fineRate = 5d;

    private List<String> bankNames = new ArrayList<String>();
    private String selectedBank = "";
    /**
     * Insertion-ordered and keyed by bank name; a name repeated in the JSON appears twice in
     * bankNames, but both entries map to the later rule.
     */
    private LinkedHashMap<String,BankRule> bankRules = new LinkedHashMap<String, BankRule>();

    private ListDialog bankDialog;
    private TextView bankView;
    private EditText totalInput,minPercentInput,realPayInput;
    private TextView valueView;

    private DecimalFormat format = new DecimalFormat("#0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBankData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtax,null);
        bindViews(view);

        // The dialog gets bankNames as filled in onCreate, so it lists nothing if loading failed.
        bankDialog = new ListDialog(getActivity(),"选择银行",new BankSelectListener());
        bankDialog.setItems(bankNames);

        return view;
    }

    private void bindViews(View view){
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("滞纳金计算器");
        bankView = (TextView) view.findViewById(R.id.overduetax_selectbank);
        bankView.setOnClickListener(this);
        // selectedBank lives on the fragment, not the view, so a recreated view shows the earlier
        // choice again.
        if (!TextUtils.isEmpty(selectedBank)){
            bankView.setText(selectedBank);
        }
        view.findViewById(R.id.overduetax_calculate).setOnClickListener(this);

        totalInput = (EditText) view.findViewById(R.id.overduetax_total);
        minPercentInput = (EditText) view.findViewById(R.id.overduetax_minpersent);
        realPayInput = (EditText) view.findViewById(R.id.overduetax_realpay);
        valueView = (TextView) view.findViewById(R.id.overduetax_value);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.overduetax_selectbank:{
                bankDialog.toggle();
            }
            break;
            case R.id.overduetax_calculate:{
                calculate();
            }
            break;
        }
    }

    private void calculate(){
        if (TextUtils.isEmpty(selectedBank)){
            showToast("请选择银行");
            return ;
        }
        double balance = 0d;
        double minPercent = 0d;
        double pay = 0d;
        try{
            // Parsing stops at the first failure, so a bad balance also leaves the percent and
            // payment at zero, and the balance check below rejects it.
            balance = Double.valueOf(totalInput.getEditableText().toString());
            minPercent = Double.valueOf(minPercentInput.getEditableText().toString());
            pay = Double.valueOf(realPayInput.getEditableText().toString());
        }catch (Exception e){
            // unparsable input keeps the values read so far, the rest stay zero
        }
        // Written as a negated comparison so NaN, which Double.valueOf accepts, is rejected along
        // with zero and negatives.
        if (!(balance>0d)){
            showToast("本月账单余额必须大于0");
            return ;
        }
        if (!(minPercent>0d)){
            showToast("最低还款比例必须大于0");
            return ;
        }
        // The fee is the unpaid part of the minimum payment times the rate percent. For example,
        // balance 10000, minimum 10 percent, paid 500 and rate 5 give (1000 − 500) × 5 / 100 = 25,
        // which the clamp leaves as 25.00元.
        double value = ((minPercent*balance/100) - pay)*fineRate/100;
        // A payment that meets or exceeds the minimum gives a zero or negative shortfall, shown as
        // zero without clamping, so minFine only applies when some fee is due.
        if (value<=0){
            valueView.setText("0 元");
        }else{
            value = Math.min(Math.max(value,minFine),maxFine);
            valueView.setText(format.format(value)+"元");
        }
    }

    /**
     * One bank's rules as read from the JSON; the minPay default of 10 holds only until
     * loadBankData sets the value from the file.
     */
    class BankRule{
        private int minPay = 10;
        private double fineRate = 0d;
        private double minFine = 0d;
        private double maxFine = 0d;

        public void setMinPay(int minPay) {
            this.minPay = minPay;
        }

        public int getMinPay() {
            return minPay;
        }

        public void setFineRate(double fineRate) {
            this.fineRate = fineRate;
        }

        public double getFineRate() {
            return fineRate;
        }

        public void setMinFine(double minFine) {
            this.minFine = minFine;
        }

        public double getMinFine() {
            return minFine;
        }

        public void setMaxFine(double maxFine) {
            this.maxFine = maxFine;
        }

        public double getMaxFine() {
            return maxFine;
        }
    }

    class BankSelectListener implements ListDialog.ItemSelectListener{

        @Override
        public void onSelect(int position) {
            // position indexes bankNames, whose order matches the items given to the dialog.
            selectedBank = bankNames.get(position);
            bankView.setText(selectedBank);
            BankRule bankRule = bankRules.get(selectedBank);
            // The bank's minimum-payment percent goes into the editable form, so the user can
            // still change it before calculating.
            minPercentInput.setText(""+bankRule.getMinPay());
            minFine = bankRule.getMinFine();
            maxFine = bankRule.getMaxFine();
            fineRate = bankRule.getFineRate();
        }
    }

    /**
     * Reads the whole asset into one string, then parses it as a JSON array of bank objects with
     * bankname, minpay, finerate, minfine and maxfine. After a read error the text is empty or
     * partial, so the parse fails and its exception is swallowed. Banks parsed before a bad entry
     * stay loaded, because each one is stored as soon as it is read.
     */
    private void loadBankData(){
        StringBuffer sb = new StringBuffer();
        InputStream is = null;

        try{
            is = getActivity().getAssets().open("overtax.json", AssetManager.ACCESS_STREAMING);
            BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            String tmp = "";
            while((tmp = br.readLine())!=null){
                // readLine drops the line breaks, which JSON parsing does not need.
                sb.append(tmp);
            }
        }catch (IOException e){

        }finally {
            if (is != null){
                try{
                    is.close();
                }catch (IOException e){

                }
            }
        }

        try {
            JSONArray array = new JSONArray(sb.toString());
            for (int i = 0;i<array.length();i++){
                JSONObject obj = array.getJSONObject(i);
                String bankName = obj.getString("bankname");
                int minPay = obj.getInt("minpay");
                double rate = obj.getDouble("finerate");
                double min = obj.getDouble("minfine");
                double max = obj.getDouble("maxfine");
                BankRule rule = new BankRule();
                rule.setMinPay(minPay);
                rule.setFineRate(rate);
                rule.setMinFine(min);
                rule.setMaxFine(max);
                // The map and the list are filled in the same step, so every listed name has a
                // rule.
                bankRules.put(bankName,rule);
                bankNames.add(bankName);
            }
        }catch (JSONException e){

        }
    }

    private void showToast(String toast){
        // Skipped while the fragment is detached, when getActivity would return null.
        if (isAdded()){
            Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
        }
    }
}
