/*
 * Mutable holder of four public float coordinates, all starting at 0.
 */
package com.talnolin.utils;

public class FirstCurrentPosition {
    public float firstX=0;
    public float firstY=0;
    public float currentX=0;
    public float currentY=0;
}
