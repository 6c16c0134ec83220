/*
 * Shows one live broadcast's reply stream as a pull-to-refresh list, with an optional match header
 * of two teams, logos and scores. onCreate works out which broadcast to show, from the intent or a
 * static fallback, and then initData posts the first request. Pull-down reloads page one and
 * replaces the adapter; pull-up fetches the next page and appends it to the reply list held in
 * zhiboDetailRoot. Row taps come back from the adapter through onClick and open a popup menu, a
 * photo or video screen, or toggle voice playback. Edit and delete go through the popup, and a
 * successful delete reloads the list through initData.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnolin.adapter.ZhiboDetailListAdapter;
import com.talnolin.callback.VoicePlayFinished;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboDetailReply;
import com.talnolin.pojo.ZhiboDetailRoot;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.Player;
import com.talnolin.utils.ToastManager;
import com.talnolin.video.JCVideoPlayer;
import com.talnolin.view.CircularImage;
import com.talnolin.view.ZhiboDetailListViewItemClickHelp;
import com.talnolin.view.ZhiboDetailPop;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 直播详情页
 */
public class ZhiboDetailActivity extends SwipeBackActivity implements
		ZhiboDetailListViewItemClickHelp {
	@ViewInject(id = R.id.title_textView)
	TextView title_textView;
	/**
	 * The click attribute binds this button to backToMain by method name, so renaming that method
	 * breaks the binding.
	 */
	@ViewInject(id = R.id.btn_title_back, click = "backToMain")
	Button btn_title_back;
	/**
	 * Bound by name to addZhiboDetail in the same way as the back button.
	 */
	@ViewInject(id = R.id.btn_add_zhibodetail, click = "addZhiboDetail")
	Button btn_add_zhibodetail;
	@ViewInject(id = R.id.tv_team0_name)
	TextView tv_team0_name;
	@ViewInject(id = R.id.tv_team1_name)
	TextView tv_team1_name;
	@ViewInject(id = R.id.tv_team1_sorce)
	TextView tv_team1_sorce;
	@ViewInject(id = R.id.tv_team0_sorce)
	TextView tv_team0_sorce;
	@ViewInject(id = R.id.iv_team0_show_logo)
	CircularImage iv_team0_show_logo;
	@ViewInject(id = R.id.iv_team1_show_logo)
	CircularImage iv_team1_show_logo;
	@ViewInject(id = R.id.live_title_content)
	TextView live_title_content;
	@ViewInject(id = R.id.ll_game_show)
	LinearLayout ll_game_show;
	@ViewInject(id = R.id.skbProgress)
	SeekBar skbProgress;
	/**
	 * Not injected; onCreate looks it up with findViewById.
	 */
	private PullToRefreshListView zhiboDetail_listView;
	/**
	 * Latest parsed response; its reply list is the list the adapter shows, pull-up appends to it,
	 * and the click handlers index into it.
	 */
	ZhiboDetailRoot zhiboDetailRoot;
	/**
	 * Reply picked for editing, set on a row tap and possibly replaced by findDetailDataById
	 * before the edit screen opens.
	 */
	ZhiboDetailReply editDetailData;
	/**
	 * Starts from the shared static value; onCreate replaces it with the lid of zhiboDetail and
	 * writes it back.
	 */
	String list_id=POQDConstant.list_id;
	/**
	 * If the shared static is null, onCreate rebuilds it from stored JSON; every request reads
	 * getData() from it, so it must be non-null after onCreate.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;
	DialogManager dialogManager;
	ZhiboListData zhiboDetail;
	/**
	 * True once this activity has started a Player; together with POQDConstant.MediaPlayer_play it
	 * decides whether a voice tap pauses, replays or creates a player.
	 */
	private boolean if_play = false;
	private int per = 10;
	/**
	 * Page number, starting at 1; pull-down resets it to 1, pull-up increments it and rolls it
	 * back when the page fails or is empty.
	 */
	private int pager = 1;
	Gson gson = new Gson();
	private Handler handler = new Handler();
	ZhiboDetailPop menuWindow;// 直播详情弹出菜单类
	private String zhiboDetailSort = "";
	private Player player;
	public FinalHttp fh = new FinalHttp();
	private FinalBitmap finalBitmap;
	/**
	 * Holds the position passed to onClick for the tapped row; the popup's edit and delete actions
	 * read it afterwards.
	 */
	private int rid;
	/**
	 * Replaced on every full load, updated in place on pull-up.
	 */
	ZhiboDetailListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibodetail_layout);
		ActivityManager.getInstance().addActivity(this);
		if (userRoot == null) {
			userRoot = gson.fromJson(getLoginBaseData("userRoot"),
					UserRoot.class);
		}
		title_textView.setText("直播详情");
		zhiboDetail = (ZhiboListData) getIntent().getSerializableExtra("zhiboDetail");
		if (zhiboDetail != null) {// 判断是从主页面进来还是从添加页面进来
			// Keeping the intent's item in the static field lets a later launch without the extra
			// show the same broadcast.
			POQDConstant.AddzhiboDetail_zhiboListData = zhiboDetail;
		} else {
			zhiboDetail = POQDConstant.AddzhiboDetail_zhiboListData;
		}
		// zhiboDetail must be non-null by here; if neither the intent nor the static field
		// supplies it, this line throws.
		zhiboDetailSort = zhiboDetail.getCname();
		// 得到当前页面的ListView
		zhiboDetail_listView = findViewById(R.id.pull_refresh_list);
		// 得到当前直播的内容并设置到标题里
		live_title_content.setText(POQDConstant.zhibo_detail_title);
		// 上拉下拉刷新准备工作
		zhiboDetail_listView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Computed once, when the listener is created, so both pull directions show the time
			// of onCreate rather than the time of each pull.
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// 更新显示的label
				zhiboDetail_listView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				// 延迟1秒后加载数据
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// A new task is built for every pull because an AsyncTask instance can
						// only be executed once.
						new GetDataTaskDown().execute();

					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// 更新显示的label
				zhiboDetail_listView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				// 延迟1秒后加载数据
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						new GetDataTaskUp().execute();

					}
				}, 1000);
			}
		});
		// Always true here, since the getCname call above would already have thrown on null.
		if (zhiboDetail != null) {
			list_id = zhiboDetail.getLid();
			POQDConstant.list_id = list_id;
		}
		dialogManager = new DialogManager(this);
		// 初始化FinalBitmap模块
		finalBitmap = FinalBitmap.create(this);
		// Runs last because its callback calls initGameView, which needs finalBitmap and the views
		// set up above.
		initData();

	}

	/**
	 * 设置当前页面的数据
	 */
	private void initData() {
		// The first load sends only the user fields and lid, with no size or set, unlike the
		// refresh tasks.
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		// 当前链接的id
		params.put("lid", list_id);
		Log.i("wan", "直播详情页提交的访问请求是---lid=" + list_id);
		// 直播数据请求地址
		fh.post(POQDConstant.DetailZhiboUrl, params, new AjaxCallBack<String>() {
			// Failures are ignored, so a failed first load leaves the list empty with no message.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

			@Override
			public void onSuccess(String t) {
				try {
					Log.i("wan", "直播详情页返回的直播数据--->" + t);
					// Any parse error or null access in this block, including inside initGameView,
					// is caught and only logged.
					zhiboDetailRoot = gson.fromJson(t, ZhiboDetailRoot.class);

					Log.i("wan", "直播详情页返回的实体类是" + zhiboDetailRoot.toString());
					// 如果数据不为空，显示列表
					if (zhiboDetailRoot != null) {
						// The activity is passed as the click helper, so row taps come back to
						// onClick below.
						mAdapter = new ZhiboDetailListAdapter(
								ZhiboDetailActivity.this,
								zhiboDetailRoot.getData().getReply(),
								ZhiboDetailActivity.this);
						zhiboDetail_listView.setAdapter(mAdapter);
					} else {
						// 提醒设置网络
						Toast.makeText(ZhiboDetailActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
					}
					// Runs on both branches.
					initGameView(zhiboDetailRoot);
				} catch (Exception e) {
					Log.i("wan", "直播回复列表返回json数据有问题"+e.getMessage());
				}
			}
		});
	}
	/**
	 * 有比赛数据时显示比赛信息
	 * @param mDetailRoot
	 */
	public void initGameView(ZhiboDetailRoot mDetailRoot) {
		// 如果有比赛队伍数据
		if (mDetailRoot.getData().getTeam0() != null) {
			// 显示比赛区域
			ll_game_show.setVisibility(View.VISIBLE);
			// 设置比赛数据
			finalBitmap.display(iv_team0_show_logo, mDetailRoot.getData()
					.getTeam0().getLlogo());
			// Assumes team1 is present whenever team0 is.
			finalBitmap.display(iv_team1_show_logo, mDetailRoot.getData()
					.getTeam1().getLlogo());
			tv_team0_sorce.setText(mDetailRoot.getData().getTeam0().getScore());
			tv_team1_sorce.setText(mDetailRoot.getData().getTeam1().getScore());
			tv_team0_name.setText(mDetailRoot.getData().getTeam0().getLname());
			tv_team1_name.setText(mDetailRoot.getData().getTeam1().getLname());
		}
	}

	/**
	 * Reloads from page one and replaces the whole list.
	 */
	private class GetDataTaskDown extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Resetting to 1 makes the next pull-up continue from page 2.
			pager = 1;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", pager + "");
			ajaxParams.put("lid", list_id);

			// fh.post returns at once and its callback runs later, so doInBackground ends before
			// the reply arrives and onPostExecute stops the refresh animation without waiting for
			// it.
			fh.post(POQDConstant.DetailZhiboUrl, ajaxParams,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Toast.makeText(ZhiboDetailActivity.this,
									"网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String t) {
							Log.i("李明", "下拉刷新" + t);
							Log.i("李明",
									"下拉刷新的参数是" + "lid=" + list_id + " 页数是:"
											+ pager);
							try {
								zhiboDetailRoot = gson.fromJson(t,
										ZhiboDetailRoot.class);
								// On success the list is replaced by page one, dropping any pages
								// appended by pull-up.
								if (zhiboDetailRoot.getData().getReply() != null) {
									mAdapter = new ZhiboDetailListAdapter(
											ZhiboDetailActivity.this,
											zhiboDetailRoot.getData()
													.getReply(),
											ZhiboDetailActivity.this);
									zhiboDetail_listView.setAdapter(mAdapter);
								} else {
									// 提醒设置网络
									Toast.makeText(ZhiboDetailActivity.this,
											"请检查网络设置", Toast.LENGTH_SHORT).show();
								}
								initGameView(zhiboDetailRoot);
							} catch (Exception e) {
								// Any exception, including a response without data, ends here with
								// a "no latest data" toast.
								ToastManager.getToast(
										ZhiboDetailActivity.this, "没有最新数据");
							}
						}

					});

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter is still null if no load has succeeded yet.
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			zhiboDetail_listView.onRefreshComplete();
		}
	}

	private class GetDataTaskUp extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Incremented before the request: from pager 1 this sends set=2, and on failure, an
			// empty page or a parse error pager-- brings it back to 1, so the next pull retries
			// page 2.
			pager++;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("u", userRoot.getData().getUser());
			ajaxParams.put("o", userRoot.getData().getOrganization());
			ajaxParams.put("t", userRoot.getData().getToken());
			ajaxParams.put("size", per + "");
			ajaxParams.put("set", pager + "");
			// Uses zhiboDetail's lid instead of list_id; onCreate makes the two equal.
			ajaxParams.put("lid", zhiboDetail.getLid());

			fh.post(POQDConstant.DetailZhiboUrl, ajaxParams,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Toast.makeText(ZhiboDetailActivity.this,
									"网络连接错误" + strMsg, Toast.LENGTH_SHORT).show();
							pager--;
						}

						@Override
						public void onSuccess(String t) {
							Log.i("李明", t);
							Log.i("李明",
									"上拉刷新的参数是" + "lid=" + zhiboDetail.getLid() + " 页数是:"
											+ pager);
							try {
								ZhiboDetailRoot upData = gson.fromJson(t,
										ZhiboDetailRoot.class);
								// Appends to the list of the earlier load; if zhiboDetailRoot or
								// mAdapter is still null, the resulting exception takes the catch
								// path and is shown as no more data.
								if (upData != null
										&& upData.getData().getReply().size() >= 1) {
									zhiboDetailRoot.getData().getReply()
											.addAll(upData.getData().getReply());
									mAdapter.setZhiboDetailList(zhiboDetailRoot
											.getData().getReply());
									mAdapter.notifyDataSetChanged();
									initGameView(zhiboDetailRoot);
								} else {
									zhiboDetail_listView.getLoadingLayoutProxy()
											.setLastUpdatedLabel("没有更多数据啦");
									pager--;
								}
							} catch (Exception e) {
								zhiboDetail_listView.getLoadingLayoutProxy()
										.setLastUpdatedLabel("没有更多数据啦");
								ToastManager
										.getToast(ZhiboDetailActivity.this,
												"没有更多数据啦");
								pager--;
							}
						}

					});

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			zhiboDetail_listView.onRefreshComplete();
		}
	}

	public void backToMain(View v) {
		finish();
	}

	/**
	 * Passes the current broadcast so the add screen gets the same item.
	 */
	public void addZhiboDetail(View v) {
		// 添加页面
		Intent intent = new Intent(this, AddZhiboDetailActivity.class);
		intent.putExtra("zhiboDetail", zhiboDetail);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key finishes directly and is reported as handled without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 此方法处理返回按钮
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * Called by the adapter: which is the id of the tapped view, and position and location are
	 * indexes into the reply list; the menu path reads the reply at location, the media paths at
	 * position.
	 */
	@Override
	public void onClick(View item, View widget, int position, int which,
			int location) {
		switch (which) {
		case R.id.rl_chatcontent:
			// Stores position, while editDetailData is taken at location.
			rid = position;
			editDetailData = zhiboDetailRoot.getData().getReply().get(location);
			menuWindow = new ZhiboDetailPop(ZhiboDetailActivity.this,
					itemsOnClick);
			menuWindow.showAtLocation(
					(View) ZhiboDetailActivity.this
					.findViewById(R.id.rl_zhibodeitail_popwindow),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 点击图片跳转页面
		case R.id.iv_pic:
			// Expects at least four entries in getRurl(); fewer throws IndexOutOfBoundsException,
			// which nothing here catches.
			Intent intent = new Intent().setClass(ZhiboDetailActivity.this,
					PhotoDetail.class);
			intent.putExtra("pic_url",
					zhiboDetailRoot.getData().getReply().get(position)
					.getRurl().get(0).getUrl());
			intent.putExtra("pic_url2", zhiboDetailRoot.getData().getReply()
					.get(position).getRurl().get(1).getUrl());
			intent.putExtra("pic_url3", zhiboDetailRoot.getData().getReply()
					.get(position).getRurl().get(2).getUrl());
			intent.putExtra("pic_url4", zhiboDetailRoot.getData().getReply()
					.get(position).getRurl().get(3).getUrl());
			intent.putExtra("pic_desc",
					zhiboDetailRoot.getData().getReply().get(position)
					.getRcont());
			startActivity(intent);
			break;
			// 点击视频跳转页面
		case R.id.iv_video:
			Intent intent2 = new Intent().setClass(ZhiboDetailActivity.this,
					WebViewActivity.class);
			intent2.putExtra("url", zhiboDetailRoot.getData().getReply().get(position)
					.getRvideo());
			startActivity(intent2);
			break;
			// 点击语音播放
		case R.id.button:
			// First tap: if_play is false, so a player is created and starts. Next tap: if
			// MediaPlayer_play is true, it pauses and clears both flags, so the tap after that
			// builds a new Player; if MediaPlayer_play is false, the URL is played again on the
			// existing player.
			if (if_play) {
				if (POQDConstant.MediaPlayer_play) {
					player.pause();
					if_play = false;
					POQDConstant.MediaPlayer_play = false;
				} else {
					player.playUrl(zhiboDetailRoot.getData().getReply()
							.get(position).getRaudio().toString());
					if_play = true;
				}
			} else {
				// The player drives skbProgress as its progress bar.
				player = new Player(skbProgress);
				player.setVoicePlayFinish(new VoicePlayFinished() {

					@Override
					public void setOnVoicePlayFinish(boolean isFinished) {
						// When playback finishes, the list is reloaded from page one.
						if (isFinished) {
							new GetDataTaskDown().execute();
						}
					}
				});
				Log.i("wan", "音频播放地址是>>>>>>>>"
						+ zhiboDetailRoot.getData().getReply().get(position)
						.getRaudio().toString());
				player.playUrl(zhiboDetailRoot.getData().getReply()
						.get(position).getRaudio().toString());
				if_play = true;
			}
			break;

		default:
			break;
		}

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before either action runs.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_edit_zhibodetail:
				// If no reply matches, editDetailData keeps the reply chosen on the row tap.
				findDetailDataById(rid);
				Intent intent = new Intent(ZhiboDetailActivity.this,
						EditZhiboDetailActivity.class);
				intent.putExtra("editDetailData", editDetailData);
				startActivity(intent);
				break;
			case R.id.btn_delete_zhibodetail:
				// Kept in a field so the confirm and cancel listeners can dismiss it.
				deleteAlertDialog = DialogManager.getDefultDialog(
						ZhiboDetailActivity.this, "确定要删除掉吗", mConfirmListener,
						mCancelListener);
				break;
			default:
				break;
			}
		}
	};
	AlertDialog deleteAlertDialog;
	// 自定义确定按钮监听器
	private View.OnClickListener mConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deleteAlertDialog.dismiss();
			// Sends the rid field as text.
			deleteZhiboDetail(rid + "");
		}
	};
	// 自定的对话框点击取消时的监听器
	private View.OnClickListener mCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deleteAlertDialog.dismiss();
		}
	};

	/**
	 * 在列表中通过id找到数据
	 * 
	 * @param id
	 */
	private void findDetailDataById(int id) {
		// Scans the whole list, comparing each reply's getRid, parsed as an integer, with the rid
		// field; with several matches the last one wins. A non-numeric rid throws
		// NumberFormatException, which is not caught here.
		for (int i = 0; i < zhiboDetailRoot.getData().getReply().size(); i++) {
			if (Integer.valueOf(zhiboDetailRoot.getData().getReply().get(i).getRid()) == rid) {
				editDetailData = zhiboDetailRoot.getData().getReply().get(i);

			}
		}
	}

	/**
	 * 删除直播
	 * 
	 * @param rid
	 */
	private void deleteZhiboDetail(String rid) {
		// Same user fields as the list requests, plus rid.
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		Log.i("wan", "rid in " + getClass().getSimpleName() + "is:" + rid);
		params.put("rid", rid);
		// 删除请求地址
		fh.post(POQDConstant.DeleteZhiboDetailUrl, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						ToastManager.getToast(ZhiboDetailActivity.this,
								"网络连接错误");
					}

					@Override
					public void onSuccess(String t) {
						try {
							Log.i("wan", "直播详情页返回的直播数据--->" + t);
							Gson gson = new Gson();
							Log.i("wan", "删除返回的数据是 ---" + t);
							JSONObject jsonObject = new JSONObject(t);
							String code = jsonObject.getString("code");
							Log.i("wan", " code--->" + code);
							// Only the code string "109" counts as success, and then the whole
							// list is reloaded through initData.
							if (code.equals("109")) {
								Toast.makeText(ZhiboDetailActivity.this, "删除成功",
										Toast.LENGTH_SHORT).show();
								initData();
							} else {
								Toast.makeText(ZhiboDetailActivity.this,
										"删除失败,请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Also covers a response that is not JSON or has no code field.
							Toast.makeText(ZhiboDetailActivity.this,
									"删除失败,请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player exists only after the first voice tap.
		if (player != null) {
			player.pause();
		}
		// Stops any inline videos so they do not keep playing behind the next screen.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Playback is paused again on return rather than resumed.
		if (player != null) {
			player.pause();
		}
		// 添加评论后刷新
		if (!getLoginBaseData("upload").equals("")) {
			new GetDataTaskDown().execute();
			setLoginBaseData("upload", "");
		}
	}

}
