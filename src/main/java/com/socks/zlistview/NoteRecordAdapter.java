/*
 * Binds a list of voice-note records to swipeable rows from which a note can be played, renamed or
 * deleted. getView inflates or reuses a row, caches its views in a ViewHolder and attaches three
 * click handlers. Play state is shared across rows through pos and the four remembered views of
 * the row last started, so starting one row first returns the previously playing row to its idle
 * look. Playback goes through MediaManager, and a Timer drives the row's progress bar until
 * completion or an error resets the row. Rename writes the new name to the FinalDb table and to
 * the list. Delete removes the file and the table row, reloads the list from the database and
 * redraws.
 */
package com.socks.zlistview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridor.activity.R;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.widget.ZListView;
import com.socks.zlistview.widget.ZSwipeItem;
import com.talnolin.pojo.NoteRecord;
import com.talnolin.utils.MediaManager;
import com.talnolin.utils.NoteRecordDialogManager;
import com.talnolin.utils.ToastManager;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

/**
 * Adapter whose rows carry a right-edge swipe menu with edit and delete actions beside the play
 * button.
 */
public class NoteRecordAdapter extends BaseSwipeAdapter {

    protected static final String TAG = "NoteRecordAdapter";
    /**
     * 数据集
     */
    private List<NoteRecord> records;
    /**
     * 加载视图
     */
    private LayoutInflater mInflater;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Views of the row last started; they are shared by all rows and stay null until the first
     * play click, which is why the click handler checks mStatus for null.
     */
    TextView mStatus;
    ImageView mPlayBtn;
    ProgressBar mPrBar;
    TextView mShowName;

    /**
     * Position of the record now playing, or -1 when none is; getView compares each row's position
     * with it to choose the playing or idle look.
     */
    int pos = -1;

    /**
     * dialog管理器
     */
    private NoteRecordDialogManager mDialogManager;

    private AlertDialog ald;
    private Timer timer;
    private FinalDb note_record_db;

    /**
     * Stores the given list reference itself, so the caller's list and this adapter share the same
     * records until setNoteRecords or a delete replaces it.
     */
    public NoteRecordAdapter(List<NoteRecord> records, Context mContext, ZListView mListView, FinalDb note_record_db) {
        this.mInflater = LayoutInflater.from(mContext);
        this.records = records;
        this.mContext = mContext;
        this.note_record_db = note_record_db;
    }

    @Override
    public int getCount() {
        // Row count follows the current list, so a list swapped in by setNoteRecords or a delete
        // shows after notifyDataSetChanged.
        return records.size();
    }

    /**
     * 设置相应集合数据
     */
    public void setNoteRecords(List<NoteRecord> records) {
        this.records = records;
    }

