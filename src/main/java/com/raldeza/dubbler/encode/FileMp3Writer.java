/*
 * Encodes PCM byte chunks into an MP3 file through a native-backed MP3Encoder, at a fixed 44100 Hz
 * and one channel. Calls must run in order: start(), then encodeChunk() per chunk, then finish().
 * start builds and initialises the encoder, replaces any existing file and writes the ID3v2 tag,
 * and the other two methods work through the encoder and output fields it sets. finish drains the
 * encoder, closes the stream and nulls both fields.
 */
package com.raldeza.dubbler.encode;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileMp3Writer {
	private MP3Encoder encoder;
	private DataOutputStream output;

	private int flushBufferSize;

	private int sampleRate;
	private int channels;
	private String outputPath;

	/**
	 * flushBufferSize is kept for finish(), where it sizes the buffer that receives the encoder's
	 * last frames.
	 */
	public FileMp3Writer(final String outputPath,int channels,int bitrate,int flushBufferSize){
		this.flushBufferSize=flushBufferSize;

		this.sampleRate=44100;
		this.channels=1;

		this.outputPath=outputPath;
	}

	public final void start(){
		encoder = new MP3Encoder();
		encoder.setSampleRate(sampleRate);
		encoder.setChannels(this.channels);
		encoder.setBitrate2(32);
		encoder.setQuality2(5);
		encoder.init();

		final File file = new File(this.outputPath);
		if(file.exists()){
			file.delete();
		}
		try {
			output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

			byte[] buff = new byte[1024*4];

			// writeId3V2Tag returns the tag's full length; above 4096, the tag is written again
			// into an array of exactly that length, so the write below copies len valid bytes.
			int len = encoder.writeId3V2Tag(buff);
			if(len > buff.length){
				buff = new byte[len];
				encoder.writeId3V2Tag(buff);
			}
			output.write(buff, 0,len);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 送入 要被转码的数据 采样率要求: 44100
	 */
	public final int encodeChunk(final byte[] audioBuffer){
		final int read = audioBuffer.length;

		//执行转码
		final byte[] toBuffer = new byte[read];

		// Sized by LAME's worst-case rule of 1.25 times the input plus 7200 bytes, so a 4096-byte
		// chunk gets 7200+5120 = 12320.
		final byte[] dataBuff=new byte[(int)(7200+(read * 1.25))];

		try {
			System.arraycopy(audioBuffer, 0,toBuffer,0,read);

			final int encodedSize = encoder.encodeBuffer(audioBuffer, toBuffer, read, dataBuff, dataBuff.length);

			if(encodedSize<0){
				return -1;
			}

			if (encodedSize > 0) {
				output.write(dataBuff, 0, encodedSize);//写入Mp3到文件
				output.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	public final void finish(){
		try {
			//flush out the compressed audio data out. if there is still some left
			if (encoder != null) {
				final byte[] outBuf = new byte[flushBufferSize];
				final int encodedSize = encoder.flushBuffer(outBuf, flushBufferSize);
				if (encodedSize > 0) {
					output.write(outBuf, 0, encodedSize);//写入Mp3
					output.flush();
				}
			}
			if (output != null) {
				output.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Released and closed whether or not the last write failed. Nulling the fields makes a
			// repeated finish() skip both blocks.
			if (encoder != null) {
				encoder.release();
				encoder = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				output = null;
			}
		}
	}
}
