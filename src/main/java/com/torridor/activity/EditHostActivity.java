/*
 * Lets the user edit an existing host record that arrives in the launch intent under "editHost",
 * then posts the changes to the server. initView fills the name, description, role buttons and
 * face image from that record. The user can replace the face picture from the gallery (request
 * code 0) or the camera (request code 3); onActivityResult saves the result as a new file in
 * faceFile. commit sends the fields with the logged-in user's credentials. The static alertDialog
 * is shown by the request's onStart and dismissed in both of its callbacks.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.pojo.HostData;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.ImageUtil;
import com.talnolin.view.ProgressWheel;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EditHostActivity extends SwipeBackActivity {
	/**
	 * The click attribute sends taps on the face image to chosePic, which opens the picture-source
	 * dialog.
	 */
	@ViewInject(id = R.id.iv_addhost_face, click = "chosePic")
	ImageView iv_addhost_face;
	@ViewInject(id = R.id.et_addhost_name)
	EditText et_addhost_name;
	@ViewInject(id = R.id.et_addhost_desc)
	EditText et_addhost_desc;
	@ViewInject(id = R.id.et_addzhibo_title)
	EditText et_addzhibo_title;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.rg_chose_host_sort)
	RadioGroup rg_chose_host_sort;
	@ViewInject(id = R.id.rb_host_reporter)
	RadioButton rb_host_reporter;
	@ViewInject(id = R.id.rb_host_guest)
	RadioButton rb_host_guest;
	@ViewInject(id = R.id.rb_host_newsman)
	RadioButton rb_host_newsman;

	/**
	 * Stays null until a new picture is picked, and commit attaches "himgurl" only when it is
	 * non-null, so an unchanged picture sends no image part.
	 */
	File faceFile;
	public static Bitmap bitmap;
	public static String IMG_URl;
	private UserRoot userRoot = POQDConstant.USER_ACCESS;
	private String hostName = "";
	private String desc = "";
	/**
	 * Role code, always "0", "1" or "2", matching the reporter, guest and newsman buttons; "1" is
	 * kept when the stored role matches none of them.
	 */
	private String is_guests = "1";
	/**
	 * Set by camera() before the capture starts and read in onActivityResult case 3, since the
	 * camera writes its image to this path.
	 */
	private String picFileFromCamera = "";
	public FinalHttp fh = new FinalHttp();
	private ImageUtil imageUtil;
	static ProgressWheel progressWheel;
	/**
	 * Static so the static showSubmit_select_dialog can create it and the callbacks in commit can
	 * dismiss it.
	 */
	static AlertDialog alertDialog;
	private HostData editHost;
	ZhiboListData editZhibo;
	FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addhost_layout);
		ActivityManager.getInstance().addActivity(this);
		finalBitmap = FinalBitmap.create(this);
		// initView calls methods on this record and its getters without a null check, so the extra
		// must be present.
		editHost = (HostData) getIntent().getSerializableExtra("editHost");
		initView();
	}

	private void initView() {
		tv_title.setText("编辑记者");
		et_addhost_name.setText(editHost.getHname());
		et_addhost_desc.setText(editHost.getHcont());
		// Seeds is_guests along with the checked button, so commit sends the stored role even if
		// the user never touches the radio group.
		if (editHost.getIs_guests().equals("0")) {
			rb_host_reporter.setChecked(true);
			is_guests = "0";
		} else if (editHost.getIs_guests().equals("1")) {
			rb_host_guest.setChecked(true);
			is_guests = "1";
		} else if (editHost.getIs_guests().equals("2")) {
			rb_host_newsman.setChecked(true);
			is_guests = "2";
		}
		// An empty URL skips loading and leaves whatever image the layout defines.
		if(!editHost.getHimgurl().equals("")){

			finalBitmap.display(iv_addhost_face, editHost.getHimgurl());
		}
		// Keeps is_guests in step with every later change of the selected button.
		rg_chose_host_sort
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						if (radioButtonId == R.id.rb_host_reporter) {
							is_guests = "0";
						} else if (radioButtonId == R.id.rb_host_guest) {
							is_guests = "1";
						} else if (radioButtonId == R.id.rb_host_newsman) {
							is_guests = "2";
						}
					}
				});
	}

	public void backToMain(View v) {
		finish();
	}

	/**
	 * Shows a spinning progress dialog whose key listener returns true for the back key, so back
	 * cannot close it. A touch outside can still cancel it, because setCanceledOnTouchOutside is
	 * true.
	 */
	public static void showSubmit_select_dialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.submit_select_dialog);
		progressWheel = window.findViewById(R.id.progressBar);
		progressWheel.resetCount();
		progressWheel.setText("请稍等");
		progressWheel.spin();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void chosePic(View v) {
		showPicChoseDialog();
	}

	public void commit(View v) {
		// Only the name is trimmed, so a description made only of spaces is not empty and passes
		// validate.
		hostName = et_addhost_name.getText().toString().trim();
		desc = et_addhost_desc.getText().toString();
		if (validate(hostName, desc, is_guests)) {
			AjaxParams params = new AjaxParams();
			params.put("u", userRoot.getData().getUser());
			params.put("o", userRoot.getData().getOrganization());
			params.put("t", userRoot.getData().getToken());
			params.put("hname", hostName);
			params.put("hcont", desc);
			// The host id goes both into the form as "hid" and onto the end of the URL.
			params.put("hid", editHost.getHid());
			params.put("is_guests", is_guests);
			if (faceFile != null) {
				// If the file cannot be opened, the trace is printed and the request still goes
				// out without an image.
				try {
					params.put("himgurl", faceFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			fh.post(POQDConstant.EditHostUrl+editHost.getHid(), params,
					new AjaxCallBack<String>() {

						@Override
						public void onStart() {
							EditHostActivity.showSubmit_select_dialog(EditHostActivity.this);
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							alertDialog.dismiss();
							// Success is judged only by whether the response text contains this
							// fixed marker. Any other body is logged and reported as a failure,
							// and the activity stays open.
							if (t.contains("修改数据成功")) {
								Toast.makeText(EditHostActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
							else {
								Log.i("wan", "上传失败的返回数据---->>" + t);
								Toast.makeText(EditHostActivity.this, "修改失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							alertDialog.dismiss();
							Toast.makeText(EditHostActivity.this,
									"很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} else {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture is ignored, so faceFile keeps any earlier choice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// For a gallery pick, the returned content URI is queried and its columns scanned
				// for "_data", whose value is used as the picture's file path.
				Uri originalUri = data.getData(); // 获得图片的uri
				Cursor cursor = getContentResolver().query(originalUri, null,
						null, null, null);
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					System.out.println(i + "-" + cursor.getColumnName(i) + "-"
							+ cursor.getString(i));
					if (cursor.getColumnName(i).equals("_data")) {
						String picUrl = cursor.getString(i);
						Log.i("wan", "picurl in return album is--->" + picUrl);
						// The picture is passed to ImageUtil.resizeImage with 480 and 800 and a
						// timestamp-named path on external storage. faceFile and the preview then
						// both use that new path, not the original.
						String savePath = Environment
								.getExternalStorageDirectory() + "/"
								+ System.currentTimeMillis() + "save.jpg";
						ImageUtil
								.resizeImage(picUrl, savePath, 480, 800);
						faceFile = new File(savePath);
						finalBitmap.display(iv_addhost_face, savePath);
					}
				}
				cursor.close();

				break;
			case 3:
				// The capture result is read from picFileFromCamera rather than from the returned
				// intent, because camera() gave the camera that path as EXTRA_OUTPUT.
				String savePath = Environment.getExternalStorageDirectory()
						+ "/" + System.currentTimeMillis()
						+ "save_from_camera.jpg";
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);
				faceFile = new File(savePath);
				finalBitmap.display(iv_addhost_face, savePath);
				break;
			}
		}
	}

	/**
	 * Builds a full-width dialog pinned to the bottom: y is set to the screen height, and the
	 * window is placed as low as it can go.
	 */
	private void showPicChoseDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(EditHostActivity.this,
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
		btn_chose_pic_gallary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 is handled by the gallery branch of onActivityResult.
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});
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
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void camera() {
		// Without mounted external storage, a message is shown and the whole activity finishes
		// instead of opening the camera.
		if (hasSdcard()) {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String pathString = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "DCIM"
					+ File.separator
					+ "camera";
			File dir = new File(pathString);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the current time in milliseconds plus ".jpg". The full path is
			// stored in picFileFromCamera so that onActivityResult case 3 can find the photo.
			String uploadFileName = System.currentTimeMillis() + ".jpg";
			File tmpFile = new File(pathString, uploadFileName);
			picFileFromCamera = pathString + "/" + uploadFileName;
			Log.i("wan", "UploadPicFromCamera 中filePath=camera="
					+ picFileFromCamera);
			Uri uri = Uri.fromFile(tmpFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 3);
		} else {
			Toast.makeText(this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			return true;
		} else {
			System.out.println("不存在sd卡");
			return false;
		}
	}

	/**
	 * Returns true only when all three values are non-empty. is_guests is only ever set to a digit
	 * here, so in practice the name and description decide the result.
	 */
	private Boolean validate(String name, String desc, String is_guests) {
		if (name.equals("") || desc.equals("") || is_guests.equals("")) {
			return false;
		} else {
			return true;
		}
	}

}
