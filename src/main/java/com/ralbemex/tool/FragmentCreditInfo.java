/*
 * Shows the credit-report page. A child FragmentCIAccountList lists the accounts, and the login
 * button opens CreditInfoLoginActivity.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

/**
 * Credit report tool: the accounts used on this device, and the way to the credit login.
 */
public class FragmentCreditInfo extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_info, null);
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("查征信");
        view.findViewById(R.id.credit_info_login).setOnClickListener(this);
        // Adds the list only on first creation. After a recreation the child manager restores the
        // list itself, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.credit_info_accounts, new FragmentCIAccountList()).commit();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Opens the login for any view, since the login button is the only view registered here.
        startActivity(new Intent(getActivity(), CreditInfoLoginActivity.class));
    }
}
