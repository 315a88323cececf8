/*
 * Records microphone audio on its own thread and encodes it to an mp3 file while recording. run()
 * opens an AudioRecord and a FileMp3Writer and feeds each PCM read into the writer until
 * stopRecording() or cancelRecording() clears the recording flag. It posts start, level and end
 * messages through the handler. A cancelled or failed recording has its file deleted before the
 * end message is sent, so only a successful run leaves a file behind.
 */
package com.pellezo.school.message.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.pellezo.school.util.Logger;
import com.raldeza.dubbler.encode.FileMp3Writer;

import java.io.File;
import java.util.Arrays;

/**
 * 录音线程：从麦克风录 44.1kHz 单声道 16 位 PCM，边录边转成 mp3 写到文件。
 * 事件经 RecordingHandler 回到创建它的线程：1010 开始，1011 音量(1~6)，1012 结束(录了多少毫秒)。
 */
public final class AudioRecorder extends Thread {

	/**
	 * The same rate is passed to getMinBufferSize and to the AudioRecord constructor; the buffer
	 * size is only valid if both agree.
	 */
	private static final int SAMPLE_RATE = 44100;

	private final String filePath;
	final RecordCallback callback;
	/** 录完并转码成功（没有取消） */
	boolean success;
	final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	private final Handler handler = new RecordingHandler(this);
	/**
	 * Written by stopRecording/cancelRecording on the caller's thread and read by the loop in
	 * run(); volatile makes the change visible, so the loop exits on its next pass.
	 */
	private volatile boolean recording = true;
	private volatile boolean cancelled;

	public AudioRecorder(String filePath, RecordCallback callback) {
		super("AudioRecorder");
		this.filePath = filePath;
		this.callback = callback;
	}

	public String getFilePath() {
		return filePath;
	}

	public void stopRecording() {
		recording = false;
	}

	public void cancelRecording() {
		// cancelled is set before recording is cleared, so by the time the loop sees recording
		// false, the later check of cancelled already sees true.
		cancelled = true;
		recording = false;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		handler.sendEmptyMessage(1010);
		AudioRecord record = null;
		FileMp3Writer writer = null;
		try {
			int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			// lame 的 flush 最多输出 7200 字节
			writer = new FileMp3Writer(filePath, 1, 32, Math.max(bufferSize, 7200));
			writer.start();
			record.startRecording();
			byte[] buffer = new byte[bufferSize];
			while (recording) {
				int read = record.read(buffer, 0, bufferSize);
				if (read > 0) {
					// A short read is copied to exactly read bytes, so the encoder never gets
					// stale bytes from the end of the previous chunk.
					writer.encodeChunk(read == bufferSize ? buffer : Arrays.copyOf(buffer, read));
					handler.obtainMessage(1011, Integer.valueOf(level(buffer, read))).sendToTarget();
				}
			}
			record.stop();
			writer.finish();
			// Nulling the writer after a normal finish stops the finally block from calling finish
			// a second time; it only runs finish when an exception cut the loop short.
			writer = null;
			// Stays false on any exception, and also when the loop ended through cancelRecording.
			success = !cancelled;
		} catch (Exception e) {
			Logger.debugThrowable("AudioRecorder", "record fail", e);
		} finally {
			if (record != null) {
				record.release();
			}
			if (writer != null) {
				try {
					writer.finish();
				} catch (Exception e) {
					Logger.debugThrowable("AudioRecorder", "writer finish fail", e);
				}
			}
		}
		if (!success) {
			new File(filePath).delete();
		}
		// Sent on success, cancel and failure alike, with the wall-clock time since run() began.
		handler.obtainMessage(1012, Long.valueOf(System.currentTimeMillis() - start)).sendToTarget();
	}

	/** 这一段里最大的振幅，折成 1~6 */
	private static int level(byte[] pcm, int length) {
		int max = 0;
		// Samples are 16-bit little-endian: low byte masked, high byte shifted with its sign. The
		// i + 1 < length check drops a trailing odd byte.
		for (int i = 0; i + 1 < length; i += 2) {
			max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
		}
		// Example: peak 16384 gives 1 + 16384*6/32768 = 4. Silence gives 1. A peak of 32768 (abs
		// of -32768) gives 7, which min caps at 6.
		return Math.min(6, 1 + max * 6 / 32768);
	}
}
