/*
 * Holds five credit-account counts (accounts, open accounts, guarantees, overdue, seriously
 * overdue) and exposes them as two display lists. The constructor needs a Context to read three
 * detail titles from string resources. getRecordDataList builds its five entries from the count
 * fields at call time, so the setters must be called first for real values to appear.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.ralbemex.grzxbgcx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 信贷记录
 *
 */
public class CreditRecord implements Serializable {

	private int accountNum;//账户数
	
	private int closeNum;//未销户
	
	private int assuranceNum;//担保数
	
	private int overdueNum;//逾期数
	
	private int seriousOverdueNum;//严重逾期


    private List<RecordDetail> recordDetailList;

    private List<CommonRecordData> recordDataList;

    /**
     * The detail list has three fixed entries while getRecordDataList has five, so the two lists
     * do not line up by index.
     */
    public CreditRecord(Context context){
        Resources res = context.getResources();

        recordDetailList = new ArrayList<>();

        RecordDetail detailCreditEntity = new RecordDetail();
        detailCreditEntity.setDetailTitle(res.getString(R.string.detail_credit_1));
        RecordDetail detailCreditSummary = new RecordDetail();
        detailCreditSummary.setDetailTitle(res.getString(R.string.detail_credit_2));
        RecordDetail detailDetail = new RecordDetail();
        detailDetail.setDetailTitle(res.getString(R.string.detail_credit_3));

        recordDetailList.add(detailCreditEntity);
        recordDetailList.add(detailCreditSummary);
        recordDetailList.add(detailDetail);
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

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    /**
     * Rebuilt on every call, overwriting anything set through setRecordDataList. The first three
     * counts are passed with false and the two overdue counts with true; for example, overdueNum 1
     * yields a fourth entry labelled 逾期数 carrying 1 and true.
     */
    public List<CommonRecordData> getRecordDataList() {
        recordDataList = new ArrayList<CommonRecordData>();
        recordDataList.add(new CommonRecordData("账户数",accountNum, false));
        recordDataList.add(new CommonRecordData("未销户",closeNum, false));
        recordDataList.add(new CommonRecordData("担保数",assuranceNum, false));
        recordDataList.add(new CommonRecordData("逾期数",overdueNum, true));
        recordDataList.add(new CommonRecordData("严重逾期",seriousOverdueNum, true));
        return recordDataList;
    }

    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
