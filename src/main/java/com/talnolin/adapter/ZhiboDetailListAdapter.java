/*
 * Binds a list of reply records to rows of a live-detail list, each row showing time, name, text,
 * an avatar, up to four pictures, a video link and a voice clip. A header video URL and title read
 * from the shared preferences file drive extra behavior: row 0 also hosts a video player, and with
 * an empty list getCount still reports one row so that the player shows. getView rebuilds each row
 * from the reply at its position and wires click handlers that forward to the supplied callback.
 * Voice animation depends on fields shared by all rows (onClickId, if_play, play_stop) and on the
 * static POQDConstant.MediaPlayer_play flag, so a click on one row changes how every row binds
 * afterward.
 */
package com.talnolin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torridor.activity.POQDConstant;
import com.torridor.activity.R;
import com.torridor.activity.WebViewActivity;
import com.talnolin.pojo.ZhiboDetailDaraRurl;
import com.talnolin.pojo.ZhiboDetailReply;
import com.talnolin.utils.ImageTools;
import com.talnolin.utils.Player;
import com.talnolin.utils.Utils;
import com.talnolin.video.JCVideoPlayer;
import com.talnolin.view.ZhiboDetailListViewItemClickHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("SimpleDateFormat")
public class ZhiboDetailListAdapter extends BaseAdapter
{
    /**
     * Holder of the row bound most recently; getView overwrites it on every call, and the
     * long-click listener and headImgAsyncTask read this field rather than a per-row copy.
     */
    ViewHolder viewHolder = null;
    private Context ctx;
    private LayoutInflater mInflater;
    long secClick;
    long firClick;
    
    
    private static final String TAG = "LiveMessageAdapter";
    
    private List<ZhiboDetailReply> zhiboDetailList;
    
    /**
     * Item id, as a string, of the row whose voice button was last clicked; it starts as a value
     * no position string equals, so no row matches until a click.
     */
    private String onClickId="numberOne";
    /**
     * Toggled by voice button clicks; together with play_stop and the static player flag it
     * decides whether a click starts or stops the animation.
     */
    private Boolean if_play=false;
    private Player player;
    private boolean play_voice=false;
    /**
     * Keyed by position string; each getView call stores false for its own position.
     */
    public HashMap<String, Boolean> playStatus = new HashMap<String, Boolean>();
    /**
     * Set to 1 when a click starts an animation and to 0 when one is stopped; a bind that sees 1
     * while the player flag is false resets the icon and clears this back to 0.
     */
    private int play_stop=0;
    private ZhiboDetailListViewItemClickHelp callback;
    private FinalBitmap finalBitmap;
    private int position;
    private View view;
    
    int count;
    Typeface face ;

    /**
     * 消息类型枚举
     */
    public static interface IMsgViewType
    {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
        
        
    }
    
