/*
 * Feeds a list of note drafts to a list view, one row per draft, showing its content text on a
 * background color picked at random from six presets on every bind. The list can be given in the
 * constructor or set later through setDrafts.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridor.activity.R;
import com.talnolin.pojo.NoteDraftEntity;

import java.util.List;
import java.util.Random;

public class NoteDraftAdapter extends BaseAdapter {
	/**
	 * Six colors, matching nextInt(6) in getView, which yields indices 0 to 5.
	 */
	private int[] colors = new int[]{Color.rgb(189, 202, 188), Color.rgb(222, 203, 161), Color.rgb(244, 107, 65),Color.rgb(222, 197, 252),Color.rgb(211, 197, 222),Color.rgb(199, 196, 179)};
	private Context mContext;
	private List<NoteDraftEntity> drafts;
	public NoteDraftAdapter(Context mContext){
		this.mContext = mContext;
	}
	public NoteDraftAdapter(Context mContext,List<NoteDraftEntity> noteDrafts){
		this.mContext = mContext;
		// 设置数据源
		this.drafts = noteDrafts;
	}
	public void setDrafts(List<NoteDraftEntity> drafts) {
		this.drafts = drafts;
	}

	@Override
	public int getCount() {
		// A null list throws inside the try and is reported as 0 rows, so the one-argument
		// constructor works before setDrafts is called.
		int size = 0;
		try {
			size = drafts.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return drafts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_note_draft_list, null);
			holder = new viewHolder();
			holder.et_draft_content = convertView.findViewById(R.id.et_note_draft_content);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.et_draft_content.setText(drafts.get(position).getContent());
		try{
			// Each bind draws a new color, so a row can change color when it scrolls back into
			// view.
			int num = new Random().nextInt(6);
			holder.et_draft_content.setBackgroundColor(colors[num]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	class viewHolder {
		public TextView et_draft_content;
	}
}
