/*
 * Holds a titled month-by-month repayment table for a home-loan calculator, with each row kept as
 * preformatted strings.
 */
package com.ralbemex.data;

import java.util.ArrayList;

/**
 * 	房贷计算器还款明细数据
 * 
 * 还款月份   本月应还	其中本金   其中利息    剩余未还
 *
 */
public class HouseLoanDetailData {
		
	private String title;
	/**
	 * Starts as an empty list and setItemData ignores null, so getItemData never returns null.
	 */
	private ArrayList<HouseLoanItemDetailData> itemData = new ArrayList<HouseLoanDetailData.HouseLoanItemDetailData>();
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * A non-null list is stored by reference, so later changes to the caller's list show up here.
	 */
	public void setItemData(ArrayList<HouseLoanItemDetailData> itemData) {
		if(itemData != null)
			this.itemData = itemData;
	}
	public ArrayList<HouseLoanItemDetailData> getItemData() {
		return itemData;
	}
	/**
	 * 按月显示
	 */
	public class HouseLoanItemDetailData
	{
		/**
		 * The row class is not static, so rows must be created through an outer instance, as in
		 * detail.new HouseLoanItemDetailData(), and each row keeps a reference to that outer
		 * object.
		 */
		private String month;
		private String repayMonth;
		private String benjinMonth;
		private String lixiMonth;
		private String leftBenjin;
		
		public void setMonth(String month) {
			this.month = month;
		}
		public String getMonth() {
			return month;
		}
		public void setBenjinMonth(String benjinMonth) {
			this.benjinMonth = benjinMonth;
		}
		public String getBenjinMonth() {
			return benjinMonth;
		}
		public void setLixiMonth(String lixiMonth) {
			this.lixiMonth = lixiMonth;
		}
		public String getLixiMonth() {
			return lixiMonth;
		}
		public void setRepayMonth(String repayMonth) {
			this.repayMonth = repayMonth;
		}
		public String getRepayMonth() {
			return repayMonth;
		}
		public void setLeftBenjin(String leftBenjin) {
			this.leftBenjin = leftBenjin;
		}
		public String getLeftBenjin() {
			return leftBenjin;
		}
	}
}
