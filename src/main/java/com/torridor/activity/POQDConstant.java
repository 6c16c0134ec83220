/*
 * Holds process-wide static state that several screens share, plus the server endpoint URLs they
 * post to. Mutable fields such as USER_ACCESS are written at runtime and read elsewhere;
 * YijianfankuiActivity copies USER_ACCESS when it is constructed, so that field must be filled
 * before such screens open. URLs ending in "id=" or "reply=" expect the caller to append an id.
 * Apart from the final fields, every String here can be reassigned at runtime, which changes it
 * for all readers.
 */
package com.torridor.activity;

import com.talnolin.pojo.SortRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboListData;

public class POQDConstant {
	/**
	 * Read by other screens for the user, organization and token sent with requests. It stays null
	 * until something assigns it.
	 */
	public static UserRoot USER_ACCESS;// 用户登录返回的数据（包括用户的主从等信息）
	public static SortRoot SortRootAccess;// 类型接口信息
	public static ZhiboListData AddzhiboDetail_zhiboListData;
	public static int MyOrAllZhibo = 0;
	
	public static String  zhibo_detail_title;
	
	/**
	 * One of the few final entries; the endpoint fields below are plain statics and can be changed
	 * at runtime.
	 */
	public static final String DetailZhiboUrl = "http://live.example/api/v2.0/index.php?ac=reply";
	public static final String WEIXINKEY = "YOUR_WEIXIN_APP_ID";
	public static final String QQID = "YOUR_QQ_APP_ID";
	public static final String QQKEY = "YOUR_QQ_APP_KEY";
	
	public static String LoginUrl = "http://live.example/api/v2.0/index.php";// 登录
	public static String RegisUrl = "http://live.example/api/v2.0/index.php?ac=register";// 注册
	/**
	 * RegistActivity posts the typed username here under "use" when the field loses focus, and
	 * treats a response code of "422" as an existing account.
	 */
	public static String RegistNameUrl = "http://live.example/include/tools/ajax.php?action=api_manager_validate";// 注册
	public static String ZhiboListUrl = "http://live.example/api/v2.0/index.php?ac=livelist";// 所有直播列表
	public static String LiveChinaUrl = "http://live.example/index.php?ac=list";//回顾列表
	
	
	public static String MyZhiboListUrl = "http://live.example/api/v2.0/index.php?ac=ilive25";// 我的直播列表
	public static String AboutUsUrl = "http://live.example/api/v2.0/index.php?ac=about";// 关于我们
	public static String WentiFankui = "http://live.example/api/v2.0/index.php?ac=question";// 问题反馈
	public static String AddZhiboUrl = "http://live.example/api/v2.0/index.php?ac=ilive25&dt=add";// 添加直播
	/**
	 * Ends with "id=", so the record id must be appended before posting. The other "id=" URLs
	 * below work the same way.
	 */
	public static String EditAllZhiboUrl = "http://live.example/api/v2.0/index.php?ac=livelist&dt=edit&id=";// 编辑所有直播List
	public static String EditZhiboUrl = "http://live.example/api/v2.0/index.php?ac=ilive25&dt=edit&id=";//编辑我的直播
	public static String DeletAllZhiboUrl = "http://live.example/api/v2.0/index.php?ac=livelist&dt=del";// 删除所有直播
	public static String DeletZhiboUrl = "http://live.example/api/v2.0/index.php?ac=ilive25&dt=del";     //删除我的直播
	public static String HintAllZhiboUrl = "http://live.example/api/v2.0/index.php?ac=livelist&dt=show";// 隐藏所有直播
	public static String HintZhiboUrl = "http://live.example/api/v2.0/index.php?ac=ilive25&dt=show";// 隐藏我的直播
	public static String AddDetailZhiboUrl = "http://live.example/api/v2.0/index.php?ac=reply&dt=add";// 添加直播详情
	public static String GetHostUrl = "http://live.example/api/v2.0/index.php?ac=host";// 获取主持人列表
	public static String AddHostUrl = "http://live.example/api/v2.0/index.php?ac=host&dt=add";// 添加主持人
	public static String EditHostUrl = "http://live.example/api/v2.0/index.php?ac=host&dt=edit&id=";// 修改
	public static String DeleteHostUrl = "http://live.example/api/v2.0/index.php?ac=host&dt=del";// 删除主持人
	/**
	 * Stored as a String, not an int, with "0" as the starting value.
	 */
	public static String list_id = "0";// 删除直播列表的某一项时用来传输当前位置，用来删除
	public static String DeleteZhiboDetailUrl = "http://live.example/api/v2.0/index.php?ac=reply&dt=del";// 删除直播详情列表
	public static String EditZhiboDetailUrl = "http://live.example/api/v2.0/index.php?ac=reply&dt=edit&id=";// 编辑直播详情列表
	public static String SortUrl = "http://live.example/api/v2.0/index.php?ac=class";// 获取类型
	/**
	 * 笔录
	 */
	public static String originVoice = "/sdcard/myRecord.raw";// 原音频
	public static String mp3Voice = "/sdcard/myRecord.mp3";
	public static boolean MediaPlayer_play = false;
	/**
	 * 分享
	 */
	public static String SHAREURL = "http://live.example/index.php?ac=reply&reply=";
}
