package com.ralbemex.data;

/**
 * One car insurance item: its premium, check state, the items it depends on and, for an item with
 * an amount to pick, the amount chosen.
 */
public class CarInsuranceFeeData {

    private int insuranceId;
    private String insuranceName;
    private boolean isChecked;
    private int[] dependIds;
    /**
     * 0 until setInsuranceFee is called; the constructor sets no premium.
     */
    private float insuranceFee;
    private int insuranceColor;
    private String desc;
    /**
     * Stays null for an item with no amount to pick; setSelection sets it together with
     * selectedFee and selectUnit.
     */
    private String selectName;
    private int selectedFee;
    private String selectUnit;

    public CarInsuranceFeeData(int insuranceId, String insuranceName, int insuranceColor, int[] dependIds, String desc) {
        this.insuranceId = insuranceId;
        this.insuranceName = insuranceName;
        this.insuranceColor = insuranceColor;
        // Kept as given, not copied; the entries are insuranceId values of other items.
        this.dependIds = dependIds;
        this.desc = desc;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    /** The key the amount pickers report a choice under: the insurance id. */
    public int getDbId() {
        // Same value as getInsuranceId, so both name the same item.
        return insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int[] getDependIds() {
        return dependIds;
    }

    public float getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(float insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public int getInsuranceColor() {
        return insuranceColor;
    }

    /** Premiums are in yuan. */
    public String getUnit() {
        return "元";
    }

    /** Every item of the list may be left out: 交强险, the compulsory one, is counted by the tax screen. */
    public boolean isMust() {
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public String getSelectName() {
        return selectName;
    }

    public int getSelectedFee() {
        return selectedFee;
    }

    public void setSelectedFee(int selectedFee) {
        this.selectedFee = selectedFee;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    /** Gives the item an amount to pick: its label, the amount first chosen and its unit. */
    public void setSelection(String selectName, int selectedFee, String selectUnit) {
        this.selectName = selectName;
        this.selectedFee = selectedFee;
        this.selectUnit = selectUnit;
    }
}
