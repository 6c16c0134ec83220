/*
 * Drives a recording-status dialog. showRecordingDialog builds and shows it and binds its icon,
 * voice and label views. recording, wantToCancel and tooShort switch which of those are visible
 * and what they show, and updateVoiceLevel reveals and starts the wave view passed to
 * setCircleWaveView. Every state method acts only while the dialog is showing. Separately, a
 * static AlertDialog created in the constructor is filled by getDefultDialog with a confirm/cancel
 * layout.
 */
package com.talnolin.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.activity.R;
import com.talnolin.view.CircleWaveView;

@SuppressLint("InflateParams")
public class NoteRecordDialogManager {
	private Dialog mDialog;
	private ImageView mIcon;
	private ImageView mVoice;
	private TextView mLabel;
	private CircleWaveView mCircleWaveView;
	private Context mContext;
	
	private String editContent;

	public NoteRecordDialogManager(Context context) {
		super();
		mContext = context;
		// Assigns the shared static adl, so each new instance replaces the dialog that
		// getDefultDialog and getAlertDialog hand out.
		adl = new AlertDialog.Builder(mContext).create();
	}

	public void showRecordingDialog() {

		// Each call builds a fresh dialog and rebinds the views, so the state methods act on the
		// most recent one.
		mDialog = new Dialog(mContext, R.style.Theme_AudioDialog);
		// 用LayoutInflater来引入布局
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_recorder, null);
		mDialog.setContentView(view);
		
		mIcon = mDialog.findViewById(R.id.id_recorder_dialog_icon);
		mVoice = mDialog.findViewById(R.id.id_recorder_dialog_voice);
		mLabel = mDialog.findViewById(R.id.id_recorder_dialog_label);

		mDialog.show();
	}
	
	/**
	 * 正在录音
	 */
	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.GONE);
			mVoice.setVisibility(View.GONE);
			mLabel.setVisibility(View.VISIBLE);
			mLabel.setText(mContext.getResources().getString(R.string.str_recorder_hua));
		}
	}

	/**
	 * Dialog取消状态
	 */
	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLabel.setVisibility(View.VISIBLE);
			
			mIcon.setImageResource(R.drawable.note_record_cancel);
			mLabel.setText(mContext.getResources().getString(R.string.str_recorder_want_cancel));
		}
	}
	
	public void setCircleWaveView(View v){
		mCircleWaveView = (CircleWaveView) v;
	}
	
	/**
	 * 时间过短
	 */
	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLabel.setVisibility(View.VISIBLE);
			
			mIcon.setImageResource(R.drawable.voice_to_short);
			mLabel.setText(mContext.getResources().getString(R.string.str_recorder_time));
		}
	}

	/**
	 * 关闭Dialog
	 */
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the reference turns the state methods into no-ops until showRecordingDialog
			// runs again.
			mDialog = null;
		}
	}

	/**
	 * 根据麦克风音量更新dialog：显示并启动波纹动画
	 */
	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			// Requires setCircleWaveView to have been called first, since mCircleWaveView is used
			// without a null check.
			if(mCircleWaveView.getVisibility() == View.GONE){
				mCircleWaveView.setVisibility(View.VISIBLE);
			}
			if(!mCircleWaveView.isRunning()){
				mCircleWaveView.start();
			}
		}
	}
	
	static AlertDialog adl;

	public AlertDialog getAlertDialog() {
		return adl;
	}
	
	public static AlertDialog getDefultDialog(Context context,String content,View.OnClickListener mConfirmListener,View.OnClickListener  mCancelListener){
		// adl is assigned only in the constructor, so an instance must exist before this static
		// method runs. Because it is not cancelable, back presses do not close it.
		adl.setCancelable(false);
		adl.show();
		// The layout is set on the window after show(), replacing the alert's own content; the two
		// listeners decide how it closes.
		Window window = adl.getWindow();
		window.setContentView(R.layout.dialog_delete_layout);
		TextView tv_content = window.findViewById(R.id.dialog_title_texview);
		tv_content.setText(content);
		Button ok = window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(mConfirmListener);
		Button cancel = window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(mCancelListener);
		
		return adl;
	}
}
