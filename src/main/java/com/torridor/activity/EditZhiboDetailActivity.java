/*
 * Edits one entry of a list post. It loads the entry passed in the Intent and shows up to four
 * images, its text, video address and voice clip, and lets the user replace images, pick a host
 * from a dropdown and record a new clip before posting everything as a multipart form. Image state
 * is kept in two places: the static list Bimp.tempSelectBitmap, which initView seeds with the
 * existing server URLs and onResume turns into resized local files faceFile to faceFile3, and
 * editDetailData's rurl list, which the long-click handlers trim in step. Recording runs through
 * the inner RecordDialog, whose countdown and message 2 decide which voice button is visible and
 * leave the clip at POQDConstant.mp3Voice for commit to attach. The back key, the title back
 * button, backToMain and a successful post all clear the shared image list before finishing.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talnolin.adapter.AbstractSpinerAdapter;
import com.talnolin.callback.VoicePlayFinished;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboDetailReply;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.AudioProcess;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.ImageUtil;
import com.talnolin.utils.JsonManager;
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
 * 编辑直播
 */
public class EditZhiboDetailActivity extends SwipeBackActivity implements View.OnLongClickListener {
	/**
	 * Description text, sent as rcont. commit refuses an empty value and any value longer than
	 * 1000 characters.
	 */
	@ViewInject(id = R.id.et_addzhibodetail_desc)
	EditText et_addzhibodetail_desc;

	/**
	 * Video address field. It is trimmed and sent as rvideo only when something remains after
	 * trimming.
	 */
	@ViewInject(id = R.id.et_addzhibo_weburl)
	EditText et_addzhibo_videourl;
	/**
	 * First image slot, drawn from index 0 of the shared list and uploaded through faceFile. A tap
	 * opens the picture chooser and a long press removes image 0.
	 */
	@ViewInject(click = "chosePic", id = R.id.iv_addzhibodetail_pic)
	ImageView iv_addzhibodetail_pic;
	/**
	 * Second image slot, matching index 1 of the shared list and faceFile1.
	 */
	@ViewInject(click = "chosePic1", id = R.id.iv_addzhibodetail_video)
	ImageView iv_addzhibodetail_video;
	/**
	 * Third image slot, matching index 2 of the shared list and faceFile2.
	 */
	@ViewInject(click = "chosePic2", id = R.id.iv_addzhibodetail_pic2)
	ImageView iv_addzhibodetail_pic2;
	/**
	 * Fourth image slot, matching index 3 of the shared list and faceFile3.
	 */
	@ViewInject(click = "chosePic3", id = R.id.iv_addzhibodetail_video2)
	ImageView iv_addzhibodetail_video2;
	
	/**
	 * Play button for the existing or newly recorded clip. It is visible only while a clip exists,
	 * and a long press asks to delete the clip.
	 */
	@ViewInject(click = "playVoice", id = R.id.iv_playzhibodetail_voice)
	ImageView iv_playzhibodetail_voice;
	/**
	 * Record button, shown in place of the play button when there is no clip.
	 */
	@ViewInject(click = "choseVoice", id = R.id.iv_addzhibodetail_voice)
	Button iv_addzhibodetail_voice;
	/**
	 * Progress bar handed to each new Player, so playback position shows here.
	 */
	@ViewInject(id = R.id.skbProgress)
	SeekBar skbProgress;
	
	/**
	 * Visible while a recording runs in the background and has not yet been saved. commit refuses
	 * to post while it is showing.
	 */
	@ViewInject(id = R.id.btn_recording)
	Button btn_recording;
	
	
	/**
	 * Host label that doubles as the anchor of the host dropdown. In edit mode initData fills it
	 * once the host list arrives.
	 */
	@ViewInject(id = R.id.sp_addzhibo_host)
	TextView sp_addzhibo_host;
	/**
	 * Posts the edited entry through commit.
	 */
	@ViewInject(click = "commit", id = R.id.btn_addzhibodetial_commit)
	Button btn_addzhibodetial_commit;
	// ---标题
	@ViewInject(click = "closeActivity", id = R.id.btn_title_backimg)
	Button btn_title_backimg;
	/**
	 * Set to the edit heading when an entry was passed in.
	 */
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	/**
	 * Empty by default. The record_text button sets it to "1" so that onDismissListener knows the
	 * dialog closed only to let recording continue in the background. The listener then resets it
	 * to empty.
	 */
	String btn_recordingStatus="";
	
	/**
	 * Taken from the static POQDConstant.USER_ACCESS. onCreate falls back to the saved login JSON
	 * when that is null.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;
	/**
	 * Resized local copies of the images, one per slot. A non-null value makes commit upload that
	 * slot as a file instead of reusing its old URL.
	 */
	File faceFile;
	File faceFile1;
	File faceFile2;
	File faceFile3;
	/**
	 * Loads either a network URL or a local path into an ImageView, and is used for both in this
	 * class.
	 */
	FinalBitmap finalBitmap = FinalBitmap.create(this);// 网络获取承载类
	/**
	 * Request code for the camera button of the chooser. Its result appends photoPath to the
	 * shared list only while fewer than four images are selected.
	 */
	private static final int TAKE_PICTURE = 11;
	/**
	 * Message code that closes the record dialog and settles which voice button shows.
	 */
	private final int ProgressDialogDismiss = 2;
	/**
	 * Wait dialog shown while a post is in flight. It is static so that the static
	 * showSubmit_select_dialog can create it, and the post callbacks dismiss it.
	 */
	static AlertDialog alertDialog;
	public static Bitmap bitmap;
	static ProgressWheel progressWheel;
	String savePath = Environment.getExternalStorageDirectory() + "/"
			+ System.currentTimeMillis() + "save.jpg";
	/**
	 * Host names in server order. Positions match hostRoot.getData(), so setHosts can map one
	 * dropdown position to both the name and the host record.
	 */
	private List<String> hostList = new ArrayList<String>();
	/**
	 * Capture settings: 11025 Hz, mono, 16-bit PCM. The same rate is copied into
	 * audioProcess.frequence before recording starts.
	 */
	static int frequency = 11025;
	AudioRecord audioRecord;
	static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	int minBufferSize;
	ImageButton audio = null;
	AudioProcess audioProcess = new AudioProcess();
	String file = null;
	private RecordDialog dialog;

