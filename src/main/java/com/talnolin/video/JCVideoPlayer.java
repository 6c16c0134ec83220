/*
 * Stacks a VideoView, a thumbnail cover, a title bar and a start button, the last added on top.
 * The static currentPlayer is shared state: the start button releases any other current player
 * before this one takes over, and release clears it. setUp binds a URL and loads its first frame
 * on a worker thread, and the static thumbScaleType is applied as each frame arrives.
 */
package com.talnolin.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.HashMap;

/**
 * A video shown in place: its first frame under a play button, the title along the top. The
 * button plays the video, a tap on the playing video pauses it. Only one player plays at a time.
 */
public class JCVideoPlayer extends FrameLayout implements OnClickListener, OnCompletionListener {

	private static final String TAG = "JCVideoPlayer";

	/** 首帧图片的缩放方式，对所有播放器有效 */
	private static ImageView.ScaleType thumbScaleType = ImageView.ScaleType.FIT_CENTER;
	/** 正在播放（或暂停中）的播放器 */
	private static JCVideoPlayer currentPlayer;

	private VideoView videoView;
	private ImageView thumbImageView;
	private ImageView startButton;
	private TextView titleTextView;
	private String url;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		// Added first, so the thumbnail added next covers it until playback starts.
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbImageView = new ImageView(context);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setBackgroundColor(0x66000000);
		titleTextView.setSingleLine(true);
		titleTextView.setPadding(16, 8, 16, 8);
		addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		startButton = new ImageView(context);
		startButton.setImageResource(android.R.drawable.ic_media_play);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		startButton.setOnClickListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
	}

	/**
	 * Shows this video and title. Binding the same url again keeps its playback going.
	 */
	public void setUp(String url, String title) {
		titleTextView.setText(title);
		// The title is updated before this check, so rebinding the same url only changes the
		// title.
		if (url.equals(this.url)) {
			return;
		}
		if (currentPlayer == this) {
			// Stops this player's old video so it does not keep playing under the new url.
			release();
		}
		this.url = url;
		// Cleared so the old frame is not shown while the new one loads.
		thumbImageView.setImageBitmap(null);
		loadThumb(url);
	}

	public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
		thumbScaleType = scaleType;
	}

	/**
	 * 停止正在播放的视频
	 */
	public static void releaseAllVideos() {
		if (currentPlayer != null) {
			currentPlayer.release();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			// The uri is set only when becoming current, so pressing start after a pause resumes
			// instead of reloading.
			if (currentPlayer != this) {
				// releaseAllVideos stops the other player and shows its button and cover again.
				releaseAllVideos();
				currentPlayer = this;
				videoView.setVideoURI(Uri.parse(url));
			}
			videoView.start();
			thumbImageView.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
		} else if (videoView.isPlaying()) {
			videoView.pause();
			startButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// currentPlayer is left as this, so the next start does not set the uri again.
		thumbImageView.setVisibility(View.VISIBLE);
		startButton.setVisibility(View.VISIBLE);
	}

	private void release() {
		videoView.stopPlayback();
		thumbImageView.setVisibility(View.VISIBLE);
		startButton.setVisibility(View.VISIBLE);
		// Cleared so the next start sets the uri afresh.
		currentPlayer = null;
	}

	/**
	 * Reads the video's first frame off the main thread and shows it, if this player still
	 * shows that video.
	 */
	private void loadThumb(final String videoUrl) {
		new Thread() {
			@Override
			public void run() {
				Bitmap frame = null;
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(videoUrl, new HashMap<String, String>());
					frame = retriever.getFrameAtTime();
					retriever.release();
				} catch (Exception e) {
					Log.w(TAG, "no frame from " + videoUrl, e);
				}
				final Bitmap thumb = frame;
				// post hands the result to the UI thread, where views may be changed.
				post(new Runnable() {
					@Override
					public void run() {
						// Drops a late frame when setUp has since bound another url; a null frame
						// just leaves the cover empty.
						if (videoUrl.equals(url)) {
							thumbImageView.setScaleType(thumbScaleType);
							thumbImageView.setImageBitmap(thumb);
						}
					}
				});
			}
		}.start();
	}
}
