/*
 * Static lookup tables shared across the app, filled once when the class loads. It keeps a
 * copy-on-read map of eight email suffixes to integer codes and an ordered registry of twelve
 * tools keyed by string id. Routing helpers turn a tool id into a fragment class and back again.
 * getSubCategoryLogo picks a drawable for a decoration sub-category from the static tables in
 * FragmentDecorationTallyBook, falling back in steps.
 */
package com.ralbemex.data;

import android.text.TextUtils;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.tool.FragmentBystage;
import com.ralbemex.tool.FragmentCarTax;
import com.ralbemex.tool.FragmentCarloan;
import com.ralbemex.tool.FragmentCreditInfo;
import com.ralbemex.tool.FragmentDecorationTallyBook;
import com.ralbemex.tool.FragmentHouseAbility;
import com.ralbemex.tool.FragmentHouseLoan;
import com.ralbemex.tool.FragmentHouseLoanTotal;
import com.ralbemex.tool.FragmentHousePrepay;
import com.ralbemex.tool.FragmentOvertax;
import com.ralbemex.tool.FragmentP2PCompare;
import com.ralbemex.tool.FragmentTax;
import com.ralbemex.tool.FragmentWuXian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RalbemexMap {
	
	/**
	 * Keys include the leading "@", so a lookup must pass the suffix with it; the values run from
	 * 1 to 8.
	 */
	private static HashMap<String, Integer> supportEmailMap = new HashMap<>();

	static{
		supportEmailMap.put("@qq.com", 1);
		supportEmailMap.put("@163.com", 2);
		supportEmailMap.put("@126.com", 3);
		supportEmailMap.put("@sina.com", 4);
		supportEmailMap.put("@sohu.com", 5);
		supportEmailMap.put("@hotmail.com", 6);
		supportEmailMap.put("@189.cn", 7);
		supportEmailMap.put("@139.com", 8);
	}

	/**
	 * Hands out a new map holding the same entries, so callers can change it without touching the
	 * static one.
	 */
	public static HashMap<String, Integer> getAllSupportEmailMap(){
		HashMap<String, Integer> newMap = new HashMap<String, Integer>();
		newMap.putAll(supportEmailMap);
		return newMap;
	}
	
	/**
	 * The declared type is HashMap, but the instance is a LinkedHashMap, so iteration follows
	 * insertion order, 1001 through 1012. getToolList depends on that order.
	 */
	private static HashMap<String, ToolInfo> toolsInfoMap = new LinkedHashMap<>();
	
	static{
		toolsInfoMap.put("1001", new ToolInfo("1001",FragmentHouseLoan.class,"算房贷",R.drawable.main_tool_1001));
		toolsInfoMap.put("1002", new ToolInfo("1002",FragmentCarloan.class,"算车贷",R.drawable.main_tool_1002));
		toolsInfoMap.put("1003", new ToolInfo("1003",FragmentWuXian.class,"五险一金",R.drawable.main_tool_1003));
		toolsInfoMap.put("1004", new ToolInfo("1004",FragmentCreditInfo.class,"查征信",R.drawable.main_tool_1004));
		toolsInfoMap.put("1005", new ToolInfo("1005",FragmentOvertax.class,"滞纳金",R.drawable.main_tool_1005));
		toolsInfoMap.put("1006", new ToolInfo("1006",FragmentBystage.class,"算分期",R.drawable.main_tool_1006));
		toolsInfoMap.put("1007", new ToolInfo("1007",FragmentHousePrepay.class,"早还房贷",R.drawable.main_tool_1007));
		toolsInfoMap.put("1008", new ToolInfo("1008",FragmentTax.class,"买房税费",R.drawable.main_tool_1008));
		toolsInfoMap.put("1009", new ToolInfo("1009",FragmentCarTax.class,"购车税费",R.drawable.main_tool_1009));
		toolsInfoMap.put("1010", new ToolInfo("1010",FragmentP2PCompare.class,"理财收益",R.drawable.main_tool_1010));
		// Entries 1011 and 1012 use the same icon resource as 1010.
		toolsInfoMap.put("1011", new ToolInfo("1011",FragmentHouseAbility.class,"购房能力评估",R.drawable.main_tool_1010));
		toolsInfoMap.put("1012", new ToolInfo("1012",FragmentDecorationTallyBook.class,"记装修",R.drawable.main_tool_1010));
	}

	private RalbemexMap(){}

	/**
	 * Null, empty, 1001, 1011, 1007 and 1008 all resolve to FragmentHouseLoanTotal before the
	 * registry is consulted. Other ids use their registered class. For example, "1002" gives
	 * FragmentCarloan, while an unregistered id such as "9999" keeps the FragmentHouseLoanTotal
	 * default.
	 */
	public static Class getCurrentTool(String id){
		Class currentFragClass=FragmentHouseLoanTotal.class;
		if(id==null || id.equals("")){
			return FragmentHouseLoanTotal.class;
		}else if(id.equals("1001") || id.equals("1011")){
			return FragmentHouseLoanTotal.class;
		}else if(id.equals("1008") || id.equals("1007")){
			return FragmentHouseLoanTotal.class;
		}
		ToolInfo toolInf = getToolInf(id);
		if(toolInf!=null){
			currentFragClass = toolInf.getFragmentClass();
		}
		return currentFragClass;
	}
	
	/**
	 * Returns null both for a null or empty id and for an id not in the registry, so callers must
	 * null-check.
	 */
	public static ToolInfo getToolInf(String id){
		if(!TextUtils.isEmpty(id)){
			return toolsInfoMap.get(id);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns a new list in registry insertion order. The null-value check means an entry mapped
	 * to null would be skipped, not added.
	 */
	public static ArrayList<ToolInfo> getToolList(){
		ArrayList<ToolInfo> infList = new ArrayList<ToolInfo>();
		Iterator<Map.Entry<String, ToolInfo>> iter = toolsInfoMap.entrySet().iterator();		 
		while(iter.hasNext()){  
            Map.Entry<String, ToolInfo> entry = iter.next();  
            String key = entry.getKey();
            if(!TextUtils.isEmpty(key) && toolsInfoMap.get(key)!=null){
            	infList.add(toolsInfoMap.get(key));
            }
        }
		return infList;
	}

	/**
	 * Compares classes by identity and returns the first matching id in registry order.
	 * FragmentHouseLoanTotal is never registered, so asking for it returns null, as do a null
	 * argument and any unlisted class.
	 */
	public static String getToolIdByFragment(Class fragmentClass){
		if(fragmentClass!=null){
			List<ToolInfo> list = getToolList();
			if(list!=null){
				for(ToolInfo info : list){
					if(fragmentClass == info.getFragmentClass()){
						return info.getId();
					}
				}
			}
		}
		return null;
	}

	/**
	 * The argument is dereferenced at once, so it must be non-null. Sub-category id 0 always gets
	 * the custom icon. Otherwise the matching entry in its category's list supplies the icon for
	 * the current selected state. Failing that, the category's on or off icon is used, and then
	 * the off icon of category 3.
	 */
	public static int getSubCategoryLogo(DecorationSubCategoryData subCategoryData){
		int result = 0;
		if(subCategoryData.getSubCategoryId()==0){
			result = R.drawable.dec_custom;
		}else{
			List<DecorationSubCategoryData> subCategoryList = FragmentDecorationTallyBook.subCategoriesByCategory.get(subCategoryData.getCategoryId());
			if(subCategoryList != null){
				for(DecorationSubCategoryData data : subCategoryList){
					if(subCategoryData.getSubCategoryId() == data.getSubCategoryId()){
						result = data.getLogoId(subCategoryData.isSelected());
						return result;
					}
				}
			}

			// Kept as a boxed Integer because the icon maps return null for a missing category.
			// The null test comes first, so the <= 0 comparison never unboxes a null.
			Integer resourceId = 0;
			if(subCategoryData.isSelected()){
				resourceId = FragmentDecorationTallyBook.categoryOnIcons.get(subCategoryData.getCategoryId());
			}else{
				resourceId = FragmentDecorationTallyBook.categoryOffIcons.get(subCategoryData.getCategoryId());
			}

			//没有可用的分类图标时，取分类3的未选中图标
			if(resourceId==null || resourceId<=0){
				// Reached when the category has no icon or a non-positive one; the per-category
				// on/off choice is ignored here and the off icon is always used.
				resourceId = FragmentDecorationTallyBook.categoryOffIcons.get(3);
			}
			result = resourceId;
		}
		return result;
	}
}
