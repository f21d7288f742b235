/*
 * Lazily created singleton that parses the app's menu JSON once and turns its named arrays into
 * ActionItem trees, and turns ActionItem trees back into JSON. Text set through setMenuData takes
 * precedence over menu.json from assets, but only until the first lookup parses it into jsonData.
 * Lookups either copy a named array into fresh ActionItem lists or return the raw JSONArray. The
 * deprecated favourite methods take the "Add" item from UI_MyFavorite_MenuList and fill in each
 * child's submenu from the array named by its ActionId. They then collect the leaves flagged in
 * SharedPreUtil and sort them by a stored per-MenuId index.
 */
package com.melvitix.core.util;

import android.content.Context;

import com.melvitix.core.entity.ActionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDataUtil {

	private static final String TAG = "MenuDataUtil";
	private static MenuDataUtil menuDataUtil = null; // 实例化Util类的对象
	/**
	 * Holds the children of the "Add" item. getAllMenuList builds it only while it is null, but
	 * getFavoritesData rebuilds it on every call.
	 */
	private List<ActionItem> list = null;// 一级列表数据
	private SharedPreUtil sharedPreUtil = null;// 储存是否添加到常用功能的shareKey数据

	/**
	 * This is read only by initMenu, which runs only while jsonData is null, so a value set after
	 * the first successful parse is ignored.
	 */
	private String MenuData = "";// 菜单的jsonString
	private JSONObject jsonData = null;// string转化为json的对象
	/**
	 * Cleared and refilled by each getFavoritesData call; callers receive a copy, not this list.
	 */
	private List<ActionItem> favItems = new ArrayList<ActionItem>();// 储存常用功能数据

	/**
	 * 实例化Util
	 * 
	 * @return
	 */
	public static MenuDataUtil getInstance() {
		if (menuDataUtil == null) {
			menuDataUtil = new MenuDataUtil();
		}
		return menuDataUtil;
	}

	/**
	 * When no text is found or parsing fails, jsonData stays null. getActionData then returns an
	 * empty list, getActionDataForJson returns null, and the next call tries again.
	 */
	private void initMenu(Context context) {

		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil(context);
		}

		String strData = "";
		
		if (null != MenuData && !"".equals(MenuData)) {
			strData = MenuData;
		} else {
			strData = Util.getAssetsString(context, "menu.json");
		}

		if (null != strData && !"".equals(strData)) {

			try {
				jsonData = new JSONObject(strData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.e(TAG, "MenuData为空！");
		}
	}

	private ActionItem getAddActionItem(Context context) {
		// Returns null if the favourite list has no item whose ActionId is "Add"; callers then
		// use an empty menu.
		List<ActionItem> myFavoriteMenu = getActionData(context, "UI_MyFavorite_MenuList");
		ActionItem addActionItem = null;
		// The loop does not stop at the first match, so with several "Add" items the last one is
		// returned.
		for (ActionItem actionItem : myFavoriteMenu) {
			if ("Add".equals(actionItem.getActionId())) {
				addActionItem = actionItem;
			}
		}
		return addActionItem;
	}

	/**
	 * 获取menu.json
	 * 
	 * 
	 * @return
	 */
	@Deprecated
	public List<ActionItem> getAllMenuList(Context context) {
		if (null == jsonData) {
			initMenu(context);
		}

		// The cached list is the "Add" item's own MenuList object, and its children are changed in
		// place.
		if (list == null) {
			ActionItem addActionItem = getAddActionItem(context);
			list = addActionItem == null ? new ArrayList<ActionItem>() : addActionItem.getMenuList();
			for (int i = 0; i < list.size(); i++) {
				try {
					// getJSONArray throws when the key is missing or not an array. The exception
					// is swallowed, so that child keeps the submenu parsed from its own MenuList.
					list.get(i).setMenuList(
							jsonArrayToMenuList(jsonData.getJSONArray(list.get(i).getActionId())));
				} catch (JSONException e) {
				}
			}
		}

		return list;
	}

	/*
	 * 获取菜单根据传进来的参数
	 */
	public List<ActionItem> getActionData(Context context, String UI_MenuList) {
		if (null == jsonData) {
			initMenu(context);
		}
		// Each call parses a new list from jsonData, so callers can change the result without
		// affecting later lookups.
		List<ActionItem> data = new ArrayList<ActionItem>();
		if (null != jsonData && jsonData.has(UI_MenuList)) {

				try {
					data = jsonArrayToMenuList(jsonData.getJSONArray(UI_MenuList));
				} catch (JSONException e) {
				}
		}
		return data;
	}

	public JSONArray getActionDataForJson(Context context, String UI_MenuList) {
		if (null == jsonData) {
			initMenu(context);
		}
		JSONArray data = null;
		// Returns null when the key is absent or its value is not an array, unlike getActionData,
		// which returns an empty list.
		if (null != jsonData && jsonData.has(UI_MenuList)) {

			try {
				data = jsonData.getJSONArray(UI_MenuList);
			} catch (JSONException e) {
				data = null;
			}
		}
		return data;
	}

	public JSONArray MenuListToJsonArray(List<ActionItem> items) {
		JSONArray data = new JSONArray();
		for (int i = 0; i < items.size(); i++) {
			data.put(actionItemToJson(items.get(i)));
		}
		return data;
	}

	/**
	 * With org.json, put with a null value removes the key, so fields whose getter returns null
	 * are left out of the result.
	 */
	public JSONObject actionItemToJson(ActionItem item) {
		JSONObject resultJSON = new JSONObject();
		try {
			resultJSON.put("ActionId", item.getActionId());
			resultJSON.put("ActionImage", item.getActionImage());
			resultJSON.put("ActionName", item.getActionName());
			resultJSON.put("Params", item.getParams());
			resultJSON.put("ActionUrl", item.getActionUrl());
			resultJSON.put("Clickable", item.getClickable());
			resultJSON.put("LoginType", item.getLoginType());
			resultJSON.put("DisplayType", item.getDisplayType());
			resultJSON.put("EntryType", item.getEntryType());
			resultJSON.put("ImageUrl", item.getImageUrl());
			resultJSON.put("MenuId", item.getMenuId());
			resultJSON.put("ActionHint", item.getActionHint());
			resultJSON.put("ActionDisplayId", item.getActionDisplayId());
			resultJSON.put("ImageSource", item.getImageSource());
			resultJSON.put("SelectedImageUrl", item.getSelectedImageUrl());
			// Submenus are written recursively, and only when there is at least one, so leaves
			// carry no MenuList key.
			if (item.getMenuList() != null && item.getMenuList().size() > 0) {
				resultJSON.put("MenuList", MenuListToJsonArray(item.getMenuList()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJSON;
	}

	/**
	 * 获取常用功能里的数据
	 * 
	 * @param context
	 * @return
	 */
	@Deprecated
	public List<ActionItem> getFavoritesData(Context context) {
		if (null == jsonData) {
			initMenu(context);
		}
		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil(context);
		}
		// Removing the list from itself empties favItems in place before it is refilled.
		favItems.removeAll(favItems);
		List<ActionItem> favs = new ArrayList<ActionItem>();
		ActionItem addActionItem = getAddActionItem(context);
		// This overwrites the cached list, so a later getAllMenuList returns this rebuilt tree.
		list = addActionItem == null ? new ArrayList<ActionItem>() : addActionItem.getMenuList();
		for (int i = 0; i < list.size(); i++) {
			try {
				list.get(i).setMenuList(jsonArrayToMenuList(jsonData.getJSONArray(list.get(i).getActionId())));
			} catch (JSONException e) {
			}
		}
		// sharedPreUtil must be set above before these two calls, since both read it. Sorting only
		// makes sense after parsing has collected the leaves.
		parseDisplayList(list);// 解析获取常用功能数据
		sortDisplayList();// 按顺序排好常用功能数据
		favs.addAll(favItems);
		// The "Add" item, if the menu has one, is appended last, after the sorted favourites.
		if (addActionItem != null) {
			favs.add(addActionItem);
		}
		return favs;
	}

	/**
	 * 获取第一次首页常用功能
	 * 
	 * @param context
	 * @return
	 */
	@Deprecated
	public List<ActionItem> getFirstFavoriteList(Context context) {
		// Every "Add" entry is removed here, whereas getAddActionItem picks only the last one.
		List<ActionItem> firstFavorite = getActionData(context, "UI_MyFavorite_MenuList");
		Iterator<ActionItem> iterator = firstFavorite.iterator();
		while (iterator.hasNext()) {
			if ("Add".equals(iterator.next().getActionId())) {
				iterator.remove();
			}
		}
		return firstFavorite;
	}

	/**
	 * 按顺序排好常用功能数据
	 */
	private void sortDisplayList() {
		for (int i = 0; i < favItems.size(); i++) {
			// Bubble sort by the stored "<MenuId>_index" value, ascending; equal indices keep
			// their relative order.
			for (int j = 0; j < favItems.size() - i - 1; j++) { // 比较最底层数据index
				// Example: stored indices 3, 1, 2 become 1, 3, 2 after the first pass and 1, 2, 3
				// after the second.
				if (sharedPreUtil.getInt(favItems.get(j).getMenuId() + "_index") > sharedPreUtil
						.getInt(favItems.get(j + 1).getMenuId() + "_index")) {
					ActionItem temp = favItems.get(j);
					favItems.set(j, favItems.get(j + 1));
					favItems.set(j + 1, temp);

				}
			}
		}
	}

	/**
	 * 解析获取常用功能数据
	 * 
	 * @param listitems
	 */
	private void parseDisplayList(List<ActionItem> listitems) {
		for (int k = 0; k < listitems.size(); k++) {
			// Only leaves can become favourites; a node with children is searched but never added
			// itself. Items built by jsonToActionItem always have a non-null MenuList.
			if (listitems.get(k).getMenuList().size() > 0) {
				parseDisplayList(listitems.get(k).getMenuList());
			} else {
				// The favourite flag and the sort order are both keyed by MenuId.
				if (sharedPreUtil.getState(listitems.get(k).getMenuId()) == true) {
					favItems.add(listitems.get(k));
				}
			}
		}
	}

	/**
	 * 常用首页功能的菜单json的内容
	 * 
	 * @return MenuData
	 */
	public String getMenuData() {
		return MenuData;
	}

	/**
	 * menu.json的内容
	 * 
	 * @param menuData
	 */
	public void setMenuData(String menuData) {
		MenuData = menuData;
	}

	/**
	 * jsonArray转List<ActionItem>
	 * 
	 * @param jsonArray
	 * @return List<ActionItem>
	 */
	public List<ActionItem> jsonArrayToMenuList(JSONArray jsonArray) {
		List<ActionItem> list = new ArrayList<ActionItem>();
		if (jsonArray == null) {
			LogUtil.e("MenuDatautil", "jsonArrayToMenuList:参数为空！");
			return list;
		}

		if (jsonArray.length() == 0) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// getJSONObject throws for a non-object element, so that element is skipped and
				// the rest are still converted.
				list.add(jsonToActionItem(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {

			}
		}
		return list;
	}

	/**
	 * json对象转具体对象
	 *
	 * @param jsonObject
	 * @return ActionItem
	 */
	public ActionItem jsonToActionItem(JSONObject jsonObject) {

		ActionItem actionItem = new ActionItem();
		JSONArray subMenus = null;
		try {
			actionItem.setActionId(jsonObject.optString("ActionId"));
			actionItem.setActionImage(jsonObject.optString("ActionImage"));
			actionItem.setActionName(jsonObject.optString("ActionName"));
			actionItem.setActionUrl(jsonObject.optString("ActionUrl"));
			actionItem.setClickable(jsonObject.optString("Clickable"));
			actionItem.setLoginType(jsonObject.optString("LoginType"));
			actionItem.setDisplayType(jsonObject.optString("DisplayType"));
			actionItem.setEntryType(jsonObject.optString("EntryType"));
			actionItem.setImageUrl(jsonObject.optString("ImageUrl"));
			actionItem.setSelectedImageUrl(jsonObject.optString("SelectedImageUrl"));
			actionItem.setParams(jsonObject.optString("Params"));
			actionItem.setMenuId(jsonObject.optString("MenuId"));
			actionItem.setActionHint(jsonObject.optString("ActionHint"));
			actionItem.setImageSource(jsonObject.optString("ImageSource"));
			actionItem.setActionDisplayId(jsonObject.optString("ActionDisplayId"));
			// With this default, an absent MenuList, a MenuList of some other type, or an
			// unparsable one all yield an empty submenu list.
			subMenus = new JSONArray();
			if (jsonObject.has("MenuList")) {
				if (jsonObject.get("MenuList") instanceof JSONArray) {
					subMenus = jsonObject.optJSONArray("MenuList");
				} else if (jsonObject.get("MenuList") instanceof String) {
					// MenuList may also be a string that holds JSON array text. Invalid text
					// throws, is logged, and leaves subMenus as the empty array.
					String menuListStr = jsonObject.optString("MenuList");
					subMenus = new JSONArray(menuListStr);
				}
			}
		} catch (JSONException e) {
			LogUtil.e("MenuDataUtil", e.getMessage());
		}

		actionItem.setMenuList(jsonArrayToMenuList(subMenus));
		return actionItem;
	}

}
