/*
 * Push-to-talk button that records audio after a long press and reports the result on release. A
 * long click marks the button ready and asks AudioManager to prepare, and its wellPrepared
 * callback posts to mHandler. The handler then shows the recording dialog, sets isRecording and
 * starts a thread that adds 100 ms to mTime per tick and posts time and voice-level refreshes.
 * Finger moves switch between the recording and cancel states. Release discards a short or
 * cancelled take, or releases the recorder and calls mListener, then reset clears the flags so the
 * timer thread exits.
 */
package com.talnolin.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnolin.utils.AudioManager;
import com.talnolin.utils.DensityUtils;
import com.talnolin.utils.NoteRecordDialogManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 自定义音频button类
 *
 */

public class AudioRecorderButton extends Button implements
		AudioManager.AudioStateListener
{
	private static final int DISTANCE_Y_CANCEL = 50;                   //上滑取消距离
	private static final int STATE_NORMAL = 1;						//默认状态为1 暂未录制
	private static final int STATE_RECORDING = 2;					//正在录音
	private static final int STATE_WANT_TO_CANCEL = 3;				//想要取消
	/**
	 * Written only by changeState; on release it decides whether the take is finished or
	 * discarded.
	 */
	private int mCurState = STATE_NORMAL;
	private boolean isRecording = false;							//是否正在录音
	private NoteRecordDialogManager mDialogManager;						//dialog的管理
	private AudioManager mAudioManager;							//Audio的管理
	/**
	 * Compared on release as M_TIME * 1000 = 600 ms against mTime.
	 */
	private static final float M_TIME = 0.6f; 						//最短录制时间（秒）
	/**
	 * Elapsed recording time in milliseconds, advanced by the timer thread and zeroed by reset.
	 */
	private long mTime;

	private String dir;
	/*
	 * 完成录音回调
	 */
	public interface AudioFinishRecorderListener {
		/**
		 * seconds receives mTime, which is in milliseconds, and times receives the finish moment
		 * as yyyy-MM-dd HH:mm:ss.
		 */
		void onFinish(long seconds, String path,String times);
	}
	public AudioFinishRecorderListener mListener;

	/*
	 * 长按后是否已准备录音的标识
	 */
	private Boolean mReady = false;

	/*
	 * 录音计时线程
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			// The loop ends once reset clears isRecording; each pass sleeps about 100 ms before
			// adding to mTime.
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 100;
					mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private TextView tv_note_record_time;								//显示时间

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDialogManager = new NoteRecordDialogManager(context);
		String dir = Environment.getExternalStorageDirectory()+ "/zszb2_note_record_audios";
		mAudioManager = AudioManager.getInstance(dir);
		mAudioManager.setOnAudioStateListener(this);
		setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				clickCount ++;
				Log.i("wan","on long click listener is doing---"+clickCount);
				mReady = true;
				mAudioManager.prepareAudio();
				// Returning false does not consume the long press, so the view may still perform a
				// click on release.
				return false;
			}
		});
	}

	private int clickCount;//记录长按被调了几次

	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	/**
	 * Must be set before the first release, because the release and dismiss paths call
	 * setVisibility on it.
	 */
	public void setCircleWaveView(View v) {
		mCircleWaveView = (CircleWaveView) v;
		mDialogManager.setCircleWaveView(mCircleWaveView);
	}

	/**
	 * Must be set before recording starts, since each timer tick writes the formatted time into
	 * it.
	 */
	public void setTimeView(View v) {

		tv_note_record_time = (TextView) v;
	}

	private static final int MSG_AUSIO_PREPARE = 0x110;
	private static final int MSG_VOICE_CHANGED = 0x111;
	private static final int MSG_DIALOG_DISMISS = 0x112;

	/**
	 * Built without a Looper argument, so messages run on the thread that created the button; the
	 * timer thread and the AudioManager callback reach the views through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUSIO_PREPARE:
				// A too-short recording's dialog that is still waiting to close closes now, so its
				// pending dismiss cannot close this recording's dialog.
				removeMessages(MSG_DIALOG_DISMISS);
				mDialogManager.dismissDialog();
				mDialogManager.showRecordingDialog();
				isRecording = true;
				new Thread(mGetVoiceLevelRunnable).start();
				break;
			case MSG_VOICE_CHANGED:
				tv_note_record_time.setText(formatTime(mTime));
				mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(MAX_LEVEL));//七个等级
				break;
			case MSG_DIALOG_DISMISS:
				mDialogManager.dismissDialog();
				mCircleWaveView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	private CircleWaveView mCircleWaveView;

	@Override
	public void wellPrepared() {
		// Called by AudioManager when preparation finishes; the UI work is routed through
		// mHandler.
		mHandler.sendEmptyMessage(MSG_AUSIO_PREPARE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				changeState(STATE_RECORDING);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRecording) { //只有正式开始录制后才能改变状态
					if (wantToCancel(x, y))//判断是否想要取消
					{
						changeState(STATE_WANT_TO_CANCEL);
					} else
						changeState(STATE_RECORDING);
				}
				break;
			case MotionEvent.ACTION_UP:
				// No long click happened, so no recorder was prepared and only the flags need
				// clearing.
				if (!mReady) {
					reset();
					return super.onTouchEvent(event);
				}
				if (!isRecording || mTime < M_TIME * 1000) //正在录制 但是录制的时间不够0.6秒
				{
					mDialogManager.tooShort(); //"录制时间过短"
					// Discards the prepared or partially recorded take.
					mAudioManager.cancel();
					mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300); //停留1.3秒之后消失
					mCircleWaveView.setVisibility(View.GONE);
				} else if (mCurState == STATE_RECORDING) {
					//正常录制结束
					mDialogManager.dismissDialog();
					mCircleWaveView.setVisibility(View.GONE);
					// The recorder is released before the listener receives its file path.
					mAudioManager.release();
					if (mListener != null) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						mListener.onFinish(mTime, mAudioManager.getCurrentFilePath(),df.format(new Date()));
					}
				} else if (mCurState == STATE_WANT_TO_CANCEL) {
					mDialogManager.dismissDialog();
					mCircleWaveView.setVisibility(View.GONE);
					mAudioManager.cancel();
				}
				// Runs after every handled release and also stops the timer thread by clearing
				// isRecording.
				reset();
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	/**
	 * 恢复状态及标志位
	 */
	private void reset() {
		isRecording = false;
		mReady = false;
		mTime = 0;
		changeState(STATE_NORMAL);
	}

	/**
	 * True when the finger leaves the button sideways or moves outside a vertical band around it.
	 */
	private boolean wantToCancel(int x, int y) {
		if (x < 0 || x > getWidth()) { // 判断手指是否移动到了按钮的宽度外面
			return true;
		}
		// 按钮上下范围50dp之外
		if (y < (float)DensityUtils.dp2px(getContext(), -DISTANCE_Y_CANCEL)
				|| y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	private void changeState(int state) {
		if (mCurState != state) // 只有这种状态发生了变化才会进入
		{
			mCurState = state;
			switch (state)
			 {
				case STATE_NORMAL: // "按住说话"
					break;
				case STATE_RECORDING: // "松开结束"
					// The dialog changes only once recording has begun, so the ACTION_DOWN before
					// the long press leaves it alone.
					if(isRecording){
						mDialogManager.recording();
					}
					break;
				case STATE_WANT_TO_CANCEL: // "松开取消"
					mDialogManager.wantToCancel();
					break;
			}
		}
	}
	private static final int MAX_LEVEL = 7;

	/**
	 * Splits milliseconds into day, hour, minute, second and millisecond parts but returns only
	 * hh:mm:ss, each padded to two digits; 3,725,400 ms gives 1 h, 2 min, 5 s and returns
	 * 01:02:05.
	 */
	public static String formatTime(long time){
		String timeStr = null;
		long hour = 0;
		long minute = 0;
		long second = 0;
		long millisecond = 0;
		int MS_ONE_DAY = 24*60*60*1000;
		int MS_ONE_HOUR = 60*60*1000;
		int MS_ONE_MINUTE = 60*1000;
		int MS_ONE_SECOND = 1000;
		long day = time / MS_ONE_DAY;
		hour = (time - MS_ONE_DAY * day ) / MS_ONE_HOUR;
		minute = (time - MS_ONE_DAY * day - MS_ONE_HOUR * hour)/MS_ONE_MINUTE;
		second = (time - MS_ONE_DAY * day - MS_ONE_HOUR * hour - MS_ONE_MINUTE * minute) / MS_ONE_SECOND;
		millisecond = time - MS_ONE_DAY * day - MS_ONE_HOUR * hour - MS_ONE_MINUTE * minute - MS_ONE_SECOND * second;
		String strDay = day < 10 ? "0"+day:""+day;
		String strHour = hour < 10 ? "0"+hour:""+hour;
		String strMinute = minute < 10 ? "0"+minute:""+minute;
		String strSecond = second < 10 ? "0"+second:""+second;
		String strMilliSecond = millisecond < 10 ? "0"+millisecond:""+millisecond;
		strMilliSecond = millisecond < 100 ? "0"+strMilliSecond:""+strMilliSecond;
		timeStr = strHour+":"+strMinute+":"+strSecond;
		return timeStr;
	}


}
