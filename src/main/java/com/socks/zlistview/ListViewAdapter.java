/*
 * Shows a list of live-stream entries with swipe-open rows offering share, edit, hide/show and
 * delete actions. Rows are built from a ZhiboListRoot model that the adapter holds and changes in
 * place. Hide/show and delete post to a server with the stored user's credentials, update the
 * model when the reply says so, then refresh the list. Sharing copies the row's fields into
 * adapter fields, configures the Umeng social controller from them, then opens the share panel.
 * Because those fields and the row views are shared, each share must finish configuring before the
 * next one starts.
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

import com.torridor.activity.EditZhiBoActivity;
import com.torridor.activity.POQDConstant;
import com.torridor.activity.R;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.listener.SimpleSwipeListener;
import com.socks.zlistview.widget.ZSwipeItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talnolin.pojo.UserRoot;
import com.talnolin.pojo.ZhiboListRoot;
import com.talnolin.utils.DialogManager;
import com.talnolin.utils.JsonManager;

import java.io.Serializable;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Builds each row from zhiboList.getData(), so every position-based lookup assumes that list is
 * non-null and still holds the index when a click fires.
 */
public class ListViewAdapter extends BaseSwipeAdapter {
	protected static final String TAG = "ListViewAdapter";

	/**
	 * One HTTP client serves every hide/show and delete request made from any row.
	 */
	public FinalHttp fh = new FinalHttp();
	private int count = 0;

	/**
	 * Loads row images from URLs into their ImageViews.
	 */
	public FinalBitmap finalBitmap;
	private AlertDialog processDialog;
	private Activity context;
	private ZhiboListRoot zhiboList ;
	/**
	 * Filled from a row on each share click and read by the Umeng setup methods, so they hold the
	 * most recently shared row's data.
	 */
	private String shareLinkUrl = "";
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImageUrl = "";
	/**
	 * Captured once when the adapter is created; the user, organization and token sent with every
	 * request come from it.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;
	/**
	 * Controller that receives the platform setup and share content in the Umeng helpers below.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	UMImage urlImage = null;
	/**
	 * The list model is kept by reference, not copied, so changes made here are visible to whoever
	 * passed it in.
	 */
	public ListViewAdapter(Activity context,ZhiboListRoot zhiboList) {
		this.context = context;
		this.zhiboList = zhiboList ;
		// Each adapter has its own bitmap loader, bound to its own context.
		finalBitmap = FinalBitmap.create(context);
		mControllerl = UMServiceFactory
				.getUMSocialService("com.umeng.share");
	}

	@Override
	public int getCount() {
		// Throws if the model has no data list.
		return zhiboList.getData().size();
	}

