/*
 * Records 16-bit samples from a caller-supplied AudioRecord on a background thread into a raw
 * file, then encodes that file to MP3. start() sets a shared volatile flag and launches
 * RecordThread, which reads buffers until the flag is cleared. stop() waits for that thread before
 * writeMP3 runs, so encoding never overlaps writing. initDraw must come first because it sets the
 * sample rate that writeMP3 passes to the encoder; without it, the rate stays 0.
 */
package com.talnolin.utils;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;
import android.view.SurfaceView;

import com.pocketdigi.utils.FLameUtils;
import com.torridor.activity.POQDConstant;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AudioProcess {
    public static final String NewAudioName = "/sdcard/abc.wav";
    public static final String AudioName =  POQDConstant.originVoice;
    public static final String MP3Name =  POQDConstant.mp3Voice;
    Context mContext;
    /**
     * Volatile so that the loop in RecordThread, running on another thread, sees the false written
     * by stop().
     */
    private volatile boolean isRecording = false;
    private RecordThread recordThrad;
    public int frequence = 0;// 录音的采样频率
    private int length = 256;
    int minBufferSize = 0;

    /**
     * Only the context and sample rate are kept; rateY and baseLine have no effect.
     */
    public void initDraw(int rateY, int baseLine, Context c, int frequence) {
        mContext = c;
        this.frequence = frequence;
    }

    /**
     * minBufferSize is counted in shorts and sizes each read. If the caller passes an
     * uninitialised AudioRecord, startRecording throws inside the thread and ends up in its catch
     * block.
     */
    public void start(AudioRecord audioRecord, int minBufferSize,
                      SurfaceView sfvSurfaceView) {
        this.minBufferSize = minBufferSize;
        isRecording = true;
        recordThrad = new RecordThread(audioRecord, minBufferSize);
        recordThrad.start();
    }

    /**
     * Clears the flag that ends the record loop, waits for the record thread to close the raw
     * file, then runs the MP3 conversion on the caller's thread.
     */
    public void stop(SurfaceView sfvSurfaceView) {
        isRecording = false;
        if (recordThrad != null) {
            try {
                recordThrad.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        writeMP3();
    }

    private short getShort(byte argB1, byte argB2) {
        return (short) ((argB2 << 8) | argB1);
    }

    /**
     * Returns without doing anything if the raw file is missing, for example after the record
     * thread's catch block deleted it. Otherwise it encodes AudioName into MP3Name at the stored
     * frequence.
     */
    public void writeMP3() {
        File file = new File(AudioName);
        if (!file.exists()) {
            return;
        }

        FLameUtils lameUtils = new FLameUtils(1, frequence, 96);
        lameUtils.raw2mp3(AudioName, MP3Name);

    }

    class RecordThread extends Thread {
        private AudioRecord audioRecord;
        private int minBufferSize;

        public RecordThread(AudioRecord audioRecord, int minBufferSize) {
            this.audioRecord = audioRecord;
            this.minBufferSize = minBufferSize;
        }

        @Override
        public void run() {
            try {
                short[] buffer = new short[minBufferSize];
                // 开始录制音频
                audioRecord.startRecording();

                int bufferReadResult;

                // Any earlier recording at this path is removed, so the new stream starts from an
                // empty file.
                File file = new File(AudioName);
                if (file.exists()) {
                    file.delete();
                }
                DataOutputStream fos = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(file)));

                // The flag is checked once per read, so after stop() the thread finishes the read
                // in progress, writes it, then exits.
                while (isRecording) {
                    bufferReadResult = audioRecord.read(buffer, 0,
                            minBufferSize);

                    // read returns the number of shorts read or a negative error code; a negative
                    // result skips this loop and writes nothing. writeShort puts the high byte
                    // first, so the file holds big-endian samples.
                    for (int i = 0; i < bufferReadResult; i++)
                        fos.writeShort(buffer[i]);
                    short[] tmpBuf = new short[length];
                    System.arraycopy(buffer, 0, tmpBuf, 0, length);
                }

                // The join in stop() waits for this close to finish, so writeMP3 starts only after
                // the stream is shut.
                try {
                    fos.close(); // 关闭写人流
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 录制结束
                audioRecord.stop();

            } catch (Exception e) {
                // Any exception ends the thread with a log line, and audioRecord.stop() is not
                // reached. The raw file is removed, so stop() converts no earlier recording.
                Log.i("Rec E", e.toString());
                new File(AudioName).delete();
            }

        }
    }

}