	/**
	 * Entry being edited, read from the "editDetailData" Intent extra. commit sends its rurl list
	 * as rurls, after any removals made by the long-click handlers.
	 */
	ZhiboDetailReply editDetailData;
	private String list_id;
	/**
	 * Server id of the entry, posted as rid.
	 */
	private String rid = "";
	/**
	 * Original URLs of images 0 to 3. Any index the entry lacks stays at "".
	 */
	private String rurl = "";
	private String rurl1 = "";
	private String rurl2 = "";
	private String rurl3 = "";
	/**
	 * Address of the clip already on the server. It is cleared when the user deletes the clip,
	 * which makes playVoice fall back to the local recording.
	 */
	private String oldVoice = ""; // real oldVoice
	/**
	 * Selected host id. It starts as the entry's host and is replaced by setHosts.
	 */
	private String host_id = "";
	private String rcont = "";
	private String rvideo = "";
	private String hostName = "";
	private String title = "";
	private HostRoot hostRoot;
	private HostData hostData;
	private String desc = "";
	private String zhibo_face_editurl = "";
	Gson gson = new Gson();
	private String picFileFromCamera = "";
	/**
	 * True while playback is running, so the next tap on the play button stops it.
	 */
	private boolean if_play = false; // 控制点击播放状态
	ZhiboListData zhiboDetail;
	/**
	 * Result of the last delete() on the recorded file.
	 */
	boolean isRecordFileDelete = false;// 判断当前录音文件是否被删除
	private SpinerPopWindow mSpinerHost;// 直播类型popwindow
	private static AnimationDrawable animationDrawable;
	private AnimationDrawable voiceDrawable;
	/**
	 * Local recording. It is set after MP3 conversion and when message 2 arrives.
	 */
	File recordFile;// 录音文件
	public FinalHttp fh = new FinalHttp();// 网络请求
	/**
	 * Current player. It is created on each play and set to null on stop.
	 */
	private Player player;
	ProgressDialog progressDialog;
	String videourl;
	/**
	 * File that the camera writes to for a TAKE_PICTURE request.
	 */
	String photoPath = "";

