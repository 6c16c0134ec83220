/*
 * Callback that receives a duration in seconds and a file path when something finishes.
 */
package com.talnolin.callback;

public interface AudioFinishRecorderListener {
    public void onFinish(float seconds, String filePath);
}
