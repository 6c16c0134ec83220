/*
 * Binds a list of host records to swipeable rows: each row shows the record's avatar, name and a
 * role label, and dragging from the right edge reveals edit and delete actions. All reads go
 * through one HostRoot, which getCount, getItem and fillValues share and setHostListRoot can
 * replace. Edit opens another screen with the record as a Serializable extra. Delete asks for
 * confirmation in a custom dialog, posts the user's credentials and the record id over HTTP, and
 * removes the row locally only when the reply reports success.
 */
package com.socks.zlistview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.activity.EditHostActivity;
import com.torridor.activity.POQDConstant;
import com.torridor.activity.R;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.listener.SimpleSwipeListener;
import com.socks.zlistview.widget.ZSwipeItem;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.UserRoot;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.JsonManager;
import com.talnolin.view.CircularImage;

import java.io.Serializable;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HostListViewAdapter extends BaseSwipeAdapter{

	protected static final String TAG = "HostListViewAdapter";
	 private Activity context;
	 private HostRoot hostList;
	 /**
	  * HTTP client used for every delete request this adapter sends.
	  */
	 public FinalHttp fh = new FinalHttp();
	 private int count=0;
	 /**
	  * Read once at construction from a static; its user, organization and token go with each
	  * delete request.
	  */
	 private UserRoot userRoot = POQDConstant.USER_ACCESS;
	 /**
	  * Progress dialog created in onStart and dismissed in onSuccess or onFailure; one field is
	  * shared by all delete requests.
	  */
	 private AlertDialog processDialog;
	 /**
	  * Each adapter has its own, bound to its own context.
	  */
	 public FinalBitmap finalBitmap;
	 
     public HostListViewAdapter(Activity context,HostRoot mHostList) {
          super();
          this.context = context;
          this.hostList=mHostList;
          finalBitmap = FinalBitmap.create(context);	
     }

     @Override
     public int getCount() {
          // Row count is the size of the record list, so hostList and its data must be non-null
          // before the list view asks.
          return hostList.getData().size();
     }
     
     public void setHostListRoot(HostRoot mHostRoot){
    	 hostList = mHostRoot;
     }

     public HostRoot getHostListRoot(){
    	 return hostList;
     }
     
     @Override
     public Object getItem(int position) {
          return hostList.getData().get(position);
     }

     @Override
     public long getItemId(int position) {
          // The position doubles as the id, so ids of later rows shift down by one after a delete.
          return position;
     }
     
     @Override
     public int getSwipeLayoutResourceId(int position) {
          // Tells the base adapter which child of the row layout is the swipe container.
          return R.id.swipe_item;
     }
     
     
    
     @Override
     public View generateView(final int position, ViewGroup parent) {
          // Inflated without attaching to the parent; fillValues binds the data afterwards.
          return context.getLayoutInflater().inflate(R.layout.item_host_listview, parent, false);
     }
     /**
      * The field image is shadowed by the local in fillValues; tv_hint is reassigned on every
      * bind, so it refers to the most recently filled row.
      */
     ImageView image;
     TextView tv_hint;

     @Override
     public void fillValues(final int position, View convertView) {
          final ZSwipeItem swipeItem = convertView.findViewById(R.id.swipe_item);
          final LinearLayout ll_edit = convertView.findViewById(R.id.ll_edit);
          final LinearLayout ll_delete = convertView.findViewById(R.id.ll_delete);
          TextView title = convertView.findViewById(R.id.title);
          TextView text = convertView.findViewById(R.id.text);
          tv_hint=convertView.findViewById(R.id.tv_hint);
          CircularImage image = convertView.findViewById(R.id.image);
          // Loads the avatar URL into the circular image through the per-adapter FinalBitmap.
          finalBitmap.display(image, hostList.getData().get(position).getHimgurl());
          text.setText(hostList.getData().get(position).getHname());
          // The label is picked by string equality on the role code; any other code leaves the
          // label text as it was.
          Log.i("wan", "是否是主持人"+hostList.getData().get(position).getIs_guests());
          // role code: "0" host, "1" guest, "2" reporter
          if(hostList.getData().get(position).getIs_guests().equals("0")){
        	  tv_hint.setText("主持人");
        	  
          }else if(hostList.getData().get(position).getIs_guests().equals("1")){
        	  tv_hint.setText("嘉宾");
          }else if(hostList.getData().get(position).getIs_guests().equals("2")){
        	  tv_hint.setText("记者");
          }
          

          // LayDown with a right drag edge keeps the action buttons underneath, uncovered as the
          // row slides.
          swipeItem.setShowMode(ShowMode.LayDown);
          swipeItem.setDragEdge(DragEdge.Right);

          // Only logs swipe state changes; a new listener is added each time the row is bound.
          swipeItem.addSwipeListener(new SimpleSwipeListener() {
               @Override
               public void onOpen(ZSwipeItem layout) {
                    Log.d(TAG, "打开:" + position);
               }

               @Override
               public void onClose(ZSwipeItem layout) {
                    Log.d(TAG, "关闭:" + position);
               }

               @Override
               public void onStartOpen(ZSwipeItem layout) {
                    Log.d(TAG, "准备打开:" + position);
               }

               @Override
               public void onStartClose(ZSwipeItem layout) {
                    Log.d(TAG, "准备关闭:" + position);
               }

               @Override
               public void onHandRelease(ZSwipeItem layout, float xvel, float yvel) {
                    Log.d(TAG, "手势释放");
               }

               @Override
               public void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset) {
                    Log.d(TAG, "位置更新");
               }
          });
          
          
          ll_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the row first so it is not left open when the user returns.
				swipeItem.close();
				Intent intent=new Intent(context, EditHostActivity.class);
				// The record is cast to Serializable to travel in the Intent; the cast fails at
				// runtime if HostData does not implement it.
				intent.putExtra("editHost",(Serializable)hostList.getData().get(position));
				context.startActivity(intent);
			}
		});
          
          ll_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the confirmation dialog with the record id and the position captured when
				// this row was bound.
				deleteHost(hostList.getData().get(position).getHid(),position);
				swipeItem.close();
			}
		});
     }
     private void deleteHost(final String hid, final int position) {
		// Not cancelable, so only its OK or Cancel button closes it; the custom layout is set on
		// the window after show().
		final AlertDialog adl = new AlertDialog.Builder(context).create();
		adl.setCancelable(false);
		adl.show();
		Window window = adl.getWindow();
		window.setContentView(R.layout.dialog_delete_layout);
		Button ok = window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AjaxParams params=new AjaxParams();
				params.put("u", userRoot.getData().getUser());
				params.put("o", userRoot.getData().getOrganization()); 
				params.put("t", userRoot.getData().getToken());
				// Request fields: u user, o organization, t token, hid record id.
				params.put("hid", hid);
				
				fh.post(POQDConstant.DeleteHostUrl,params,new AjaxCallBack<String>() {
					

					@Override
					public void onStart() {
						
						processDialog=DialogManager.getProcessDialog(context,"正在提交数据");
						super.onStart();
					}
					@Override
					public void onSuccess(String t) {
						processDialog.dismiss();
						// Success is judged by a substring of the raw reply text rather than by
						// parsing it.
						if(t.contains("删除数据成功")){
							
				    		// Removes by the bound position, then notifyDataSetChanged rebinds all
				    		// visible rows to the shortened list.
				    		hostList.getData().remove(position);
				    		notifyDataSetChanged();
				    		Log.i("wan", "上传返回数据--->"+t);
				    		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				    		adl.cancel();
				    	}else{
				    		Log.i("wan", "上传失败的返回数据---->>"+t);
				    		// The server's result message from JsonManager is appended to the
				    		// failure toast.
				    		Toast.makeText(context, "操作失败"+JsonManager.getResultMessage(t), Toast.LENGTH_SHORT).show();
						    adl.cancel();
				    	}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On a network failure the confirmation dialog stays open, so the user can
						// press OK again or cancel.
						processDialog.dismiss();
						Toast.makeText(context, "很抱歉，删除失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		Button cancel = window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog without sending any request.
				adl.cancel();
			}
		});

	}
}
