/*
 * Prices commercial car insurance items for a private car and sums the checked ones. onCreate
 * builds two categories, base cover and add-ons, flattens their items into fees, and prices them
 * once with a price of zero. The adapter shows the categories and reports changes through
 * InsuranceFeeListener. setCar and updateSelection take in changes to the car and to picked
 * amounts, and getTotal reads the sum. updateFees recomputes every premium from price, seats and
 * each item's selected amount, so any change to these runs it.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralbemex.adapter.InsuranceListAdapter;
import com.ralbemex.data.CarInsuranceData;
import com.ralbemex.data.CarInsuranceFeeData;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Commercial car insurance, hosted by FragmentCarTax: the items a buyer may take, their premiums
 * for a private car by price and seats (the industry's base premiums of the A clauses), and the
 * total of the checked ones.
 */
public class FragmentCarInsuranceFee extends Fragment {
    /**
     * These are the item ids tested in updateFees' switch; each item built in onCreate uses one of
     * these eight.
     */
    private static final int DAMAGE = 1, THIRD_PARTY = 2, THEFT = 3, GLASS = 4, FIRE = 5,
            NO_DEDUCTIBLE = 6, NO_FAULT = 7, SCRATCH = 10;
    /** Third-party limits in 10,000 yuan, the picker's choices, and their premiums by seats. */
    private static final List<Integer> THIRD_PARTY_LIMITS = Arrays.asList(5, 10, 15, 20, 30, 50, 100);
    /**
     * Row 0 is for fewer seats and row 1 for more seats; columns follow THIRD_PARTY_LIMITS. For
     * example, a 200,000 yuan limit (20) on a car with fewer seats costs 1204.
     */
    private static final int[][] THIRD_PARTY_FEES = {{673, 972, 1108, 1204, 1359, 1631, 2124},
            {614, 864, 984, 1070, 1209, 1451, 1887}};
    /** Scratch cover in yuan, the picker's choices, and its premiums by price under 300,000, to 500,000, above. */
    private static final List<Integer> SCRATCH_LIMITS = Arrays.asList(2000, 5000, 10000, 20000);
    /**
     * Rows are the three price bands chosen in updateFees, and columns follow SCRATCH_LIMITS. For
     * example, a car priced at 400,000 yuan with 5,000 yuan of cover costs 900.
     */
    private static final int[][] SCRATCH_FEES = {{400, 570, 760, 1140}, {585, 900, 1170, 1780},
            {850, 1100, 1500, 2250}};

