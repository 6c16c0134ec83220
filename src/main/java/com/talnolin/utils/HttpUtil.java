/*
 * Posts login credentials as form parameters with the afinal FinalHttp client and parses the reply
 * with Gson into UserRoot. HttpLogin is static and creates its own FinalHttp on each call; the
 * constructors only store views and do not affect it. A failed request shows a short toast.
 */
package com.talnolin.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torridor.activity.POQDConstant;
import com.talnolin.pojo.UserRoot;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HttpUtil {
    RelativeLayout fragment_local_layout_default_process;
    private Button fragment_local_layout_default_Button;
    private static FinalHttp finalHttp=new FinalHttp();
    public HttpUtil(){

    }
    public HttpUtil(RelativeLayout process,Button b){
        this.fragment_local_layout_default_process = process;
        fragment_local_layout_default_Button = b;
    }
    public HttpUtil(RelativeLayout process){
        this.fragment_local_layout_default_process = process;
    }
    /**
     * username and password must be non-null, because replaceAll on null throws before any request
     * is sent.
     */
    public static  void HttpLogin(final Context context, String username, String password){
        AjaxParams params = new AjaxParams();
        // Line breaks are stripped. Every other character is sent unchanged (the post form-encodes
        // it), so "a b\n" is posted as "a b".
        params.put("u",username.replaceAll("\n", "").replaceAll("\r", ""));
        params.put("m",password.replaceAll("\n", "").replaceAll("\r", ""));
        FinalHttp fh =new FinalHttp( );
        fh.post(POQDConstant.LoginUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }
            @Override
            public void onSuccess(String t) {
                Log.i("wan", "登陆返回的json数据是---->" + t.toString());
                Gson gson = new Gson();
                // Malformed JSON makes fromJson throw here, inside the success callback.
                UserRoot root = gson.fromJson(t, UserRoot.class);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Uses the application context, so the toast is not tied to the calling activity;
                // the message is a fixed prefix followed by strMsg.
                Toast.makeText(context.getApplicationContext(), "请先登录" + strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
