// Stand-in for the FLameUtils MP3 converter: encodes a raw file of 16-bit big-endian samples to MP3 with the jump3r encoder.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {

	private final int mChannels;
	private final int mSampleRate;
	private final int mBitrate;

	/** bitrate in kbit/s; the encoder lowers it to the highest its sample rate allows. */
	public FLameUtils(int channels, int sampleRate, int bitrate) {
		mChannels = channels;
		mSampleRate = sampleRate;
		mBitrate = bitrate;
	}

	/**
	 * Encodes raw (signed 16-bit big-endian samples, channels interleaved, as AudioProcess writes
	 * them) to the MP3 file mp3. Answers false when a file cannot be read or written.
	 */
	public boolean raw2mp3(String raw, String mp3) {
		LameEncoder encoder = new LameEncoder(new AudioFormat(mSampleRate, 16, mChannels, true, true), mBitrate,
				LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[encoder.getPCMBufferSize()];
		byte[] out = new byte[encoder.getMP3BufferSize()];
		try (InputStream in = new FileInputStream(raw); OutputStream os = new FileOutputStream(mp3)) {
			int n;
			while ((n = in.read(pcm)) > 0) {
				os.write(out, 0, encoder.encodeBuffer(pcm, 0, n, out));
			}
			os.write(out, 0, encoder.encodeFinish(out));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			encoder.close();
		}
	}
}
