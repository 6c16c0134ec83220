/*
 * Lists saved voice notes from a local FinalDb database and lets the user record and name new
 * ones. onCreate opens the database, then initView assigns the views and the recorder listener,
 * then initData loads every NoteRecord row, and only then is the adapter built over that list. The
 * order matters: noteListView and records must both be set before the adapter is created and
 * attached. When a recording finishes, a dialog prefilled with the recorder's text asks for a
 * name. OK saves the row to the database, appends it to the adapter's list, refreshes the list and
 * scrolls to the end.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.socks.zlistview.NoteRecordAdapter;
import com.socks.zlistview.widget.ZListView;
import com.talnolin.pojo.NoteRecord;
import com.talnolin.utils.ToastManager;
import com.talnolin.view.AudioRecorderButton;
import com.talnolin.view.CircleWaveView;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class NoteRecordActivity extends BaseActivity {

	private NoteRecordAdapter mAdapter;// 录音适配器
	private ZListView noteListView;// 录音列表控件
	private List<NoteRecord> records;// 数据列表
	private FinalDb note_record_db;// 本地数据库
	protected static final String TAG = "wan1";

	private TextView tv_note_record_time;// 录音时间控件
	private AudioRecorderButton btn_note_record_mic;// 录音的话筒控件
	private CircleWaveView v_note_record_wave;// 录音的波形控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_record_main);
		// Set FinalDb
		note_record_db = FinalDb.create(this);
		// Must run before the adapter is attached below, because noteListView is first assigned
		// inside initView.
		initView();
		// 初始化数据
		initData();
		mAdapter = new NoteRecordAdapter(records, this, noteListView,
				note_record_db);
		noteListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化本地保存的数据
	 */
	private void initData() {
		// findAll returns every stored NoteRecord row. That list becomes the adapter's backing
		// data in onCreate.
		records = note_record_db.findAll(NoteRecord.class);
		Log.i("wan_db", "初始录音列表数据量" + records.size() + records.toString());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_note_record_time = findViewById(R.id.tv_note_record_time);
		btn_note_record_mic = findViewById(R.id.btn_note_record_mic);
		v_note_record_wave = findViewById(R.id.v_note_record_wave);
		// 设置属性
		btn_note_record_mic.setCircleWaveView(v_note_record_wave);
		btn_note_record_mic.setTimeView(tv_note_record_time);

		// Set ListView
		noteListView = findViewById(R.id.zlv_note_record);
		noteListView.setPullLoadEnable(false);
		noteListView.setPullRefreshEnable(false);
		// 录音完成后弹出对话框，确认后保存录音
		btn_note_record_mic
				.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {

					@Override
					public void onFinish(final long seconds, final String filePath,
							final String data) {
						// After show(), the window's content is replaced with dialog_edit_layout.
						// So the EditText passed to setView is not what the user sees, and the
						// fields are looked up in the window instead.
						AlertDialog.Builder bd = new AlertDialog.Builder(
								NoteRecordActivity.this);
						// With both cancel paths off, only the OK and Cancel buttons in the layout
						// can close the dialog.
						bd.setCancelable(false);// 设置是否点击Dialog以外的区域消失
						EditText edittext_Msg = new EditText(
								NoteRecordActivity.this);
						bd.setView(edittext_Msg);
						final AlertDialog alertDialog = bd.create();
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_edit_layout);
						final EditText dialog_edit_content = window
								.findViewById(R.id.dialog_edit_content);
						// Prefills the name box with the text the recorder passed as data, so the
						// user edits it rather than typing from scratch.
						dialog_edit_content.setText(data);

						Button ok = window
								.findViewById(R.id.dialog_btn_ok);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NoteRecord savePojo = new NoteRecord();
								savePojo.setName(dialog_edit_content.getText()
										.toString());
								// The duration is stored as a string, e.g. 12 seconds becomes
								// "12".
								savePojo.setTime(seconds + "");
								savePojo.setFilePath(filePath);
								note_record_db.save(savePojo);
								// Takes the adapter's own list so the new record is appended to
								// what the adapter shows. setNoteRecords then hands the same list
								// back before refreshing.
								records = mAdapter.getNoteRecords();
								Log.i("wan_db", "保存之前record列表数量是"
										+ records.size());
								records.add(savePojo);
								Log.i("wan_db", "保存之后record列表数量是"
										+ records.size());
								ToastManager
										.getToast(NoteRecordActivity.this, "保存成功");
								alertDialog.dismiss();
								mAdapter.setNoteRecords(records);
								mAdapter.notifyDataSetChanged();
								// Scrolls to the last position, which is the row just added; with
								// 5 records that is position 4.
								noteListView.setSelection(records.size() - 1);
							}
						});
						Button cancel = window
								.findViewById(R.id.dialog_btn_cancel);
						cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Cancel only closes the dialog; no NoteRecord row is saved.
								alertDialog.dismiss();
							}
						});
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回主页面
	 * 
	 * @param view
	 */
	public void backToMain(View view) {
		// Closes this activity; the View parameter lets it be bound as a click handler.
		finish();
	}
}