	/**
	 * zhiboDetail.getLid() is read without a null check, so
	 * POQDConstant.AddzhiboDetail_zhiboListData must be set before this activity starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzhibodetail_layout);
		// Restores the user from the saved login data when the static copy is null, for example
		// after the process restarts.
		if (userRoot == null)
			userRoot = gson.fromJson(getLoginBaseData("userRoot"), UserRoot.class);
		zhiboDetail = POQDConstant.AddzhiboDetail_zhiboListData;
		ActivityManager.getInstance().addActivity(this);// 加入Activity堆栈，方便程序退出时候调用
		list_id = zhiboDetail.getLid();
		editDetailData = (ZhiboDetailReply) this.getIntent().getSerializableExtra("editDetailData");
		if (editDetailData != null) {
			host_id=editDetailData.getHid();
			tv_title.setText("编辑直播");
			rid = editDetailData.getRid();
			// The reads stop at the first missing index. With two images, get(2) throws, so rurl
			// and rurl1 are filled while rurl2 and rurl3 keep "".
			try {
				rurl = editDetailData.getRurl().get(0).getUrl();
				rurl1 = editDetailData.getRurl().get(1).getUrl();
				rurl2 = editDetailData.getRurl().get(2).getUrl();
				rurl3 = editDetailData.getRurl().get(3).getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}

			oldVoice = editDetailData.getRaudio();
			Log.i("wan", "edit中audio的地址是>>>" + oldVoice);
			rcont = editDetailData.getRcont();
			rvideo = editDetailData.getRvideo();
			Log.i("wan", "传输过来的图片地址是" + rurl);
		}
		// A long press on the play button opens the delete-recording dialog in onLongClick.
		iv_playzhibodetail_voice.setOnLongClickListener(this);
		mSpinerHost = new SpinerPopWindow(this);
		// Starts the asynchronous host request. The host label and hostData are filled in only
		// when the response arrives, after onCreate has returned.
		initData(); // 初始化主持人数据

		// 长按删除图片
		iv_addzhibodetail_pic.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Removes image 0 from both the shared list and the entry's rurl list. It then
				// clears every faceFile and rebuilds them from what remains, so each image moves
				// up one slot. Example: with three images, a long press leaves two, which are
				// redrawn in slots 0 and 1, and case 2 below resets slots 2 and 3.
				if (Bimp.tempSelectBitmap.size()!=0) {
					Bimp.tempSelectBitmap.remove(0);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					if (editDetailData.getRurl().size()>=1) {
						editDetailData.getRurl().remove(0);
					}
					// After a removal at most three images remain, so branches for indexes 0 to 2
					// cover every entry.
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						// The index is appended to the timestamp so that files written in the same
						// millisecond do not collide.
						String savePath = Environment.getExternalStorageDirectory() + "/"
								+ System.currentTimeMillis() + i + "save.jpg";
					
					if (i == 0) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}

					else if (i == 1) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_video,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					} else if (i == 2) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile2 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic2,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}
				}
			}
				// Puts the placeholder back into every slot past the new list size. case 0 means
				// the last image was removed, so all four slots are reset.
				switch (Bimp.tempSelectBitmap.size()) {
				case 0:
					iv_addzhibodetail_pic
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 1:
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				case 2:

					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}

		});

		iv_addzhibodetail_video.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
			
				// Runs only when a second image exists. It removes index 1 from both lists, then
				// re-resizes and redraws the remaining images from index 0, so the first image
				// gets a fresh faceFile too.
				if (Bimp.tempSelectBitmap.size()>1) {
					Bimp.tempSelectBitmap.remove(1);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					if (editDetailData.getRurl().size()>=2) {
						editDetailData.getRurl().remove(1);
					}
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"
								+ System.currentTimeMillis() + i + "save.jpg";
					
					if (i == 0) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}

					else if (i == 1) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_video,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					} else if (i == 2) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile2 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic2,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}
				}
			}
				// Resets the trailing slots to the placeholder, as in the first handler.
				switch (Bimp.tempSelectBitmap.size()) {
				case 0:
					iv_addzhibodetail_pic
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				
				case 1:
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				case 2:

					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}

		});

		iv_addzhibodetail_pic2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Runs only when a third image exists. It removes index 2 and rebuilds the
				// remaining images into slots 0 and 1, and slot 2 when a fourth image moves up.
				if (Bimp.tempSelectBitmap.size()>2) {
					Bimp.tempSelectBitmap.remove(2);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					if (editDetailData.getRurl().size()>=3) {
						editDetailData.getRurl().remove(2);
					}
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"
								+ System.currentTimeMillis() + i + "save.jpg";
					
					if (i == 0) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}

					else if (i == 1) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_video,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					} else if (i == 2) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile2 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic2,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}
				}
			}
				// At least two images remain here, so there is no case 0.
				switch (Bimp.tempSelectBitmap.size()) {
				
				case 1:
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				case 2:

					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}

		});

		iv_addzhibodetail_video2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The rurl entry is removed only when the list holds exactly four items. The
				// shared-list image is removed only when more than three are selected.
				if (editDetailData.getRurl().size() == 4) {
					editDetailData.getRurl().remove(3);
				}
				if (Bimp.tempSelectBitmap.size()>3) {
					Bimp.tempSelectBitmap.remove(3);
					faceFile = faceFile1 = faceFile2 = faceFile3 = null;
					// Every faceFile is rebuilt from the list, which now holds three images at
					// most.
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String savePath = Environment.getExternalStorageDirectory() + "/"
								+ System.currentTimeMillis() + i + "save.jpg";
					
					if (i == 0) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}

					else if (i == 1) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_video,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					} else if (i == 2) {
						ImageUtil.resizeImage(
								Bimp.tempSelectBitmap
										.get(i)
										.getImagePath(),
								savePath, 480, 800);
						faceFile2 = new File(savePath);
						finalBitmap
								.display(iv_addzhibodetail_pic2,
										Bimp.tempSelectBitmap
												.get(i)
												.getImagePath());

					}
				}
			}
				// Resets the trailing slots to the placeholder, as in the other handlers.
				switch (Bimp.tempSelectBitmap.size()) {
				
				case 1:
					iv_addzhibodetail_video
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				case 2:

					iv_addzhibodetail_pic2
							.setImageResource(R.drawable.add_zhibo_face);
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;
				case 3:
					iv_addzhibodetail_video2
							.setImageResource(R.drawable.add_zhibo_face);
					break;

				default:
					break;
				}
				return true;
			}

		});
		// Tapping the host label opens the dropdown under it.
		sp_addzhibo_host.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHostSpinWindow();
			}
		});

		// The dropdown reports a position, which setHosts maps to a name and id.
		mSpinerHost.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			public void onItemClick(int pos) {
				setHosts(pos);
			}
		});

		// Runs right after initData is sent, so the host label is still empty at this point.
		initView();
	}

	/**
	 * 设置系统默认数据
	 */
	private void initView() {
		// Shows the original URLs in their slots and seeds the shared list with each non-empty one
		// in slot order. onResume, which runs after onCreate, then passes each of these paths to
		// ImageUtil.resizeImage and sets the faceFile fields from the results.
		try {
			finalBitmap.display(iv_addzhibodetail_pic, rurl);
			// Empty URLs are skipped. Because onCreate stops at the first missing index, the
			// seeded entries stay contiguous from index 0.
			if (rurl!=null&&!rurl.equals("")) {
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(rurl);
				Bimp.tempSelectBitmap.add(imageItem);// 网络图片加入已选图片列表
			}
			finalBitmap.display(iv_addzhibodetail_video, rurl1);
			if (rurl1!=null&&!rurl1.equals("")) {
				ImageItem imageItem1 = new ImageItem();
				imageItem1.setImagePath(rurl1);
				Bimp.tempSelectBitmap.add(imageItem1);// 网络图片加入已选图片列表
			}
			finalBitmap.display(iv_addzhibodetail_pic2, rurl2);
			if (rurl2!=null&&!rurl2.equals("")) {
				ImageItem imageItem2 = new ImageItem();
				imageItem2.setImagePath(rurl2);
				Bimp.tempSelectBitmap.add(imageItem2);// 网络图片加入已选图片列表
			}
			finalBitmap.display(iv_addzhibodetail_video2, rurl3);
			if (rurl3!=null&&!rurl3.equals("")) {
				ImageItem imageItem3 = new ImageItem();
				imageItem3.setImagePath(rurl3);
				Bimp.tempSelectBitmap.add(imageItem3);// 网络图片加入已选图片列表
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		et_addzhibodetail_desc.setText(rcont);
		et_addzhibo_videourl.setText(rvideo);
		// Shows the play button when a server clip exists and the record button otherwise.
		if (oldVoice!=null&&!oldVoice.equals("")) {
			iv_addzhibodetail_voice.setVisibility(View.GONE);
			iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
		}
		else {
			iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
			iv_playzhibodetail_voice.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取主持人数据
	 */
	private void initData() {
		// Sends the user, organization and token as u, o and t, the same credentials commit uses.
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		fh.post(POQDConstant.GetHostUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("wan", "主持人列表数据--->" + t);
				Gson gson = new Gson();
				hostRoot = gson.fromJson(t, HostRoot.class);

				// Names are appended in server order, which keeps their positions aligned with
				// hostRoot.getData() for setHosts.
				for (int i = 0; i < hostRoot.getData().size(); i++) {
					hostList.add(hostRoot.getData().get(i).getHname());
				}

				Log.i("wan", "host in addzhibodetail--------" + hostList.toString());
				mSpinerHost.refreshData(hostList, 0);
				// Maps host id to name so the saved host_id can be shown by name. The loop also
				// picks out the matching hostData.
				Map<String, String> hostIdName = new HashMap<>();
				for (int i = 0; i < hostRoot.getData().size(); i++) {
					hostIdName.put(hostRoot.getData().get(i).getHid(), hostRoot.getData().get(i).getHname());
					if (hostRoot.getData().get(i).getHid().equals(host_id)) {
						hostData=hostRoot.getData().get(i);
					}
				}
				// Only in edit mode with a known host. Otherwise the label keeps its layout text.
				if (host_id!=null&&!host_id.equals("")) {
					sp_addzhibo_host.setText(hostIdName.get(host_id));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the dropdown stays empty and only a toast is shown.
				Toast.makeText(EditZhiboDetailActivity.this, "网络请求失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void backToMain(View v) {
		// Pauses playback and clears the shared image list before leaving, so the next screen
		// starts with no selection.
		if (player != null) {
			player.pause();
		}
		Bimp.tempSelectBitmap.clear();
		finish();
	}

	/**
	 * 显示提交中的等待对话框
	 * 
	 * @param context
	 */
	public static void showSubmit_select_dialog(final Context context) {
		// Builds the wait dialog in the static field so the post callbacks can dismiss it. The
		// content view is set after show() because the window is created then.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.submit_select_dialog);
		progressWheel = window
				.findViewById(R.id.progressBar);
		// Restarts the wheel animation from zero with a waiting label.
		progressWheel.resetCount();
		progressWheel.setText("请稍等");
		progressWheel.spin();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Swallows the back key so that only the post callbacks close the dialog. A touch
				// outside can still cancel it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void chosePic(View v) {
		// Each slot's click handler opens the same chooser dialog.
		showPicChoseDialog(0, 3);
	}

	public void chosePic1(View v) {
		showPicChoseDialog(1, 4);
	}

	public void chosePic2(View v) {
		showPicChoseDialog(5, 6);
	}

	public void chosePic3(View v) {
		showPicChoseDialog(7, 8);
	}

	/**
	 * 图片选择对话框
	 */
	private void showPicChoseDialog(final int position, final int cameraPosition) {
		// Bottom sheet with gallery, camera and cancel buttons. The position arguments are not
		// read inside the dialog.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// ***设置显示动画
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the sheet to the bottom edge. The width setting
		// below makes it span the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// ***设置显示达到宽度充满屏幕
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		Button btn_chose_pic_gallary = view
				.findViewById(R.id.btn_chose_pic_gallary);
		Button btn_chose_pic_camera = view
				.findViewById(R.id.btn_chose_pic_camera);
		Button btn_chose_pic_cancel = view
				.findViewById(R.id.btn_chose_pic_cancel);
		btn_chose_pic_gallary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AlbumActivity is started with startActivity, not for a result, so nothing comes
				// back through onActivityResult. onResume rereads the shared list when this screen
				// returns.
				Intent intent = new Intent(EditZhiboDetailActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				dialog.dismiss();
			}
		});
		
		btn_chose_pic_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动相机
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Writes the photo to a new timestamped file under zszb2.0 on external storage
					// and keeps its path in photoPath for the TAKE_PICTURE result.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					String FILE_PATH = Environment
							.getExternalStorageDirectory().toString()
							+ "/zszb2.0";
					File PATH = new File(FILE_PATH); //手机SD卡上的路径
					if (!PATH.exists()) { //如果文件路径不存在，创建文件夹
						PATH.mkdirs(); //创建文件夹
					}
					File file = new File(PATH, System.currentTimeMillis()
							+ ".jpg");
					Uri mOutPutFileUri = Uri.fromFile(file);
					photoPath = file.getPath();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, TAKE_PICTURE);
				} else {
					Toast.makeText(EditZhiboDetailActivity.this,
							"sdcard不可用", Toast.LENGTH_SHORT)
							.show();
				}
				dialog.dismiss();
			}
		});
		btn_chose_pic_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Only the buttons close the sheet.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private boolean hasSdcard() {
		// External storage counts as present only in the MEDIA_MOUNTED state.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			return true;
		} else {
			System.out.println("不存在sd卡");
			return false;
		}

	}

