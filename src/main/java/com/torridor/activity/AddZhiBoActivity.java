/*
 * Collects a new live-broadcast entry and posts it as a multipart form to
 * POQDConstant.AddZhiboUrl. The entry holds a category, a host, a title, a description, an
 * optional video URL and a cover image, plus two teams' names, support, scores and logos when the
 * category is 足球. onCreate takes the category list from POQDConstant.SortRootAccess, and initData
 * fills the category dropdown at once and the host dropdown after an asynchronous POST to
 * GetHostUrl. Picked images come back through onActivityResult by request code (0 gallery cover, 3
 * camera cover, 1 and 2 team logos), are resized into new files and kept for commit. commit
 * validates the form and, when the reply carries the success marker, reopens MainActivity.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.ImageUtil;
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

/***
 * 增加直播对象的Activity
 */
public class AddZhiBoActivity extends SwipeBackActivity implements View.OnClickListener{
	public static String IMG_URl;
	public static Bitmap bitmap;
	// 分类类别
	private List<String> sortList = new ArrayList<String>();
	//主持人列表/查看的人员列表
	private List<String> hostList = new ArrayList<String>();
	/**
	 * Read once when the activity is built; its user, organization and token go out as u, o and t
	 * on both the host-list request and the submit request.
	 */
	private UserRoot userRoot=POQDConstant.USER_ACCESS;
	//变量:分类
	private String sort="";
	//变量:主持人
	private String host="";
	//变量:标题
	private String title="";
	//变量:介绍
	private String desc="";
	//变量:球队1信息
	private String footname1="";
	/**
	 * Filled by commit from et_team1_score and et_team1_rate; both are sent only for the 足球
	 * category.
	 */
	private String score1="";
	private String support1="";
	//变量:球队2信息
	private String footname2="";
	private String score2="";
	private String support2="";
	//变量:拍照返回的文件路径
	private String picFileFromCamera = "";
	//主持人对象
	private HostData hostData;
	//分类列表根对象，主持人列表根对象
	private SortRoot sortRoot;
	private HostRoot hostRoot;
	//视图组件:分类下拉框
	private SpinerPopWindow mSpinerSort;	
	//视图组件:主持人下拉框
	private SpinerPopWindow mSpinerHost;
	//上传的封面和队标文件
	File faceFile,logo1,logo2;
	/**
	 * One FinalHttp client serves both the host-list load and the submit.
	 */
	public FinalHttp fh = new FinalHttp();
	private ImageUtil imageUtil;
	/**
	 * afinal's ViewInject binds each field to its view id, and click names a method of this
	 * activity that runs on tap, such as chosePic for the cover image.
	 */
	@ViewInject(id = R.id.bt_dropdown_sort) ImageButton bt_dropdown_sort;
	@ViewInject(id = R.id.bt_dropdown_host) ImageButton bt_dropdown_host;
	@ViewInject(id = R.id.btn_title_backimg,click = "closeActivity") Button btn_title_backimg;

	@ViewInject(id = R.id.iv_addzhibo_face,click="chosePic") ImageView iv_addzhibo_face;
	
	@ViewInject(id=R.id.tv_title) TextView tv_title;
	
	@ViewInject(id = R.id.sp_addzhibo_host) TextView sp_addzhibo_host;
	@ViewInject(id = R.id.sp_addzhibo_sort) TextView sp_addzhibo_sort;
	
	@ViewInject(id = R.id.et_addzhibo_vediourl) EditText et_addzhibo_vediourl;
	@ViewInject(id = R.id.et_addzhibo_title) EditText et_addzhibo_title;
	@ViewInject(id = R.id.et_addzhibo_desc) EditText et_addzhibo_desc;
	
	@ViewInject(id = R.id.ll_show_team) LinearLayout ll_show_team;
	@ViewInject(id = R.id.et_team1_name) EditText et_team1_name;
	@ViewInject(id = R.id.et_team1_rate) EditText et_team1_rate;
	@ViewInject(id = R.id.et_team1_score) EditText et_team1_score;
	@ViewInject(id = R.id.et_team2_name) EditText et_team2_name;
	@ViewInject(id = R.id.et_team2_rate) EditText et_team2_rate;
	@ViewInject(id = R.id.et_team2_score) EditText et_team2_score;
	