    InsuranceListAdapter feeAdapter;
    private List<CarInsuranceData> categories = new ArrayList<>();
    /**
     * fees holds the same item objects as categories, flattened, so pricing them also changes what
     * the adapter shows.
     */
    private List<CarInsuranceFeeData> fees = new ArrayList<>();
    /**
     * The price is zero until setCar is first called.
     */
    private double price;
    private boolean moreSeats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarInsuranceFeeData damage = item(DAMAGE, "车辆损失险", 0xFFE84E40, null, "车辆因碰撞、倾覆、火灾、暴雨等意外受损时，赔偿修理费用");
        CarInsuranceFeeData thirdParty = item(THIRD_PARTY, "第三者责任险", 0xFF3A8FD9, null, "意外事故致第三者人身伤亡或财产损失时，在赔偿额度内赔偿");
        thirdParty.setSelection("赔偿额度", 20, "万元");
        // Only the two base items are checked at creation.
        damage.setIsChecked(true);
        thirdParty.setIsChecked(true);
        categories.add(new CarInsuranceData("基本险", Arrays.asList(damage, thirdParty)));
        // Each add-on lists the ids of the items it depends on; scratch cover depends on vehicle
        // damage.
        CarInsuranceFeeData scratch = item(SCRATCH, "车身划痕险", 0xFF26A69A, new int[]{DAMAGE}, "无明显碰撞痕迹的车身漆面划痕损失");
        scratch.setSelection("赔偿额度", 2000, "元");
        categories.add(new CarInsuranceData("附加险", Arrays.asList(
                item(THEFT, "全车盗抢险", 0xFFF5A623, new int[]{DAMAGE}, "全车被盗窃、抢劫、抢夺后的车辆损失"),
                item(GLASS, "玻璃单独破碎险", 0xFF8E6CC9, new int[]{DAMAGE}, "仅挡风玻璃或车窗玻璃单独破碎的损失（国产玻璃）"),
                item(FIRE, "自燃损失险", 0xFF7CB342, new int[]{DAMAGE}, "车辆自身电器、线路、油路等故障起火造成的损失"),
                scratch,
                item(NO_DEDUCTIBLE, "不计免赔特约险", 0xFF5C6BC0, new int[]{DAMAGE, THIRD_PARTY}, "车损险和第三者责任险中按责任应由自己承担的免赔金额也由保险公司赔偿"),
                item(NO_FAULT, "无过责任险", 0xFF8D6E63, new int[]{THIRD_PARTY}, "自己无过错、对方无力赔偿时，为自己已垫付的对方损失"))));
        for (CarInsuranceData category : categories) {
            fees.addAll(category.getInsuranceFeeDataList());
        }
        // The first pricing uses a price of zero and fewer seats: damage 459, third party 1204,
        // and no-deductible (459 + 1204) × 0.2 = 332.6.
        updateFees();
    }

    private static CarInsuranceFeeData item(int id, String name, int color, int[] dependIds, String desc) {
        return new CarInsuranceFeeData(id, name, color, dependIds, desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_insurance_fee, container, false);
        ListView list = (ListView) view.findViewById(R.id.car_insurance_list);
        feeAdapter = new InsuranceListAdapter(getActivity(), categories);
        feeAdapter.setListener(new InsuranceFeeListener(this));
        list.setAdapter(feeAdapter);
        return view;
    }

    /** Prices the items for a car of this price (yuan) with 6 to 10 seats or fewer. */
    void setCar(double price, boolean moreSeats) {
        this.price = price;
        this.moreSeats = moreSeats;
        updateFees();
        // feeAdapter is created in onCreateView, so setCar must not be called before the view
        // exists.
        feeAdapter.notifyDataSetChanged();
    }

    /** Keeps the amount picked for the item whose id is valueCode and prices it again. */
    void updateSelection(int valueCode, int value) {
        // Every item with that id is changed. All items are then repriced, because no-deductible
        // and no-fault follow the third-party premium.
        for (CarInsuranceFeeData fee : fees) {
            if (fee.getDbId() == valueCode) {
                fee.setSelectedFee(value);
            }
        }
        updateFees();
    }

    /** The premiums of the checked items, in yuan. */
    double getTotal() {
        // Unchecked items keep their premium but are left out of the sum.
        double total = 0;
        for (CarInsuranceFeeData fee : fees) {
            if (fee.isChecked()) {
                total += fee.getInsuranceFee();
            }
        }
        return total;
    }

    private void updateFees() {
        int seats = moreSeats ? 1 : 0;
        // Damage is a base amount plus 1.088% of the price: a 100,000 yuan car with fewer seats
        // gives 459 + 1088 = 1547.
        double damage = (moreSeats ? 550 : 459) + price * 0.01088;
        double thirdParty = 0;
        for (CarInsuranceFeeData fee : fees) {
            // The third-party premium is found in a first pass because two other premiums derive
            // from it, whatever the items' order in fees.
            if (fee.getInsuranceId() == THIRD_PARTY) {
                // The selected amount must be one of THIRD_PARTY_LIMITS; indexOf gives -1 for any
                // other value and the array access then throws.
                thirdParty = THIRD_PARTY_FEES[seats][THIRD_PARTY_LIMITS.indexOf(fee.getSelectedFee())];
            }
        }
        for (CarInsuranceFeeData fee : fees) {
            double value = 0;
            switch (fee.getInsuranceId()) {
                case DAMAGE:
                    value = damage;
                    break;
                case THIRD_PARTY:
                    value = thirdParty;
                    break;
                case THEFT:
                    // For a 100,000 yuan car with fewer seats, theft cover is 120 + 490 = 610.
                    value = moreSeats ? 140 + price * 0.0044 : 120 + price * 0.0049;
                    break;
                case GLASS:
                    value = price * 0.0019;
                    break;
                case FIRE:
                    value = price * 0.0015;
                    break;
                case SCRATCH:
                    // A price of exactly 300,000 or 500,000 falls in the middle band; only prices
                    // above 500,000 reach band 2.
                    int band = price < 300000 ? 0 : (price <= 500000 ? 1 : 2);
                    // As with third party, the selected amount must be one of SCRATCH_LIMITS for
                    // the lookup to succeed.
                    value = SCRATCH_FEES[band][SCRATCH_LIMITS.indexOf(fee.getSelectedFee())];
                    break;
                case NO_DEDUCTIBLE:
                    // This is 20% of damage plus third party, so 1547 and 1204 give 550.2. It is
                    // computed even when those two items are unchecked.
                    value = (damage + thirdParty) * 0.2;
                    break;
                case NO_FAULT:
                    value = thirdParty * 0.2;
                    break;
            }
            fee.setInsuranceFee((float) value);
        }
    }
}
