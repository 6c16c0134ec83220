/*
 * Single callback reporting a state as an integer code plus an error message.
 */
package com.talnolin.utils;

public interface OnRecordStateListener {
    public void onState(int statCode,String errorMsg);
}
