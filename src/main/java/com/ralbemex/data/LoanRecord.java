/*
 * Holds a borrower's loan summary counts, plus two list views built from them for display. The
 * constructor needs a Context only to resolve the titles of two preset detail entries. The count
 * setters feed getRecordDataList, which rebuilds its list from the current counts on every call.
 * Set the counts before reading that list.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.ralbemex.grzxbgcx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanRecord implements Serializable {

    private int accountNum;
    private int closeNum;
    private int assuranceNum;
    private int overdueNum;
    private int seriousOverdueNum;
    private List<RecordDetail> recordDetailList;
    /**
     * Stays null after construction until getRecordDataList or setRecordDataList assigns it.
     */
    private List<CommonRecordData> recordDataList;

    /**
     * Seeds the detail list with exactly two entries. The one titled from detail_loan_1 is at
     * index 0 and the one from detail_loan_2 at index 1, so code that reads by index depends on
     * this order.
     */
    public LoanRecord(Context context) {
        Resources res = context.getResources();
        recordDetailList = new ArrayList<>();
        RecordDetail overdueDetail = new RecordDetail();
        overdueDetail.setDetailTitle(res.getString(R.string.detail_loan_1));
        RecordDetail neverOverdueDetail = new RecordDetail();
        neverOverdueDetail.setDetailTitle(res.getString(R.string.detail_loan_2));
        recordDetailList.add(overdueDetail);
        recordDetailList.add(neverOverdueDetail);
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public int getCloseNum() {
        return closeNum;
    }

    public void setCloseNum(int closeNum) {
        this.closeNum = closeNum;
    }

    public int getAssuranceNum() {
        return assuranceNum;
    }

    public void setAssuranceNum(int assuranceNum) {
        this.assuranceNum = assuranceNum;
    }

    public int getOverdueNum() {
        return overdueNum;
    }

    public void setOverdueNum(int overdueNum) {
        this.overdueNum = overdueNum;
    }

    public int getSeriousOverdueNum() {
        return seriousOverdueNum;
    }

    public void setSeriousOverdueNum(int seriousOverdueNum) {
        this.seriousOverdueNum = seriousOverdueNum;
    }

    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    /**
     * Replacing the list drops the two seeded entries; the new list is stored as given.
     */
    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    /**
     * Each call discards the previous list and builds five entries in a fixed order from the
     * current counts. The boolean argument is true only for the last two entries. For example,
     * with overdueNum 2 and seriousOverdueNum 0, entries four and five carry 2 and 0, both flagged
     * true. Later count changes do not reach a list already returned.
     */
    public List<CommonRecordData> getRecordDataList() {
        recordDataList = new ArrayList<>();
        recordDataList.add(new CommonRecordData("账户数",accountNum,false));
        recordDataList.add(new CommonRecordData("未销户",closeNum,false));
        recordDataList.add(new CommonRecordData("担保数",assuranceNum,false));
        recordDataList.add(new CommonRecordData("逾期数",overdueNum,true));
        recordDataList.add(new CommonRecordData("严重逾期",seriousOverdueNum,true));
        return recordDataList;
    }

    /**
     * A list stored here is overwritten by the next getRecordDataList call, so it only lasts until
     * that call.
     */
    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
