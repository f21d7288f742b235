/*
 * Holds process-wide keys and settings. The final fields are fixed keys, broadcast names and
 * interface names, which other code must match exactly. The non-final static fields are global
 * switches and parameters that any code can reassign at runtime. The values shown here are only
 * their starting state.
 */
package com.melvitix.core.util;

import java.util.Map;

/**
 * 静态常量定义类
 * 
 */
public class Constant {

	/**
	 * 判断是否是第一次启动APP Key值
	 */
	public static final String IS_NOT_FIRST_START = "is_not_first_start";

	/**
	 * 是否进行模拟器检测、后台常驻检测
	 */
	public static boolean IsEmulatorCheck = true,
			IsTaskBackgrounderCheck = true;

	/**
	 * These fields are not final, so any code can turn them off at runtime, and readers see the
	 * last value assigned.
	 */
	public static boolean IsBackgroundHint = true, IsPreventScreenShot = true;
	/**
	 * 服务端地址
	 */
	public static String Ip = "http://203.0.113.10:9082/Product_pweb/";

	/**
	 * 模拟器检测广播
	 */
	public static final String SECURE_ISEMULATOR = "Secure|IsEmulator";

	/**
	 * 后台常驻检测广播
	 */
	public static final String SECURE_TASKBACKGROUNDER = "Secure|TaskBackgrounder";

	/**
	 * 是否已经登陆
	 */
	public static boolean isLogin;

	/**
	 * 是否调试模式
	 */
	public static boolean isDebug = false;

	/**
	 * 是否原生语言，去除插件代码框架
	 */
	public static boolean isNative;

	/**
	 * 是否检测校验串改
	 */
	public static boolean isCheckTamper = false;

	/**
	 * 是否显示Zip更新提示框
	 */
	public static boolean isShowZipHintDialog = false;

	/**
	 * 更新时连接超时时间
	 */
	public static long timeout = 65000;

	/**
	 * Login state is encoded as single letters, and comparisons against them are case-sensitive.
	 */
	public static final String ACTION_LOGIN_TRUE = "T";

	public static final String ACTION_LOGIN_FALSE = "F";

	/**
	 * 启动Ip更新插入参数
	 */
	public static Map<String, String> updateParams;

	/**
	 * 启动获取下载菜单所需参数
	 */
	public static Map<String, String> menuDataParams;

	/**
	 * 检验接口
	 */
	public static final String Trade_UpDate = "ClientVersionQry.do";

	/** 主页数据获取数据接口 **/
	public static final String Trade_MenuData = "GetMenuData.do";

	/**
	 * 退出广播
	 */
	public static final String NOTICE_CONTROL_EXIT = "Control|Exit";

	/**
	 * 初始化广播
	 */
	public static final String NOTICE_CONTROL_INIT = "Control|Init";

	/**
	 * 注销广播
	 */
	public static final String NOTICE_GLOBAL_LOGOUT = "Global|Logout";

	/**
	 * 唤醒广播
	 */
	public static final String NOTICE_GLOBAL_AWAKE = "Global|Awake";

	/**
	 * Broadcast names follow a Group|Name pattern and are matched as exact strings, so the
	 * lowercase "login" here must be used exactly as written.
	 */
	public static final String NOTICE_GLOBAL_LOGIN = "Global|login";

	public static final String NOTICE_LOADING_FINISH = "Loading|Finish";

	/**
	 * Year bounds for the date picker widget; they are not final, so code can change the range
	 * before a picker reads them.
	 */
	public static int CPWidget_DatePicker_StartYear = 1990;

	public static int CPWidget_DatePicker_EndYear = 2100;

	/**
	 * Starts as empty rather than null, so readers need no null check until it is reassigned.
	 */
	public static String InterpolatedInfo = "";

	public static String ALarmText = "您的应用程序已经进入后台运行！";

	public static boolean needAlarm = true;

	public static String FileProvider = "framework.cache.provider";

	public static String ACTION_AUTH_LOGIN = "Auth_Login";

	public static String ACTION_LOADING_START = "Loading_SplashScreen";
	
	public static String PLUGIN_UI_START = "CPUI/StartUI";

	public static int AlertImgBgId = -1;

	public static int AlertImgRoundId = -1;
	
	public static final String ID_UI_HOME_ADVERTISEMENTLIST = "UI_Home_AdvertisementList"; // 首页广告列表
	public static final String ID_UI_HOME_PUSHINGMENULIST = "UI_Home_PushingMenuList"; // 首页推送列表
	public static final String ID_UI_HOME_MENULIST = "UI_Home_MenuList"; // 首页菜单列表
	public static final String ID_UI_HOME_NEWSLIST = "UI_Home_NewsList"; // 缤纷信息列表
	public static final String ID_UI_RIGHT_MENULIST = "UI_Right_MenuList"; // 首页右侧菜单列表
	public static final String ID_UI_MORE_MENULIST = "UI_MoreMgmt_MenuList"; // 更多列表
	public static final String ID_UI_MYFAVORITE_MENULIST = "UI_MyFavorite_MenuList"; // 我的收藏列表
	public static final String ID_UI_MOBILE_MENULIST = "UI_Mobile_MenuList"; //移动营业厅首页列表

	/**
	 * Values stored under these keys must be read back with the identical string.
	 */
	public static final String KEY_FRAGMENT_PARAMS = "key_fragment_params";
	public static final String KEY_FGTYPE = "fragment_type";
	public static final String KEY_FRAGMENT_CLASSNAME = "key_fragment_classname";
	public static final String BUNDLE_MENUITEM_KEY = "actionitem";
	public static final String KEY_ACTIVITY_RESULT_PARAMS = "key_act_result";
}
