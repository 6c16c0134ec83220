/*
 * Lists every picture path from the media store's external images table in a grid. A tap toggles a
 * path in chosen while the total, counting the pictures picked earlier, stays within
 * PublicWay.num. The button label shows that running total. done turns each chosen path into an
 * ImageItem appended to the shared Bimp.tempSelectBitmap, and cancel drops chosen. The adapter
 * reads paths and chosen directly, so every change is followed by notifyDataSetChanged.
 */
package com.torridor.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnolin.utils.photo.Bimp;
import com.talnolin.utils.photo.ImageItem;
import com.talnolin.utils.photo.PublicWay;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The device's pictures in a grid. The user picks up to PublicWay.num less the pictures already
 * in Bimp.tempSelectBitmap; "ok" adds the picks there and closes, "back" closes without them.
 */
public class AlbumActivity extends BaseActivity {
	@ViewInject(id = R.id.myGrid)
	GridView myGrid;
	@ViewInject(id = R.id.ok_button, click = "done")
	Button ok_button;
	@ViewInject(id = R.id.back, click = "cancel")
	Button back;

	private List<String> paths = new ArrayList<String>();
	private List<String> chosen = new ArrayList<String>();
	private FinalBitmap finalBitmap;
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			finalBitmap.display((ImageView) convertView.findViewById(R.id.image_view), paths.get(position));
			// A recycled row may still show the previous row's mark, so the visibility is set on
			// every call.
			convertView.findViewById(R.id.choosedbt).setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		finalBitmap = FinalBitmap.create(this);
		// Only the file path column is fetched, in the store's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data" }, null, null, null);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
		}
		cursor.close();
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Deselecting always works, but a new pick is allowed only below the limit: with a
				// limit of 9 and 3 pictures already held, the seventh pick here is refused with a
				// toast.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() + Bimp.tempSelectBitmap.size() < PublicWay.num) {
					chosen.add(path);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		// Earlier picks count too, so 3 held and 2 chosen with a limit of 9 read 完成(5/9).
		ok_button.setText("完成(" + (chosen.size() + Bimp.tempSelectBitmap.size()) + "/" + PublicWay.num + ")");
	}

	public void done(View v) {
		// The picks are appended in tap order after the pictures already held.
		for (String path : chosen) {
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			Bimp.tempSelectBitmap.add(item);
		}
		finish();
	}

	public void cancel(View v) {
		finish();
	}
}
