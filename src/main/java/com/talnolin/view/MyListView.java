/*
 * ListView with pull-to-refresh at both ends, backed by a HeaderView and a FooterView.
 * onTouchEvent turns each vertical move into a height change, damped by RADIO, for whichever end
 * is at its edge. On release it either collapses that end or starts a refresh. The start methods
 * pin the end open at 60 dp and notify onRersh, and the owner calls the matching end method to
 * close it. Every event still goes to ListView's own handling afterwards.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talnolin.utils.Dip2px;
import com.talnolin.utils.OnRersh;

public class MyListView extends ListView {
	private float pointY ; 
	private static boolean isUp = true;
	/**
	 * Damping divisor: a 46 px finger move changes the header or footer by 20 px.
	 */
	private float RADIO=2.3f;
	private  FooterView footerView;
	private HeaderView headerView;
	private int height;
	private OnRersh onRersh;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public MyListView(Context context) {
		super(context);
		initView(context);
		 
	}
	public  void  initView(Context context){
		footerView=new FooterView(context);
		addFooterView(footerView);
		headerView=new HeaderView(context);
		addHeaderView(headerView);
		// 60 dp in pixels, used as the header and footer threshold and as the resting height
		// while refreshing.
		height=Dip2px.dip2px(context, 60);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		 switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointY=ev.getY();
			break;
		 case MotionEvent.ACTION_MOVE:
			 // pointY is reset on every move, so y is the change since the last event and z, its
			 // opposite, drives the footer.
			 float y=ev.getY()-pointY;
			 float z=pointY-ev.getY();
			 pointY=ev.getY();
			 // The header resizes only when it is not refreshing, the first row is visible and the
			 // new height would not be negative; otherwise the footer gets the same test with an
			 // upward move while the last row shows.
			 if (headerView.getSTATE()!=HeaderView.UPDATA && getFirstVisiblePosition()==0 && (y/RADIO+headerView.getHeadHeight()>=0)) {
				isUp=true;
				setHeadViewHeight(y/RADIO);
			}else if (footerView.getSTATE()!=FooterView.UPDATA&&getCount()-1==getLastVisiblePosition()&& (z/RADIO+footerView.getHeadHeight()>=0)) {
				isUp=false;
				setFooterViewHeight(z/RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
			// isUp records which end the last move resized.
			if (isUp) {
				switch (headerView.getSTATE()) {
				case HeaderView.DOWN:
					// Passing minus the full height collapses the header, because
					// setHeaderViewHeight clamps the result to 0.
					setHeadViewHeight(-headerView.getHeight());
					break;
				case HeaderView.UP:
					startHeaderRefresh();
					break;
				default:
					break;
				}
			}else {
				switch (footerView.getSTATE()) {
				case FooterView.DOWN:
					setFooterViewHeight(-footerView.getHeight());
					break;
				case FooterView.UP:
					startFooterRefresh();
					break;
	
				default:
					break;
				}
			}
			break;
		
			
		default:
			break;
		}
		
		return super.onTouchEvent(ev);
	}
	public void setHeadViewHeight(float Changeheight){
		headerView.setHeaderViewHeight((int) (headerView.getHeadHeight()+Changeheight));
		// During UPDATA the height changes but the state does not, which lets a refresh pin the
		// header without leaving UPDATA.
		if(headerView.getSTATE()!=HeaderView.UPDATA){
			// Above 60 dp a release will refresh; any smaller open height means a release will
			// collapse.
			if (headerView.getLinearLayout().getHeight()>height) {
				headerView.setState(HeaderView.UP);
				
			}else if (headerView.getLinearLayout().getHeight()>0) {
				headerView.setState(HeaderView.DOWN);
			}
		}
	}
	public void  setFooterViewHeight(float Changeheight){
		
		footerView.setFooterViewHeight((int) (footerView.getHeadHeight()+Changeheight));
		
		if(footerView.getSTATE()!=FooterView.UPDATA){
			
			if (footerView.getLinearLayout().getHeight()>height) {
				footerView.setState(FooterView.UP);
			}else if (footerView.getLinearLayout().getHeight()>0) {
				footerView.setState(FooterView.DOWN);
			}
		}
		
	}
	public void startHeaderRefresh(){
		headerView.setTime();
		headerView.setState(HeaderView.UPDATA);
		// Adds the difference needed to reach exactly height; a header open 200 px with height 150
		// px gets a change of -50 px.
		setHeadViewHeight(height-headerView.getHeadHeight());
		if (onRersh!=null) {
			onRersh.OnHeaderRershListen(this, headerView);
		}
	}
	public void  endHeaderRefresh(){
			// Leaves UPDATA first so touch resizing and state updates resume, then shrinks the
			// header to zero.
			headerView.setState(HeaderView.DOWN);
			setHeadViewHeight(-headerView.getHeadHeight());
	}
	public void startFooterRefresh(){
			footerView.setTime();
			footerView.setState(FooterView.UPDATA);
			setFooterViewHeight(height-footerView.getHeadHeight());
			if (onRersh!=null) {
				onRersh.OnFooterRershListen(this, footerView);
			}
	}
	public void  endFooterRefresh(){
			footerView.setState(FooterView.DOWN);
			setFooterViewHeight(-footerView.getHeadHeight());
	}
	public HeaderView getHeaderView() {
		return headerView;
	}
	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}
	public OnRersh getOnRersh() {
		return onRersh;
	}
	public void setOnRersh(OnRersh onRersh) {
		this.onRersh = onRersh;
	}

}
