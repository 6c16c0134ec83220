/*
 * Builds a full-width popup menu from a layout with edit, delete and cancel buttons. Edit and
 * delete share the caller's listener, so that listener must tell them apart by view. Cancel only
 * dismisses the popup.
 */
package com.talnolin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torridor.activity.R;

public class ZhiboDetailPop extends PopupWindow {

	private Button btn_delete_zhibodetail, btn_edit_zhibodetail,
			btn_cancel_zhibodetail;
	/**
	 * Root of the inflated menu, kept to become the popup's content view.
	 */
	private View mMenuView;

	public ZhiboDetailPop(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's own params are not applied; the size
		// comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.activity_zhibodetail_pop, null);

		btn_edit_zhibodetail = mMenuView
				.findViewById(R.id.btn_edit_zhibodetail);
		btn_delete_zhibodetail = mMenuView
				.findViewById(R.id.btn_delete_zhibodetail);
		btn_cancel_zhibodetail = mMenuView
				.findViewById(R.id.btn_cancel_zhibodetail);
		// 取消按钮
		btn_cancel_zhibodetail.setOnClickListener(new OnClickListener() {

			// Handled here rather than by itemsOnClick, so the caller never sees cancel clicks.
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_delete_zhibodetail.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		btn_edit_zhibodetail.setOnClickListener(itemsOnClick);

		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(this.mMenuView);
		// 设置弹出窗体的宽和高
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可获取焦点
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000fff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
