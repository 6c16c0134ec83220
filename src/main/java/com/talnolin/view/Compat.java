package com.talnolin.view;

import android.view.View;

public class Compat {

    /**
     * Integer division: 1000 / 60 gives 16 ms per frame.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
    }

}
