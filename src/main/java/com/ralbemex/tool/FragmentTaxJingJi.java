package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

/**
 * Rates page of affordable homes (经济适用房) sold on: the rates the house-tax calculator uses.
 */
public class FragmentTaxJingJi extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters set on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_tax_rate, null);
        ((TextView) view.findViewById(R.id.tax_rate_text)).setText(R.string.tax_rate_jingji);
        return view;
    }
}
