/*
 * Runs a runnable on the next animation frame, through the API 16 call where available and
 * otherwise after about one frame's delay.
 */
package com.talnolin.view;

import android.os.Build;
import android.view.View;

import com.talnolin.utils.photo.zoom.SDK16;

public class Compat {

    /**
     * Integer division gives 16 ms.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
        }
    }

}
