/*
 * Lists note drafts stored in a local FinalDb table and lets the user add or delete them. onCreate
 * opens the database and loads every NoteDraftEntity into a NoteDraftAdapter. The add dialog saves
 * a new entity, and the delete dialog removes one by id. After each change the whole table is read
 * again and a fresh adapter replaces the old one, so the list is rebuilt from the database rather
 * than edited in place.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talnolin.adapter.NoteDraftAdapter;
import com.talnolin.pojo.NoteDraftEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class NoteDraftActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{
	private NoteDraftAdapter mAdapter;
	private ListView mListView;
	private FinalDb db;
	private AlertDialog editDialog;
	private int[] colors = new int[]{Color.rgb(189, 202, 188), Color.rgb(222, 203, 161), Color.rgb(244, 107, 65),
            Color.rgb(222, 197, 252), Color.rgb(211, 197, 222), Color.rgb(199, 196, 179)};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_note_draft_main);
		// The database must be open before initData runs, since both that method and the dialog
		// handlers use db.
		db=FinalDb.create(this);
		mListView = findViewById(R.id.lv_note_draft_list);
		initData();
		mListView.setOnItemLongClickListener(this);
	}
	
	public void closePage(View view)
	{
		finish();
	}

	//从本地数据库中读取数据
	private void initData() {
		// With a null or empty result no adapter is set, so the list stays blank. With three rows
		// the adapter gets all three in findAll's order.
		List<NoteDraftEntity> draftList = db.findAll(NoteDraftEntity.class);
		Log.i("wan", "草稿数量："+(draftList!=null?draftList.size():0));
		if(draftList!=null&&draftList.size()>0){
			mAdapter = new NoteDraftAdapter(NoteDraftActivity.this, draftList);
			mListView.setAdapter(mAdapter);
		}
	}
	//添加草稿
	public void addDraft(View v){
		final AlertDialog.Builder bd = new AlertDialog.Builder(this);
		// With cancel turned off, only the two buttons close the dialog. Back presses and outside
		// touches leave it open.
		bd.setCancelable(false);
		bd.setTitle("草稿");
		// A bare EditText built in code forms the dialog body, and its text is read only when Save
		// is pressed.
		final EditText edittext_Msg = new EditText(this);
		edittext_Msg.setGravity(Gravity.TOP);
		edittext_Msg.setLines(8);
		edittext_Msg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		bd.setView(edittext_Msg);
		
		bd.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				NoteDraftEntity caogao = new NoteDraftEntity();
				// Whatever was typed is stored, an empty string included. All rows are then
				// reloaded so the new draft appears.
				caogao.setContent(edittext_Msg.getText().toString());
				db.save(caogao);
				List<NoteDraftEntity> draftList = db.findAll(NoteDraftEntity.class);
				if(draftList!=null&&draftList.size()>0){
					mAdapter = new NoteDraftAdapter(NoteDraftActivity.this, draftList);
					mListView.setAdapter(mAdapter);	
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		bd.setNeutralButton("取消", null);
		bd.show();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.create(); 
		  builder.setTitle("删除该草稿");  
		  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			List<NoteDraftEntity> draftList = null;
			public void onClick(DialogInterface dialog, int which) {
		    	draftList = db.findAll(NoteDraftEntity.class);
		    	// The row is picked by indexing a fresh findAll result with the clicked position,
		    	// which relies on the list showing drafts in findAll's order. Position 2 deletes
		    	// the id of the third row returned.
		    	db.deleteById(NoteDraftEntity.class, draftList.get(position).getId());
		    	draftList = db.findAll(NoteDraftEntity.class);
				// Unlike initData and the save handler, an empty result still gets an adapter,
				// which is what clears the list once the last draft is deleted.
				if(draftList!=null){
					mAdapter = new NoteDraftAdapter(NoteDraftActivity.this, draftList);
					mListView.setAdapter(mAdapter);	
					mAdapter.notifyDataSetChanged();
				}
		    }  
		  });   
		  builder.setNegativeButton("取消", null);  
		  builder.show();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void backToMain(View v){
		finish();
	}

}
