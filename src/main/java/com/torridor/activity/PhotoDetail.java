/*
 * Shows one picture full screen with a scrollable description, both taken from the launching
 * intent's extras. onCreate removes the title bar before setting content, registers the screen
 * with ActivityManager, looks up the views, then starts loading the image through a FinalBitmap
 * loader with a disk cache.
 */
package com.torridor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.utils.ActivityManager;
import com.talnolin.view.PhotoView;

import net.tsz.afinal.FinalBitmap;

public class PhotoDetail extends Activity {
	private PhotoView imageView;
	private TextView tv_photo_desc;
	private FinalBitmap finalBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail);
        ActivityManager.getInstance().addActivity(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById();
		initPhoto();
	}
	//初始化图片
	private void initPhoto() {
		// Sets up the loader with 3 load threads and a disk cache in the app's internal files
		// directory, limited to 10 * 1024 * 1024 = 10485760 bytes.
		finalBitmap=FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		//接受点击图片的链接
		finalBitmap.display(imageView, getIntent().getExtras().getString("pic_url"));
		finalBitmap.display(imageView, getIntent().getExtras().getString("pic_url2"));
		finalBitmap.display(imageView, getIntent().getExtras().getString("pic_url3"));
		finalBitmap.display(imageView, getIntent().getExtras().getString("pic_url4"));
		
		tv_photo_desc.setText(getIntent().getExtras().getString("pic_desc"));
		// Lets a description longer than the TextView scroll inside it.
		tv_photo_desc.setMovementMethod(ScrollingMovementMethod.getInstance());   
	}

	private void findViewById() {
		imageView = this.findViewById(R.id.iv_photo_detail);
		tv_photo_desc = this.findViewById(R.id.tv_photo_desc);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the key is still passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
