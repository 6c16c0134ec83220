/*
 * Lets the user add one entry to an existing live item taken from zhiboDetail. The entry holds up
 * to four images, an optional recorded voice clip, a text body, an optional video URL and a chosen
 * host, and commit posts all of it to POQDConstant.AddDetailZhiboUrl through the FinalHttp client
 * fh. Images pass through the shared Bimp.tempSelectBitmap list, which AlbumActivity and the
 * camera result fill; onResume and the slot long-press handlers resize each entry into faceFile to
 * faceFile3 by position. Voice goes through choseVoice, then RecordDialog, which drives
 * AudioProcess and a countdown; the clip at POQDConstant.mp3Voice is played by Player and uploaded
 * as raudio. The shared list is cleared whenever the screen is left or an upload gets a reply.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnolin.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.talnolin.callback.VoicePlayFinished;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.AudioProcess;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.ImageUtil;
import com.talnolin.utils.Player;
import com.talnolin.utils.photo.Bimp;
import com.talnolin.utils.photo.ImageItem;
import com.talnolin.view.ProgressWheel;
import com.talnolin.view.SpinerPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 *  发布直播详细的activity 
 *  可以在此界面发布一件互动，可以长按取消已选图片
 */
public class AddZhiboDetailActivity extends SwipeBackActivity implements OnLongClickListener {

