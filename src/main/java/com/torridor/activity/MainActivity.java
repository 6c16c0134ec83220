/*
 * Runs the main screen of a live-reporting client: a sliding menu switches one pane between the
 * list of all lives (flag 0), the user's own lives (flag 1), the reporter list (flag 3), a
 * settings panel, an embedded web page with sharing, and a separate notes screen. onCreate
 * restores the logged-in user, builds the menu from the user's permission nodes and calls
 * initData, which posts a category request and then the list request for the chosen flag. The
 * success callbacks parse the JSON with Gson, show either a placeholder or a ZListView, and wire
 * pull-to-refresh and load-more to AsyncTasks that post again with page parameters. The current
 * flag is kept both in zhiboFlag and in POQDConstant.MyOrAllZhibo, which addZhibo reads; pager is
 * shared by every paging task.
 */
package com.torridor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.socks.zlistview.HostListViewAdapter;
import com.socks.zlistview.ListViewAdapter;
import com.socks.zlistview.widget.ZListView;
import com.socks.zlistview.widget.ZListView.IXListViewListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.SortRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.pojo.ZhiboListRoot;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.ImageTools;
import com.talnolin.utils.ToastManager;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.LinkedList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Activity behind the sliding menu; fields marked ViewInject are bound by afinal, and a click
 * attribute names the public method of this class that handles taps on that view.
 */
