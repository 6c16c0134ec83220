package com.talnolin.pojo;

/**
 * The second team of a 足球 live; same fields as Team0.
 */
public class Team1 extends Team0 {
}