	public static String IMG_URl;
	/**
	 * Request code for the camera launched from the picture chooser. Its result adds the photo to
	 * the shared selection list rather than filling one slot directly.
	 */
	private static final int TAKE_PICTURE = 11;
	private View view;
	private Button btn_chose_pic_gallary;
	private Button btn_chose_pic_camera;
	private Button btn_chose_pic_cancel;
	private Dialog dialog_photo;
	private AnimationDrawable voiceDrawable ;
	private ImageUtil imageUtil;
	/**
	 * When the shared login object is null, onCreate rebuilds it from stored JSON before any
	 * request reads user, organization or token.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;// 记者发稿；
	public static Bitmap bitmap;
	/**
	 * The live item this entry is added to. It supplies list_id and the default host id, so it
	 * must be set before initData and commit run.
	 */
	ZhiboListData zhiboDetail;
	/**
	 * Loads image paths into the four slot views asynchronously.
	 */
	FinalBitmap finalBitmap = FinalBitmap.create(this);
	@ViewInject(id = R.id.btn_recording)
	Button btn_recording;
	@ViewInject(click = "commit" ,id = R.id.btn_addzhibodetial_commit)
	Button btn_addzhibodetial_commit;
	@ViewInject(click = "chosePic",id = R.id.iv_addzhibodetail_pic)
	ImageView iv_addzhibodetail_pic;
	@ViewInject(click="choseVoice",id = R.id.iv_addzhibodetail_voice)
	Button iv_addzhibodetail_voice;
	@ViewInject(click="playVoice",id = R.id.iv_playzhibodetail_voice)
	ImageView iv_playzhibodetail_voice;
	@ViewInject(click = "chosePic1",id = R.id.iv_addzhibodetail_video)
	ImageView iv_addzhibodetail_video;
	@ViewInject(click = "chosePic2",id = R.id.iv_addzhibodetail_pic2)
	ImageView iv_addzhibodetail_pic2;
	@ViewInject(click = "chosePic3",id = R.id.iv_addzhibodetail_video2)
	ImageView iv_addzhibodetail_video2;
	@ViewInject(id = R.id.et_addzhibodetail_desc)
	EditText et_addzhibodetail_desc;
	@ViewInject(id = R.id.et_addzhibo_weburl)
	EditText et_addzhibo_videourl;
	@ViewInject(id = R.id.sp_addzhibo_host)
	TextView sp_addzhibo_host;
	@ViewInject(click = "closeActivity",id = R.id.btn_title_backimg)
	Button btn_title_backimg;
	@ViewInject(id = R.id.skbProgress)
	SeekBar skbProgress;
	/**
	 * Path handed to the camera by camera(int), read back by the onActivityResult cases 3, 4, 6
	 * and 8.
	 */
	private String picFileFromCamera = "";
	/**
	 * Host names in server order, so a drop-down position is also an index into
	 * hostRoot.getData(); setHosts depends on this.
	 */
	private List<String> hostList = new ArrayList<String>();
	private SpinerPopWindow mSpinerHost;
	private HostRoot hostRoot;
	/**
	 * Host picked for the upload. It is set by initData when a listed id equals host, or by
	 * setHosts, and it wins over zhiboDetail's host id in commit.
	 */
	private HostData hostData;
	/**
	 * Path of the photo the camera was told to write, saved before launch because the TAKE_PICTURE
	 * result is built from it, not from the returned intent.
	 */
	String photoPath = "";
	/**
	 * Set to "1" when the user leaves the record dialog but keeps recording. onDismissListener
	 * reads it to skip stopping capture, then resets it to "".
	 */
	String btn_recordingStatus = "";
	/**
	 * Message code that RecordDialog's countdown sends when time runs out; the dialog handler then
	 * ends the recording.
	 */
	private final int ProgressDialogDismiss = 0x02;
	private final int ProgressDismiss = 0x23;
	ImageButton audio = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzhibodetail_layout);
		ActivityManager.getInstance().addActivity(this);
		// The fallback parses whatever getLoginBaseData returns for "userRoot" with the inherited
		// gson instance.
		if (userRoot == null) {
			userRoot = gson.fromJson(getLoginBaseData("userRoot"), UserRoot.class);
		}
		// A live item in the shared constant takes priority over the one passed in the intent
		// extra "zhiboDetail".
		if(POQDConstant.AddzhiboDetail_zhiboListData == null){
			zhiboDetail = (ZhiboListData) getIntent().getSerializableExtra("zhiboDetail");
		}else{
			zhiboDetail = POQDConstant.AddzhiboDetail_zhiboListData;
		}
		// Starting host id, matched against the fetched host list in initData to preselect
		// hostData and show the host's name.
		host = zhiboDetail.getHost_id();
		// Long-pressing the play icon opens the delete-recording dialog in this activity's
		// onLongClick.
		iv_playzhibodetail_voice.setOnLongClickListener(this);
		mSpinerHost = new SpinerPopWindow(this);
		// mSpinerHost must exist before this call, because the asynchronous success callback
		// refreshes it.
		initData();
		// Long-pressing slot one removes the first selected image. Every remaining image is then
		// re-resized so that slot i again shows list item i. All four file fields are nulled first
		// so a slot past the new end keeps no stale file.
		iv_addzhibodetail_pic.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(Bimp.tempSelectBitmap.size()!=0){//如果有数据
					Bimp.tempSelectBitmap.remove(0);
					// Example: with three images, removing index 0 leaves two. The loop gives
					// faceFile and faceFile1 the old items 1 and 2, and faceFile2 stays null.
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						// Each resized copy is named by the current time in milliseconds and its
						// slot, in the external storage root.
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+i+"save.jpg";
						if (i == 0) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 1) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile1 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_video, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 2) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile2 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic2, Bimp.tempSelectBitmap.get(i).getImagePath());
						} 
					}
				}
				// Resets every view past the last filled slot to the placeholder. A count of 0
				// resets all four views, and a count of 3 resets only the fourth. This runs even
				// when nothing was removed.
				switch (Bimp.tempSelectBitmap.size()) {
				case 0:
					iv_addzhibodetail_pic.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 1:
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 2:
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}
		});
		// Slot two handler. It removes index 1 only when at least two images are selected, then
		// re-fills and resets slots exactly as the slot-one handler does.
		iv_addzhibodetail_video.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(Bimp.tempSelectBitmap.size()>1){//如果有数据
					Bimp.tempSelectBitmap.remove(1);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+i+"save.jpg";
						if (i == 0) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 1) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile1 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_video, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 2) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile2 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic2, Bimp.tempSelectBitmap.get(i).getImagePath());
						} 
					}
				}
				switch (Bimp.tempSelectBitmap.size()) {
				case 0:
					iv_addzhibodetail_pic.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 1:
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 2:
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;


				default:
					break;
				}
				return true;
			}
		});
		
		// Slot three handler. It removes index 2 only when more than two images are selected. Its
		// switch has no case 0, so an empty list leaves the views untouched.
		iv_addzhibodetail_pic2.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(Bimp.tempSelectBitmap.size()>2){//如果有数据
					Bimp.tempSelectBitmap.remove(2);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+i+"save.jpg";
						if (i == 0) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 1) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile1 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_video, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 2) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile2 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic2, Bimp.tempSelectBitmap.get(i).getImagePath());
						} 
					}
				}
				switch (Bimp.tempSelectBitmap.size()) {
				case 1:
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 2:
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}
		});
		
