/*
 * Pull-down header for MyListView that holds an arrow, a status text, a last-refresh time and a
 * progress bar in an inflated layout. MyListView resizes the inner layout through
 * setHeaderViewHeight and moves it through DOWN, UP and UPDATA with setState. setState swaps the
 * arrow and the spinner and animates the arrow only on a DOWN/UP change. STATE keeps the last
 * state for that comparison and for MyListView's checks.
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
public class HeaderView  extends LinearLayout {
	
	public static final byte DOWN=0;
	public static  final  byte UP=1;
	public static final byte UPDATA=2;
	private byte STATE=DOWN;   //保存当前状态
	private  RotateAnimation  animation1; 	//  旋转   改变方向 
	private  RotateAnimation  animation2;

	private ProgressBar progressbar;	 
	private TextView tv1 , tv2;			
	private ImageView img;			        			 
	private LinearLayout layout;				

	public HeaderView(Context context) {
		super(context);
		init(context);
		 	
	}
	


	private void init(Context context) {
		layout =(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.header, null);       //取得布局layout加载到LinearLayout当中
		// The inner layout is added at zero height, so the header stays invisible until dragged
		// open.
		LinearLayout.LayoutParams layoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		
		addView(layout,layoutparams);
		tv1=layout.findViewById(R.id.textView1);
		tv2=layout.findViewById(R.id.textView2);         //时间文本框控件
		img=layout.findViewById(R.id.imageview);
		
		progressbar=layout.findViewById(R.id.progressBar1);
		initAnimation();
		
		
	}
	 /*初始化图片动画*/ 
	public void  initAnimation(){		
		animation1=new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);   //相对于自身   一半的长度   
		animation2=new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Because of fill-after, the arrow keeps pointing the other way after DOWN to UP until
		// animation2 turns it back.
		animation1.setDuration(200);
		animation2.setDuration(200);
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);
	}
	
	/*重新定义headerview的高度     他会根据高度来自动隐藏the头部局*/            
	public void setHeaderViewHeight(int height)   //设置view的高度    
	{
			if (height < 0)    //判断 如果  高度小于0  height=0;
			{
				height = 0;
			}
			LinearLayout.LayoutParams layoutParams= (LayoutParams) layout.getLayoutParams();   //linear 转 至LayoutParams   
			
			layoutParams.height=height;     //设置 头部的高度   
			layout.setLayoutParams(layoutParams);  //改变 the 头部 的 height/
	}
	/*改变头部的状态*/
	public void  setState(byte state){            
		switch (state) {
		case DOWN:
			tv1.setText("下拉刷新");
			img.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			// Only an UP to DOWN change plays the reverse turn; DOWN to DOWN leaves the arrow
			// still, since MyListView calls this on every move.
			switch (STATE) {
			case UP:
				img.startAnimation(animation2);
				break;
			}
			break;                                           
		case UP:
			tv1.setText("松开刷新");
			img.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			// DOWN to UP plays the forward turn, and a repeated UP does nothing.
			switch (STATE) {   
			case DOWN:
				img.startAnimation(animation1);
				break;
			}
			break;
			
		case UPDATA:
				tv1.setText("正在刷新");
				img.clearAnimation();      //清除箭头
				img.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
				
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
		// Assigned last so the nested switches compare against the state being left.
		STATE=state;
	}
	  
	public void setTime(){       
		  // Stamps the current month, day and time; MyListView calls it when a refresh starts.
		  SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			String time = sdf.format(new Date());
			tv2.setText(time);
	}
	public int getHeadHeight() {
		
		// Inner layout height, not this view's own height; MyListView treats it as how far the
		// header is open.
		return layout.getHeight();
	}
	public LinearLayout getLinearLayout() {
		return layout;
	}
	public void setLinearLayout(LinearLayout layout) {
		this.layout = layout;
	}
	public ImageView getImg() {
		return img;
	}
	public void setImg(ImageView img) {
		this.img = img;
	}
	public byte getSTATE() {
		return STATE;
	}
	/**
	 * Changes the stored state without touching the text, arrow or spinner.
	 */
	public void setSTATE(byte sTATE) {
		STATE = sTATE;
	}


}
