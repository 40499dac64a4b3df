/*
 * Holds five counts of public-record entries (telecom arrears, civil judgments, enforcement,
 * administrative penalties, owed taxes) and turns them into two display lists. The constructor
 * builds a fixed five-item detail list whose titles come from string resources, so it needs a
 * Context. getRecordDataList reads the count fields at the moment it is called, so the setters
 * must run before it for real counts to appear.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.ralbemex.grzxbgcx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 共有信息
 *
 */
public class CommonalityRecord implements Serializable {

	private int telecomNum;//电信欠费记录个数
	
	private int civilJudgeNum;//民事判决记录个数
	
	private int enforceNum;//强制执行记录个数
	
	private int administrativeNum;//行政处罚记录 个数
	
	private int owingTaxesNum;//欠税记录个数

    private List<RecordDetail> recordDetailList;

    private List<CommonRecordData> recordDataList;

    /**
     * Titles are resolved once here from the given context's resources, so the detail list keeps
     * the language in effect at construction; all counts start at zero.
     */
    public CommonalityRecord(Context context){
        Resources res = context.getResources();
        recordDetailList = new ArrayList<RecordDetail>();

        RecordDetail telecomDetail = new RecordDetail();
        telecomDetail.setDetailTitle(res.getString(R.string.detail_commonality_1));

        RecordDetail civilJudgeDetail = new RecordDetail();
        civilJudgeDetail.setDetailTitle(res.getString(R.string.detail_commonality_2));

        RecordDetail enforceDetail = new RecordDetail();
        enforceDetail.setDetailTitle(res.getString(R.string.detail_commonality_3));

        RecordDetail administrativeDetail = new RecordDetail();
        administrativeDetail.setDetailTitle(res.getString(R.string.detail_commonality_4));

        RecordDetail owingTaxesDetail = new RecordDetail();
        owingTaxesDetail.setDetailTitle(res.getString(R.string.detail_commonality_5));

        // Added in the same category order as the entries of getRecordDataList, so index i names
        // the same category in both lists.
        recordDetailList.add(telecomDetail);
        recordDetailList.add(civilJudgeDetail);
        recordDetailList.add(enforceDetail);
        recordDetailList.add(administrativeDetail);
        recordDetailList.add(owingTaxesDetail);
    }
	public int getTelecomNum() {
		return telecomNum;
	}
	public void setTelecomNum(int telecomNum) {
		this.telecomNum = telecomNum;
	}
	public int getCivilJudgeNum() {
		return civilJudgeNum;
	}
	public void setCivilJudgeNum(int civilJudgeNum) {
		this.civilJudgeNum = civilJudgeNum;
	}
	public int getEnforceNum() {
		return enforceNum;
	}
	public void setEnforceNum(int enforceNum) {
		this.enforceNum = enforceNum;
	}
	public int getAdministrativeNum() {
		return administrativeNum;
	}
	public void setAdministrativeNum(int administrativeNum) {
		this.administrativeNum = administrativeNum;
	}
	public int getOwingTaxesNum() {
		return owingTaxesNum;
	}
	public void setOwingTaxesNum(int owingTaxesNum) {
		this.owingTaxesNum = owingTaxesNum;
	}

    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    /**
     * Each call replaces recordDataList with a new five-entry list built from the current counts,
     * so a list passed to setRecordDataList is not what this returns. Every entry gets true as its
     * third argument. For example, with telecomNum 2 and the other counts 0, the first entry
     * carries 2 and the other four carry 0.
     */
    public List<CommonRecordData> getRecordDataList() {
        recordDataList = new ArrayList<CommonRecordData>();
        recordDataList.add(new CommonRecordData("电信欠费记录",telecomNum, true));
        recordDataList.add(new CommonRecordData("民事判决记录",civilJudgeNum, true));
        recordDataList.add(new CommonRecordData("强制执行记录",enforceNum, true));
        recordDataList.add(new CommonRecordData("行政处罚记录",administrativeNum, true));
        recordDataList.add(new CommonRecordData("欠税记录",owingTaxesNum, true));
        return recordDataList;
    }

    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