	/**
	 * Camera capture with a caller-chosen request code. The photo is saved under DCIM/camera, and
	 * its path is stored in picFileFromCamera, which onActivityResult cases 3, 4, 6 and 8 read.
	 * Without storage the activity finishes.
	 */
	public void camera(int position) {
		// 创建Intent，调用相机
		if (hasSdcard()) {
			Intent intent = new Intent();
			// 指定开启系统相机的Action
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String pathString = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "DCIM"
					+ File.separator + "camera";
			File dir = new File(pathString);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String uploadFileName = System.currentTimeMillis() + ".jpg";
			File tmpFile = new File(pathString, uploadFileName);
			picFileFromCamera = pathString + "/" + uploadFileName;
			Log.i("wan",
					"UploadPicFromCamera 中filePath=camera=" + picFileFromCamera);
			Uri uri = Uri.fromFile(tmpFile);
			// 把文件地址转换成Uri格式
			// 设置系统相机拍摄照片完成后图片文件的存放地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, position);
		} else {
			Toast.makeText(this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT)
					.show();
			finish();
		}

	}

	/**
	 * 选择上传音频
	 * 
	 * @param v
	 */
	public void choseVoice(View v) {
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "未检测到SD卡，此功能不能使用", Toast.LENGTH_SHORT)
					.show();
		}
		try {
			// getMinBufferSize returns a negative error code for unsupported settings. The
			// AudioRecord constructor then throws IllegalArgumentException, which ends up in the
			// catch and its toast.
			minBufferSize = AudioRecord.getMinBufferSize(frequency,
					channelConfiguration, audioEncoding);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					frequency, channelConfiguration, audioEncoding,
					minBufferSize);
			audioProcess.frequence = frequency;// 设置音频采样率
			// A new dialog is built on every call. showDialog starts capture, shows it and begins
			// the countdown.
			dialog = new RecordDialog(this, audioRecord, minBufferSize,
					audioProcess, btn_recording);// 实例化接口
			dialog.showDialog(); // 显示指示动画
		} catch (Exception e) {
			Toast.makeText(this, "当前设备不支持你所选择的采样率", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * 录音完成
	 * @param v
	 */
	public void btn_recording(View v){
		// Hides the pending-recording button and reopens the dialog with a processing title. It
		// schedules message 2 for 9000 ms later to close the dialog and settle the voice buttons,
		// then stops capture, the animation and the countdown.
		btn_recording.setVisibility(View.GONE);
		dialog.showDialog(); // 显示指示动画
		dialog. dialog_title
		.setText("处理中，请稍等");
		Message msg = new Message();
		msg.what = ProgressDialogDismiss;
		dialog.handler.sendMessageDelayed(msg, 9000);
		audioProcess.stop(null); 
		AnimationDrawable animationDrawable = (AnimationDrawable) dialog. progress
		.getDrawable();
		animationDrawable.stop();
		dialog.stopTime();
	    
	}

	public void choseVideo(View v) {
		// Picks from the image store with request code 0, so the result fills the first slot.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	public void commit(View v) {
		// Posting is gated in order: no pending background recording, no more than 1000
		// characters, then non-empty text through validate.
		desc = et_addzhibodetail_desc.getText().toString();
		Log.i("wan", "desc.length():"+desc.length());
		if (btn_recording.getVisibility()==View.VISIBLE) {
			Toast.makeText(this, "请先保存录音，点击右上角“录音中/上传”按钮", 5000).show();	
		}
		else if (desc.length()>1000) {
			Toast.makeText(this, "输入文字超过500字", 5000).show();
		}
		else {
			hostName=sp_addzhibo_host.getText().toString().trim();
			videourl = et_addzhibo_videourl.getText().toString().trim();
			String currentUrl = "";
			String currentUrl1 = "";
			String currentUrl2 = "";
			String currentUrl3 = "";
			String rurls_str = "";
			String rurls_str1 = "";
			String rurls_str2 = "";
			String rurls_str3 = "";
			// Current URLs are read from the possibly trimmed rurl list. Reading stops at the
			// first missing index, which leaves the remaining values at "".
			try {
				currentUrl = editDetailData.getRurl().get(0).getUrl().toString();
				currentUrl1 = editDetailData.getRurl().get(1).getUrl().toString();
				currentUrl2 = editDetailData.getRurl().get(2).getUrl().toString();
				currentUrl3 = editDetailData.getRurl().get(3).getUrl().toString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (validate(desc)) {
				AjaxParams params = new AjaxParams();
				params.put("u", userRoot.getData().getUser());
				params.put("o", userRoot.getData().getOrganization());
				params.put("t", userRoot.getData().getToken());
				// list_id is sent in the form and is also appended to the request URL.
				params.put("list_id", list_id);
				params.put("rid", rid);
				Log.i("wan", "要修改的直播id是---" + rid);
				Log.i("wan", "1");
				params.put("host_id",host_id);
				params.put("rcont", desc);

				if (videourl != null && !videourl.equals("")) {
					params.put("rvideo", videourl);
				}
				Log.i("wan", "3");
				// Each slot follows the same rule. A new local file is attached under rurl, rurl1,
				// rurl2 or rurl3. Otherwise, when the URL at that index still equals the original,
				// a JSON fragment with name, url, width and height is built for the log.
				if (faceFile != null) {
					try {
						params.put("rurl", faceFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else if (currentUrl.equals(rurl)) {
					Log.i("wan", "4");
					try {
						String name = editDetailData.getRurl().get(0).getName();
						String url = editDetailData.getRurl().get(0).getUrl();
						int width = editDetailData.getRurl().get(0).getWidth();
						int height = editDetailData.getRurl().get(0)
								.getHeight();
						Log.e("返回图片", "父类" + editDetailData.getRurl());
						Log.e("返回图片", "真是[" + "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "}]");
						rurls_str = "{\"name\":\"" + name + "\"," + "\"url\":"
								+ "\"" + url + "\"," + "\"width\":" + width
								+ "," + "\"height\":" + height + "},";// 数组中最后一组数据不带‘,’
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (faceFile1 != null) {
					Log.i("wan", "5");

					try {
						params.put("rurl1", faceFile1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (currentUrl1.equals(rurl1)) {
					Log.i("wan", "6");
					try {
						String name = editDetailData.getRurl().get(1).getName();
						String url = editDetailData.getRurl().get(1).getUrl();
						int width = editDetailData.getRurl().get(1).getWidth();
						int height = editDetailData.getRurl().get(1)
								.getHeight();
						Log.e("返回图片", "父类" + editDetailData.getRurl());
						Log.e("返回图片", "真是[" + "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "}]");
						rurls_str1 = "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "},";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (faceFile2 != null) {
					Log.i("wan", "7");
					try {
						params.put("rurl2", faceFile2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else if (currentUrl2.equals(rurl2)) {
					try {
						String name = editDetailData.getRurl().get(2).getName();
						String url = editDetailData.getRurl().get(2).getUrl();
						int width = editDetailData.getRurl().get(2).getWidth();
						int height = editDetailData.getRurl().get(2)
								.getHeight();
						Log.e("返回图片", "父类" + editDetailData.getRurl());
						Log.e("返回图片", "真是[" + "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "}]");
						rurls_str2 = "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "},";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (faceFile3 != null) {
					try {
						params.put("rurl3", faceFile3);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else if (currentUrl3.equals(rurl3)) {
					try {
						String name = editDetailData.getRurl().get(3).getName();
						String url = editDetailData.getRurl().get(3).getUrl();
						int width = editDetailData.getRurl().get(3).getWidth();
						int height = editDetailData.getRurl().get(3)
								.getHeight();
						Log.e("返回图片", "父类" + editDetailData.getRurl());
						Log.e("返回图片", "真是[" + "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "}]");
						rurls_str3 = "{\"name\":\"" + name + "\","
								+ "\"url\":" + "\"" + url + "\"," + "\"width\":"
								+ width + "," + "\"height\":" + height + "}";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.i("wan", "8");
				// Joins the fragments and drops a trailing comma. Example: "[{a},{b},]" becomes
				// "[{a},{b}]". The result is only logged.
				String rurls_str_all = "["
						+ rurls_str + rurls_str1 + rurls_str2 + rurls_str3
						+ "]";
				rurls_str_all = rurls_str_all.replace(",]", "]");
				Log.e("end", rurls_str_all);
				// The server receives the rurl list serialized by Gson, so removals made by long
				// presses are reflected here.
				params.put("rurls", gson.toJson(editDetailData.getRurl()));
				Log.i("wan", "9");
				// Any exception while attaching the recording is logged and the post goes ahead.
				try {
					params.put("raudio", new File(
							POQDConstant.mp3Voice));
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.i("wan", "raudio has error--" + e1.getMessage());
				}
				Log.i("wan", "修改的直播回复id是" + rid);
				Log.i("wan", "10");
				fh.post(POQDConstant.EditZhiboDetailUrl + list_id, params,
						new AjaxCallBack<String>() {
							@Override
							public void onStart() {
								// Shows the wait dialog as soon as the request starts.
								Log.i("wan", "11");
								showSubmit_select_dialog(EditZhiboDetailActivity.this);
								super.onStart();
							}

							@Override
							public void onSuccess(String t) {
								Log.i("wan", "12");

								Log.i("wan", "上传返回数据--->" + t);
								// Dismisses the wait dialog and clears the shared list, and marks
								// "upload" as "1" whatever the result code.
								alertDialog.dismiss();
								Bimp.tempSelectBitmap.clear();
								setLoginBaseData("upload", "1");
								// Result code "108" is treated as success. The local mp3 is then
								// deleted and the screen closes. Any other code leaves the screen
								// open for another try.
								if (JsonManager.getResultCode(t).equals("108")) {
									Toast.makeText(
											EditZhiboDetailActivity.this, "上传成功",
											Toast.LENGTH_SHORT).show();
									if (new File(POQDConstant.mp3Voice).exists()) {
										new File(POQDConstant.mp3Voice)
												.delete();
									}
									finish();
								} else {
									Log.i("wan", "上传失败的返回数据---->>" + t);
									Toast.makeText(
											EditZhiboDetailActivity.this, "上传失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// A transport failure keeps all edits on screen.
								alertDialog.dismiss();
								Toast.makeText(EditZhiboDetailActivity.this,
										"很抱歉，上传失败, 请稍后再试！",
										Toast.LENGTH_SHORT).show();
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
		// Every result other than RESULT_OK is ignored. Each result gets its own timestamped
		// resize target.
		if (resultCode == RESULT_OK) {
			String savePath = Environment.getExternalStorageDirectory() + "/"
					+ System.currentTimeMillis() + "save.jpg";
			switch (requestCode) {
			case 0:
				// 相册
				// 获取返回相册文件的Url
				Uri uri = data.getData();
				// 寻找系统的数据库
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				// 移动光标到第一行
				cursor.moveToFirst();
				// 遍历所有字段
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor.getColumnName(i) + "-"
							+ cursor.getString(i));
					// 如果我们寻找到了'_data'字段
					if (cursor.getColumnName(i).equals("_data")) {
						// 获取他的值（文件地址）
						String picUrl = cursor.getString(i);
						Log.i("wan", "picurl in return album is--->" + picUrl);
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_pic, savePath);
					}
				}
				break;
			case 1:
				// Gallery result for slot two, stored in faceFile1.
				Uri uri2 = data.getData();
				// 寻找系统的数据库
				Cursor cursor2 = getContentResolver().query(uri2, null, null,
						null, null);
				// 移动光标到第一行
				cursor2.moveToFirst();
				// 遍历所有字段
				for (int i = 0; i < cursor2.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor2.getColumnName(i) + "-"
							+ cursor2.getString(i));
					// 如果我们寻找到了'_data'字段
					if (cursor2.getColumnName(i).equals("_data")) {
						// 获取他的值（文件地址）
						String picUrl = cursor2.getString(i);
						Log.i("wan", "picurl in return album is--->" + picUrl);
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile1 = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_video, savePath);
					}
				}
				break;
			case 3:
				// Camera results 3, 4, 6 and 8 read picFileFromCamera, which only camera(int)
				// sets.
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile = new File(savePath);
				finalBitmap.display(iv_addzhibodetail_pic, savePath);
				break;
			case 4:
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile1 = new File(savePath);
				finalBitmap.display(iv_addzhibodetail_video, savePath);
				break;
			case 5:
				// Gallery result for slot three, stored in faceFile2.
				Uri uri3 = data.getData();
				// 寻找系统的数据库
				Cursor cursor3 = getContentResolver().query(uri3, null, null,
						null, null);
				// 移动光标到第一行
				cursor3.moveToFirst();
				// 遍历所有字段
				for (int i = 0; i < cursor3.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor3.getColumnName(i) + "-"
							+ cursor3.getString(i));
					// 如果我们寻找到了'_data'字段
					if (cursor3.getColumnName(i).equals("_data")) {
						// 获取他的值（文件地址）
						String picUrl = cursor3.getString(i);
						Log.i("wan", "picurl in return album is--->" + picUrl);
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile2 = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_pic2, savePath);
					}
				}
				break;
			case 6:
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile2 = new File(savePath);
				finalBitmap.display(iv_addzhibodetail_pic2, savePath);
				break;
			case 7:
				// Gallery result for slot four, stored in faceFile3.
				Uri uri4 = data.getData();
				// 寻找系统的数据库
				Cursor cursor4 = getContentResolver().query(uri4, null, null,
						null, null);
				// 移动光标到第一行
				cursor4.moveToFirst();
				// 遍历所有字段
				for (int i = 0; i < cursor4.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor4.getColumnName(i) + "-"
							+ cursor4.getString(i));
					// 如果我们寻找到了'_data'字段
					if (cursor4.getColumnName(i).equals("_data")) {
						// 获取他的值（文件地址）
						String picUrl = cursor4.getString(i);
						Log.i("wan", "picurl in return album is--->" + picUrl);
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						faceFile3 = new File(savePath);
						finalBitmap.display(iv_addzhibodetail_video2, savePath);
					}
				}
				break;
			case 8:
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile3 = new File(savePath);
				finalBitmap.display(iv_addzhibodetail_video2, savePath);
				break;
			case TAKE_PICTURE:
				// Appends the new photo to the shared list only while fewer than four are
				// selected. onResume then places it in the next slot. Example: with two images the
				// photo becomes index 2 and fills slot three and faceFile2.
				if (Bimp.tempSelectBitmap.size() < 4
						&& resultCode == RESULT_OK) {

					String fileName = String.valueOf(System
							.currentTimeMillis());
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(photoPath);
					Bimp.tempSelectBitmap.add(takePhoto);

				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return from the album or camera. It re-resizes each
		// selected image into a new file, resets that slot's faceFile and redraws the image from
		// its original path. Slots past the list size keep what they already show.
		if (Bimp.tempSelectBitmap.size() > 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String savePath = Environment.getExternalStorageDirectory() + "/"
						+ System.currentTimeMillis() + i + "save.jpg";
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

	private Boolean validate(String desc) {
		// Any non-empty text passes, including text made only of spaces.
		if (!desc.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 播放音频功能
	 * 
	 */
	public void playVoice(View v) {
		// Setting the flag before playing means if_play becomes true once playUrl returns. A
		// second tap goes to the stop branch, which stops the player and sets it to null.
		POQDConstant.MediaPlayer_play = true;
		iv_playzhibodetail_voice.setImageResource(R.drawable.play_voice_animation);
		if (if_play) {
			stopAnimationDrawable(iv_playzhibodetail_voice);
			iv_playzhibodetail_voice
					.setImageResource(R.drawable.chatfrom_voice_playing);
			player.stop();
			player = null;
			if_play = false;
		} else {
			animationDrawable = (AnimationDrawable) iv_playzhibodetail_voice
					.getDrawable();
			animationDrawable.start();
			try {
				// A server clip takes priority. The local mp3Voice file plays only after oldVoice
				// has been cleared or when it was empty.
				if(oldVoice!=null&&!oldVoice.equals("")){
					player = new Player(skbProgress);
					// The finish callback only stops the animation. if_play stays true, so the
					// next tap after a clip ends goes to the stop branch.
					player.setVoicePlayFinish(new VoicePlayFinished() {
						
						@Override
						public void setOnVoicePlayFinish(boolean isFinished) {
							stopAnimationDrawable(iv_playzhibodetail_voice);
						}
					});
					player.playUrl(oldVoice);// 直播回复中录音文件地址	
					if_play = POQDConstant.MediaPlayer_play;
				}
				else {
					try {
						player = new Player(skbProgress);
						player.setVoicePlayFinish(new VoicePlayFinished() {
							
							@Override
							public void setOnVoicePlayFinish(boolean isFinished) {
								stopAnimationDrawable(iv_playzhibodetail_voice);
							}
						});
						player.playUrl(POQDConstant.mp3Voice);// 新录音文件地址
						if_play = POQDConstant.MediaPlayer_play;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("wan", "播放时候的error是----------" + e.getMessage());
			}
		}
	}

	public static void stopAnimationDrawable(ImageView iv_playzhibodetail_voice) {
		// Expects the view's current drawable to be the AnimationDrawable that playVoice set. It
		// then shows the idle icon.
		animationDrawable = (AnimationDrawable) iv_playzhibodetail_voice
				.getDrawable();
		animationDrawable.stop();
		iv_playzhibodetail_voice
				.setImageResource(R.drawable.chatfrom_voice_playing);
	}

	/**
	 * 删除语音文件
	 */
	@Override
	public boolean onLongClick(View v) {
		// Confirmation dialog that only its two buttons can close.
		final android.app.AlertDialog adl = new android.app.AlertDialog.Builder(
				this).create();
		adl.setCancelable(false);
		adl.show();
		Window window = adl.getWindow();
		window.setContentView(R.layout.dialog_delete_layout);
		((TextView) window.findViewById(R.id.dialog_title_texview))
				.setText("确认要删除此录音吗");
		Button ok = window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除流程
				// 如果要删除的文件不为空
				if (recordFile != null && recordFile.getTotalSpace() > 0) {
					// With a local recording, the dialog closes and the buttons swap only when
					// delete() succeeds. If the delete fails, the dialog stays open.
					isRecordFileDelete = recordFile.delete();
					if (isRecordFileDelete) {
						iv_playzhibodetail_voice.setVisibility(View.GONE);
						iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
						adl.cancel(); // 取消掉对话框
						Toast.makeText(EditZhiboDetailActivity.this, "文件删除成功",
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					
					Toast.makeText(EditZhiboDetailActivity.this, "文件删除成功",Toast.LENGTH_SHORT).show();
					// Without a local recording the server clip reference is dropped. playVoice
					// then falls back to mp3Voice, and message 2 can show the record button again.
					oldVoice="";
					adl.cancel(); // 取消掉对话框
					iv_playzhibodetail_voice.setVisibility(View.GONE);
					iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
				}

			}
		});
		Button cancel = window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.cancel(); // 取消掉对话框
			}
		});
		return true;
	}

	// 按返回键时停止播放并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit as the title button: pause playback, clear the shared list and finish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (player != null) {
				player.pause();
			}
			Bimp.tempSelectBitmap.clear();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置主持人的值
	 */
	private void setHosts(int pos) {
		// pos indexes both hostList and hostRoot.getData(), which initData filled in the same
		// order.
		if (pos >= 0 && pos <= hostList.size()) {
			String value = hostList.get(pos);
			sp_addzhibo_host.setText(value);
		}
		hostData = hostRoot.getData().get(pos);
		host_id = hostData.getHid();
		Log.i("wan", "选中的记者是----"+hostData);
	}

	/**
	 * 显示滚动条选择框主持人
	 */
	private void showHostSpinWindow() {
		// Matches the dropdown width to the label before anchoring it below.
		mSpinerHost.setWidth(sp_addzhibo_host.getWidth());
		mSpinerHost.showAsDropDown(sp_addzhibo_host);
	}

	
	
	/**
	 * 取消编辑
	 * @param v
	 */
	public void cancel(View v){
	    // Asks for confirmation through the shared dialog helper.
	    DialogManager.getDefultDialog("确定要放弃编辑吗",this);
	}
	

	/**
	 * 点击标题关闭当前活动
	 */
	public void closeActivity(View v) {
		// Pauses any playback and clears the shared image list before finishing, so a later editor
		// does not inherit this selection.
		if (player != null) {
			player.pause();
		}
		Bimp.tempSelectBitmap.clear();
		finish();
	}
	
	
	/**
	 * <p>
	 * Description:录音过程弹出对话框
	 * </p>
	 */
	class RecordDialog {
		/**
		 * Built hidden in the constructor and shown by showDialog. Every dismissal runs
		 * onDismissListener, which uses btn_recordingStatus to decide whether capture stops.
		 */
		private AlertDialog dialog;
		private Context context;
		private View dialog_view;
		private TextView text_msg; // 用来显示提示文字
		private TextView btn_submit; // 保存录音的按钮
		private ImageView btn_cancel; // 取消按钮
		private ImageView progress; // 动画
		private ImageView mic_icon; // 麦克风图标
		/**
		 * Title view, which btn_recording(View) also uses to show the processing text.
		 */
		private TextView dialog_title; // 录音计时器
		private TextView btn_record_text; // 自定义录音事件
		/**
		 * The activity's pending-recording button. The constructor replaces its click handler.
		 */
		Button btn_recording;
		private String fileDesc;
		private Drawable progressImg[] = new Drawable[7];
		AudioProcess audioProcess;
		/**
		 * Countdown start in seconds. run shows the value and then decrements it, so the display
		 * goes from 30 to 0 before message 2 is sent.
		 */
		private int countTime = 30;// 倒计时秒表，默认30s
		private boolean isCountDownTime = false; // 是否开启倒计时
		/**
		 * Recorder and buffer size handed over by choseVoice and passed to audioProcess.start.
		 */
		AudioRecord audioRecord;
		int minBufferSize;
		
		public boolean isCountDownTime() {
			return isCountDownTime;
		}

		public RecordDialog setCountDownTime(boolean isCountDownTime) {
			this.isCountDownTime = isCountDownTime;
			return this;
		}

		/**
		 * Takes the recorder, its buffer size, the audio processor and the activity's
		 * pending-recording button.
		 */
		public RecordDialog(Context context, final AudioRecord audioRecord,
				int minBufferSize, AudioProcess mAudioProcess, final Button btn_recording
				) {
			this.fileDesc = fileDesc;
			this.context = context;
			this.btn_recording=btn_recording;
			dialog_view = LayoutInflater.from(context).inflate(
					R.layout.dialog_sound, null);
			this.audioProcess = mAudioProcess;
			this.minBufferSize = minBufferSize;
			this.audioRecord = audioRecord;
			// Calling show() and then hide() makes the dialog create its window, so
			// dialog.findViewById below can find the mic, title and msg views.
			dialog = new AlertDialog.Builder(context).setView(dialog_view)
					.show();
			dialog.hide();
			dialog.setOnDismissListener(onDismissListener);
			progress = dialog_view.findViewById(R.id.sound_progress);
			progress.setImageResource(R.drawable.voice_animation);

			btn_cancel = dialog_view.findViewById(R.id.cancel);
			btn_submit = dialog_view.findViewById(R.id.submit);
			mic_icon=dialog.findViewById(R.id.mic);
			dialog_title=dialog.findViewById(R.id.title);
			text_msg=dialog.findViewById(R.id.msg);
			btn_cancel.setOnClickListener(onCancel);
			btn_submit.setOnClickListener(onSubmit);
			btn_record_text=dialog_view.findViewById(R.id.record_text);
			// Saving from the activity's button: stops capture, swaps to the play button, writes
			// the MP3, points recordFile at mp3Voice and freezes the countdown.
			btn_recording.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btn_recording.setVisibility(View.GONE);
					audioProcess.stop(null);
					iv_addzhibodetail_voice.setVisibility(View.GONE);
					iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
					audioProcess.writeMP3();
					recordFile = new File(POQDConstant.mp3Voice);
					stopTime();
				}
			});
			// Moves recording to the background. It sets the flag so the dismiss listener keeps
			// capture running, and shows the pending-recording button that commit checks.
			btn_record_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btn_recordingStatus="1";
					btn_recording.setVisibility(View.VISIBLE);
					btn_recording.setText("录音中/上传");
					iv_addzhibodetail_voice.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});
		}

		public void showDialog() {
			// Capture starts before the dialog appears, and the first countdown tick runs right
			// away.
			audioProcess.start(audioRecord, minBufferSize, null);
			dialog.show();
			handler.post(run);
		}

		/**
		 * Ticks once per second. Example: the default countdown shows 30 down to 0. After 0,
		 * countTime becomes -1, message 2 closes the dialog and the button text changes.
		 */
		private Runnable run = new Runnable() {
			@Override
			public void run() {
				text_msg.setText(countTime + "秒");
				countTime--;
				// 如果倒计时到0
				if (countTime < 0) {
					Message msg = new Message();
					msg.what = ProgressDialogDismiss;
					handler.sendMessage(msg);
					btn_recording.setText("录音完成");
					// Removes any tick still queued so the countdown stops.
					handler.removeCallbacks(run);
				} else {
					handler.postDelayed(run, 1000);
				}
			}
		};
		/**
		 * ProgressDialogDismiss (2) is sent both when the countdown ends and 9000 ms after
		 * btn_recording is pressed. It closes the dialog, stops capture and decides which voice button is
		 * visible.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
			    switch (msg.what) {
				case 1: // 加载
					progressDialog.setMessage(msg.obj.toString());
					progressDialog.show();
					break;
				case ProgressDialogDismiss:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					btn_recording.setVisibility(View.GONE);
					audioProcess.stop(null);
					recordFile = new File(
							POQDConstant.mp3Voice);
					// The record button returns only when there is neither a local mp3 nor a
					// server clip. Otherwise the play button shows.
					if (!recordFile.exists()&&oldVoice.equals("")) {
						iv_addzhibodetail_voice.setVisibility(View.VISIBLE);
						iv_playzhibodetail_voice.setVisibility(View.GONE);
					} else {
						iv_addzhibodetail_voice.setVisibility(View.GONE);
						iv_playzhibodetail_voice
								.setVisibility(View.VISIBLE);
					}

					// Logs the size reported for the recording file.
					Log.i("wan",
							"生成的MP3文件大小是"
									+ recordFile.getTotalSpace());
					
					break;
				default:
					break;
			    }
				super.handleMessage(msg);
			}
		};
		private View.OnClickListener onCancel = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				audioProcess.stop(null);
				// A cancelled recording leaves no file that the dismiss listener or a post could use.
				new File(POQDConstant.originVoice).delete();
				new File(POQDConstant.mp3Voice).delete();
				// cancel() and dismiss() both lead to onDismissListener, which with an empty flag
				// stops capture and the countdown.
				dialog.cancel();
				dialog.dismiss();
			}
		};
		private View.OnClickListener onSubmit = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the processing title, closes the dialog, stops capture and swaps to the
				// play button. It then writes the MP3 and points recordFile at mp3Voice, which
				// commit attaches as raudio.
				dialog_title.setText("处理中，请稍等");
				dialog.dismiss();
				audioProcess.stop(null);
				iv_addzhibodetail_voice.setVisibility(View.GONE);
				iv_playzhibodetail_voice.setVisibility(View.VISIBLE);
				audioProcess.writeMP3();
				recordFile = new File(POQDConstant.mp3Voice);
				stopTime();//关闭handler
			}
		};
		
		private View.OnClickListener onRecord_text = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_recording.setVisibility(View.VISIBLE);
				dialog.dismiss();
				dialog.cancel();
			}
		};
		private void stopTime() {
			// Removes pending ticks and clears the seconds text. The countdown value itself is
			// kept.
			handler.removeCallbacks(run);
			text_msg.setText("");
		}

		// 中途放弃
		private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// An empty flag means the dialog really closed, so capture and the countdown stop.
				// "1" means recording was handed to the pending button: the flag is reset so the
				// next dismissal stops capture normally.
				if (EditZhiboDetailActivity.this.btn_recordingStatus.equals("")) {
					audioProcess.stop(null);
					dialog.cancel();
					
					stopTime();
				}
				else {
					EditZhiboDetailActivity.this.btn_recordingStatus="";
				}
				
			}
		};

		public int getCountTime() {
			// Seconds left, which run changes after every tick.
			return countTime;
		}

		public RecordDialog setCountTime(int countTime) {
			// Changes the countdown length. It must be called before showDialog, because run reads
			// the field on each tick.
			this.countTime = countTime;
			return this;
		}

	}

}
