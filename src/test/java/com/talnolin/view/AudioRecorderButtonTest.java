/*
 * Checks AudioRecorderButton.formatTime: 5999 ms truncates to 5 seconds, and 25 h 2 min 3 s shows
 * its hour as 01.
 */
package com.talnolin.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderButtonTest {

	@Test
	public void recorderTimeShowsHoursMinutesSecondsAndDropsDays() {
		assertEquals("00:00:05", AudioRecorderButton.formatTime(5999));
		assertEquals("01:02:03", AudioRecorderButton.formatTime(((24 + 1) * 60 + 2) * 60000L + 3000));
	}
}