@SuppressLint("SdCardPath")
public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * 底部菜单
	 */
	@ViewInject(id = R.id.exit_system)
	Button exit_system;
	/**
	 * Web page toolbar: these three buttons drive back, reload and forward on webView through
	 * listeners set in onCreate.
	 */
	@ViewInject(id = R.id.activity_subscribe_webview_bottom_back)
	Button activity_subscribe_webview_bottom_back;
	@ViewInject(id = R.id.activity_subscribe_webview_bottom_refresh)
	Button activity_subscribe_webview_bottom_refresh;
	@ViewInject(id = R.id.activity_subscribe_webview_bottom_next)
	Button activity_subscribe_webview_bottom_next;

	/**
	 * Settings container: shown only by goToSetting and hidden by initData and goLiveChina.
	 */
	@ViewInject(id = R.id.setting_yin)
	LinearLayout setting_yin;
	@ViewInject(id = R.id.tv_main_title)
	TextView tv_main_title;
	@ViewInject(id = R.id.setting_guanyu_layout)
	RelativeLayout setting_guanyu_layout;
	@ViewInject(id = R.id.setting_fankui_layout)
	RelativeLayout setting_fankui_layout;
	@ViewInject(id = R.id.setting_fankui)
	TextView setting_fankui;
	/**
	 * Add button; goToSetting and goLiveChina hide it, the list screens show it, and addZhibo
	 * decides what it opens.
	 */
	@ViewInject(id = R.id.add_zhibo)
	ImageView add_zhibo;
	/**
	 * Placeholder shown when a list request returns no rows; tapping it calls noDataImageClick,
	 * which asks again for the current list.
	 */
	@ViewInject(id = R.id.layout_mylistview_no_data, click = "noDataImageClick")
	LinearLayout layout_mylistview_no_data;
	@ViewInject(id = R.id.layout_mylistview_have_data)
	LinearLayout layout_mylistview_have_data;
	/**
	 * Holds the web page toolbar and webView; only goLiveChina makes it visible.
	 */
	@ViewInject(id = R.id.webview_layout)
	RelativeLayout webview_layout;
	@ViewInject(id = R.id.share)
	ImageView zhibo_list_share;
	@ViewInject(id = R.id.webView)
	WebView webView;
	/**
	 * Menu entries: the click attributes route taps to the goTo methods, each of which highlights
	 * its own entry and clears the others.
	 */
	@ViewInject(id = R.id.zhibo_user, click = "goToHostList")
	RelativeLayout MenuZhiboUser;
	@ViewInject(id = R.id.log)
	RelativeLayout MenuLiveChina;
	@ViewInject(id = R.id.zhibo_list, click = "goToAllZhibo")
	RelativeLayout allzhibo;
	@ViewInject(id = R.id.my_zhibo, click = "goToMyZhibo")
	RelativeLayout myzhibo;
	@ViewInject(id = R.id.caifangben, click = "goToNote")
	RelativeLayout sujiben;
	@ViewInject(id = R.id.setting, click = "goToSetting")
	RelativeLayout shezhi;
	/**
	 * Bound to the same view id as MenuLiveChina.
	 */
	@ViewInject(click = "btnClick", id = R.id.log)
	RelativeLayout zhibozhengxu;
	RelativeLayout feizhilou;
	RelativeLayout zhibotongji;
	public static int flag = -1;
	/*
	 * 配置各界面的URL
	 */
	String url = POQDConstant.MyZhiboListUrl;
	/* 返回的直播列表数据 */
	private ZhiboListRoot zhiboList;
	/**
	 * Last parsed reporter list; replaced on first load and on pull-to-refresh.
	 */
	private HostRoot hostList;
	private SortRoot sortRoot;

	/**
	 * Adapters are rebuilt on each first load; the paging tasks append to, or swap, the data they
	 * hold.
	 */
	private ListViewAdapter mAdapter;
	private HostListViewAdapter mHostAdapter;
	/**
	 * Created when the activity is built on the main thread, so the delayed runnables posted to it
	 * run on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Looked up again on each successful load; the paging tasks use whichever instance was looked
	 * up last.
	 */
	private ZListView zhibo_listview;
	/* 侧滑菜单 */
	private SlidingMenu mMenu;
	/* 记者的信息 */
	private TextView tv;
	private ImageView photo;
	/*获取的网络数据解析*/
	Gson gson;

	/**
	 * Declared but not touched by the methods below.
	 */
	private LinkedList<ZhiboListData> mListItems;
	/**
	 * Starts from the process-wide login; onCreate refills it from saved login data when the
	 * static copy is empty.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;
	/* 每次加载更多多少项目 */
	private int per = 10;
	/* 当前的页 */
	private int pager = 1;

	/**
	 * Obtained with the same descriptor as mController; the share button opens the panel through
	 * this one while initUmeng puts the content and platforms on mController.
	 */
	private UMSocialService mControllerl;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Reassigned to the launcher icon by configSso and again by addQQPlatform each time sharing is
	 * set up.
	 */
	UMImage urlImage = null;
	/**
	 * Starts on "my lives" (1) unless the intent names another list in MyOrAllZhibo; the goTo
	 * methods change it before calling initData.
	 */
	private int zhiboFlag = 1;
	/**
	 * Created in onCreate only after the login check passes, then used once to load the avatar
	 * from the user's image URL.
	 */
	FinalBitmap finalbitmap = null;
	/**
	 * Filled by onActivityResult: the picked picture and the round copy that is saved and shown as
	 * the avatar.
	 */
	Bitmap bitmap;
	Bitmap smallimg;

	/**
	 * Order matters: the user is restored first, views second, then initData, which is also the
	 * step that sends a missing login back to LoginActivity and finishes this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		gson = new Gson();

		// The static login is empty after a process restart; the saved JSON is parsed back and
		// published again so other screens can see it.
		if (userRoot == null) {
			userRoot = gson.fromJson(getLoginBaseData("userRoot"), UserRoot.class);
			// 保存状态
			POQDConstant.USER_ACCESS = userRoot;
		}
		// 重点在于获取UMSocialService实例，完成这个操作后，实际上我们就可以使用UMSocialService操作
		mControllerl = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Must come before initData, because the list callbacks and the avatar code use the views
		// looked up here.
		initView();
		// Add and edit live reopen the list the user came from.
		zhiboFlag = getIntent().getIntExtra("MyOrAllZhibo", zhiboFlag);
		// Only the all-lives case needs a new title; the other cases keep the title that the
		// layout sets.
		if (zhiboFlag == 0) tv_main_title.setText("直播列表");
		initData(zhiboFlag);
		// initData has already started the login screen and called finish when no user could be
		// restored; stopping here keeps the code below from dereferencing a null user.
		if (userRoot == null) return;
		POQDConstant.MyOrAllZhibo = zhiboFlag;
		initListener();
		finalbitmap = FinalBitmap.create(getApplicationContext());// 初始化FinalBitmap模块
		finalbitmap.display(photo, userRoot.getData().getHimg());
		// Reads the static login, which holds the same object as userRoot at this point.
		tv.setText(POQDConstant.USER_ACCESS.getData().getUser() + "，欢迎回来");
		MenuLiveChina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goLiveChina();

			}
		});
		// The web toolbar buttons act on webView directly and do nothing visible until goLiveChina
		// has loaded a page.
		activity_subscribe_webview_bottom_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.webView.goBack();
			}
		});
		activity_subscribe_webview_bottom_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.webView.goForward();
			}
		});
		activity_subscribe_webview_bottom_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.webView.reload();
			}
		});
	}

	/**
	 * 给关于ji帮助意见反馈监听selected
	 */
	private void initListener() {
		// These three views share the activity's onClick switch rather than anonymous listeners.
		setting_guanyu_layout.setOnClickListener(this);
		exit_system.setOnClickListener(this);
		setting_fankui_layout.setOnClickListener(this);
	}

	/**
	 * 初始化加载网络数据
	 * 
	 * @param index
	 */
	private void initData(final int index) {
		// The dialog is made before the login check so every path can close it; on the list paths
		// it is handed to the request callbacks, which dismiss it.
		final AlertDialog processAlertDialog = DialogManager.getProcessDialog(this, "加载中");
		// No restored user means no token to send, so the user goes to login and this activity
		// closes without posting anything.
		if (userRoot == null) {
			Intent goToLogin = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(goToLogin);
			processAlertDialog.dismiss();
			finish();
			return;
		}
		// The category request runs alongside the list request and nothing waits for it; its
		// result only lands in sortRoot and in the static SortRootAccess for other screens.
		AjaxParams sortParams = new AjaxParams();
		sortParams.put("u", userRoot.getData().getUser());
		sortParams.put("o", userRoot.getData().getOrganization());
		sortParams.put("t", userRoot.getData().getToken());
		/**
		 * 请求分类数据
		 */
		fh.post(POQDConstant.SortUrl, sortParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("wan", "登陆返回的分类--->" + t);
				// 解析网络数据
				Gson gson = new Gson();
				// A body that Gson cannot map makes fromJson throw here, before the static copy is
				// updated.
				sortRoot = gson.fromJson(t, SortRoot.class);
				// 保存状态
				POQDConstant.SortRootAccess = sortRoot;
				Log.i("wan", "分类信息是" + sortRoot.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				toast("网络连接错误" + strMsg);

			}
		});
		// Every screen switch starts again from the first page, and a list hides the settings over it.
		pager = 1;
		setting_yin.setVisibility(View.GONE);
		POQDConstant.MyOrAllZhibo = index;
		// 请求参数
		AjaxParams params = new AjaxParams();
		// The early return above means this branch always runs; the list requests send the same
		// user, organization and token fields as the category request.
		if (userRoot != null) {
			params.put("u", userRoot.getData().getUser());
			params.put("o", userRoot.getData().getOrganization());
			params.put("t", userRoot.getData().getToken());
		} else {

			ToastManager.getToast(MainActivity.this, "授权过期，请重新登录");
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		/**
		 * 我的直播、全部直播和记者列表的请求数据
		 */
		if (index == 0) {
			url = POQDConstant.ZhiboListUrl;
			getZhiboListData(params, url, processAlertDialog);
		} else if (index == 1) {
			url = POQDConstant.MyZhiboListUrl;
			getZhiboListData(params, url, processAlertDialog);
		} else if (index == 3) {
			url = POQDConstant.GetHostUrl;
			getHostListData(params, url, processAlertDialog);
		}

	}

	/**
	 * 记者直播数据
	 * 
	 * @param params
	 * @param url
	 * @param processAlertDialog
	 */
	private void getHostListData(AjaxParams params, final String url, final AlertDialog processAlertDialog) {
		// The first page is posted without size or set fields; the paging tasks add them.
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.e("好的", "请求列表返回的直播数据--->" + t);
				// The loading dialog closes a second after the response, whatever the branch
				// below.
				handler.postDelayed(new Runnable() {
					public void run() {
						processAlertDialog.dismiss();
					}

				}, 1000);
				// 解析网络数据
				Gson gson = new Gson();
				hostList = gson.fromJson(t, HostRoot.class);
				// 从网络端返回空数据，直接显示占位图
				if (hostList.getData().size() <= 0) {
					layout_mylistview_have_data.setVisibility(View.GONE);
					layout_mylistview_no_data.setVisibility(View.VISIBLE);
				} else if (hostList.getData().size() < 10) {
					layout_mylistview_have_data.setVisibility(View.VISIBLE);
					layout_mylistview_no_data.setVisibility(View.GONE);
					// A new adapter is bound on every first load, so rows appended by earlier
					// paging are dropped.
					mHostAdapter = new HostListViewAdapter(MainActivity.this, hostList);
					zhibo_listview = findViewById(R.id.listview);
					zhibo_listview.setAdapter(mHostAdapter);
					zhibo_listview.setPullLoadEnable(true);
					zhibo_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						}
					});
					// This cancels the true set a few lines up, so a short list ends with the
					// load-more footer disabled.
					zhibo_listview.setPullLoadEnable(false);
					zhibo_listview.setXListViewListener(new IXListViewListener() {

						@Override
						public void onRefresh() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Refresh reloads page 1 through GetHostDataTaskDown after a
									// one second delay.
									new GetHostDataTaskDown().execute(new String[] { url });
								}
							}, 1000);

						}

						@Override
						public void onLoadMore() {
							// A short list has nothing more to fetch, so load-more only turns the
							// footer off and redraws.
							zhibo_listview.setPullLoadEnable(false);
							mHostAdapter.notifyDataSetChanged();
						}
					});

				} else if (hostList.getData().size() >= 10) {

					layout_mylistview_have_data.setVisibility(View.VISIBLE);
					layout_mylistview_no_data.setVisibility(View.GONE);
					// 绑定适配器
					mHostAdapter = new HostListViewAdapter(MainActivity.this, hostList);
					zhibo_listview = findViewById(R.id.listview);
					zhibo_listview.setAdapter(mHostAdapter);
					zhibo_listview.setPullLoadEnable(true);
					zhibo_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						}
					});
					// 设置XListView的监听事件
					zhibo_listview.setXListViewListener(new IXListViewListener() {
						@Override
						public void onRefresh() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Pull-to-refresh on a full list waits only half a second
									// before reloading page 1.
									new GetHostDataTaskDown().execute(new String[] { url });
								}
							}, 500);

						}

						@Override
						public void onLoadMore() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Load-more fetches the next page through GetHostDataTaskUp,
									// which raises pager before posting.
									new GetHostDataTaskUp().execute(new String[] { url });
								}
							}, 1000);

						}

					});

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the dialog closes at once instead of after a delay.
				processAlertDialog.dismiss();
				toast("网络连接错误" + strMsg);

			}
		});
	}

	/**
	 * 请求我的直播，全部直播的数据或其他直播
	 * 
	 * @param params
	 *            请求参数
	 * @param url
	 *            请求网络api
	 * @param processAlertDialog
	 *            加载等待框
	 */
	private void getZhiboListData(AjaxParams params, final String url, final AlertDialog processAlertDialog) {
		// Shared by the all-lives and my-lives screens; url is captured so that refresh and
		// load-more post to the same endpoint that filled the list.
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				// Half a second delay here, against one second on the reporter path.
				handler.postDelayed(new Runnable() {
					public void run() {
						processAlertDialog.dismiss();
					}

				}, 500);
				Log.i("wan", "请求列表返回的直播数据--->" + t);
				// 解析网络数据
				Gson gson = new Gson();
				Log.i("张三", t);
				// Replaces the field that the item click listeners read, so clicks always index
				// the latest parsed page rather than the adapter's list.
				zhiboList = gson.fromJson(t, ZhiboListRoot.class);
				// Same three-way split as the reporter list: no rows, fewer than per (10) rows, or
				// a full page that can have more.
				if (zhiboList.getData().size() <= 0) {
					layout_mylistview_have_data.setVisibility(View.GONE);
					layout_mylistview_no_data.setVisibility(View.VISIBLE);
				} else if (zhiboList.getData().size() < 10) {
					layout_mylistview_have_data.setVisibility(View.VISIBLE);
					layout_mylistview_no_data.setVisibility(View.GONE);

					// The adapter receives the root object itself; GetDataTaskUp later appends new
					// rows through the adapter's getZhiboListRoot.
					mAdapter = new ListViewAdapter(MainActivity.this, zhiboList);
					zhibo_listview = findViewById(R.id.listview);
					zhibo_listview.setAdapter(mAdapter);
					zhibo_listview.setPullLoadEnable(true);
					zhibo_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The clicked row is read at position - 1, so position 1 opens data
							// index 0. String.valueOf turns a null URL into the text null, so a
							// missing URL, a literal null and an empty URL are all saved as empty.
							if (String.valueOf(zhiboList.getData().get(position - 1).getVediourl()).equals("null") || String.valueOf(zhiboList.getData().get(position - 1).getVediourl()).equals("")) {
								// 存储视频地址
								setLoginBaseData("Vediourl", "");
							} else {
								// 存储视频地址
								setLoginBaseData("Vediourl", zhiboList.getData().get(position - 1).getVediourl());
							}
							// 存储视频标题
							setLoginBaseData("Title", zhiboList.getData().get(position - 1).getLname());
							// 存储头像信息
							setLoginBaseData("image", zhiboList.getData().get(position - 1).getLimg());
							// The cast needs ZhiboListData to be Serializable; the detail screen
							// also gets the title through the static field and the values saved
							// above.
							Intent intent = new Intent(MainActivity.this, ZhiboDetailActivity.class);
							intent.putExtra("zhiboDetail", (Serializable) zhiboList.getData().get(position - 1));
							POQDConstant.zhibo_detail_title = zhiboList.getData().get(position - 1).getLname();
							Log.i("wan", "listView中postion is" + position);
							Log.i("wan", "直播数据是---" + zhiboList.getData().get(position - 1).toString());
							Log.i("wan", "直播id是---" + zhiboList.getData().get(position - 1).getLid());
							startActivity(intent);
						}

					});
					// As on the reporter path, this leaves load-more disabled for a short list.
					zhibo_listview.setPullLoadEnable(false);
					zhibo_listview.setXListViewListener(new IXListViewListener() {
						@Override
						public void onRefresh() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Refresh swaps the whole list for page 1 through
									// GetDataTaskDown.
									new GetDataTaskDown().execute(new String[] { url });
								}
							}, 1000);

						}

						@Override
						public void onLoadMore() {
							// No request is made for a short list; the footer is simply turned off
							// again.
							zhibo_listview.setPullLoadEnable(false);
							mAdapter.notifyDataSetChanged();
						}
					});

				} else if (zhiboList.getData().size() >= 10) {

					layout_mylistview_have_data.setVisibility(View.VISIBLE);
					layout_mylistview_no_data.setVisibility(View.GONE);
					// 绑定适配器
					mAdapter = new ListViewAdapter(MainActivity.this, zhiboList);
					zhibo_listview = findViewById(R.id.listview);
					zhibo_listview.setAdapter(mAdapter);
					zhibo_listview.setPullLoadEnable(true);
					zhibo_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A compact form of the same rule: null or the text null are saved as
							// empty, and any other value, empty included, is saved as it is.
							String vediourl = zhiboList.getData().get(position - 1).getVediourl();
							setLoginBaseData("Vediourl", vediourl == null || vediourl.equals("null") ? "" : vediourl);
							setLoginBaseData("Title", zhiboList.getData().get(position - 1).getLname());
							setLoginBaseData("image", zhiboList.getData().get(position - 1).getLimg());
							Intent intent = new Intent(MainActivity.this, ZhiboDetailActivity.class);
							intent.putExtra("zhiboDetail", (Serializable) zhiboList.getData().get(position - 1));
							POQDConstant.zhibo_detail_title = zhiboList.getData().get(position - 1).getLname();
							Log.i("wan", "listView中postion is" + position);
							Log.i("wan", "直播数据是---" + zhiboList.getData().get(position - 1).toString());
							Log.i("wan", "直播id是---" + zhiboList.getData().get(position - 1).getLid());
							startActivity(intent);
						}

					});
					// 设置XListView的监听事件
					zhibo_listview.setXListViewListener(new IXListViewListener() {
						@Override
						public void onRefresh() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Both refresh and load-more wait one second before starting
									// their task.
									new GetDataTaskDown().execute(new String[] { url });
								}
							}, 1000);

						}

						@Override
						public void onLoadMore() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// GetDataTaskUp raises pager and asks for that page; with a
									// fresh list the first load-more asks for set 2 with size 10.
									new GetDataTaskUp().execute(new String[] { url });
								}
							}, 1000);

						}

					});

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The dialog closes at once and the previous list, if any, stays on screen.
				processAlertDialog.dismiss();
				toast("网络连接错误" + strMsg);

			}
		});
	}

	/**
	 * 初始化各种组件和布局权限
	 */
	private void initView() {
		// Menu entries are shown from the login's permission nodes: each node whose title matches
		// one of five labels makes its entry visible, titles that match nothing are skipped, and
		// entries with no matching node keep the visibility the layout gives them.
		mMenu = findViewById(R.id.id_menu);
		/* 侧滑菜单 */
		RelativeLayout MenuZhiboList = findViewById(R.id.zhibo_list);
		RelativeLayout MenuMyZhibo = findViewById(R.id.my_zhibo);
		RelativeLayout MenuCaiFangBen = findViewById(R.id.caifangben);
		RelativeLayout MenuFeiZhiLou = findViewById(R.id.zhibo_reply);
		RelativeLayout MenuZhiboUser = findViewById(R.id.zhibo_user);
		RelativeLayout MenuZhiboLog = findViewById(R.id.log);

		// With no login, or a node list that is empty, no entry is made visible here.
		if (POQDConstant.USER_ACCESS != null && POQDConstant.USER_ACCESS.getData().getNode().size() >= 1) {
			for (int j = 0; j < POQDConstant.USER_ACCESS.getData().getNode().size(); j++) {
				if (POQDConstant.USER_ACCESS.getData().getNode().get(j).getTitle().equals("直播列表")) {
					MenuZhiboList.setVisibility(View.VISIBLE);
				} else if (POQDConstant.USER_ACCESS.getData().getNode().get(j).getTitle().equals("我的直播")) {
					MenuMyZhibo.setVisibility(View.VISIBLE);
				} else if (POQDConstant.USER_ACCESS.getData().getNode().get(j).getTitle().equals("采访本")) {
					MenuCaiFangBen.setVisibility(View.VISIBLE);
				} else if (POQDConstant.USER_ACCESS.getData().getNode().get(j).getTitle().equals("直播记者")) {
					MenuZhiboUser.setVisibility(View.VISIBLE);
				} else if (POQDConstant.USER_ACCESS.getData().getNode().get(j).getTitle().equals("日志")) {
					MenuZhiboLog.setVisibility(View.VISIBLE);
				}
			}
		}
		// tv and photo are filled in onCreate with the user's name and avatar once the login check
		// has passed.
		tv = findViewById(R.id.name);
		photo = findViewById(R.id.photo);
	}

	/**
	 * 打开相册选择图片
	 * 
	 * @param view
	 */
	public void openAlbum(View view) {
		// Request code 1 is the one onActivityResult matches to read the picked image.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		startActivityForResult(intent, 1);
	}

	/**
	 * 记者直播
	 * 
	 * @param v
	 */
	public void goToHostList(View v) {
		// parseColor reads six hex digits as opaque RGB and eight as ARGB, so the chosen entry
		// turns solid cyan and #00ffffff, with alpha 00, clears the others to transparent.
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		allzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		myzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		shezhi.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		// toggle flips the sliding menu, so a tap made from the open menu closes it.
		mMenu.toggle();
		zhibo_list_share.setVisibility(View.GONE);
		tv_main_title.setText("直播记者");
		webview_layout.setVisibility(View.GONE);
		add_zhibo.setVisibility(View.VISIBLE);
		// Flag 3 makes initData post to the reporter endpoint and makes addZhibo open
		// AddHostActivity.
		zhiboFlag = 3;
		initData(zhiboFlag);
		// initData has already copied the flag once it passed the login check; this sets the same
		// value again.
		POQDConstant.MyOrAllZhibo = zhiboFlag;
	}

	/**
	 * 调整到全部直播
	 * 
	 * @param v
	 */
	public void goToAllZhibo(View v) {
		// Same pattern as goToHostList: highlight, title, hide the web pane, close the menu, then
		// load with flag 0.
		allzhibo.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		myzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		shezhi.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		tv_main_title.setText("直播列表");
		add_zhibo.setVisibility(View.VISIBLE);
		zhibo_list_share.setVisibility(View.GONE);
		webview_layout.setVisibility(View.GONE);
		mMenu.toggle();
		zhiboFlag = 0;
		initData(zhiboFlag);
		POQDConstant.MyOrAllZhibo = zhiboFlag;
	}

	/**
	 * 调整到我的直播
	 * 
	 * @param v
	 */
	public void goToMyZhibo(View v) {
		// Flag 1 reloads the user's own lives from page 1.
		myzhibo.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		allzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		zhibo_list_share.setVisibility(View.GONE);
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		shezhi.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		webview_layout.setVisibility(View.GONE);
		mMenu.toggle();
		zhiboFlag = 1;
		tv_main_title.setText("我的直播");
		add_zhibo.setVisibility(View.VISIBLE);
		initData(zhiboFlag);
		POQDConstant.MyOrAllZhibo = zhiboFlag;
	}

	/**
	 * 调整到设置
	 * 
	 * @param v
	 */
	public void goToSetting(View v) {
		// Sends no request and leaves zhiboFlag as it is, so the add button, once visible again,
		// and the placeholder retry still act on the last list shown.
		shezhi.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		myzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		allzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		zhibo_list_share.setVisibility(View.GONE);
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		webview_layout.setVisibility(View.GONE);
		mMenu.toggle();
		layout_mylistview_have_data.setVisibility(View.GONE);
		setting_yin.setVisibility(View.VISIBLE);
		tv_main_title.setText("设置");
		add_zhibo.setVisibility(View.GONE);
	}

	/**
	 * 调整到直播中国
	 */
	public void goLiveChina() {
		// Shows the web pane in place of the list and settings, with the same highlight as the
		// settings entry.
		shezhi.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		myzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		allzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		mMenu.toggle();
		layout_mylistview_have_data.setVisibility(View.GONE);
		setting_yin.setVisibility(View.GONE);
		webview_layout.setVisibility(View.VISIBLE);
		tv_main_title.setText("直播中国");
		add_zhibo.setVisibility(View.GONE);
		// The page loads inside the pane; the toolbar buttons bound in onCreate then step through
		// its history.
		webView.loadUrl(POQDConstant.LiveChinaUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the URL keeps every link inside this WebView rather than
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			// 网页跳转
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Only this screen shows the share icon; each of the other menu screens hides it again.
		zhibo_list_share.setVisibility(View.VISIBLE);
		zhibo_list_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏分享面板中的人人、豆瓣、QQ空间、腾讯微博平台
				mControllerl.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
				initUmeng();
				mControllerl.openShare(MainActivity.this, false);
			}
		});
	}

	/**
	 * 调整到采访本
	 * 
	 * @param v
	 */
	public void goToNote(View v) {
		myzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		allzhibo.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		sujiben.setBackgroundColor(Color.parseColor("#00c6ff"));// 改变背景
		MenuZhiboUser.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		shezhi.setBackgroundColor(Color.parseColor("#00ffffff"));// 改变背景
		mMenu.toggle();
		add_zhibo.setVisibility(View.VISIBLE);
		// The notes live in their own activity, so the pane behind stays as it was when the user
		// comes back.
		Intent intent = new Intent(MainActivity.this, NoteMainActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击菜单隐藏显示侧滑菜单
	 * 
	 * @param view
	 */
	public void toggleMenu(View view) {
		mMenu.toggle();
	}

	/**
	 * 添加直播 或者添加记者
	 * 
	 * @param v
	 */
	public void addZhibo(View v) {
		// Reads the static flag set by the menu methods: both live lists open AddZhiBoActivity,
		// the reporter list opens AddHostActivity, and any other value does nothing.
		if (POQDConstant.MyOrAllZhibo == 0 || POQDConstant.MyOrAllZhibo == 1) {
			Intent intent = new Intent(MainActivity.this, AddZhiBoActivity.class);
			startActivity(intent);
		} else if (POQDConstant.MyOrAllZhibo == 3) {
			Intent intent = new Intent(MainActivity.this, AddHostActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Short toast used by the request failure callbacks.
	 */
	public void toast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Only a successful pick from openAlbum is read; a cancelled pick returns another result
		// code and is skipped.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
				// The round copy is saved to external storage under the current time in
				// milliseconds and then shown as the avatar.
				smallimg = ImageTools.toRoundBitmap(bitmap);
				if (smallimg != null) {
					ImageTools.savePhotoToSDCard(smallimg, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
				}
				photo.setImageBitmap(smallimg);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Called last so the handling above sees the result first.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void noDataImageClick(View v) {
		// Retries the list for the current flag, then shows the no-data toast.
		initData(zhiboFlag);
		ToastManager.getToast(MainActivity.this, "暂无数据");
	}

	/**
	 * 给布局控件添加监听时间
	 */
	@Override
	public void onClick(View v) {
		// One Intent is reused and only given a target in the matching case; the default case
		// starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_fankui_layout:
			intent.setClass(MainActivity.this, YijianfankuiActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_guanyu_layout:
			intent.setClass(MainActivity.this, AboutUsActivity.class);
			intent.putExtra("fankuiurl", POQDConstant.AboutUsUrl);
			startActivity(intent);
			break;

		// Leaving goes back to LoginActivity and closes this screen; the static login is not
		// cleared here.
		case R.id.exit_system:
			intent.setClass(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 直播列表上拉加载更多
	 */
	private class GetDataTaskUp extends AsyncTask<String, String, String> {
		/**
		 * Holds the page parsed in onSuccess; it is separate from zhiboList, which keeps the first
		 * page only.
		 */
		private ZhiboListRoot upZhiboList;

		@Override
		protected String doInBackground(String... params) {
			// pager goes up before the parameters are built, so each load-more asks for the page
			// after the last one asked for: pages 2, 3 and so on with size 10.
			pager++;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", pager + "");
			// Posts to the endpoint passed by the listener, which is the url captured at first
			// load.
			fh.post(params[0], ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					Log.i("wan", "上拉刷新返回数据" + t);
					// 解析网络数据
					upZhiboList = gson.fromJson(t, ZhiboListRoot.class);
					// 加载更多的数据逻辑判断
					// 1。如果网络数据为空，提示没有更多数据
					// 2。网络有数据，则把数据添加进去
					if (upZhiboList != null && upZhiboList.getData().size() >= 1) {
						mAdapter.getZhiboListRoot().getData().addAll(upZhiboList.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MainActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(MainActivity.this, "网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
				}

			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread once doInBackground returns, which ties the footer stop to
			// the post being issued rather than to onSuccess, which redraws on its own.
			mAdapter.notifyDataSetChanged();
			zhibo_listview.stopLoadMore();
		}
	}

	/**
	 * 直播列表下拉刷新
	 */
	private class GetDataTaskDown extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Resetting pager makes the next load-more ask for page 2 again.
			pager = 1;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", "1");
			fh.post(params[0], ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					Log.i("wan", "下拉刷新返回数据" + t);
					// 解析网络数据
					zhiboList = gson.fromJson(t, ZhiboListRoot.class);
					mAdapter.setZhiboListRoot(zhiboList);
					// Binding the adapter again makes the list rebuild its rows from the swapped
					// data.
					zhibo_listview.setAdapter(mAdapter);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(MainActivity.this, "网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
				}
			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			mAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh header; onSuccess redraws separately.
			zhibo_listview.stopRefresh();
		}

	}

	/**
	 * 初始化友盟分享
	 */
	private void initUmeng() {
		// configSso puts per-platform content on mController first; mUmengShare then adds the
		// handlers and sets the platform order.
		configSso();
		mUmengShare();
	}

	/**
	 * 友盟分享工具类
	 */
	private void mUmengShare() {
		// 要使用微信支持就添加此方法
		addWXPlatform();
		// 添加QQ平台
		addQQPlatform();
		// Removes platforms from mController's panel as well, and lists the four kept platforms in
		// display order.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
		// 清除所有分享监听器，可以清空、添加新的
		mController.getConfig().cleanListeners();
	}

	/**
	 * 添加QQ平台支持 QQ分享的内容， 包含四种类型， 即单纯的文字、图片、音乐、视频. 参数说明 title, summary,
	 * image url中必须至少设置一个, targetUrl必须设置,网页地址必须以"http://"开头 . title :
	 * 要分享标题 summary : 要分享的文字概述 image url : 图片地址 [以上三个参数至少填写一个] targetUrl
	 * : 用户点击该分享时跳转到的目标地址 [必填] ( 若不填写则默认设置为友盟主页 )
	 */
	private void addQQPlatform() {
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl("http://live.example/index.php?ac=list");
		qqSsoHandler.addToSocialSDK();

		urlImage = new UMImage(this, R.drawable.ic_launcher);
		qqSsoHandler.setTitle("直播中国");
		// Because addQQPlatform runs after addWXPlatform, this text replaces the one addWXPlatform
		// set on mController.
		mController.setShareImage(urlImage);
		mController.setShareContent("来看看各地直播记者精彩的现场报道。");
		mController.setShareMedia(urlImage);
		// These log lines print the fixed link, image path and title, not values read from
		// POQDConstant.
		Log.i("wan", "POQDConstant.ShareLinkUrl for qq ---" + "http://live.example/index.php?ac=list");
		Log.i("wan", "POQDConstant.ShareImageUrl for qq ---" + "http://live.example/upload/image/201511/13/e50c5b84e8c8419685894140bdd6f30e.jpg");
		Log.i("wan", "POQDConstant.ShareTitleString for qq is ----" + "直播中国");
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configSso() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 将各种分享内容整合起来
		urlImage = new UMImage(this, R.drawable.ic_launcher);
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("来看看各地直播记者精彩的现场报道。 http://live.example/index.php?ac=list");
		sinaContent.setShareImage(urlImage);
		// Each setShareMedia call passes a platform-specific content object; the later calls add
		// WeChat and Moments content alongside the Sina text.
		mController.setShareMedia(sinaContent);
		Log.i("wan", "POQDConstant.ShareLinkUrl for sina ---" + "http://live.example/index.php?ac=list");
		Log.i("wan", "POQDConstant.ShareImageUrl for sina ---" + urlImage);
		Log.i("wan", "POQDConstant.ShareTitleString for sina is ----" + "直播中国");
		// 设置微信分享的内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来看看各地直播记者精彩的现场报道。");
		weixinContent.setTitle("直播中国");
		weixinContent.setTargetUrl("http://live.example/index.php?ac=list");
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来看看各地直播记者精彩的现场报道。");
		circleMedia.setTitle("直播中国");
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl("http://live.example/index.php?ac=list");
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 添加微信平台分享</br>
	 */
	private void addWXPlatform() {
		// 在微信开放平台注册应用的AppID
		String appId = "YOUR_WEIXIN_APP_ID";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId);
		// The same app id is registered twice: once for chats and, with setToCircle true, once for
		// Moments.
		wxHandler.addToSocialSDK();
		mController.setShareContent("测试微信");
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 记者列表下拉刷新
	 */
	private class GetHostDataTaskDown extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Like GetDataTaskDown, a refresh restarts paging so the next load-more asks for page
			// 2.
			pager = 1;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", "1");
			fh.post(params[0], ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					Log.i("wan", "下拉刷新返回数据" + t);
					// 解析网络数据
					hostList = gson.fromJson(t, HostRoot.class);
					mHostAdapter.setHostListRoot(hostList);
					zhibo_listview.setAdapter(mHostAdapter);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(MainActivity.this, "网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
				}
			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Stops the pull-to-refresh header once the post has been issued.
			mHostAdapter.notifyDataSetChanged();
			zhibo_listview.stopRefresh();
		}

	}

	/**
	 * 记者列表上拉加载更多
	 */
	private class GetHostDataTaskUp extends AsyncTask<String, String, String> {
		/**
		 * Holds only the page parsed in onSuccess; hostList keeps the first page.
		 */
		private HostRoot upHostList;

		@Override
		protected String doInBackground(String... params) {
			// Shares pager with the live-list tasks; initData resets it to 1 on each screen
			// switch, so a fresh reporter list also asks for page 2 first.
			pager++;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", pager + "");
			fh.post(params[0], ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					Log.i("wan", "上拉刷新返回数据" + t);
					// 解析网络数据
					upHostList = gson.fromJson(t, HostRoot.class);
					// 加载更多的数据逻辑判断
					// 1。如果网络数据为空，提示没有更多数据
					// 2。网络有数据，则把数据添加进去
					if (upHostList != null && upHostList.getData().size() >= 1) {
						mHostAdapter.getHostListRoot().getData().addAll(upHostList.getData());
						mHostAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MainActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(MainActivity.this, "网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
				}

			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			mHostAdapter.notifyDataSetChanged();
			// Ends the load-more footer; the appended rows are redrawn by onSuccess.
			zhibo_listview.stopLoadMore();
		}
	}

}