    /**
     * The list is kept by reference and read on every bind, so changes to it show on the next
     * getView call for each row.
     */
    public ZhiboDetailListAdapter(Context context, List<ZhiboDetailReply> zhiboDetailList,ZhiboDetailListViewItemClickHelp callback){
        ctx=context;
        this.zhiboDetailList=zhiboDetailList;
        this.callback=callback;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * 数据源设置
     * 
     * @param zhiboDetailList
     */
    public void setZhiboDetailList(List<ZhiboDetailReply> zhiboDetailList)
    {
        this.zhiboDetailList=zhiboDetailList;
    }

    public List<ZhiboDetailReply> getZhiboDetailList()
    {
        return zhiboDetailList;
    }
    
    
    
    @Override
    public int getCount() {
    	// With no replies but a stored header video URL, this reports one row so that the video
    	// player still appears; for example an empty list and a non-empty "Vediourl" gives 1,
    	// while three replies give 3 whether or not a video is stored.
    	return  zhiboDetailList.size()==0&&!getLoginBaseData("Vediourl").equals("")?1 :zhiboDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return zhiboDetailList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Returns the position itself; getView turns this into the string compared with onClickId.
        return id;
    }

    
    
    /**
     * Builds a new FinalBitmap on the application context with 3 load threads and a disk cache
     * under the app files directory of 1024*1024*10 = 10485760 bytes; getView calls this on every
     * bind before any image is displayed.
     */
    public void initFinalPic(){  
        // 加载网络图片并配置  
        finalBitmap = FinalBitmap.create(ctx.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(ctx.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(1024*1024*10);
   } 
    
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	playStatus.put(position+"",false);
    	Log.i("wan", "plastatus is ---"+playStatus.toString());
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // as the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.activity_zhibodetail_item_layout_new, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = convertView
                    .findViewById(R.id.tv_date);
            viewHolder.view_Line_front =  convertView
                    .findViewById(R.id.view_Line_front);
            viewHolder.view_Line =  convertView
                    .findViewById(R.id.view_Line);

            viewHolder.tvUserName = convertView
                    .findViewById(R.id.tv_username);
          
            viewHolder.tvContent = convertView
                    .findViewById(R.id.tv_chatcontent);
           
            viewHolder.tv_nickname = convertView
			        .findViewById(R.id.tv_nickname);
            viewHolder.rurl =  convertView.findViewById(R.id.iv_pic);
            viewHolder.rurl2 =  convertView.findViewById(R.id.iv_pic2);
            viewHolder.rurl3 =  convertView.findViewById(R.id.iv_pic3);
            viewHolder.rurl4 =  convertView.findViewById(R.id.iv_pic4);
           
            viewHolder.iv_voice = convertView.findViewById(R.id.iv_voice);
            // Set only at inflation, so on a recycled row this tag keeps the position the row was
            // first created for.
            viewHolder.iv_voice.setTag(position);

            viewHolder.skbProgress = convertView.findViewById(R.id.skbProgress);
            
            viewHolder.iv_video =  convertView.findViewById(R.id.iv_video);
            viewHolder.custom_videoplayer_standard =convertView.findViewById(R.id.custom_videoplayer_standard);
            viewHolder.all_item_LinearLayout =  convertView.findViewById(R.id.all_item_LinearLayout);
            
            viewHolder.himgurl=  convertView.findViewById(R.id.iv_userhead);//自定义头像
            viewHolder.videoPlayUrl = convertView.findViewById(R.id.videoplayurl);//主题视频地址
            viewHolder.iv_voice_time =  convertView.findViewById(R.id.iv_voice_time); //语音时间
            viewHolder.textview = convertView.findViewById(R.id.bottom_face);
            viewHolder.rl_chatcontent =  convertView.findViewById(R.id.rl_chatcontent);
            viewHolder.button=  convertView.findViewById(R.id.button);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Hides the reply body on the single placeholder row that getCount adds when the list is
        // empty, leaving only the header video.
        if(zhiboDetailList.size()==0&&!getLoginBaseData("Vediourl").equals("")){
        	viewHolder.all_item_LinearLayout.setVisibility(View.GONE);
        }else{
        	viewHolder.all_item_LinearLayout.setVisibility(View.VISIBLE);
        }
        
        //添加主题视频
        if(position==0&&!getLoginBaseData("Vediourl").equals("")){
        	
        	
        	// Only row 0 shows the player, and only when a header video URL is stored; other rows
        	// hide it because a recycled view may still have it visible.
        	viewHolder.custom_videoplayer_standard.setVisibility(View.VISIBLE);
        	viewHolder.custom_videoplayer_standard.setUp(getLoginBaseData("Vediourl"), getLoginBaseData("Title"));
        	
        	JCVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);  //设置首页图片是否满屏显示，JCVideoPlayer里面的全局静态变量

        }else{
        	
        	viewHolder.custom_videoplayer_standard.setVisibility(View.GONE);
        }
        // Hides the top line at position 1 when a header video is stored, or at position 0 when
        // none is; every other row shows it.
        if(position==1&&!getLoginBaseData("Vediourl").equals("")){
            viewHolder.view_Line_front.setVisibility(View.GONE);
        }else if(position==0&&getLoginBaseData("Vediourl").equals("")){
            viewHolder.view_Line_front.setVisibility(View.GONE);
        }else{
            viewHolder.view_Line_front.setVisibility(View.VISIBLE);
        }
        
        //时间戳--转换格式时间
       String d= null;
try{
         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
         // Appending "000" treats the stored timestamp as seconds and turns it into milliseconds,
         // e.g. "1234" becomes 1234000; any failure, such as a non-numeric value or a missing
         // position, leaves d null and the time text empty.
         d = sdf.format(new Date(Long.valueOf(zhiboDetailList.get(position).getCreatetime().toString()+"000")));
        
         Log.i("哈哈", d);
}catch (Exception e) {
		e.printStackTrace();
}        
       // Any exception from here on, such as the index error on the placeholder row of an empty
       // list, skips the remaining bindings, and the row is returned as far as it was set up.
       try{
        viewHolder.tvSendTime.setText(d);
        viewHolder.tvUserName.setText(zhiboDetailList.get(position).getHname()); 
        Log.i("wan", zhiboDetailList.get(position).getRcont());
        viewHolder.tvContent.setText(zhiboDetailList.get(position).getRcont());
        // A fresh loader is built on each bind, so finalBitmap is set before the avatar and
        // picture calls below.
        initFinalPic() ;
        
        //长按事件
        final View row = convertView;
        viewHolder.rl_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// The callback gets the row, the reply id parsed as an int, the id of
				// rl_chatcontent and the row position.
				callback.onClick(row, parent,
				Integer.valueOf(zhiboDetailList.get(position).getRid()), viewHolder.rl_chatcontent.getId(), position);
				return true;
				
			}
		});
        
