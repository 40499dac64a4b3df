/*
 * The tapped tab index becomes the fragment's loanType, then updateVisibility adjusts the views
 * for it.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.CaiyiSwitchTitle;

class TitleSwitchListener implements CaiyiSwitchTitle.OnTabClickListener {
    final FragmentHouseLoan loan;

    TitleSwitchListener(FragmentHouseLoan outer) {
        loan = outer;
    }

    @Override
    public void onTabClick(int position) {
        loan.loanType = position;
        loan.updateVisibility();
    }
}
