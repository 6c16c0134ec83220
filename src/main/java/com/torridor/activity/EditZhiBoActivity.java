/*
 * Edits an existing live-broadcast entry: onCreate reads the entry passed in the intent into
 * fields, initView fills the form from them, and initData loads the host list and the entry's
 * current server data in two parallel posts. The user can change the host, the cover and, for the
 * "足球" category, both teams' names, scores, support values and logos. Picked or photographed
 * images are resized into local copies that onActivityResult stores in faceFile, logo1 and logo2.
 * commit then sends these with the form text as AjaxParams to editCommitUrl plus lid, the same
 * address initData reads from, and returns to MainActivity on a success reply.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnolin.adapter.AbstractSpinerAdapter;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.SortData;
import com.talnolin.pojo.SortRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboEditRootForEvent;
import com.talnolin.pojo.ZhiboEditRootForGame;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.ImageUtil;
import com.talnolin.utils.JsonManager;
import com.talnolin.utils.ToastManager;
import com.talnolin.view.ProgressWheel;
import com.talnolin.view.SpinerPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EditZhiBoActivity extends SwipeBackActivity  implements OnClickListener {

	@ViewInject(id = R.id.sp_addzhibo_host)
	TextView sp_addzhibo_host;

	@ViewInject(id = R.id.sp_addzhibo_sort)
	TextView sp_addzhibo_sort;

	@ViewInject(id = R.id.et_team1_name)
	EditText et_team1_name;

	@ViewInject(id = R.id.et_team1_score)
	EditText et_team1_score;
	@ViewInject(id = R.id.et_team1_rate)
	EditText et_team1_rate;

	@ViewInject(id = R.id.et_team2_name)
	EditText et_team2_name;

	@ViewInject(id = R.id.et_team2_score)
	EditText et_team2_score;
	@ViewInject(id = R.id.et_team2_rate)
	EditText et_team2_rate;

	@ViewInject(id = R.id.bt_dropdown_sort)
	ImageButton bt_dropdown_sort;

	@ViewInject(id = R.id.bt_dropdown_host)
	ImageButton bt_dropdown_host;

	@ViewInject(id = R.id.et_addzhibo_title)
	EditText et_addzhibo_title;

	@ViewInject(id = R.id.et_addzhibo_vediourl)
	EditText et_addzhibo_vediourl;

	@ViewInject(id = R.id.et_addzhibo_desc)
	EditText et_addzhibo_desc;

	/**
	 * The click attributes name the public methods below that afinal calls when these views are
	 * tapped: chosePic for the cover, choseTeam1Logo and choseTeam2Logo for the team logos, and
	 * closeActivity for the back button.
	 */
	@ViewInject(click = "chosePic", id = R.id.iv_addzhibo_face)
	ImageView iv_addzhibo_face;

	@ViewInject(click = "choseTeam1Logo", id = R.id.iv_team1_logo)
	ImageView iv_team1_logo;

	@ViewInject(click = "choseTeam2Logo", id = R.id.iv_team2_logo)
	ImageView iv_team2_logo;

	@ViewInject(click = "closeActivity", id = R.id.btn_title_backimg)
	Button btn_title_backimg;

	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.ll_show_team)
	LinearLayout ll_show_team;
	// 全局数据
	private List<String> sortList = new ArrayList<String>();// 直播分类
	private List<String> hostList = new ArrayList<String>();// 直播记者

	/**
	 * Taken once at construction; its user, organization and token are sent as u, o and t with
	 * every request in this activity.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;// 用户数据
	private String editUrl = "";// 获取修改时数据的地址
	/**
	 * Appended straight to editCommitUrl with no separator; it stays "" when no entry was passed
	 * in.
	 */
	private String lid = "";// 直播id
	private String sort = "";// 分类名字
	/**
	 * Holds the host id from the passed entry until commit overwrites it with the host name shown
	 * on screen.
	 */
	private String host = "";
	private String hostName = "";
	private String title = "";
	private String desc = "";
	private String zhibo_face_editurl = "";
	private String urlFromZhibo = "";
	private String editCommitUrl = "";
	ZhiboListData editZhibo;// 点击传进来的编辑数据
	private ZhiboEditRootForEvent mEditRootForEvent;// GSON解析后的根数据
	/**
	 * Filled only when the category is not "大事件"; initGameView reads its two teams, and commit
	 * sends their fids as Oldfid1 and Oldfid2.
	 */
	private ZhiboEditRootForGame mEditRootForGame;
	private SpinerPopWindow mSpinerSort;// 分类下拉窗口
	private SpinerPopWindow mSpinerHost;// 记者下拉窗口

	public FinalHttp fh = new FinalHttp();// 网络请求框架
	private Gson gson;
	//需要从网络请求中获取的数据
	Map<String, String> sortIdName;// 存储直播类型名称和id
	/**
	 * The host whose hid is sent as host_id: set in the host-list response when an id matches
	 * host, or by setHosts when the user picks one.
	 */
	private HostData hostData;// 记者解析完成的数据
	private SortRoot sortRoot;
	private HostRoot hostRoot;
	private SortData selectedSort;// 选中分类的对象
	/**
	 * The six team values are copied from the form in commit and sent only for the "足球" category.
	 */
	private String footname1 = "";
	private String score1 = "";
	private String support1 = "";
	private String footname2 = "";
	private String score2 = "";
	private String support2 = "";
	FinalBitmap finalBitmap;
	Dialog processDialog;

	static ProgressWheel progressWheel;
	static AlertDialog alertDialog;
	public static String IMG_URl;
	public static Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addzhibo_layout);

		ActivityManager.getInstance().addActivity(this);

		finalBitmap = FinalBitmap.create(this);

		editZhibo = (ZhiboListData) getIntent()
				.getSerializableExtra("editZhibo");

		gson = new Gson();
		// 获得从直播列表传过来的url
		urlFromZhibo = getIntent().getStringExtra("url");
		Log.i("wan", "添加中从直播列表中传入的url是>>>>>>" + urlFromZhibo);

		// The category list is read from POQDConstant rather than fetched here, so it must already
		// be loaded; with no entry passed, its first element supplies the default category name.
		sortRoot = POQDConstant.SortRootAccess;
		// 设置头部导航
		if (editZhibo != null) {
			tv_title.setText("编辑直播");
			lid = editZhibo.getLid();
			sort = editZhibo.getCname();
			host = editZhibo.getHost_id();// 记者id
			Log.i("wan", "记者id是" + host);
			title = editZhibo.getLname();
			desc = editZhibo.getLcont();
			zhibo_face_editurl = editZhibo.getLimg();

			Log.i("wan", "传输过来的图片地址是" + zhibo_face_editurl);
		} else {
			sort = POQDConstant.SortRootAccess.getData().get(0).getCname();
		}

		// 根据直播标志，生成指定url
		// 设置为从编辑传入的地址+lid编辑时可用
		if (POQDConstant.MyOrAllZhibo == 0) {
			Log.i("flag", "来自全部直播的编辑");
			editCommitUrl = POQDConstant.EditAllZhiboUrl;// 修改直播的地址
		} else {
			Log.i("flag", "来自我的直播的编辑");
			editCommitUrl = POQDConstant.EditZhiboUrl;// 修改直播的地址

		}

		// initView must run first because it creates mSpinerSort and mSpinerHost, which initData
		// and its host-list callback refill.
		initView();
		initData();

	}

	/**
	 * 初始化视图 主要初始化各种监听器
	 */
	private void initView() {
		bt_dropdown_sort.setVisibility(View.GONE);
		bt_dropdown_sort.setClickable(false);
		sp_addzhibo_sort.setClickable(false);
		sp_addzhibo_sort.setText(sort);

		// The team panel is shown only for the exact name "足球"; setSorts applies the same rule
		// when the category changes.
		if (sort.equals("足球")) {
			ll_show_team.setVisibility(View.VISIBLE);
		} else {
			ll_show_team.setVisibility(View.GONE);
		}

		et_addzhibo_title.setText(title);
		et_addzhibo_desc.setText(desc);
		// The video URL is copied only when an entry was passed in and its value is not empty, so
		// new forms keep the field's own default.
		if(editZhibo != null && !String.valueOf(editZhibo.getVediourl()).equals("")){
		et_addzhibo_vediourl.setText(editZhibo.getVediourl());
		}

		sp_addzhibo_sort.setOnClickListener(this);
		sp_addzhibo_host.setOnClickListener(this);
		bt_dropdown_sort.setOnClickListener(this);
		bt_dropdown_host.setOnClickListener(this);
		mSpinerSort = new SpinerPopWindow(this);
		mSpinerHost = new SpinerPopWindow(this);

		// For a new entry zhibo_face_editurl is "", so the cover view is handed an empty address.
		finalBitmap.display(iv_addzhibo_face, zhibo_face_editurl);
		// Both popups report only a position; setHosts and setSorts turn it into a name through
		// hostList and sortList.
		mSpinerHost
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						setHosts(pos);
					}
				});

		mSpinerSort
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						setSorts(pos);
					}
				});
	}

	/**
	 * 填入两支球队的数据
	 */
	public void initGameView() {

		et_team1_name.setText(mEditRootForGame.getData().getTeam0().getLname());
		et_team1_score.setText(mEditRootForGame.getData().getTeam0().getScore());
		et_team1_rate.setText(mEditRootForGame.getData().getTeam0().getSupport());

		et_team2_name.setText(mEditRootForGame.getData().getTeam1().getLname());
		et_team2_score.setText(mEditRootForGame.getData().getTeam1().getScore());
		et_team2_rate.setText(mEditRootForGame.getData().getTeam1().getSupport());

		finalBitmap.display(iv_team1_logo, mEditRootForGame.getData().getTeam0()
				.getLlogo());
		finalBitmap.display(iv_team2_logo, mEditRootForGame.getData().getTeam1()
				.getLlogo());
	}

	/**
	 * Builds the category lookups, then starts two posts with the same credentials; their replies
	 * may arrive in either order, and only the edit-data reply dismisses processDialog.
	 */
	private void initData() {
		processDialog = DialogManager.getProcessDialog(this, "正在加载数据，请稍后");

		for (int i = 0; i < sortRoot.getData().size(); i++) {
			sortList.add(sortRoot.getData().get(i).getCname());
		}

		mSpinerSort.refreshData(sortList, 0);

		// 存储直播分类的id和名字对照关系
		sortIdName = new HashMap<String, String>();
		for (int i = 0; i < sortRoot.getData().size(); i++) {

			sortIdName.put(sortRoot.getData().get(i).getCname(), sortRoot
					.getData().get(i).getCid());
		}
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		// The host list fills hostList in server order, so a popup position also indexes
		// hostRoot.getData() in setHosts.
		fh.post(POQDConstant.GetHostUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("wan", "主持人列表数据--->" + t);

				Gson gson = new Gson();
				hostRoot = gson.fromJson(t, HostRoot.class);
				// 刷新主持人下拉列表
				for (int j = 0; j < hostRoot.getData().size(); j++) {
					hostList.add(hostRoot.getData().get(j).getHname());
				}
				mSpinerHost.refreshData(hostList, 0);
				// 将hostID和name对应存入map
				Map<String, String> hostIdName = new HashMap<String, String>();
				// Unlike sortIdName, this map goes from id to name, because the passed entry
				// carries a host id but the label needs a name.
				for (int j = 0; j < hostRoot.getData().size(); j++) {
					hostIdName.put(hostRoot.getData().get(j).getHid(),
							hostRoot.getData().get(j).getHname());
					// 比较并保存选中的记者
					if (hostRoot.getData().get(j).getHid().equals(host)) {
						hostData = hostRoot.getData().get(j);
					}
				}
				// With no host id (new entry) the host label keeps its layout default until the
				// user picks one.
				if (host != null && !host.equals("")) {
					sp_addzhibo_host.setText(hostIdName.get(host));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(EditZhiBoActivity.this, "网络请求失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Reads the entry's current data from the same address commit later posts to, with only
		// the credential params.
		fh.post(editCommitUrl + lid, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Log.i("wan", "请求编辑返回数据--->" + t);
				String code = JsonManager.getResultCode(t);
				// Only the result code "111" leads to parsing; any other code just dismisses the
				// progress dialog.
				if (code.equals("111")) {

					// The category picks the target type: "大事件" parses into the event root, every
					// other category into the game root, which carries the two teams.
					if (sort.equals("大事件")) {
						mEditRootForEvent = gson.fromJson(t,
								ZhiboEditRootForEvent.class);

					} else {
						mEditRootForGame = gson.fromJson(t,
								ZhiboEditRootForGame.class);
					}

					// The dialog is dismissed here only once one of the two roots exists;
					// initGameView runs only for the game root.
					if (mEditRootForGame != null || mEditRootForEvent != null) {
						processDialog.dismiss();
					}

					if (mEditRootForGame != null) {

						initGameView();// 若为足球类填入数据
					}

				} else {
					processDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				processDialog.dismiss();
				Toast.makeText(EditZhiBoActivity.this, "很抱歉，解析失败, 请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 返回首页
	 */
	public void backToMain(View v) {
		finish();
	}

	/**
	 * 加载popwindow下拉选项
	 */
	@Override
	public void onClick(View v) {  
		switch (v.getId()) {
		case R.id.sp_addzhibo_host:
			showHostSpinWindow();
			break;
		case R.id.bt_dropdown_host:
			showHostSpinWindow();
			break;
		}

	}

	/**
	 * 显示下拉窗口
	 */
	private void showSortSpinWindow() {
		mSpinerSort.setWidth(sp_addzhibo_sort.getWidth());
		mSpinerSort.showAsDropDown(sp_addzhibo_sort);
	}

	/**
	 * 显示下拉窗口
	 */

	private void showHostSpinWindow() {
		mSpinerHost.setWidth(sp_addzhibo_host.getWidth());
		mSpinerHost.showAsDropDown(sp_addzhibo_host);
	}

	/**
	 * 选择分类
	 */
	private void setSorts(int pos) {
		if (pos >= 0 && pos <= sortList.size()) {
			String value = sortList.get(pos);
			sp_addzhibo_sort.setText(value);
			if (value.equals("足球")) {
				ll_show_team.setVisibility(View.VISIBLE);
			} else {
				ll_show_team.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 选择主持人
	 */
	private void setHosts(int pos) {

		if (pos >= 0 && pos <= hostList.size()) {
			String value = hostList.get(pos);
			sp_addzhibo_host.setText(value);
		}
		hostData = hostRoot.getData().get(pos);
		Log.i("wan", "选中的记者是----" + hostData);
	}

	/** 拍照 相册退出的处理 相机 **/

	// 选择封面图片
	public void chosePic(View v) {
		showPicChoseDialog();
	}

	/**
	 * Reports true only for MEDIA_MOUNTED; any other storage state counts as no card.
	 */
	private boolean hasSdcard() {
		boolean exists = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			exists = true;

		} else {
			System.out.println("不存在sd卡");
			exists = false;

		}
		return exists;
	}

	// 显示选择图片弹窗
	private void showPicChoseDialog() {

		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);

		Button btn_chose_pic_gallary = view
				.findViewById(R.id.btn_chose_pic_gallary);
		Button btn_chose_pic_camera = view
				.findViewById(R.id.btn_chose_pic_camera);
		Button btn_chose_pic_cancel = view
				.findViewById(R.id.btn_chose_pic_cancel);

		btn_chose_pic_gallary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request code 0 routes the gallery result to the cover branch in
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});

		btn_chose_pic_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera();
				dialog.dismiss();
			}
		});

		btn_chose_pic_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touches outside do not close the dialog, so it ends through one of its three buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/******* 添加上传 本地图片 **************/
	File faceFile;// 封面文件
	File logo1;// 主队队标
	File logo2;// 客队队标

	/**
	 * Writes the photo to DCIM/camera under the external storage root, named by the current
	 * milliseconds plus ".jpg", and records that path because the result branch for code 3 reads
	 * picFileFromCamera rather than the returned intent.
	 */
	public void camera() {
		if (hasSdcard()) {

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String sdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "DCIM"
					+ File.separator + "camera";
			File dir = new File(sdCardDir);

			if (!dir.exists())
				dir.mkdirs();

			String picFileName = System.currentTimeMillis() + ".jpg";

			File tmpFile = new File(sdCardDir, picFileName);

			picFileFromCamera = sdCardDir + "/" + picFileName;
			Log.i("wan", "UploadPicFromCamera 中filePath=camera="
					+ picFileFromCamera);

			Uri uri = Uri.fromFile(tmpFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 3);
		} else {
			Toast.makeText(this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT).show();
			// Without mounted storage the activity closes after the toast, leaving the edit
			// screen.
			finish();
		}

	}

	private String picFileFromCamera = "";

	/**
	 * Request codes 1 and 2 route the picked image to the first or second team logo branch in
	 * onActivityResult.
	 */
	public void choseTeam1Logo(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);// 此处控制加载logo

	}

	public void choseTeam2Logo(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);// 此处控制加载logo

	}

	/**
	 * 上传数据
	 * 
	 * @param v
	 */
	public void commit(View v) {

		// From here host holds the displayed host name, not an id; it serves only the emptiness
		// check, while host_id comes from hostData.
		sort = sp_addzhibo_sort.getText().toString().trim();
		host = sp_addzhibo_host.getText().toString().trim();
		
		title = et_addzhibo_title.getText().toString();
		desc = et_addzhibo_desc.getText().toString();
		
		footname1 = et_team1_name.getText().toString().trim();
		support1 = et_team1_rate.getText().toString().trim();
		score1 = et_team1_score.getText().toString().trim();

		footname2 = et_team2_name.getText().toString().trim();
		support2 = et_team2_rate.getText().toString().trim();
		score2 = et_team2_score.getText().toString().trim();
		

		if (validate(sort, host, title, desc)) {

			AjaxParams params = new AjaxParams();
			
			params.put("u", userRoot.getData().getUser());
			params.put("o", userRoot.getData().getOrganization());
			params.put("t", userRoot.getData().getToken());
			
			// Maps the displayed category name back to its id through sortIdName, built in
			// initData.
			params.put("lcid", getSortIdByName(sort));// 将分类名字修改成id
			Log.i("wan", "直播分类id是-------" + getSortIdByName(sort));
			
			// lname gets the trimmed title, while subtitle below gets the untrimmed text read into
			// title.
			params.put("lname", et_addzhibo_title.getText().toString().trim());

			Log.i("wan", hostData.getHid());
			params.put("host_id", hostData.getHid());// 主持人id
			
			params.put("subtitle", title);// 副标题
			
			params.put("lcont", desc);
			
			if(!et_addzhibo_vediourl.getText().toString().equals("")){
			params.put("vediourl", et_addzhibo_vediourl.getText().toString());
			}
			

			
			// starttime and endtime both get the current time in the form yyyy-MM-dd HH:mm:ss, so
			// the two values match to the second.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Log.i("wan", "添加的日期是" + df.format(new Date()));
			params.put("starttime", df.format(new Date()));
			params.put("endtime", df.format(new Date()));
			// Files are attached only when an image was picked or taken in this session; otherwise
			// no limg, logo1 or logo2 is sent.
			if (faceFile != null) {
				try {
					params.put("limg", faceFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (sort.equals("足球")) {
				params.put("footname1", footname1);
				params.put("support1", support1);
				params.put("score1", score1);

				params.put("footname2", footname2);
				params.put("support2", support2);
				params.put("score2", score2);
				//上传队伍id
				
				if (mEditRootForGame != null) {
					params.put("Oldfid1", mEditRootForGame.getData().getTeam0().getFid());
					params.put("Oldfid2", mEditRootForGame.getData().getTeam1().getFid());
				}

				if (logo1 != null) {
					try {
						params.put("logo1", logo1);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				if (logo2 != null) {
					try {
						params.put("logo2", logo2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				// validate is reused as a four-field emptiness check: team one's name and score,
				// then team two's; support values may be empty.
				if (validate(footname1, score1, footname2, score2)) {

					// In the "足球" branch the request is sent only when the activity was opened
					// with an entry to edit.
					if (editZhibo != null) {
						params.put("lid", lid);
						fh.post(editCommitUrl + lid, params,
								new AjaxCallBack<String>() {

									@Override
									public void onStart() {
										// processDialog is replaced by a new progress dialog when
										// the upload starts; the callbacks below dismiss that one.
										processDialog = DialogManager
												.getProcessDialog(
														EditZhiBoActivity.this,
														"正在提交数据，请稍等");
										super.onStart();
									}

									@Override
									public void onSuccess(String t) {
										Log.i("wan", "上传返回数据--->" + t);

										processDialog.dismiss();
										// Success is judged by whether the reply text contains
										// "修改数据成功", not by a parsed result code.
										if (t.contains("修改数据成功")) {

											Intent intent = new Intent(
													EditZhiBoActivity.this,
													MainActivity.class);

											// 跳转到之前的标志
											Log.i("flag",
													"编辑中获得的标示MyOrAllZhibo是"
															+ POQDConstant.MyOrAllZhibo);
											// Flag 1 is passed on as 1 and any other value as 0,
											// so MainActivity reopens the list the edit came from.
											if (POQDConstant.MyOrAllZhibo == 1) {
												intent.putExtra("MyOrAllZhibo",
														1);
											} else {
												intent.putExtra("MyOrAllZhibo",
														0);
											}

											startActivity(intent);
											finish();
											ToastManager.getToast(
													EditZhiBoActivity.this,
													"修改数据成功");

										} else {
											Log.i("wan", "上传失败的返回数据---->>"
													+ t);
											Toast.makeText(
													EditZhiBoActivity.this,
													"上传失败", Toast.LENGTH_SHORT)
													.show();

										}

									}

									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										processDialog.dismiss();
										Toast.makeText(EditZhiBoActivity.this,
												"很抱歉，上传失败, 请稍后再试！",
												Toast.LENGTH_SHORT).show();
									}
								});
					}

				} else {
					Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}

			} else {// 非足球
				
				// Other categories skip the team checks and are always sent once the four main
				// fields are non-empty.
				params.put("lid", lid);
				
				fh.post(editCommitUrl + lid, params,
						new AjaxCallBack<String>() {

							@Override
							public void onStart() {
								processDialog = DialogManager.getProcessDialog(
										EditZhiBoActivity.this, "正在提交数据，请稍等");
								super.onStart();
							}

							@Override
							public void onSuccess(String t) {
								Log.i("wan", "上传返回数据--->" + t);

								processDialog.dismiss();
								if (t.contains("修改数据成功")) {
									Toast.makeText(EditZhiBoActivity.this,
											"上传成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											EditZhiBoActivity.this,
											MainActivity.class);
									if (POQDConstant.MyOrAllZhibo == 1) {
										intent.putExtra("MyOrAllZhibo", 1);
									} else {
										intent.putExtra("MyOrAllZhibo", 0);
									}
									startActivity(intent);
									finish();
								} else {
									Log.i("wan", "上传失败的返回数据---->>" + t);
									Toast.makeText(EditZhiBoActivity.this,
											"上传失败", Toast.LENGTH_SHORT).show();

								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								processDialog.dismiss();
								Toast.makeText(EditZhiBoActivity.this,
										"很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT)
										.show();
							}
						});

			}
		} else {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			String picurl;
			switch (requestCode) {
			// 相册选择
			case 0:
				// The returned content URI is queried, and its "_data" column supplies the image's
				// file path.
				Uri uri1 = data.getData();
				ContentResolver cr1 = this.getContentResolver();
				Cursor cursor = cr1.query(uri1, null, null, null, null);
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor.getColumnName(i) + "-"
							+ cursor.getString(i));
					if (cursor.getColumnName(i).equals("_data")) {
						picurl = cursor.getString(i);
						Log.i("wan", "picurl in return album is--->" + picurl);
						String destPath = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ System.currentTimeMillis() + "save.jpg";
						// The original is resized to a new file under the external storage root,
						// such as "/123save.jpg" when the clock reads 123 ms, and that copy is
						// what gets displayed and uploaded.
						ImageUtil.resizeImage(picurl, destPath, 480, 800);
						// 上传的是压缩过的图片
						faceFile = new File(destPath);
						finalBitmap.display(iv_addzhibo_face, destPath);
					}
				}
				cursor.close();
				break;

			// logo1选择
			case 1:
				Uri uri2 = data.getData();
				ContentResolver cr2 = this.getContentResolver();
				Cursor cursor2 = cr2.query(uri2, null, null, null, null);
				cursor2.moveToFirst();
				for (int i = 0; i < cursor2.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor2.getColumnName(i)
							+ "-" + cursor2.getString(i));
					if (cursor2.getColumnName(i).equals("_data")) {
						picurl = cursor2.getString(i);
						Log.i("wan", "picurl in return album is--->" + picurl);
						String destPath = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ System.currentTimeMillis() + "save_logo1.jpg";
						// Logos are resized to 200 by 200, while cover images from the gallery or
						// camera use 480 by 800.
						ImageUtil.resizeImage(picurl, destPath, 200, 200);
						logo1 = new File(destPath);

						finalBitmap.display(iv_team1_logo, destPath);
					}
				}
				cursor2.close();
				break;

			// logo2选择
			case 2:
				Uri uri3 = data.getData();
				ContentResolver cr3 = this.getContentResolver();
				Cursor cursor3 = cr3.query(uri3, null, null, null, null);
				cursor3.moveToFirst();
				for (int i = 0; i < cursor3.getColumnCount(); i++) {
					if (cursor3.getColumnName(i).equals("_data")) {
						picurl = cursor3.getString(i);
						Log.i("wan", "picurl in return album is--->" + picurl);
						String destPath = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ System.currentTimeMillis()
								+ "save_team2_logo.jpg";
						ImageUtil.resizeImage(picurl, destPath, 200, 200);
						logo2 = new File(destPath);
						finalBitmap.display(iv_team2_logo, destPath);
					}
				}
				cursor3.close();
				break;

			// 拍照直接返回
			case 3:
				// The camera returns no path here, so the path saved in camera() is resized into a
				// new "save_from_camera.jpg" copy, which becomes the cover file.
				String destPath = Environment.getExternalStorageDirectory()
						+ "/" + System.currentTimeMillis() + "save_from_camera.jpg";
				picurl = picFileFromCamera; // 本地路径
				ImageUtil.resizeImage(picurl, destPath, 480, 800);
				faceFile = new File(destPath);
				finalBitmap.display(iv_addzhibo_face, destPath);

				break;
			}
		}
	}
	
	/**
	 * 验证空格
	 */
	private Boolean validate(String sort, String host, String title, String desc) {

		if (sort.equals("") || host.equals("") || title.equals("")
				|| desc.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	/*****************************
	 ******************* 计算工具方法
	 **********************/

	// 根据名称返回分类id
	public String getSortIdByName(String name) {
		return sortIdName.get(name);
	}

	/*********************************
	 ***************** dialog 管理**********************
	 ***********************/

	// 是否放弃编辑
	public void cancel(View v) {

		DialogManager.getDefultDialog("确定要放弃编辑吗",
				EditZhiBoActivity.this);

	}

	/**
	 * Bound through the back button's click attribute; it finishes without sending anything, as
	 * backToMain does.
	 */
	public void closeActivity(View v) {

		finish();
	}

}