    /**
     * 返回相应数据
     */
    public List<NoteRecord> getNoteRecords() {
        return records;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across deletes.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, whatever the position.
        return R.id.note_record_swipe_item;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Casts the context to Activity, so the adapter must be built with an Activity or this
        // throws ClassCastException.
        return ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_note_record_listview, parent, false);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated and its views looked up once; the swipe mode and edge are set
        // here only, since recycled rows keep them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_note_record_listview, parent, false);
            holder = new ViewHolder();
            holder.showName = convertView.findViewById(R.id.text);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.playBtn = convertView.findViewById(R.id.iv_note_record_list_item_play);
            holder.prBar = convertView.findViewById(R.id.pb_playvoice);
            holder.swipeItem = convertView.findViewById(R.id.note_record_swipe_item);
            holder.ll_delete = convertView.findViewById(R.id.ll_delete);
            holder.ll_delete_text = convertView.findViewById(R.id.ll_delete_text);
            holder.ll_edit_text = convertView.findViewById(R.id.ll_edit_text);
            holder.swipeItem.setShowMode(ShowMode.LayDown);
            holder.swipeItem.setDragEdge(DragEdge.Right);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is set on every bind because a recycled row still shows the text of its
        // previous record.
        holder.showName.setText(records.get(position).getName());
        // Recycled views must be reset explicitly, otherwise a view that last showed the playing
        // row would keep the stop icon and progress bar.
        if (position != pos) {
            holder.playBtn.setImageResource(R.drawable.note_record_list_item_play);
            holder.showName.setVisibility(View.VISIBLE);

            holder.prBar.setVisibility(View.GONE);

        } else {
            holder.showName.setVisibility(View.INVISIBLE);
            holder.playBtn.setImageResource(R.drawable.note_record_list_item_stop);

            holder.prBar.setVisibility(View.VISIBLE);

            // pos is set only in the click handler, together with mStatus, so mStatus is non-null
            // on this branch. The view now showing the playing row becomes the remembered one.
            mStatus.setText("开始播放");
            holder.status.setText("正在播放");
            mStatus = holder.status;
            mPlayBtn = holder.playBtn;
            mPrBar = holder.prBar;
            mShowName = holder.showName;
        }
        // Listeners are attached again on each bind so they capture this bind's position and views
        // instead of the row's previous ones.
        final ViewHolder holderRef = holder;
        holder.playBtn.setOnClickListener(new View.OnClickListener() {

            // Each bind creates a new listener, so this player belongs to the last playback
            // started from this listener instance.
            private MediaPlayer mediaPlayer;

            @Override
            public void onClick(View v) {
                // The remembered status text is the only playing flag. For example, with row 2
                // playing, a click on row 5 takes the other-item branch and resets row 2, then
                // marks row 5; a second click on row 2 resets it and then restarts it below.
                if (mStatus != null && mStatus.getText().equals("正在播放")) {
                    Log.i("wan_view", "列表里面有一个是播放状态的 ,mStatus 是" + mStatus.getText().toString());
                    mStatus.setText("开始播放");
                    if (holderRef.playBtn != mPlayBtn) {
                        Log.i("wan_view", "点击的不是itemA ,mStatus 是" + mStatus.getText().toString());
                        mPlayBtn.setImageResource(R.drawable.note_record_list_item_play);
                        mPrBar.setVisibility(View.GONE);
                        mShowName.setVisibility(View.VISIBLE);

                    } else {
                        Log.i("wan_view", "点击的是itemA ,mStatus 是" + mStatus.getText().toString());
                        holderRef.playBtn.setImageResource(R.drawable.note_record_list_item_play);

                        holderRef.prBar.setVisibility(View.GONE);

                        holderRef.showName.setVisibility(View.VISIBLE);
                    }
                }

                // Whatever the earlier branch did, the clicked row always ends in the playing look
                // and becomes the remembered row.
                holderRef.prBar.setVisibility(View.VISIBLE);
                holderRef.showName.setVisibility(View.INVISIBLE);
                holderRef.playBtn.setImageResource(R.drawable.note_record_list_item_stop);
                holderRef.status.setText("正在播放");

                mStatus = holderRef.status;
                mPlayBtn = holderRef.playBtn;
                mPrBar = holderRef.prBar;
                mShowName = holderRef.showName;
                pos = position;
                // The last playback's timer stops, as the shared player now plays this one.
                if (timer != null) {
                    timer.cancel();
                }
                try {
                    // The record's file path is passed with a completion listener that returns
                    // this row to idle.
                    mediaPlayer = MediaManager.playSound(records.get(position).getFilePath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When playback completes, pos goes back to -1 so later redraws show
                            // this row as idle, and the progress timer stops.
                            pos = -1;
                            timer.cancel();
                            holderRef.playBtn.setImageResource(R.drawable.note_record_list_item_play);
                            holderRef.showName.setVisibility(View.VISIBLE);

                            holderRef.prBar.setVisibility(View.GONE);

                            holderRef.status.setText("开始播放");
                        }
                    });
                } catch (Exception e) {
                    // On failure the row goes back to idle and the method returns before the
                    // progress bar and timer are set up, so no timer runs for this attempt.
                    pos = -1;
                    holderRef.status.setText("开始播放");
                    Log.i("wan_view", "播放语音出现错误,error is" + e.getMessage());
                    holderRef.playBtn.setImageResource(R.drawable.note_record_list_item_play);

                    holderRef.prBar.setVisibility(View.GONE);
                    holderRef.showName.setVisibility(View.VISIBLE);
                    return;
                }

                // MediaPlayer reports duration and position in milliseconds, so the bar's maximum
                // and progress share one unit.
                holderRef.prBar.setMax(mediaPlayer.getDuration());
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        holderRef.prBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                };
                // A daemon timer will not keep the process alive; with delay 0 and period 100 the
                // bar updates about ten times a second.
                timer = new Timer(true);
                timer.schedule(task, 0, 100);
            }
        });
        holder.ll_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the position and the swipe item are passed on, so the menu can be closed
                // after either dialog choice.
                deleteNoteRecord(position, holderRef.swipeItem);
            }
        });

        holder.ll_edit_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //创建一个edittext 以用来输入
                AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
                // The dialog cannot be dismissed by back or an outside tap, so only the save or
                // cancel button closes it.
                bd.setCancelable(false);
                bd.setTitle("重命名");
                final EditText edit_name = new EditText(mContext);
                edit_name.setGravity(Gravity.CENTER);
                edit_name.setLines(2);
                edit_name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_edittext));
                bd.setView(edit_name);
                bd.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the name is set on this record, and the update targets the row
                        // whose id matches, for example "id=7" for a record with id 7.
                        NoteRecord note = new NoteRecord();
                        note.setName(edit_name.getText().toString());
                        note_record_db.update(note, "id=" + records.get(position).getId());
                        // The list and the shown text are updated directly, so no reload or
                        // notifyDataSetChanged is needed for a rename.
                        records.get(position).setName(edit_name.getText().toString());
                        holderRef.showName.setText(edit_name.getText().toString());
                    }
                });
                // A null listener means cancel only closes the dialog, leaving the name unchanged.
                bd.setNegativeButton("取消", null);
                bd.show();
            }
        });
        return convertView;
    }

    /**
     * Shows a confirm dialog for deleting the record at the given position; both buttons dismiss
     * it and close the row's swipe menu.
     */
    private void deleteNoteRecord(final int position, final ZSwipeItem swipeItem) {
        //本地创建一个dialog
        this.mDialogManager = new NoteRecordDialogManager(mContext);
        // A new dialog manager is made on each call, and ald holds its dialog so both button
        // handlers can dismiss it.
        ald = mDialogManager.getAlertDialog();
        //dialog的确定按钮
        NoteRecordDialogManager.getDefultDialog(mContext, "确定要删除吗", new View.OnClickListener() {

            // The list is first reloaded from the database, so position indexes findAll's order;
            // the file at that record's path is deleted and then its row is removed by id.
            @Override
            public void onClick(View arg0) {
                //查询全部
                records = note_record_db.findAll(NoteRecord.class);
                //删除本地的文件
                new File(records.get(position).getFilePath()).delete();
                //删除数据库的记录
                note_record_db.deleteById(NoteRecord.class, records.get(position).getId());
                // After the toast the dialog and swipe close, and the list is reloaded once more
                // so the removed record no longer appears when the view redraws.
                ToastManager.getToast(mContext, "删除成功");
                //关闭dialog
                ald.dismiss();
                //关闭listview的swipe
                swipeItem.close();
                //UI更新
                //查询全部
                records = note_record_db.findAll(NoteRecord.class);
                //更新listview
                notifyDataSetChanged();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancelling leaves the file, the table and the list untouched.
                ald.dismiss();
                swipeItem.close();
            }
        });
    }

    /**
     * Does nothing here; all binding happens in the overridden getView.
     */
    @Override
    public void fillValues(int position, View convertView) {
    }

    /**
     * Views found once per inflated row and kept in the row's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView status;
        ImageView playBtn;
        TextView showName;
        ZSwipeItem swipeItem;
        LinearLayout ll_delete;
        TextView ll_delete_text;
        ProgressBar prBar;
        TextView ll_edit_text;
    }

}
