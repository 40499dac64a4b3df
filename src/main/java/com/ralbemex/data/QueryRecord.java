/*
 * Holds two query counts and exposes them as a display list. The constructor seeds a two-entry
 * detail list with titles resolved from resources. getRecordDataList rebuilds its list from the
 * counts on every call.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.ralbemex.grzxbgcx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryRecord implements Serializable {

    private int organizationNum;
    private int personalNum;
    private List<RecordDetail> recordDetailList;
    /**
     * Null until getRecordDataList or setRecordDataList runs.
     */
    private List<CommonRecordData> recordDataList;

    /**
     * Index 0 gets the detail_query_1 title and index 1 the detail_query_2 title; the Context is
     * not kept after this.
     */
    public QueryRecord(Context context) {
        Resources res = context.getResources();
        recordDetailList = new ArrayList<>();
        RecordDetail organizationDetail = new RecordDetail();
        organizationDetail.setDetailTitle(res.getString(R.string.detail_query_1));
        RecordDetail personalDetail = new RecordDetail();
        personalDetail.setDetailTitle(res.getString(R.string.detail_query_2));
        recordDetailList.add(organizationDetail);
        recordDetailList.add(personalDetail);
    }

    public int getOrganizationNum() {
        return organizationNum;
    }

    public void setOrganizationNum(int organizationNum) {
        this.organizationNum = organizationNum;
    }

    public int getPersonalNum() {
        return personalNum;
    }

    public void setPersonalNum(int personalNum) {
        this.personalNum = personalNum;
    }


    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    /**
     * Rebuilds a fresh two-entry list on every call, the organization count first and the personal
     * count second, both flagged false. For example, counts 3 and 1 give entries carrying 3 then
     * 1.
     */
    public List<CommonRecordData> getRecordDataList() {
        recordDataList = new ArrayList<>();
        recordDataList.add(new CommonRecordData("机构查询",organizationNum,false));
        recordDataList.add(new CommonRecordData("个人查询",personalNum,false));
        return recordDataList;
    }

    /**
     * The value stored here is replaced by the next getRecordDataList call.
     */
    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
