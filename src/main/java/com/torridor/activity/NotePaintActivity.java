/*
 * Provides a drawing board built on a PaintView that is created in code and placed inside
 * paintViewLayout. onClick turns tool, size and colour buttons into pen settings; the eraser is a
 * white pen, matching the white background. Long presses open the pen and eraser size panels. A
 * gallery pick returns through onActivityResult, where the image file path is read from the media
 * cursor and set as the board's foreground bitmap. savePic writes a snapshot to a timestamped PNG
 * on external storage and shows a progress dialog that the handler closes after a fixed delay.
 */
package com.torridor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnolin.utils.BitMapUtils;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.FormatTools;
import com.talnolin.utils.ImageUtil;
import com.talnolin.utils.PaintView;
import com.talnolin.utils.PaintViewCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class NotePaintActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener{
	FinalBitmap finalBitmap;
	private ImageUtil imageUtil;
	RelativeLayout paintViewLayout=null;
	LinearLayout btn_rubber_child=null;
	LinearLayout btn_pen_child=null;
	PaintView mPaintView=null;
	Button btnPen=null;
	Button btnEraser=null;
	Button btn_rubber_small=null;
	Button btn_rubber_normal=null;
	Button btn_rubber_big=null;
	Button btn_pen_small=null;
	Button btn_pen_normal=null;
	Button btn_pen_big=null;
	LinearLayout btnUndo = null;
	LinearLayout btnClean = null;
	LinearLayout btnPhoto=null;
	ImageView paintViewLayout_bg=null;
	ImageView iv_brush_color_red=null;
	ImageView iv_brush_color_orange=null;
	ImageView iv_brush_color_yellow=null;
	ImageView iv_brush_color_green=null;
	ImageView iv_brush_color_green1=null;
	ImageView iv_brush_color_blue=null;
	ImageView iv_brush_color_purple=null;
	ImageView iv_brush_color_gray1=null;
	ImageView iv_brush_color_gray2=null;
	ImageView iv_brush_color_gray3=null;
	ImageView iv_brush_color_black1=null;
	/**
	 * Created in savePic and read by the handler. The dismiss message is only sent from savePic
	 * after this is assigned, so it is set by the time the handler runs.
	 */
	Dialog mDialog_save = null;
	/**
	 * Message code the handler treats as "close the save dialog".
	 */
	private final int ProgressDialogDismiss = 2;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread and may touch the dialog and show a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ProgressDialogDismiss:
				// The dialog is only dismissed while still showing, but the "saved" toast appears
				// either way.
				if(mDialog_save.isShowing()){
					mDialog_save.dismiss();
				}
				Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_note_paint_main_new);
		finalBitmap = FinalBitmap.create(this);
		initView();
	}
	private void initView() {	
		paintViewLayout = findViewById(R.id.paintViewLayout);
		btn_rubber_child = findViewById(R.id.btn_rubber_child);
		btn_pen_child = findViewById(R.id.btn_pen_child);
		btnEraser = findViewById(R.id.btn_rubber);
		btnUndo = findViewById(R.id.btn_paint_cancel);
		btnPen = findViewById(R.id.btn_pen);
		// The pen starts highlighted to match the black, size 5 pen set in initPaintView.
		btnPen.setBackgroundColor(Color.parseColor("#00c6ff"));
		btnClean = findViewById(R.id.btn_paint_delete);
		btnPhoto = findViewById(R.id.btn_paint_photo);
		btn_rubber_small=findViewById(R.id.btn_rubber_small);
		btn_rubber_normal=findViewById(R.id.btn_rubber_normal);
		btn_rubber_big=findViewById(R.id.btn_rubber_big);
		btn_pen_small=findViewById(R.id.btn_pen_small);
		btn_pen_normal=findViewById(R.id.btn_pen_normal);
		btn_pen_big=findViewById(R.id.btn_pen_big);
		btnEraser.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnUndo.setOnClickListener(this);
		btnClean.setOnClickListener(this);
		btnPen.setOnClickListener(this);
		btn_rubber_small.setOnClickListener(this);
		btn_rubber_normal.setOnClickListener(this);
		btn_rubber_big.setOnClickListener(this);
		btn_pen_small.setOnClickListener(this);
		btn_pen_normal.setOnClickListener(this);
		btn_pen_big.setOnClickListener(this);
		paintViewLayout_bg = findViewById(R.id.paintViewLayout_bg);		
		iv_brush_color_red=findViewById(R.id.iv_brush_color_red);
		iv_brush_color_orange=findViewById(R.id.iv_brush_color_orange);
		iv_brush_color_yellow=findViewById(R.id.iv_brush_color_yellow);
		iv_brush_color_green=findViewById(R.id.iv_brush_color_green);
		iv_brush_color_green1=findViewById(R.id.iv_brush_color_green1);
		iv_brush_color_blue=findViewById(R.id.iv_brush_color_blue);
		iv_brush_color_purple=findViewById(R.id.iv_brush_color_purple);
		iv_brush_color_gray1=findViewById(R.id.iv_brush_color_gray1);
		iv_brush_color_gray2=findViewById(R.id.iv_brush_color_gray2);
		iv_brush_color_gray3=findViewById(R.id.iv_brush_color_gray3);
		iv_brush_color_black1=findViewById(R.id.iv_brush_color_black1);	
		iv_brush_color_red.setOnClickListener(this);
		iv_brush_color_orange.setOnClickListener(this);
		iv_brush_color_yellow.setOnClickListener(this);
		iv_brush_color_green.setOnClickListener(this);
		iv_brush_color_green1.setOnClickListener(this);
		iv_brush_color_blue.setOnClickListener(this);
		iv_brush_color_purple.setOnClickListener(this);
		iv_brush_color_gray1.setOnClickListener(this);
		iv_brush_color_gray2.setOnClickListener(this);
		iv_brush_color_gray3.setOnClickListener(this);
		iv_brush_color_black1.setOnClickListener(this);
		// Only the pen and eraser buttons get long-click handling; it reveals their size panels.
		btnEraser.setOnLongClickListener(this);
		btnPen.setOnLongClickListener(this);
		// The PaintView must exist before its callback is set, so these two calls cannot swap.
		initPaintView();
		initPaintViewCallBack();
	}
	
	
	private void initPaintView(){		
		mPaintView = new PaintView(this);		
		// The view is added to the layout before any pen settings are applied.
		paintViewLayout.addView(mPaintView);	
		mPaintView.setPenStyle(Paint.Style.STROKE);
		mPaintView.setPenSize(5);
		mPaintView.setPenColor(Color.BLACK);		
		// White matches the eraser, which paints #FFFFFF, so erased strokes blend into the
		// background.
		mPaintView.setBackGroundColor(Color.WHITE);
	}

	private void initPaintViewCallBack() {
		mPaintView.setCallBack(new PaintViewCallBack() {
			// Both callbacks are empty, so touches and drawing trigger no extra work here.
			@Override
			public void onTouchDown() {
			}
			@Override
			public void onHasDraw() {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These size ids map to pen widths of 15, 10, 7, 4 and 1, leaving the colour unchanged.
		case R.id.imgSize05:
		{
			mPaintView.setPenSize(15);
			break;
		}
		case R.id.imgSize04:
		{
			mPaintView.setPenSize(10);
			break;
		}
		case R.id.imgSize03:
		{
			mPaintView.setPenSize(7);
			break;
		}
		case R.id.imgSize02:
		{
			mPaintView.setPenSize(4);
			break;
		}
		case R.id.imgSize01:
		{
			mPaintView.setPenSize(1);
			break;
		}
		case R.id.imgShapePen:
		{
			mPaintView.setCurrentPainterType(1);
			break;
		}
		case R.id.imgShapeBlur:
		{
			mPaintView.setCurrentPainterType(PaintView.PAINTER_BLUR);
			break;
		}
		case R.id.btn_pen:
		{
			mPaintView.setPenColor(Color.parseColor("#000000"));
			mPaintView.setPenSize(5);
			btnPen.setBackgroundColor(Color.parseColor("#00c6ff"));
			btnPen.setTextColor(Color.parseColor("#ffffff"));
			btnEraser.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btnEraser.setTextColor(Color.parseColor("#666666"));
			btn_rubber_child.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_pen_small:
		{
			mPaintView.setPenColor(Color.parseColor("#000000"));
			mPaintView.setPenSize(10);
			btnPen.setBackgroundColor(Color.parseColor("#00c6ff"));
			btnEraser.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btn_pen_child.setVisibility(View.GONE);
			break;		
		}
		case R.id.btn_pen_normal:
		{
			mPaintView.setPenColor(Color.parseColor("#000000"));
			mPaintView.setPenSize(20);
			btnPen.setBackgroundColor(Color.parseColor("#00c6ff"));
			btnEraser.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btn_pen_child.setVisibility(View.GONE);
			break;		
		}
		case R.id.btn_pen_big:
		{
			mPaintView.setPenColor(Color.parseColor("#000000"));
			mPaintView.setPenSize(30);
			btnPen.setBackgroundColor(Color.parseColor("#00c6ff"));
			btnEraser.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btn_pen_child.setVisibility(View.GONE);
			break;		
		}
		case R.id.btn_rubber:
		{
			mPaintView.setPenColor(Color.parseColor("#FFFFFF"));
			mPaintView.setPenSize(20);
			btnPen.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btnEraser.setBackgroundColor(Color.parseColor("#00c6ff"));
			btnEraser.setTextColor(Color.parseColor("#ffffff"));
			btnPen.setTextColor(Color.parseColor("#666666"));
			btn_pen_child.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_rubber_small:
		{
			mPaintView.setPenColor(Color.parseColor("#FFFFFF"));
			mPaintView.setPenSize(10);
			btnPen.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btnEraser.setBackgroundColor(Color.parseColor("#00c6ff"));
			btn_rubber_child.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_rubber_normal:
		{
			mPaintView.setPenColor(Color.parseColor("#FFFFFF"));
			mPaintView.setPenSize(30);
			btnPen.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btnEraser.setBackgroundColor(Color.parseColor("#00c6ff"));
			btn_rubber_child.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_rubber_big:
		{
			mPaintView.setPenColor(Color.parseColor("#FFFFFF"));
			mPaintView.setPenSize(60);
			btnPen.setBackgroundColor(Color.parseColor("#e6e6e6"));
			btnEraser.setBackgroundColor(Color.parseColor("#00c6ff"));
			btn_rubber_child.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_paint_cancel:
		{
			// Both undo and clear are handed to PaintView, which keeps the stroke history.
			mPaintView.undo();
			break;
		}
		case R.id.btn_paint_delete:
		{
			mPaintView.clearAll();
			break;
		}
		case R.id.btn_paint_photo:
		{
			// Request code 0 here must match case 0 in onActivityResult, or the chosen image is
			// ignored.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		}		
		case R.id.iv_brush_color_red:
		{
			mPaintView.setPenColor(Color.parseColor("#FF3F30"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_orange:
		{
			mPaintView.setPenColor(Color.parseColor("#FF9228"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_yellow:
		{
			mPaintView.setPenColor(Color.parseColor("#FFDE28"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_green:
		{
			mPaintView.setPenColor(Color.parseColor("#B5DE46"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_green1:
		{
			mPaintView.setPenColor(Color.parseColor("#73F6D2"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_blue:
		{
			mPaintView.setPenColor(Color.parseColor("#28CFFF"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_purple:
		{
			mPaintView.setPenColor(Color.parseColor("#814ABB"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_gray1:
		{
			mPaintView.setPenColor(Color.parseColor("#CECECE"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_gray2:
		{
			mPaintView.setPenColor(Color.parseColor("#A9A9A9"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_gray3:
		{
			mPaintView.setPenColor(Color.parseColor("#7E7E7E"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		case R.id.iv_brush_color_black1:
		{
			mPaintView.setPenColor(Color.parseColor("#000000"));
			btnEraser.setBackgroundColor(Color.parseColor("#A9A9A9"));
			break;
		}
		default:
			break;
		}
	}
	
	//保存涂鸦图片
	public void savePic(View v){
		// The folder sits at the root of external storage and is created on first save if missing.
		String SDCardPath = Environment.getExternalStorageDirectory().getPath();
		File dirFile = new File(SDCardPath+"/"+"掌上直播草稿");
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		// The names have one-second resolution, so two saves in the same second produce the same
		// file name.
		SimpleDateFormat sdf  =   new  SimpleDateFormat( "yyyyMMddHHmmss" ); 
		String name = sdf.format(new Date());
		// The 14-digit stamp is followed by a fixed suffix and .png, so each second yields one
		// file name.
		String file = dirFile+"/"+name+"直播草稿.png";
		
		// The snapshot is written before the dialog appears, so the dialog covers only the fixed
		// delay that follows the write.
		Bitmap bitmap = mPaintView.getSnapShoot();
        BitMapUtils.saveToSdCard(getApplicationContext(),file,bitmap);
        mDialog_save = DialogManager.getProcessDialog(this,"正在保存");
        Message msg = new Message();
		msg.what = ProgressDialogDismiss;
		// The dialog closes after 5000 ms whatever the write took, and the handler then shows
		// "saved".
		handler.sendMessageDelayed(msg, 5000);
	}
	
	//将相册中选择的图片设置到画板
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; only RESULT_OK reaches the switch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// Every column is queried for the first row, and the loop keeps the value of the
				// column named "_data" as the file path.
				Cursor cursor = cr.query(uri, null, null, null, null);    
				cursor.moveToFirst();    
				for (int i = 0; i < cursor.getColumnCount(); i++)             
					if(cursor.getColumnName(i).equals("_data")){    
						 String picUrl = cursor.getString(i);   
						 Log.i("wan", "图片地址是-->"+picUrl);
						 try {
							// The file is decoded through FormatTools and set as the board's
							// foreground. Any exception is caught, leaving the board as it was.
							InputStream in = new FileInputStream(new File(picUrl));
							Bitmap show_pic = FormatTools.getInstance().InputStream2Bitmap(in);
							mPaintView.setForeBitMap(show_pic);
						} catch (Exception e) {
						}
						 
					} 
				// The cursor is closed once the loop has run, whether or not a matching column was
				// found.
				cursor.close();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void backToMain(View v){
		finish();
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Shows the size panel for the long-pressed tool. The onClick cases hide these panels
		// again.
		switch (view.getId()) {
		case R.id.btn_pen:
			btn_pen_child.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_rubber:
			btn_rubber_child.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so on release the ordinary click also
		// runs. A long press on the pen shows its panel, then onClick's btn_pen case resets black
		// at size 5.
		return false;
	}
	
}
