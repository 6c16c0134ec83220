/*
 * Hosts three child activities (recording, drafts and painting) as tabs of one TabHost. Each tab
 * is launched by its own Intent and identified by a tag string. The draft tab is selected at
 * start, and a RadioGroup in the layout switches the current tab by looking up those tags.
 */
package com.torridor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class NoteMainActivity extends TabActivity{

	private TabHost tabHost;
	private TextView main_tab_new_message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_note_main);
		 this.tabHost = super.getTabHost();
		 //1.创建一个TabHost.TabSpec对象，并设置选项卡的属性，以及在这里设置选项卡的标题/图标（这里不设置图标了）
		 
		 //录音按钮
		 Intent i1=new Intent().setClass(this, NoteRecordActivity.class);//这种方法设置activity
		 // Tabs are indexed in the order they are added: record 0, draft 1, paint 2. So
		 // setCurrentTab(1) below opens the draft tab.
		 tabHost.addTab(tabHost.newTabSpec("录音").setIndicator("录音").setContent(i1));
		 //草稿按钮
		 Intent i2=new Intent().setClass(this, NoteDraftActivity.class);
		 TabHost.TabSpec s2 = tabHost.newTabSpec("草稿").setIndicator("草稿").setContent(i2);
		 tabHost.addTab(s2);
		 //涂鸦按钮
		 Intent i3=new Intent().setClass(this, NotePaintActivity.class);
		 TabHost.TabSpec s3 = tabHost.newTabSpec("涂鸦").setIndicator("涂鸦").setContent(i3);
		 tabHost.addTab(s3);
		
		 //2.设置默认选项卡similar to TabWidget.setCurrentTab(int)
		 tabHost.setCurrentTab(1);
		 
		// Each radio id maps to a tag passed to newTabSpec above. The strings must match exactly,
		// or setCurrentTabByTag finds no tab and nothing changes. Unknown ids fall to the default
		// branch and are ignored.
		RadioGroup radioGroup = this.findViewById(R.id.main_tab_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tabhost_record:
					NoteMainActivity.this.tabHost.setCurrentTabByTag("录音");
					break;
				case R.id.rb_tabhost_draft:
					NoteMainActivity.this.tabHost.setCurrentTabByTag("草稿");
					break;				
				case R.id.rb_tabhost_paint:
					NoteMainActivity.this.tabHost.setCurrentTabByTag("涂鸦");
					break;
				default:
					break;
				}

			}
		});
		 
	}
	
}