	@ViewInject(id = R.id.iv_team1_logo,click = "choseTeam1Logo") ImageView iv_team1_logo;
	@ViewInject(id = R.id.iv_team2_logo,click = "choseTeam2Logo") ImageView iv_team2_logo;
	
	
	private SortData selectedSort;
	ZhiboListData editZhibo;
	private String zhibo_face_editurl="";
	FinalBitmap finalBitmap;
	/**
	 * Category name to category id, built in initData and read by getSortIdByName during commit.
	 */
	Map<String,String> sortIdName;
	
	 /**
	  * Static so the static showSubmit_select_dialog can store them and the submit callbacks can
	  * dismiss the dialog. Each call replaces the previous reference.
	  */
	 static AlertDialog alertDialog;
	 static ProgressWheel progressWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzhibo_layout);
		ActivityManager.getInstance().addActivity(AddZhiBoActivity.this);
		finalBitmap = FinalBitmap.create(this);
		// The default category is the first entry's name, so the category list must hold at least
		// one entry or get(0) throws.
		sortRoot=POQDConstant.SortRootAccess;
		sort=POQDConstant.SortRootAccess.getData().get(0).getCname();
		// initView must run before initData, because initData calls refreshData on mSpinerSort,
		// which initView creates.
		initView();
		initData();
	}
	private void initView() {
		sp_addzhibo_sort.setText(sort);
		// The team section is shown only for 足球, and setSorts repeats this check on every pick.
		if (sort.equals("足球")) {
			ll_show_team.setVisibility(View.VISIBLE);
		} else {
			ll_show_team.setVisibility(View.GONE);
		}
		et_addzhibo_title.setText(title);
		et_addzhibo_desc.setText(desc);
		// 初始化视图组件
		sp_addzhibo_sort.setOnClickListener(this);
		sp_addzhibo_host.setOnClickListener(this);
		bt_dropdown_sort.setOnClickListener(this);
		bt_dropdown_host.setOnClickListener(this);
		mSpinerSort = new SpinerPopWindow(this);
		mSpinerHost = new SpinerPopWindow(this);
		
		finalBitmap.display(iv_addzhibo_face, zhibo_face_editurl);
		
		// A tapped host row passes its index to setHosts, and a tapped category row passes its
		// index to setSorts.
		mSpinerHost.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				setHosts(pos);
			}

		});
		
		mSpinerSort.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				setSorts(pos);
			}

		});
	}

	private void initData() {
		// Names are added in server order, so a dropdown index is also an index into
		// sortRoot.getData().
		for (int i=0;i<sortRoot.getData().size();i++) {
			this.sortList.add(sortRoot.getData().get(i).getCname());
		}
		mSpinerSort.refreshData(sortList, 0);

		//给分类名字和id对应赋值
		sortIdName = new HashMap<String, String>();
		// If two categories share a name, the later put wins and its id is the one submitted.
		for (int i=0;i<sortRoot.getData().size();i++) {
 			sortIdName.put(sortRoot.getData().get(i).getCname(), sortRoot.getData().get(i).getCid());
		}
		
		
		
		//加载记者信息--------------------
		final AjaxParams params = new AjaxParams();
		 params.put("u", userRoot.getData().getUser());
		 params.put("o", userRoot.getData().getOrganization());
		 params.put("t", userRoot.getData().getToken());
		params.put("size", "1000");
		fh.post(POQDConstant.GetHostUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("wan", "主持人列表数据--->" + t);
				Gson gson = new Gson();
				// hostList is appended in the same order as hostRoot.getData(), which lets
				// setHosts use one index for both lists.
				hostRoot = gson.fromJson(t,HostRoot.class);
				//给记者列表赋值
				for (int i=0;i<hostRoot.getData().size();i++) {
		 			hostList.add(hostRoot.getData().get(i).getHname());
				}
				
				mSpinerHost.refreshData(hostList, 0);
				//给记者id和姓名对应赋值
				Map<String,String> hostIdName = new HashMap<String, String>();
				// hostIdName maps hid to display name. The same pass also picks the HostData whose
				// hid equals the host field.
				for (int i=0;i<hostRoot.getData().size();i++) {
					hostIdName.put(hostRoot.getData().get(i).getHid(), hostRoot.getData().get(i).getHname());
		 			if (hostRoot.getData().get(i).getHid().equals(host)) {
		 				hostData = hostRoot.getData().get(i);
		 			}
				}
				// The host label is filled only when the host field is non-empty.
				if(!host.equals("")&&host!=null){
					sp_addzhibo_host.setText(hostIdName.get(host));
				}
			}
		@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure only a toast appears. The host dropdown stays empty and
						// hostRoot stays null.
						Toast.makeText(AddZhiBoActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
		});
	}

	
	/** * 返回主界面* * @param v */
	public void backToMain(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		// The text labels and their arrow buttons open the same dropdown.
		switch (view.getId()) {
		case R.id.sp_addzhibo_sort:
			showSortSpinWindow();
			break;
		case R.id.bt_dropdown_sort:
			showSortSpinWindow();
			break;
		case R.id.sp_addzhibo_host:
			showHostSpinWindow();
			break;
		case R.id.bt_dropdown_host:
			showHostSpinWindow();
			break;
		}
	}
	private void showSortSpinWindow() {
		// Each popup is sized to its label's width and drops down below it.
		mSpinerSort.setWidth(sp_addzhibo_sort.getWidth());
		mSpinerSort.showAsDropDown(sp_addzhibo_sort);
	}
	private void showHostSpinWindow() {
		mSpinerHost.setWidth(sp_addzhibo_host.getWidth());
		mSpinerHost.showAsDropDown(sp_addzhibo_host);
	}
	private void setSorts(int pos) {
		// The chosen category is kept only as the label text. commit reads it back from there and
		// maps it to an id.
		if (pos >= 0 && pos <= sortList.size()) {
			String value=sortList.get(pos);
			sp_addzhibo_sort.setText(value);
			if (value.equals("足球")) {
				ll_show_team.setVisibility(View.VISIBLE);
			} else {
				ll_show_team.setVisibility(View.GONE);
			}
		}
	}
	private void setHosts(int pos) {
		if (pos >= 0 && pos <= hostList.size()) {
			String value = hostList.get(pos);
			sp_addzhibo_host.setText(value);
		}
		// hostData comes from hostRoot at the same index as the shown name; for example, pos 2
		// shows the third name and stores the third HostData.
		hostData = hostRoot.getData().get(pos);
		Log.i("wan", "选中的记者是----"+hostData);
	}
	/**
	 * 上传图片过程中显示progressdialog
	 * @param context
	 */
	
	public static void showSubmit_select_dialog(Context context) {		
			// The dialog is shown before its window gets the layout, so findViewById on the window
			// can find the progress wheel.
			alertDialog = new AlertDialog.Builder(context).create();		
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.submit_select_dialog);
			progressWheel=window.findViewById(R.id.progressBar);
			progressWheel.resetCount();
			progressWheel.setText("请稍等");
			progressWheel.spin();
			// The Back key is consumed while the dialog spins. A touch outside can still close it
			// because setCanceledOnTouchOutside is true.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {	
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;	
					}
					return false;
				}
			});
	}
	
	
	/** * 加载图片 * */
	public void chosePic(View v) {
		showPicChoseDialog();
	}

		/**
	 * 判断是否有内存卡
	 * @return
	 */
	private boolean hasSdcard(){
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as present, so a read-only mount reports no card.
		if(state.equals(Environment.MEDIA_MOUNTED)){
			System.out.println("存在sd卡");
			return true;
		}else{
			System.out.println("不存在sd卡");
			return false;
		}
	}

	private void showPicChoseDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// The sheet spans the full width and fits its content. y is set to the display height and
		// x to 0.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		window.setAttributes(wl);
		Button btn_chose_pic_gallary=view.findViewById(R.id.btn_chose_pic_gallary);
		Button btn_chose_pic_camera=view.findViewById(R.id.btn_chose_pic_camera);
		Button btn_chose_pic_cancel=view.findViewById(R.id.btn_chose_pic_cancel);
		//从相册选择
		btn_chose_pic_gallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		         startActivityForResult(intent,0);
                dialog.dismiss();
			}
		});
		//从相机拍照
		btn_chose_pic_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
                dialog.dismiss();
			}	
		});
		btn_chose_pic_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dialog.dismiss();
			}
		});
		// Only the three buttons close the sheet; a touch outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
   /**
    * 调用相机拍照,照片保存到picFileFromCamera
    */
	public void camera() {
		if (hasSdcard()) {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Photos go to DCIM/camera under external storage, and the folder is created if it is
			// missing.
			String filePathString= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"DCIM"+File.separator+"camera";
			File filePath=new File(filePathString);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// The file name is a millisecond timestamp plus .jpg, so each shot gets a new file.
			String uploadFileName=System.currentTimeMillis()+".jpg";
			File tmpFile = new File(filePathString,uploadFileName);
			picFileFromCamera=filePathString+"/"+uploadFileName;
			Log.i("wan","UploadPicFromCamera 中filePath=camera="+picFileFromCamera);
			Uri uri = Uri.fromFile(tmpFile);
			// With EXTRA_OUTPUT set, the camera writes the full image to that file. Case 3
			// therefore reads picFileFromCamera instead of the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 3);
		} else {
			Toast.makeText(AddZhiBoActivity.this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT).show();
			// Without mounted storage, the whole activity closes and the form is dropped.
			finish();
		}
	}	
	
	public void choseTeam1Logo(View v){
		// Request code 1 routes the result to logo1 and iv_team1_logo.
		Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
        startActivityForResult(intent,1);
	}
	
	public void choseTeam2Logo(View v){
		// Request code 2 routes the result to logo2 and iv_team2_logo.
		Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
        startActivityForResult(intent,2);
	}
	
	public void commit(View v) {
		// 分类类别
		sort = sp_addzhibo_sort.getText().toString().trim();
		// 主持人
		host = sp_addzhibo_host.getText().toString().trim();
		// 标题
		title = et_addzhibo_title.getText().toString();
		
		desc = et_addzhibo_desc.getText().toString();
		
		footname1 = et_team1_name.getText().toString().trim();
		support1 = et_team1_rate.getText().toString().trim();
		score1 = et_team1_score.getText().toString().trim();
		
		footname2 = et_team2_name.getText().toString().trim();
		support2 = et_team2_rate.getText().toString().trim();
		score2 = et_team2_score.getText().toString().trim();
		// title and desc are not trimmed, so text made only of spaces passes this check.
		if (validate( sort, host, title, desc)) {
			final AjaxParams params = new AjaxParams();
			params.put("u", userRoot.getData().getUser());
			params.put("o", userRoot.getData().getOrganization());
			params.put("t", userRoot.getData().getToken());
			// The name is turned into the category id through sortIdName.
			params.put("lcid", getSortIdByName(sort));
			
			Log.i("wan", "直播分类id是-------"+ getSortIdByName(sort));
			// lname is the trimmed title, while subtitle below sends it untrimmed.
			params.put("lname", et_addzhibo_title.getText().toString().trim());
			Log.i("wan", hostData.getHid());
			params.put("host_id", hostData.getHid());
			
			params.put("subtitle", title);
			params.put("lcont", desc);
			
			// vediourl is sent only when the field has text.
			if (!et_addzhibo_vediourl.getText().toString().equals("")) {
				params.put("vediourl", et_addzhibo_vediourl.getText().toString());
			}
			// starttime and endtime both get the moment of submission in yyyy-MM-dd HH:mm:ss form.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Log.i("wan", "添加的日期是"+df.format(new Date()));
			params.put("starttime", df.format(new Date()));
			params.put("endtime", df.format(new Date()));
			
			// If the cover file cannot be opened, the exception is printed and the request goes
			// out without limg.
			if (faceFile!=null) {
				try {
					params.put("limg", faceFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			// Team fields are added before the second check. If that check fails, nothing is
			// posted.
			if (sort.equals("足球")) {
				params.put("footname1", footname1);
				params.put("support1",support1);
				params.put("score1",score1);
				
				params.put("footname2",footname2);
				params.put("support2",support2);
				params.put("score2",score2);
				
			// The second check covers team names and scores only; the support values may be empty.
			if (validate(footname1,score1, footname2, score2)) {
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
					// onStart shows the spinning dialog. Both success and failure dismiss it
					// through the static alertDialog.
					fh.post(POQDConstant.AddZhiboUrl, params,new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							AddZhiBoActivity.showSubmit_select_dialog(AddZhiBoActivity.this);
							super.onStart();
						}
						@Override
						public void onSuccess(String t) {
							Log.i("wan", "上传返回数据--->" + t);
							alertDialog.dismiss();
							// Success is judged by whether the reply body contains the marker
							// string, not by the HTTP status alone.
							if (t.contains("插入数据成功")) {
								Toast.makeText(AddZhiBoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
								Intent intent =   new  Intent(AddZhiBoActivity.this, MainActivity.class);
								Log.i("flag", "插入数据成功的MyOrAllZhibo是"+POQDConstant.MyOrAllZhibo);
								// Any MyOrAllZhibo value other than 1 is passed to MainActivity as
								// 0.
								if (POQDConstant.MyOrAllZhibo==1) {
									intent.putExtra("MyOrAllZhibo",1);	
								}
								else {
									intent.putExtra("MyOrAllZhibo",0);
								}
								
								startActivity(intent);
						        AddZhiBoActivity.this.finish();
							} else {
								Log.i("wan", "上传失败的返回数据---->>" + t);
								Toast.makeText(AddZhiBoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							alertDialog.dismiss();
							Toast.makeText(AddZhiBoActivity.this, "很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The same submit flow runs for every other category, with no team fields
				// attached.
				fh.post(POQDConstant.AddZhiboUrl, params, new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						AddZhiBoActivity.showSubmit_select_dialog(AddZhiBoActivity.this);
						super.onStart();
					}
					@Override
					public void onSuccess(String t) {
						Log.i("wan", "上传返回数据--->" + t);
						alertDialog.dismiss();
						if (t.contains("插入数据成功")) {
							Toast.makeText(AddZhiBoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
							Intent intent =   new  Intent(AddZhiBoActivity.this, MainActivity.class);
							Log.i("flag", "插入数据成功的MyOrAllZhibo是"+POQDConstant.MyOrAllZhibo);
							if (POQDConstant.MyOrAllZhibo==1) {
								
								intent.putExtra("MyOrAllZhibo",1);								
								
							}
							else {
								intent.putExtra("MyOrAllZhibo",0);
							}
							startActivity(intent);
					        AddZhiBoActivity.this.finish();
						} else {
							Log.i("wan", "上传失败的返回数据---->>" + t);
							Toast.makeText(AddZhiBoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						alertDialog.dismiss();
						Toast.makeText(AddZhiBoActivity.this, "很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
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
		switch (requestCode) {
		case 0:
			// Only RESULT_OK is handled. A cancelled pick leaves the earlier file and preview in
			// place.
			if(resultCode== RESULT_OK){
				String picUrl="";
				Uri localUri = data.getData();   //返回相册类型
				ContentResolver cr = this.getContentResolver();
				// The picked row is read from its first position, and the _data column supplies
				// the image's file path.
				Cursor cursor = cr.query(localUri, null, null, null, null);
				cursor.moveToFirst();
				//遍历各列,取出_data列的图片路径
				for(int i=0;i<cursor.getColumnCount();i++){
					System.out.println(""+i+"-"+cursor.getColumnName(i)+"-"+cursor.getString(i));
					if(cursor.getColumnName(i).equals("_data")){
						picUrl=cursor.getString(i);
						Log.i("wan","picurl in return album is--->"+picUrl);
						// The image is resized to 480 by 800 into a new file named by millisecond
						// time at the storage root. Each pick makes a new copy and leaves older
						// copies on disk.
						String savePath=Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"save.jpg";
						ImageUtil.resizeImage(picUrl,savePath,480,800);
						faceFile=new File(savePath);	
						finalBitmap.display(iv_addzhibo_face, savePath);
					}
				}		
				cursor.close();
			}
			break;
	        case 3:
	        if (resultCode==RESULT_OK) { 
				     // The camera photo at picFileFromCamera is resized the same way, into its own
				     // new file.
				     String savePath= Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"save_from_camera.jpg";
				     ImageUtil.resizeImage(picFileFromCamera, savePath,480,800);
				     faceFile=new File(savePath);
	        	     finalBitmap.display(iv_addzhibo_face, savePath);
	     }
	      break;
	      
	     case 2:
	      if(resultCode== RESULT_OK){
	       String picUrl="";
	       Uri localUri = data.getData();   //返回相册类型
	       ContentResolver cr = this.getContentResolver();  
	       Cursor cursor = cr.query(localUri, null, null, null, null);
	       cursor.moveToFirst();
	       
	   	   //遍历各列,取出_data列的图片路径
	       for(int i=0;i<cursor.getColumnCount();i++){
	    	   if(cursor.getColumnName(i).equals("_data")){
				picUrl=cursor.getString(i);
				Log.i("wan","picurl in return album is--->"+picUrl);
				String save_team2_logo=Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"save_team2_logo.jpg";
				// Team logos are resized to 200 by 200.
				ImageUtil.resizeImage(picUrl,save_team2_logo,200,200);
				logo2=new File(save_team2_logo);
				finalBitmap.display(iv_team2_logo, save_team2_logo);

			}
	    	   
	    	   }
	       cursor.close();
	         } 
	      break;
	      
	     case 1:
	      if(resultCode== RESULT_OK){
	       String picUrl="";
	       Uri localUri = data.getData();   //返回相册类型
	       ContentResolver cr = this.getContentResolver();  
	       Cursor cursor = cr.query(localUri, null, null, null, null);
	       cursor.moveToFirst();
	       
	   	   //遍历各列,取出_data列的图片路径
	       for(int i=0;i<cursor.getColumnCount();i++){
	    	   System.out.println(""+i+"-"+cursor.getColumnName(i)+"-"+cursor.getString(i));
	    	  
	    	   if(cursor.getColumnName(i).equals("_data")){
				picUrl=cursor.getString(i);
				Log.i("wan","picurl in return album is--->"+picUrl);
				
				String save_logo1=Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"save_logo1.jpg";
				ImageUtil.resizeImage(picUrl,save_logo1,200,200);
				logo1=new File(save_logo1);
				finalBitmap.display(iv_team1_logo, save_logo1);
			}
	    	   
	    	   }
	       cursor.close();
	         } 
	      break;
		}
	}

	/**
	 * Any argument that is empty fails.
	 */
	private Boolean validate( String sort, String host, String title, String desc) {
		// Only an exact empty string fails here.
		if (sort.equals("") || host.equals("") || title.equals("")|| desc.equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key closes the activity; other keys take their usual course.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		this.finish();
		return true;
	}
	//通过分类名字取出分类id
	public String getSortIdByName(String name){
		// Returns null for any name that was not among the categories loaded in initData.
		return sortIdName.get(name);
	}
	public void cancel(View v) {
		// The discard confirmation is handed to DialogManager with this activity as its context.
		DialogManager.getDefultDialog("确定要放弃编辑吗", this);
	}
	public void closeActivity(View view) {
		// Bound to the title back button through ViewInject; it closes the activity without
		// asking.
		finish();
	}
}
