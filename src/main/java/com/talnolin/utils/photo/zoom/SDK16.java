/*
 * Wraps View.postOnAnimation, an API 16 method, so it is only reached on newer platforms.
 */
package com.talnolin.utils.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

}