         // The avatar is loaded by URL when present and hidden otherwise; hiding matters because a
         // recycled row may still show another reply's avatar.
         if(!zhiboDetailList.get(position).getHimgurl().equals("")){
         viewHolder.himgurl.setVisibility(View.VISIBLE);
         finalBitmap.display(viewHolder.himgurl, zhiboDetailList.get(position).getHimgurl());//放入自定义头像
         }else{
        	 viewHolder.himgurl.setVisibility(View.GONE);
         }

           // Pictures load only when the first URL is non-empty. Slots load in order, and the
           // first missing index ends loading via the catch. Only the slots holding a picture
           // are made visible.
           if(zhiboDetailList.get(position).getRurl().size()>0&&!zhiboDetailList.get(position).getRurl().get(0).getUrl().equals("")){
           
           try{
        	   finalBitmap.display(viewHolder.rurl, zhiboDetailList.get(position).getRurl().get(0).getUrl());
			   finalBitmap.display(viewHolder.rurl2, zhiboDetailList.get(position).getRurl().get(1).getUrl());
			   finalBitmap.display(viewHolder.rurl3, zhiboDetailList.get(position).getRurl().get(2).getUrl());
			   finalBitmap.display(viewHolder.rurl4, zhiboDetailList.get(position).getRurl().get(3).getUrl());
               
           }catch (Exception e) {
                e.printStackTrace();
		 }
           
           
			   // The first slot is always visible in this branch; slots 2 to 4 follow
			   // picVisibility, so two pictures give VISIBLE, VISIBLE, GONE, GONE.
			   viewHolder.rurl.setVisibility(View.VISIBLE);
			   viewHolder.rurl2.setVisibility(picVisibility(position, 1));
			   viewHolder.rurl3.setVisibility(picVisibility(position, 2));
			   viewHolder.rurl4.setVisibility(picVisibility(position, 3));
			
			   viewHolder.rurl.getId();
			   // Only the first picture gets a click handler; it passes the position as both the
			   // third and the last callback argument, along with the clicked view's own id.
			   viewHolder.rurl.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   callback.onClick(v, parent, position, v.getId(), position);
				   }
			   });

			   
			    
             }else{
            	 viewHolder.rurl.setVisibility(View.GONE);
            	 viewHolder.rurl2.setVisibility(View.GONE);
            	 viewHolder.rurl3.setVisibility(View.GONE);
            	 viewHolder.rurl4.setVisibility(View.GONE);
            	
             }
        
     
           
           // The video icon opens WebViewActivity with the reply's video link as the "url" extra.
           if((zhiboDetailList.get(position).getRvideo() != null)&&!zhiboDetailList.get(position).getRvideo().equals("")){
               viewHolder.iv_video.setVisibility(View.VISIBLE);
               viewHolder.iv_video.getId();
               viewHolder.iv_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent().setClass(
							ctx, WebViewActivity.class);
					intent.putExtra("url", zhiboDetailList.get(position)
							.getRvideo());
					ctx.startActivity(intent);
				}
			});
           }else {
        	   viewHolder.iv_video.setVisibility(View.GONE);
           }
           
           if(!zhiboDetailList.get(position).getRaudio().equals("")){
           	
        	       // getItemId returns the position, so for row 5 this is "5", the same form in
        	       // which onClickId is stored.
        	       final String str_position = String.valueOf(this.getItemId(position));
        	       viewHolder.iv_voice.setVisibility(View.VISIBLE);

				   // Resetting the animation drawable on each bind keeps a recycled row from
				   // showing another row's icon state; the cast below needs this drawable to be an
				   // AnimationDrawable, and a failed cast ends binding through the outer catch.
				   viewHolder.iv_voice.setImageResource(R.drawable.voice_animation1);
				   viewHolder.button.setVisibility(View.VISIBLE);
				   viewHolder.iv_voice_time.setVisibility(View.VISIBLE);
				   
				   try{
		        	   SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		        	   // The duration is formatted as milliseconds with mm:ss, e.g. 75000 shows
		        	   // 01:15 in a time zone with a whole-hour offset; a value that fails to
		        	   // parse hides the time view.
		        	   String hms = formatter.format(Integer.valueOf(Utils.getRingDuring(zhiboDetailList.get(position).getRaudio())));
		        	   viewHolder.iv_voice_time.setText(hms);
		           }catch (Exception e) {
		        	   viewHolder.iv_voice_time.setVisibility(View.GONE);
				        }
				   
				   				   
					Log.i("flag", "播放器状态是"+POQDConstant.MediaPlayer_play);
					final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.iv_voice.getDrawable();
     					// Binding picks the icon state from the shared fields: a pending play_stop
     					// of 1 with the player flag false resets the icon to voice1 and clears
     					// play_stop; with the flag true, only the row whose id equals onClickId
     					// runs the animation; every other case stops it.
     					if(!POQDConstant.MediaPlayer_play&&play_stop==1){
     					    Log.i("wan","1");
     						animationDrawable.stop();
     						viewHolder.iv_voice.setImageResource(R.drawable.voice1);
     						play_stop = 0;
     				}else if(POQDConstant.MediaPlayer_play&&onClickId.equals(str_position)){
     					
     					   Log.i("wan","2"); 
     					   animationDrawable.start();
     				}else if(POQDConstant.MediaPlayer_play&&!onClickId.equals(str_position)){
     					   Log.i("wan","3");
     					   ((AnimationDrawable) viewHolder.iv_voice.getDrawable()).stop();
     				}else if(!POQDConstant.MediaPlayer_play&&onClickId.equals(str_position)){
     					  animationDrawable.stop();	
     				}else { 
     					
						animationDrawable.stop();
			       }			
								     	
					 // The row view and button id are captured for the callback, because the
					 // shared viewHolder may point at another row by the time of the click.
					 final View view = convertView;
					 final int buttonId = viewHolder.button.getId();
					 
					 viewHolder.button.setOnClickListener(new View.OnClickListener()
					 {
						@Override  
					    public void onClick(final View v) 								
				            {	
						    Log.i("flag", "点击了  --POQDConstant.MediaPlayer_play:"+POQDConstant.MediaPlayer_play+"if_play:"+if_play+"play_stop:"+play_stop);
							// When if_play is false, a click always starts the animation and
							// records this row; when it is true, the animation starts again only
							// if the player flag is false and stops otherwise. Both true branches
							// clear if_play, so successive clicks alternate between the two paths.
							if(if_play){
								Log.i("flag", "1");
								if(!POQDConstant.MediaPlayer_play){
									animationDrawable.start();
									onClickId = String.valueOf(getItemId(position));
									if_play = false;
									play_stop = 1;
								}else{
									Log.i("flag", "11");
									if(animationDrawable.isRunning()){
										animationDrawable.stop();																					
									}
									animationDrawable.stop();
									if_play = false;
									play_stop = 0;
								}
			                    
							}else{
								Log.i("flag", "111");
									animationDrawable.start();
				                    onClickId = String.valueOf(getItemId(position));
				                    if_play = true;
					                play_stop = 1;
							}
	
						// Called after the state change with the position, the button id and 0 as
						// the last argument, unlike the other callbacks, which pass the position
						// there.
						callback.onClick(view, parent,
							        			position, buttonId,0); 
						}
						 });
           }else {
			   viewHolder.iv_voice.setVisibility(View.GONE);
			   viewHolder.iv_voice_time.setVisibility(View.GONE);
			   viewHolder.button.setVisibility(View.GONE);
		     }
       }catch (Exception e) {
   	}

       return convertView;
    }  
   
            
	   
	 /**
	  * Downloads a bitmap from the given URL off the UI thread. It then sets a round copy, or the
	  * default background when the result is null, on the avatar of the shared viewHolder, which
	  * is the row bound most recently rather than the row that started the task.
	  */
	 class headImgAsyncTask extends AsyncTask<String , Void , Bitmap>{

			@Override
			protected Bitmap doInBackground(String... params) {
				return ImageTools.getHttpBitmap(params[0]);
			}
			
			@SuppressLint("ResourceAsColor")
			@Override
			protected void onPostExecute(Bitmap result) {
				if(result != null){
					viewHolder.himgurl.setImageBitmap(ImageTools.toRoundBitmap(result)); //放入自定义头像
				}else{
					viewHolder.himgurl.setBackgroundResource(R.drawable.default_png);
				}
			}
	   }
	
	   /**
	    * VISIBLE when the reply at position has a picture in slot i, else GONE.
	    */
	   private int picVisibility(int position, int i) {
		   List<ZhiboDetailDaraRurl> rurl = zhiboDetailList.get(position).getRurl();
		   return rurl.size() > i && !rurl.get(i).getUrl().equals("") ? View.VISIBLE : View.GONE;
	   }

	   /**
	    * Reads a string from the private preferences file "ZSZBLoginBaseActivity" and returns ""
	    * when the key is absent, which is why callers test equals("") to mean that no value is
	    * stored.
	    */
	   public String getLoginBaseData(String key) {
			SharedPreferences preference = ctx.getSharedPreferences("ZSZBLoginBaseActivity", Context.MODE_PRIVATE);
			return preference.getString(key, "");
		}
    
	   
	   
    /**
     * Caches a row's child views; it is stored as the row's tag so the lookups run once per
     * inflated row.
     */
    class ViewHolder                  // 界面展示控件
    { 
    	public View view_Line_front;
        public TextView tvSendTime;
        public View view_Line;
        public TextView tvUserName;
        public ImageView rurl;
        public ImageView rurl2;
        public ImageView rurl3;
        public ImageView rurl4;
        public ImageView iv_video;
        public ImageView iv_voice;
        public TextView iv_voice_time;
        public TextView tvContent;
        public boolean isComMsg = true;
        public LinearLayout all_item_LinearLayout;
        public JCVideoPlayer custom_videoplayer_standard;
        public ImageView himgurl;
        public SeekBar skbProgress;
        public TextView tv_nickname;
        public TextView videoPlayUrl;
        public TextView textview;
        public LinearLayout rl_chatcontent;
        public Button button;
        
    }
    
    
}
