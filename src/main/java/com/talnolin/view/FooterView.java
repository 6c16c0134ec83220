/*
 * Pull-up footer for MyListView that holds an arrow, a status text, a time text and a spinner in
 * an inflated layout. The inner layout starts at zero height and is resized through
 * setFooterViewHeight. setState updates text and visibility and rotates the arrow only on a
 * DOWN/UP change, then records the new state in STATE.
 */
package com.talnolin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridor.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FooterView extends LinearLayout {

	/**
	 * DOWN, UP and UPDATA are the states MyListView reads: pulling, past its threshold, and
	 * refreshing.
	 */
	public static final byte DOWN=0;
	
	public static final byte UP=1;
	public static final byte UPDATA=2;
	private LinearLayout linearLayout;
	private ImageView imageView;
	private ProgressBar progressBar;
	private RotateAnimation animation1;
	private RotateAnimation animation2;
	private TextView tv1 , tv2;
	private byte STATE=DOWN;
	
	public FooterView(Context context) {
		super(context);
		initView(context);
	}
	public  void  initView(Context context){
		linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.header, null);
		// Zero height keeps the footer hidden until a drag enlarges it.
		LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT, 0);
		addView(linearLayout,layoutParams);
		tv1=linearLayout.findViewById(R.id.textView1);
		tv2=linearLayout.findViewById(R.id.textView2);
		imageView=linearLayout.findViewById(R.id.imageview);
		progressBar=linearLayout.findViewById(R.id.progressBar1);
		initAnimation();
	}
	public void  initAnimation(){
		// animation1 turns the arrow 180 degrees for DOWN to UP and animation2 turns it back;
		// fill-after keeps the end angle after each 200 ms run.
		animation1=new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation2=new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200);
		animation2.setDuration(200);
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);
	}
	public void setFooterViewHeight(int height){
		// Negative heights clamp to zero, so callers may pass any shrink amount to collapse the
		// footer.
		if (height<0) {
			height=0;
		}
		 LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.height=height;;
		linearLayout.setLayoutParams(layoutParams);
	}
	public void  setState(byte state){
		switch (state) {
		case DOWN:
			tv1.setText("上拉刷新");
			imageView.setVisibility(View.VISIBLE);
			 progressBar.setVisibility(View.GONE);
			// The arrow turns back only when leaving UP, so repeated DOWN calls during a drag do
			// not restart the animation.
			switch (STATE) {
			case UP:
				imageView.startAnimation(animation2);
				break;
			}
			break;
		case UP:
			tv1.setText("松开刷新");
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			switch (STATE) {
			case DOWN:
				imageView.startAnimation(animation1);
				break;
			}
			break;
		case UPDATA:
			tv1.setText("正在刷新");
			// Clearing the animation drops the kept rotation before the arrow is hidden.
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			
			switch (STATE) {
			case UP:
				
				break;
			case DOWN:
				
				break;
			}
			break;

		default:
			break;
		}
		// Saved after the switch so the comparisons above see the state being left.
		STATE=state;
	}
	public void setTime(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		String time = sdf.format(date);
		tv2.setText(time);
	}
	/**
	 * Returns the inner layout's laid-out height, which MyListView treats as the current footer
	 * size.
	 */
	public  int getHeadHeight(){
		return this.linearLayout.getHeight();
	}
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}
	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public byte getSTATE() {
		return STATE;
	}
	public void setSTATE(byte sTATE) {
		STATE = sTATE;
	}
	
}