// Slot four handler. It removes index 3 only when four images are selected. The loop stops at
// index 2, so after a removal faceFile3 stays null.
iv_addzhibodetail_video2.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(Bimp.tempSelectBitmap.size()>3){//如果有数据
					Bimp.tempSelectBitmap.remove(3);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+i+"save.jpg";
						if (i == 0) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 1) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile1 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_video, Bimp.tempSelectBitmap.get(i).getImagePath());
						} else if (i == 2) {
							ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
							faceFile2 = new File(savePath);
							finalBitmap.display(iv_addzhibodetail_pic2, Bimp.tempSelectBitmap.get(i).getImagePath());
						} 
					}
				}
				switch (Bimp.tempSelectBitmap.size()) {
				case 1:
					iv_addzhibodetail_video.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 2:
					iv_addzhibodetail_pic2.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}
		});
		// Tapping the host text opens the drop-down at the text view's width.
		sp_addzhibo_host.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHostSpinWindow();
			}
		});
		// The position picked in the drop-down indexes both hostList and hostRoot.getData(); see
		// setHosts.
		mSpinerHost.setItemListener(new IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				setHosts(pos);

			}
		});
		
	}

	/**
	 * 初始化主持人数据
	 */
	private void initData() {
		// Sends the login fields and size "1000" to the host-list URL. On success it fills
		// hostList, refreshes the drop-down at position 0, maps each host id to its name, and
		// selects the host whose id equals host.
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		params.put("size", "1000");
		fh.post(POQDConstant.GetHostUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("wan", "主持人列表数据--->"+t);
				Gson gson = new Gson();
				hostRoot = gson.fromJson(t, HostRoot.class);
				for (int i = 0; i < hostRoot.getData().size(); i++) {
					hostList.add(hostRoot.getData().get(i).getHname());
				}
				Log.i("wan", "host in addzhibodetail--------" + hostList.toString());
				mSpinerHost.refreshData(hostList, 0);
				Map<String, String> hostIdName = new HashMap<String, String>();
				for (int i = 0; i < hostRoot.getData().size(); i++) {
					hostIdName.put(hostRoot.getData().get(i).getHid(), hostRoot.getData().get(i).getHname());
				// If several entries share the id, the last one wins for hostData.
				if(hostRoot.getData().get(i).getHid().equals(host)){
					hostData = hostRoot.getData().get(i);
				}
				}
				// The name is shown only when a host id came with zhiboDetail; otherwise the text
				// view keeps its layout default.
				if(host!=null && !host.equals("")){
				sp_addzhibo_host.setText(hostIdName.get(host));
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure hostList stays empty and hostData stays null, so commit falls back to
				// zhiboDetail's host id.
				Toast.makeText(AddZhiboDetailActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 返回主界面
	 * 
	 * @param v
	 */
	public void backToMain(View v) {
		// Clears the shared selection so the next screen that uses Bimp starts empty, then pauses
		// any playback before finishing.
		Bimp.tempSelectBitmap.clear();
		if (player != null) {
			player.pause();
		}

		finish();
	}

	/**
	 * Static so the upload callbacks in commit can dismiss the wait dialog that
	 * showSubmit_select_dialog creates.
	 */
	static ProgressWheel progressWheel;
	static AlertDialog alertDialog;

	/**
	 *  提交稿件时显示的等待框
	 */
	public static void showSubmit_select_dialog(Context context) {
		// Each call replaces the static dialog reference, so only the newest wait dialog can be
		// dismissed through alertDialog.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.submit_select_dialog);
		progressWheel = window.findViewById(R.id.progressBar);
		progressWheel.resetCount();
		progressWheel.setText("请稍等");
		progressWheel.spin();
		// Back-key presses are consumed while the wheel spins. A touch outside still cancels the
		// dialog, because setCanceledOnTouchOutside is true.
		alertDialog.setOnKeyListener(new OnKeyListener() {//监听键盘动作
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 上传稿件的 选择图片的点击一击事件
	 * @param v
	 */
	public void chosePic(View v) {
		// Each slot passes a gallery and camera request-code pair that matches the slot cases in
		// onActivityResult: 0/3 for slot one, 1/4 for slot two, 5/6 for slot three and 7/8 for
		// slot four.
		showPicChoseDialog(0,3);
	}

	public void chosePic1(View v) {
		showPicChoseDialog(1,4);
	}
	
	public void chosePic2(View v) {
		showPicChoseDialog(5,6);
	}
	
	public void chosePic3(View v) {
		showPicChoseDialog(7,8);
	}

	/**
	 * 动态加载从相册选择照片还是从相机选择照片
	 */
	private void showPicChoseDialog(final int position,final int cameraPosition) {
		// Builds a bottom sheet: x 0, y equal to the screen height and full width pin it to the
		// bottom edge. Touches outside do not close it, so one of its three buttons must be used.
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// dialog
		dialog_photo = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog_photo.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog_photo.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);

		// 左按钮
		btn_chose_pic_gallary = view.findViewById(R.id.btn_chose_pic_gallary);
		// 右按钮
		btn_chose_pic_camera = view.findViewById(R.id.btn_chose_pic_camera);

		btn_chose_pic_cancel = view.findViewById(R.id.btn_chose_pic_cancel);

		dialog_photo.setCanceledOnTouchOutside(false);
		dialog_photo.show();

		// 相册
		btn_chose_pic_gallary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album is started without a result code. Its picks return through
				// Bimp.tempSelectBitmap, which onResume reads when this screen comes back.
				Intent intent = new Intent(AddZhiboDetailActivity.this, AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				dialog_photo.dismiss();
			}
		});

		// 拍照
		btn_chose_pic_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo is written to <external storage>/zszb2.0/<millis>.jpg, and the folder
				// is created on first use.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					String path = Environment.getExternalStorageDirectory().toString() + "/zszb2.0";
					File path1 = new File(path);
					if (!path1.exists()) {
						path1.mkdirs();
					}
					Long time = System.currentTimeMillis();
					File file = new File(path1, time + ".jpg");
					Uri mOutPutFileUri = Uri.fromFile(file);
					// Rebuilt from the same root and time as the file passed in EXTRA_OUTPUT, so
					// the TAKE_PICTURE result can locate the photo.
					photoPath = Environment.getExternalStorageDirectory().toString() + "/zszb2.0/" + time + ".jpg";
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, TAKE_PICTURE);
				} else {
					Toast.makeText(AddZhiboDetailActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
				}
				
				// Runs on both branches, so the sheet closes whether or not storage was available.
				dialog_photo.dismiss();
			}

		});

		// 取消
		btn_chose_pic_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_photo.dismiss();
			}
		});
	}

	/**
	 * 判断有无SD卡
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		// Storage counts as present only in the MEDIA_MOUNTED state; read-only or removed states
		// return false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			return true;
		}
		System.out.println("不存在sd卡");
		return false;
	}

	/**
	 * 拍照获取到的相片的uri路径 
	 */
	public void camera(int position) {
		// Launches the camera with a file under DCIM/camera named by the current time. position is
		// the request code, so cases 3, 4, 6 and 8 of onActivityResult resize picFileFromCamera
		// into slots one to four. Without storage the whole activity finishes.
		if (hasSdcard()) {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "DCIM" + File.separator + "camera";
			// 创建目录
			File dir = new File(pathString);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// 照片名称
			String uploadFileName = System.currentTimeMillis() + ".jpg";
			// 照片路径
			File tmpFile = new File(pathString, uploadFileName);
			// 照片路径
			picFileFromCamera = pathString + "/" + uploadFileName;
			Log.i("wan", "UploadPicFromCamera 中filePath=camera=" + picFileFromCamera);
			// 解析成URl
			Uri uri = Uri.fromFile(tmpFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, position);
		} else {
			Toast.makeText(this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/******************************** 语音部分 ********************************/
	// 录音控件
	private RecordDialog dialog;// 声音选择器
	/**
	 * Resized image files for slots one to four, sent as rurl, rurl1, rurl2 and rurl3; a null
	 * field sends nothing for that slot.
	 */
	File faceFile, faceFile2, faceFile1, faceFile3;
	/**
	 * Recording format: 11025 Hz, mono, 16-bit PCM. The same rate is copied into audioProcess so
	 * both sides agree.
	 */
	static int frequency = 11025;
	static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	AudioRecord audioRecord;
	int minBufferSize;

	public void choseVoice(View v) {
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "未检测到SD卡，此功能不能使用", Toast.LENGTH_SHORT).show();
		}
		try {
			// getMinBufferSize reports an error value for an unsupported format. The AudioRecord
			// constructor then throws on that size, and the catch below shows the unsupported-rate
			// message.
			minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, minBufferSize);
			audioProcess.frequence = frequency;
			dialog = new RecordDialog(this, audioRecord, minBufferSize, audioProcess, btn_recording);
			dialog.showDialog();
		} catch (Exception e) {
			Toast.makeText(this, "当前设备不支持你所选择的采样率", Toast.LENGTH_SHORT).show();
		}
	}
	
	AudioProcess audioProcess = new AudioProcess();
	/**
	 * 录音/播放弹出框
	 */
	class RecordDialog {
		/**
		 * Wraps the sound dialog around one recording. showDialog starts capture and a one-second
		 * countdown. Cancel, submit, countdown expiry or the outer btn_recording then end it, and
		 * each path except cancel points recordFile at the MP3 path and swaps the add icon for the
		 * play icon.
		 */
		private String fileDesc;
		private Context context;
		private View dialog_view;
		private AlertDialog dialog;
		private TextView text_msg, btn_submit, dialog_title, btn_record_text;
		private ImageView mic_icon, progress;
		private Drawable[] progressImg = new Drawable[7];
		private ImageView btn_cancel;
		Button btn_recording;
		/**
		 * Decremented once per tick of run; see the worked timing there.
		 */
		private int countTime = 60;// 倒计时时间60s
		private boolean isCountDownTime = false;// 是否开启倒计时
		AudioRecord audioRecord;
		int minBufferSize;
		AudioProcess audioProcess;

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Case 1 shows the outer progressDialog with the message text.
				// ProgressDialogDismiss ends a recording whose countdown ran out: it closes the
				// dialog, hides btn_recording, stops capture and shows the play icon.
				switch (msg.what) {
				case 1:
						progressDialog.setMessage(msg.obj.toString());
						progressDialog.show();

					break;
				case ProgressDialogDismiss:
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						btn_recording.setVisibility(View.GONE);
						audioProcess.stop(null);
						recordFile = new File(POQDConstant.mp3Voice);
						iv_addzhibodetail_voice.setVisibility(View.GONE);
						iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		private Runnable run = new Runnable() {

			@Override
			public void run() {
				// Shows the count, then decrements it, so starting from 60 the ticks show 60 down
				// to 0. The tick that shows 0 drives the count to -1 and sends
				// ProgressDialogDismiss, which gives 61 ticks spread over about 60 seconds.
				text_msg.setText(countTime + "秒");
				countTime--;
				if (countTime < 0) {
					Message msg = new Message();
					msg.what = ProgressDialogDismiss;
					handler.sendMessage(msg);
					btn_recording.setText("录音完成");
					handler.removeCallbacks(run);
				} else {
					handler.postDelayed(run, 1000);
				}
			}
		};

		public RecordDialog(Context context, AudioRecord audioRecord, int minBufferSize, AudioProcess mAudioProcess, Button btn_recording) {
			this.fileDesc = fileDesc;
			this.context = context;
			this.btn_recording = btn_recording;
			dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_sound, null);
			audioProcess = mAudioProcess;
			this.minBufferSize = minBufferSize;
			this.audioRecord = audioRecord;
			// show() followed by hide() builds the dialog's content, so the dialog.findViewById
			// calls below can find mic, title and msg. The dialog stays hidden until showDialog.
			dialog = new AlertDialog.Builder(context).setView(dialog_view).show();
			dialog.hide();
			dialog.setOnDismissListener(onDismissListener);
			progress = dialog_view.findViewById(R.id.sound_progress);
			progress.setImageResource(R.drawable.voice_animation);
			btn_cancel = dialog_view.findViewById(R.id.cancel);
			btn_submit = dialog_view.findViewById(R.id.submit);
			mic_icon = dialog.findViewById(R.id.mic);
			dialog_title = dialog.findViewById(R.id.title);
			text_msg = dialog.findViewById(R.id.msg);
			btn_cancel.setOnClickListener(onCancel);
			btn_submit.setOnClickListener(onSubmit);
			btn_record_text = dialog_view.findViewById(R.id.record_text);

			// Ends a recording the user chose to keep running in the background: stops capture,
			// writes the MP3, records its path and stops the countdown.
			this.btn_recording.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					btn_recording.setVisibility(View.GONE);
					audioProcess.stop(null);
					iv_addzhibodetail_voice.setVisibility(View.GONE);
					iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
					audioProcess.writeMP3();
					recordFile = new File(POQDConstant.mp3Voice);
					stopTime();

				}
			});

			// Keeps recording after the dialog closes. The status is set to "1" before dismiss so
			// onDismissListener leaves capture running, and btn_recording becomes the control that
			// ends it. The countdown keeps ticking in the meantime.
			btn_record_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					btn_recordingStatus = "1";
					btn_recording.setVisibility(View.VISIBLE);
					btn_recording.setText("录音中/上传");
					iv_addzhibodetail_voice.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});

		}

		public boolean isCountDownTime() {
			return isCountDownTime;
		}

		/**
		 * 取消按钮
		 */
		private android.view.View.OnClickListener onCancel = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Capture is stopped before the files are deleted, and the countdown is stopped
				// last.
				audioProcess.stop(null);
				// A cancelled recording leaves no file that the dismiss listener or a post could use.
				new File(POQDConstant.originVoice).delete();
				new File(POQDConstant.mp3Voice).delete();
				dialog.cancel();
				dialog.dismiss();
				stopTime();
			}
		};
		/**
		 * 提交按钮
		 */
		private android.view.View.OnClickListener onSubmit = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops capture, then writes the MP3, the same order the btn_recording handler
				// uses, and points recordFile at the result.
				dialog_title.setText("处理中，请稍等");
				dialog.dismiss();
				iv_addzhibodetail_voice.setVisibility(View.GONE);
				iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
				audioProcess.stop(null);
				audioProcess.writeMP3();
				recordFile = new File(POQDConstant.mp3Voice);
				stopTime();
			}
		};

		public void showDialog() {
			// Capture starts before the dialog shows, and run is posted at once so the first tick
			// shows the full count.
			audioProcess.start(audioRecord, minBufferSize, null);
			
			dialog.show();
			handler.post(run);

		}

		private void stopTime() {
			// Removing the pending callback ends the countdown chain, since run only continues by
			// re-posting itself.
			handler.removeCallbacks(run);
			text_msg.setText("");
		}

		public int getCountTime() {
			return countTime;
		}

		public RecordDialog setCountTime(int countTime) {
			this.countTime = countTime;
			return this;
		}

		public RecordDialog setCountDownTime(boolean isCountDownTime) {
			this.isCountDownTime = isCountDownTime;
			return this;
		}

		/**
		 * Dismissals with an empty status (cancel, submit, expiry or back) stop capture and the
		 * countdown. After the record_text path the status is "1", so recording continues and the
		 * status is reset, which lets the next dismissal stop normally.
		 */
		private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (btn_recordingStatus.equals("")) {
					audioProcess.stop(null);
					dialog.cancel();
					stopTime();
				} else {
					btn_recordingStatus = "";
				}
			}
		};

	}

	String file = null;

	public void choseVideo(View v) {

	}

	/**
	 * Fields holding the form values; host is first the starting host id, and commit overwrites it
	 * with the displayed host text.
	 */
	private String lid = "";// 直播列表的id
	private String sort = "";// 报料排序 报料快则排最前
	private String host = "";// 主持人
	private String hostName = "";// 主持人
	private String title = "";
	private String desc = "";
	private String zhibo_face_editurl = "";
	public FinalHttp fh = new FinalHttp();
	String videourl;

	/**
	 * 发布一个互动信息
	 * 参数 u -user o -organization t -token list_id -解说列表ID
	 * host_id -主持人ID rurl、rurl1-3 -上传图片 rvideo -视频地址 rcont -内容
	 * raudio -发送音频
	 */
	public void commit(View v) {

		// Checks run in order: an unsaved recording blocks the post first, then text over 1000
		// characters, then empty text through validate.
		desc = et_addzhibodetail_desc.getText().toString();
		if(btn_recording.getVisibility() == View.VISIBLE){
			Toast.makeText(this, "请先保存录音，点击右上角“录音中/上传”按钮", 5000).show();
		}else if (desc.length() > 1000) {// 文字长度上限为1000个字
			Toast.makeText(this, "输入文字超过500字", 5000).show();
		} else {
			// The text read here is not sent; host_id below comes from hostData or zhiboDetail.
			host = sp_addzhibo_host.getText().toString().trim();
			videourl = et_addzhibo_videourl.getText().toString().trim();

			if (validate(desc)) {
				// 装入图片
				AjaxParams params = new AjaxParams();
				params.put("u", userRoot.getData().getUser());
				params.put("o", userRoot.getData().getOrganization());
				params.put("t", userRoot.getData().getToken());
				params.put("list_id", zhiboDetail.getLid());
				// host_id comes from hostData, which is set when the host list holds
				// zhiboDetail's host id, or when a host is picked from the drop-down; else it is
				// zhiboDetail's own host id.
				params.put("host_id", hostData != null ? hostData.getHid() : zhiboDetail.getHost_id());
				params.put("rcont", desc);
				if (videourl != null && !videourl.equals("")) {
					params.put("rvideo", videourl);
				}
				// Each image goes in only when its slot file is set. If AjaxParams throws
				// FileNotFoundException, that slot is skipped after the trace is printed.
				if (faceFile != null) {
					try {
						params.put("rurl", faceFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (faceFile1 != null) {
					try {
						params.put("rurl1", faceFile1);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (faceFile2 != null) {
					try {
						params.put("rurl2", faceFile2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (faceFile3 != null) {
					try {
						params.put("rurl3", faceFile3);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				// raudio is attempted on every post. If the MP3 file is absent, the exception is
				// logged and the post goes out without audio.
				try {
					params.put("raudio", new File(POQDConstant.mp3Voice));
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("wan", "raudio has error--" + e.getMessage());
				}

				// onStart shows the wait dialog. Any reply clears the shared selection and stores
				// "upload" as "1". Only a reply containing the fixed success phrase deletes the
				// MP3 and finishes; any other reply leaves the form open for another try.
				fh.post(POQDConstant.AddDetailZhiboUrl, params, new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						showSubmit_select_dialog(AddZhiboDetailActivity.this);
						super.onStart();
					}
					@Override
					public void onSuccess(String t) {
						Log.i("wan", "上传返回数据--->"+t);
						alertDialog.dismiss();
						Bimp.tempSelectBitmap.clear();
						setLoginBaseData("upload", "1");
						if (t.contains("插入直播回复数据成功")) {
							Toast.makeText(AddZhiboDetailActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
							if(new File(POQDConstant.mp3Voice).exists()){
								new File(POQDConstant.mp3Voice).delete();
							}
							finish();
						} else {
							Log.i("wan", "上传失败的返回数据---->>"+t);
							Toast.makeText(AddZhiboDetailActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						alertDialog.dismiss();
						Toast.makeText(AddZhiboDetailActivity.this, "很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a slot keeps its previous image when the user backs
		// out.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Gallery-style result for slot one: the returned content URI is queried and the
			// "_data" column gives the file path. That file is resized to 480x800 under a
			// time-based name and becomes faceFile.
			case 0:
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor.getColumnName(i) + "-" + cursor.getString(i));
					if (cursor.getColumnName(i).equals("_data")) {
						String picUrl = cursor.getString(i);
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save.jpg";
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_pic, savePath);
					}
				}
				break;
			// Adds the new photo only while fewer than four are selected. onActivityResult runs
			// before onResume, so onResume renders it into the next free slot right away.
			case TAKE_PICTURE:
				if(Bimp.tempSelectBitmap.size()<4 && resultCode == RESULT_OK){
					String fileName = String.valueOf(System.currentTimeMillis());
					
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(photoPath);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;
			// Same query-and-resize path as case 0, filling slot two and faceFile1.
			case 1:
				Uri uri2 = data.getData();
				Cursor cursor2 = getContentResolver().query(uri2, null, null, null, null);
				cursor2.moveToFirst();
				for (int i = 0; i < cursor2.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor2.getColumnName(i) + "-" + cursor2.getString(i));
					if (cursor2.getColumnName(i).equals("_data")) {
						String picUrl = cursor2.getString(i);
						Log.i("wan", "picurl in return album is--->"+picUrl);
						String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save.jpg";
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_video, savePath);
					}
				}
				break;
			// Result of camera(3): the photo at picFileFromCamera is resized into slot one.
			case 3:
				String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save_from_camera.jpg";
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile = new File(savePath);
				finalBitmap.display(iv_addzhibodetail_pic, savePath);
				break;
			// Same query-and-resize path, filling slot three and faceFile2.
			case 5:
				Uri uri3 = data.getData();
				Cursor cursor3 = getContentResolver().query(uri3, null, null, null, null);
				cursor3.moveToFirst();
				for (int i = 0; i < cursor3.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor3.getColumnName(i) + "-" + cursor3.getString(i));
					if (cursor3.getColumnName(i).equals("_data")) {
						String picUrl = cursor3.getString(i);
						Log.i("wan", "picurl in return album is--->"+picUrl);
						String savePath1 = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save.jpg";
						ImageUtil.resizeImage(picUrl, savePath1, 480, 800);
						faceFile2 = new File(savePath1);
						finalBitmap.display(iv_addzhibodetail_pic2, savePath1);
					}
				}
				break;
			// Same query-and-resize path, filling slot four and faceFile3.
			case 7:
				Uri uri4 = data.getData();
				Cursor cursor4 = getContentResolver().query(uri4, null, null, null, null);
				cursor4.moveToFirst();
				for (int i = 0; i < cursor4.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor4.getColumnName(i) + "-" + cursor4.getString(i));
					if (cursor4.getColumnName(i).equals("_data")) {
						String picUrl = cursor4.getString(i);
						Log.i("wan", "picurl in return album is--->"+picUrl);
						String savePath1 = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save.jpg";
						ImageUtil.resizeImage(picUrl, savePath1, 480, 800);
						faceFile3 = new File(savePath1);
						finalBitmap.display(iv_addzhibodetail_video2, savePath1);
					}
				}
				break;
			// Results of camera(4), camera(6) and camera(8) fill slots two, three and four from
			// picFileFromCamera the same way.
			case 4:
				String savePath2 = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save_from_camera.jpg";
				ImageUtil.resizeImage(picFileFromCamera, savePath2, 480, 800);
				faceFile1 = new File(savePath2);
				finalBitmap.display(iv_addzhibodetail_video, savePath2);
				break;
			case 6:
				String savePath3 = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save_from_camera.jpg";
				ImageUtil.resizeImage(picFileFromCamera, savePath3, 480, 800);
				faceFile2 = new File(savePath3);
				finalBitmap.display(iv_addzhibodetail_pic2, savePath3);
				break;
			case 8:
				String savePath4 = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+"save_from_camera.jpg";
				ImageUtil.resizeImage(picFileFromCamera,savePath4, 480, 800);
				faceFile3 = new File(savePath4);
				finalBitmap.display(iv_addzhibodetail_video2, savePath4);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the slot files from the shared list on every resume. Each slot gets a fresh
		// resized copy named by time plus index. Example: with two items, faceFile and faceFile1
		// are replaced, and faceFile2 and faceFile3 keep whatever they held before.
		if(Bimp.tempSelectBitmap.size()>0){
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String savePath = Environment.getExternalStorageDirectory() + "/"+System.currentTimeMillis()+i+"save.jpg";
				if (i == 0) {
					ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
					faceFile = new File(savePath);
					finalBitmap.display(iv_addzhibodetail_pic, Bimp.tempSelectBitmap.get(i).getImagePath());
				} else if (i == 1) {
					ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
					faceFile1 = new File(savePath);
					finalBitmap.display(iv_addzhibodetail_video, Bimp.tempSelectBitmap.get(i).getImagePath());
				} else if (i == 2) {
					ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
					faceFile2 = new File(savePath);
					finalBitmap.display(iv_addzhibodetail_pic2, Bimp.tempSelectBitmap.get(i).getImagePath());
				} else if (i == 3) {
					ImageUtil.resizeImage(Bimp.tempSelectBitmap.get(i).getImagePath(), savePath, 480, 800);
					faceFile3 = new File(savePath);
					finalBitmap.display(iv_addzhibodetail_video2, Bimp.tempSelectBitmap.get(i).getImagePath());
				}
				
			}
			
		}
	}

	/**
	 * Only the empty string fails; whitespace-only text passes.
	 */
	private Boolean validate(String desc) {
		Boolean flag = true;
		if (desc.equals("")) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Whether a clip is playing. The background task sets it from POQDConstant.MediaPlayer_play
	 * after playUrl returns, and playVoice reads it to choose between stop and start.
	 */
	private boolean if_play = false;
	private Player player;
	public void playVoice(View v){
		// Swapping in the animation drawable first is what lets the start branch cast the view's
		// drawable to AnimationDrawable.
		POQDConstant.MediaPlayer_play = true;
			iv_playzhibodetail_voice.setImageResource(R.drawable.play_voice_animation);
			if (if_play) {
				stopAnimationDrawable(iv_playzhibodetail_voice);
				iv_playzhibodetail_voice.setImageResource(R.drawable.chatfrom_voice_playing);
				// 停止播放
				player.stop();
				player = null;
				if_play = false;
			} else {
				// 开始播放
				animationDrawable = (AnimationDrawable) iv_playzhibodetail_voice.getDrawable();
				animationDrawable.start();
				try {
					player = new Player(skbProgress);
					new PlayVoiceThread().execute();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("wan", "播放时候的error是----------"+e.getMessage());
				}
			}
		}

	/**
	 * Runs playUrl off the UI thread, with the finish callback registered first so the animation
	 * stops when the clip ends.
	 */
	class PlayVoiceThread extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			player.setVoicePlayFinish(voicePlayFinished);
			player.playUrl(POQDConstant.mp3Voice);
			if_play = POQDConstant.MediaPlayer_play;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	VoicePlayFinished voicePlayFinished = new VoicePlayFinished() {

		@Override
		public void setOnVoicePlayFinish(boolean isFinished) {
			stopAnimationDrawable(iv_playzhibodetail_voice);
		}
	};
	/**
	 * Static so the static stopAnimationDrawable helper can share it with playVoice.
	 */
	private static AnimationDrawable animationDrawable;
	/**
	 * Set when a recording ends through submit, btn_recording or countdown expiry; the delete
	 * dialog removes this file.
	 */
	File recordFile;
	boolean isRecordFileDelete = false;
	@Override
	public boolean onLongClick(View view) {

		// Confirmation for deleting the recording. With setCancelable(false), back cannot close
		// it; only the two buttons can.
		final AlertDialog adl = new AlertDialog.Builder(AddZhiboDetailActivity.this).create();
		adl.setCancelable(false);
		adl.show();
		Window window = adl.getWindow();
		window.setContentView(R.layout.dialog_delete_layout);

		TextView dialog_title_texview = window.findViewById(R.id.dialog_title_texview);
		dialog_title_texview.setText("确认要删除此录音吗");

		Button ok = window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When recordFile is set, the icons swap back only if delete returns true. With no
				// recordFile, the icons swap back right away.
				if (recordFile != null && recordFile.getTotalSpace() > 0) {
					isRecordFileDelete = recordFile.delete();
					if (isRecordFileDelete) {
						iv_playzhibodetail_voice.setVisibility(View.GONE);
						iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
						Toast.makeText(AddZhiboDetailActivity.this, "文件删除成功", Toast.LENGTH_SHORT).show();
						adl.cancel();
					}
				} else {
					Toast.makeText(AddZhiboDetailActivity.this, "文件删除成功", Toast.LENGTH_SHORT).show();
					adl.cancel();
					iv_playzhibodetail_voice.setVisibility(View.GONE);
					iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
					
				}

			}
		});

		Button cancel = window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.cancel();
			}
		});

		return true;
	}

	/**
	 * 播放语音后的animation效果
	 * 
	 * @param iv_playzhibodetail_voice
	 */
	public static void stopAnimationDrawable(ImageView iv_playzhibodetail_voice) {
		// The view must currently hold an AnimationDrawable, since the cast fails otherwise. The
		// view is then reset to the still voice icon.
		animationDrawable = (AnimationDrawable) iv_playzhibodetail_voice.getDrawable();
		animationDrawable.stop();
		iv_playzhibodetail_voice.setImageResource(R.drawable.chatfrom_voice_playing);
	}
	
	ProgressDialog progressDialog ;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key pauses playback, finishes and clears the shared selection, and returns true
		// so the default back handling does not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(player!=null){
				player.pause();
				
			}finish();
			Bimp.tempSelectBitmap.clear();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void setHosts(int pos) {
		// Text and hostData are set from the same index, which relies on hostList having been
		// built in hostRoot's order.
		if (pos >= 0 && pos <= hostList.size()) {
			String value = hostList.get(pos);
			sp_addzhibo_host.setText(value);
		}
		hostData = hostRoot.getData().get(pos);
		Log.i("wan", "选中的记者是----"+hostData);
	}
	
	private void showHostSpinWindow() {
		// Matching the pop-up width to the text view makes the list line up under it.
		mSpinerHost.setWidth(sp_addzhibo_host.getWidth());
		mSpinerHost.showAsDropDown(sp_addzhibo_host);
	}
	
	public void cancel(View v){
		// Asks for confirmation before discarding the edit, through DialogManager's default
		// dialog.
		DialogManager.getDefultDialog("确定要放弃编辑吗", this);
	}
	
	/**
	 * Title-bar back button. It pauses playback and clears the shared selection before finishing,
	 * like backToMain.
	 */
	public void closeActivity(View view){
		if (player != null) {
			player.pause();
		}
		Bimp.tempSelectBitmap.clear();
		
		finish();
	}

}