	/**
	 * Replaces the model but does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setZhiboListRoot(ZhiboListRoot mZhiboListRoot){
		this.zhiboList = mZhiboListRoot ;
	}
	public ZhiboListRoot getZhiboListRoot(){
		return zhiboList ;
	}
	@Override
	public Object getItem(int position) {
		return zhiboList.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever a row before them is deleted.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Tells the base adapter which view inside the row layout is the swipe container.
		return R.id.swipe_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Passing false leaves attaching to the list, which adds the row itself.
		return context.getLayoutInflater().inflate(R.layout.item_listview,
				parent, false);
	}

	/**
	 * Fields, not locals: each fillValues call overwrites them with the row just bound, and hint()
	 * writes through tv_hint.
	 */
	TextView tv_hint ;
	TextView 	tv_swipe_hint ;
	/**
	 * Binds one row and attaches its swipe and click handlers; the base adapter may call this
	 * again for a recycled view with a new position.
	 */
	@Override
	public void fillValues( final int position, final View view) {
		final ZSwipeItem swipeItem = view.findViewById(R.id.swipe_item);
		LinearLayout ll_share = view.findViewById(R.id.ll_share);
		LinearLayout ll_edit = view.findViewById(R.id.ll_edit);
		LinearLayout ll_hint = view.findViewById(R.id.ll_hint);
		LinearLayout ll_delete = view.findViewById(R.id.ll_delete);
		tv_swipe_hint = view.findViewById(R.id.tv_swipe_hint);
		TextView title = view.findViewById(R.id.title);
		TextView text = view.findViewById(R.id.text);
		tv_hint = view.findViewById(R.id.tv_hint);
		ImageView image = view.findViewById(R.id.image);
		// Loads the image asynchronously, so a recycled row can show the old image until the new
		// one arrives.
		finalBitmap.display(image, zhiboList.getData().get(position).getLimg());
		title.setText(zhiboList.getData().get(position).getLname());
		text.setText(zhiboList.getData().get(position).getLcont());
		Log.i("wan","隐藏状态是"+zhiboList.getData().get(position).getIs_lock());
		// An is_lock of "0" means the entry is visible: the hint label is hidden and the action
		// reads as hide; any other value shows the label and the action reads as show.
		if (zhiboList.getData().get(position).getIs_lock().equals("0")) {
			tv_hint.setVisibility(View.GONE);
			tv_swipe_hint.setText("隐藏");
		}else{
			tv_swipe_hint.setText("显示");
			tv_hint.setVisibility(View.VISIBLE);
		}
//		 设置拖拽模式
		swipeItem.setShowMode(ShowMode.LayDown);
//		 设置从哪一个方向拖拽
		swipeItem.setDragEdge(DragEdge.Right);
		 // Adds a listener on every bind, so a recycled row collects one more listener each time
		 // it is filled.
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

		// Share copies this row into the share fields, rebuilds the Umeng setup, closes the row
		// and opens the share panel.
		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControllerl.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE,SHARE_MEDIA.TENCENT);
				// The share link is the base share URL with the entry's lid appended.
				shareLinkUrl = POQDConstant.SHAREURL+zhiboList.getData().get(position).getLid();
				shareTitle = zhiboList.getData().get(position).getLname();
				shareContent = zhiboList.getData().get(position).getLcont();
				shareImageUrl = zhiboList.getData().get(position).getLimg();
				Log.i("直播", "POQDConstant.ShareLinkUrl for qq ---" + shareLinkUrl);
				Log.i("直播", "POQDConstant.ShareImageUrl for qq ---" + shareImageUrl);
				Log.i("直播", "POQDConstant.ShareTitleString for qq is ----" + shareContent);
				// Must run after the fields above are set, because the setup methods read them.
				initUmeng();
				swipeItem.close();
				mControllerl.openShare(context, false);
			}


		});


		ll_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeItem.close();
				Intent intent = new Intent(context, EditZhiBoActivity.class);
				// The cast assumes the list element implements Serializable; otherwise this throws
				// ClassCastException.
				intent.putExtra("editZhibo", (Serializable) zhiboList.getData().get(position));
			    context.startActivity(intent);
			}
		});


		ll_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-finds the label in this row's view because the shared field may point to
				// whichever row was bound last.
				tv_hint = view.findViewById(R.id.tv_hint);
				hint(zhiboList.getData().get(position).getIs_lock(),position);
				swipeItem.close();
			}
		});


		ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteZhibo(zhiboList.getData().get(position).getLid(),position);
				swipeItem.close();
			}
		});
	}

	/**
	 * Toggles an entry's visibility. The label flips at once, the new is_lock is sent, and the
	 * model flips only when the server reports success. Example: status "0" sends is_lock "1" and
	 * shows the label; on code "103" the toast uses the old "0" and the model becomes "1".
	 */
	protected void hint(String status,final int position) {
		String is_lock = "0" ;
		String url = POQDConstant.HintZhiboUrl ;
		if (status.equals("0")) {
			tv_hint.setVisibility(View.VISIBLE);
			is_lock = "1";
		}else{
			tv_hint.setVisibility(View.GONE);
		}

		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		params.put("lid", zhiboList.getData().get(position).getLid());
		params.put("is_lock", is_lock);
		Log.i("wan","隐藏的直播id是*****"+zhiboList.getData().get(position).getLid());
		// MyOrAllZhibo picks the endpoint: 0 uses the all-entries URL, any other value the user's
		// own.
		if (POQDConstant.MyOrAllZhibo==0) {
			url = POQDConstant.HintAllZhiboUrl ;
		}else{
			url = POQDConstant.HintZhiboUrl ;
		}
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// Kept in a field so the success and failure callbacks can dismiss it.
				processDialog = DialogManager.getProcessDialog(context,
						"请稍后正在提交数据");
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				processDialog.dismiss();
				Log.i("wan", "上传返回数据--->" + t);
				String code = JsonManager.getResultCode(t);
				// "103" is the success code for this request.
				if (code.equals("103")) {
					if (zhiboList.getData().get(position).getIs_lock().equals("0")) {
						Toast.makeText(context, "隐藏成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "显示成功", Toast.LENGTH_SHORT).show();
					}

					// Flips the stored value only after success, so the model matches what was
					// sent.
					if (zhiboList.getData().get(position).getIs_lock().equals("0")) {
						zhiboList.getData().get(position).setIs_lock("1");
					}else{
						zhiboList.getData().get(position).setIs_lock("0");
					}
					// Rebinding the row redraws the label from the model.
					notifyDataSetChanged();
				} else {
					Log.i("wan", "上传失败的返回数据---->>" + t);
					Toast.makeText(context, (zhiboList.getData().get(position).getIs_lock().equals("0") ? "隐藏失败:" : "显示失败:")+JsonManager.getResultMessage(t), Toast.LENGTH_SHORT).show();
					// The model was not flipped, so the refresh puts back the label that was
					// changed before sending.
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				processDialog.dismiss();
				Toast.makeText(context, "很抱歉，上传失败,请检查网络！",
						Toast.LENGTH_SHORT).show();
				// A network failure also leaves the model unchanged and redraws the row from it.
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Asks for confirmation in a custom dialog and posts the delete only when OK is pressed.
	 */
	private void deleteZhibo(final String lid,final int position) {
		final AlertDialog adl = new AlertDialog.Builder(context)
				.create();
		adl.setCancelable(false);
		// Shown first, then its window content is replaced with the custom layout, which is where
		// the OK and cancel buttons are found.
		adl.show();
		Window window = adl.getWindow();
		window.setContentView(R.layout.dialog_delete_layout);
		Button ok = window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				params.put("u", userRoot.getData().getUser());
				params.put("o", userRoot.getData().getOrganization());
				params.put("t", userRoot.getData().getToken());
				params.put("lid", lid);

				fh.post(POQDConstant.DeletZhiboUrl, params,
						new AjaxCallBack<String>() {
							@Override
							public void onStart() {
								processDialog = DialogManager.getProcessDialog(
										context, "请稍后正在提交数据");
								super.onStart();
								// The confirmation closes as soon as the request starts.
								adl.cancel();
							}

							@Override
							public void onSuccess(String t) {
								processDialog.dismiss();

								// Success is detected by a fixed phrase in the reply text, not by
								// a result code.
								if (t.contains("删除数据成功")) {
									// Removes by the position bound when the click handler was
									// made; if the list changed since then, this index may point
									// to another entry.
									zhiboList.getData().remove(position);
									notifyDataSetChanged();
									Log.i("wan", "上传返回数据--->" + t);
									Toast.makeText(context, "删除成功",
											Toast.LENGTH_SHORT).show();
									adl.cancel();
								} else {
									Log.i("wan", "上传失败的返回数据---->>" + t);
									Toast.makeText(
											context,
											"操作失败"+JsonManager.getResultMessage(t),
											Toast.LENGTH_SHORT).show();
									adl.cancel();
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								processDialog.dismiss();
								Toast.makeText(context, "很抱歉，删除失败, 请稍后再试！",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
		Button cancel = window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.cancel();
			}
		});

	}



	/**
	 * A second social-service handle; the share click removes platforms from it and opens the
	 * panel with it, while the setup below works on mController.
	 */
	private UMSocialService mControllerl;




	// ===================================================友盟分享

	private void initUmeng() {
		// configSso runs first, so the content it builds comes before the QQ and WeChat setup in
		// mUmengShare.
		configSso();
		mUmengShare();

	}
	/**
	 * Registers the WeChat and QQ handlers, removes unused platforms, sets the panel order and
	 * clears listeners.
	 */
	private void mUmengShare() {
		addWXPlatform();
		addQQPlatform();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
		mController.getConfig().cleanListeners();
	}

	/**
	 * Registers the QQ handler with the current link and title, then sets the shared image and
	 * content on mController.
	 */
	private void addQQPlatform() {
		String appId = "YOUR_QQ_APP_ID";
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				context, appId,
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl(shareLinkUrl);
		qqSsoHandler.addToSocialSDK();
		// Built straight from shareImageUrl, with no launcher-icon fallback as in configSso.
		UMImage mUMImgBitmap = new UMImage(context, shareImageUrl);
		qqSsoHandler.setTitle(shareTitle);
		mController.setShareImage(mUMImgBitmap);
		mController.setShareContent(shareContent);
		mController.setShareMedia(mUMImgBitmap);
		Log.i("wan", "POQDConstant.ShareLinkUrl for qq ---" + shareLinkUrl);
		Log.i("wan", "POQDConstant.ShareImageUrl for qq ---" + shareImageUrl);
		Log.i("wan", "POQDConstant.ShareTitleString for qq is ----" + shareTitle);
	}

	/**
	 * Sets the Sina handler and builds share content for Sina, WeChat and WeChat Circle from the
	 * share fields.
	 */
	private void configSso() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// A row with no image URL falls back to the app's launcher icon.
		if (!shareImageUrl.equals("")) {
			urlImage = new UMImage(context, shareImageUrl);
		}else {
			urlImage = new UMImage(context, R.drawable.ic_launcher);
		}
		SinaShareContent sinaContent = new SinaShareContent();
		// Sina receives the content and link in one string, such as "text" + " " + "link".
		sinaContent.setShareContent(shareContent + " "
				+ shareLinkUrl);
		sinaContent.setShareImage(urlImage);
		mController.setShareMedia(sinaContent);
		Log.i("wan", "POQDConstant.ShareLinkUrl for sina ---" + shareLinkUrl);
		Log.i("wan", "POQDConstant.ShareImageUrl for sina ---" + shareImageUrl);
		Log.i("wan", "POQDConstant.ShareTitleString for sina is ----" + shareTitle);

		// The default text is applied after the Sina content was built, so only the WeChat and
		// Circle content use it.
		if (shareContent.equals("")) {
			shareContent = "来自掌上直播分享";
		}

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareLinkUrl);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(shareLinkUrl);
		mController.setShareMedia(circleMedia);

	}

	/**
	 * Registers one WeChat handler for chat and one for Circle with the same app id.
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();
		// This text is replaced later in the same share, because addQQPlatform sets the content
		// from shareContent after this runs.
		mController.setShareContent("测试微信");
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

}
