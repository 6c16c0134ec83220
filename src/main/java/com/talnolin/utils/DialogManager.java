/*
 * Builds AlertDialogs whose built-in layout is replaced by app layouts: confirm/cancel prompts, a
 * text-entry prompt and a spinning progress dialog. Each builder calls show() before
 * getWindow().setContentView(), because AlertDialog installs its own layout when first shown and
 * the later call replaces it. The constructor stores a dialog in a static field that the
 * four-argument getDefultDialog reuses. A DialogManager must therefore exist before that method is
 * called, and all callers share the dialog of the latest instance.
 */
package com.talnolin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torridor.activity.R;
import com.talnolin.view.ProgressWheel;

public class DialogManager {
    Context mContext;
    private String editContent;
    /**
     * Static and overwritten by each constructor call, so it keeps the context given to the most
     * recent DialogManager alive until replaced.
     */
    static AlertDialog adl;
    public DialogManager(Context context){
        this.mContext = context;
         adl = new AlertDialog.Builder(context).create();
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }
    /**
     * 返回默认的dialog
   * @param content
   * @param context
   * @return
   */
    public static AlertDialog getDefultDialog(String content, final Context context){
        // This local dialog shadows the static adl, so each call gets a fresh, independent dialog.
        final AlertDialog adl = new AlertDialog.Builder(context).create();
        // With cancelable off, neither the back key nor an outside touch dismisses it; only the
        // buttons act.
        adl.setCancelable(false);
        adl.show();
        Window window = adl.getWindow();
        window.setContentView(R.layout.dialog_delete_layout);
        TextView tv_content = window.findViewById(R.id.dialog_title_texview);
        tv_content.setText(content);
        Button ok = window.findViewById(R.id.dialog_btn_ok);
        // OK finishes the host activity rather than dismissing the dialog. The context must be an
        // Activity, or the click throws ClassCastException.
        ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          ((Activity)context).finish();
      }
        });
        Button cancel = window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          adl.cancel();
      }
        });
        return adl;
    }
    /**
     * Behaves the same as the two-argument getDefultDialog but as an instance method; this
     * manager's own stored context is not used.
     */
    public AlertDialog getDeletVoiceDialog(String content, final Context context){
        final AlertDialog adl = new AlertDialog.Builder(context).create();
        adl.setCancelable(false);
        adl.show();
        Window window = adl.getWindow();
        window.setContentView(R.layout.dialog_delete_layout);
        TextView tv_content = window.findViewById(R.id.dialog_title_texview);
        tv_content.setText(content);
        Button ok = window.findViewById(R.id.dialog_btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          ((Activity)context).finish();
      }
        });
        Button cancel = window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          adl.cancel();
      }
        });
        return adl;
    }
    /**
     * 自定义dialog
     * @param context
     * @param content
     * @param mConfirmListener
     * @param mCancelListener
     * @return
     */
    public static AlertDialog getDefultDialog(Context context,String content, View.OnClickListener mConfirmListener,
                                              View.OnClickListener mCancelListener){
        // Uses the static dialog made by the constructor, so the context argument is ignored and
        // the dialog belongs to the last DialogManager's context. Called before any constructor
        // has run, this throws NullPointerException.
        adl.setCancelable(false);
        adl.show();
        Window window = adl.getWindow();
        window.setContentView(R.layout.dialog_delete_layout);
        TextView tv_content = window.findViewById(R.id.dialog_title_texview);
        tv_content.setText(content);
        Button ok = window.findViewById(R.id.dialog_btn_ok);
        // Each call replaces both listeners on the shared dialog. Neither button dismisses it
        // unless the supplied listener does so.
        ok.setOnClickListener(mConfirmListener);
        Button cancel = window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(mCancelListener);
        return adl;
    }
    /**
     * @param context
     * @param mConfirmListener
     * @return
     */
    public static AlertDialog getEditDialog(Context context, View.OnClickListener mConfirmListener,
                                            View.OnClickListener mCancelListener){
        AlertDialog.Builder bd = new AlertDialog.Builder(context);
        EditText edittext_Msg =new EditText(context);
        // This EditText is dropped when the window's content view is replaced below, so it is
        // never shown.
        bd.setView(edittext_Msg);
        AlertDialog alertDialog = bd.create();
        // Outside touches are ignored, but the dialog stays cancelable, so the back key still
        // dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_edit_layout);
        Button ok = window.findViewById(R.id.dialog_btn_ok);

        EditText text = window.findViewById(R.id.dialog_edit_content);

        // The listeners receive only the clicked button; to read the typed text, they must look up
        // dialog_edit_content in the returned dialog's window.
        ok.setOnClickListener(mConfirmListener);
        Button cancel = window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(mCancelListener);
        return alertDialog;
    }
    public static AlertDialog getProcessDialog(Context context, String content) {
        final AlertDialog adl = new AlertDialog.Builder(context).create();
        adl.setCanceledOnTouchOutside(true);
        adl.show();
        Window window = adl.getWindow();
        window.setContentView(R.layout.submit_select_dialog);
        ProgressWheel pw=window.findViewById(R.id.progressBar);
        pw.resetCount();
        pw.setText(content);
        pw.spin();
        // Returning true for the back key consumes it, so back does not dismiss this dialog;
        // outside touches still do, and other keys get default handling.
        adl.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return adl;
    }

}
