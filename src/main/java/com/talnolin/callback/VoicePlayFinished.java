/*
 * Callback with a single method that receives a boolean finish flag.
 */
package com.talnolin.callback;

public  interface VoicePlayFinished {
    public void setOnVoicePlayFinish(boolean isFinish);
}
