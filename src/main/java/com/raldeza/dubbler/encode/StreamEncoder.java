/*
 * Converts a whole input stream of PCM bytes into an MP3 file in one call, at a fixed 44100 Hz,
 * one channel, bitrate 32 and quality 5. encodeStream sets up the encoder and output file and
 * writes the ID3v2 tag with any artist, album and title. It then encodes 1024-byte reads until the
 * stream ends and flushes the encoder. Its finally block closes the output and the caller's stream
 * and releases the encoder on every path, and it returns the duration in milliseconds or -1.
 */
package com.raldeza.dubbler.encode;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamEncoder {
	/**  读写缓存大小   */
	private int bufferSize=0;
	private byte[] encodeBuffer=null;
	/**  MP3 编码  */
	private MP3Encoder encoder=null;
	
	private DataOutputStream output= null;
	
	/**
	 * encodeBuffer only receives the final flush; for example, a bufferSize of 4096 gives
	 * 4096*1.25+7200 = 12320 bytes.
	 */
	public StreamEncoder(final int bufferSize){
		this.bufferSize=bufferSize;
		
		this.encodeBuffer = new byte[(int)((bufferSize*1.25)+7200)];
	}
	
	/**  
	 * 采用内置的参数，将音频数据流  转换为  mp3 <br>
	 * 
	 * 采样率：固定为     44100 <br>
	 * 通道数：固定为    1  单声道 <br>
	 *   
	 * @param stream 			音频数据流 <br>
	 * @param streamType 	 		未使用 <br>
	 * @param inputStreamSize 	未使用 <br>
	 * @param mp3Destination 		mp3 文件存储的目标路径<br>
	 * @param songName			歌曲名称 没填写则不设置<br>
	 * @param artist 			作者<br>
	 * @param album 			专辑<br>
	 * @param callback			回调接口 未使用<br>
	 * 
	 * @return  -1  转码失败  否则  为转码后的 歌曲时间 毫秒为单位 <br>
	 */
	public final int encodeStream(final InputStream stream,int streamType,int inputStreamSize,
			String mp3Destination,String songName,String artist,String album,EncodeCallback callback){

		// Drops any encoder left in the field before a new one is made.
		releaseEncoder();
		
		//check parameters reset them if invalid
		if(TextUtils.isEmpty(mp3Destination)){
			mp3Destination="new_sound.mp3";
		}
		
		final DataInputStream input = new DataInputStream(new BufferedInputStream(stream));
		
		//encode stream to mp3 file
		try {
			final File file = new File(mp3Destination);
			if(file.exists()){
				file.delete();
			}

			output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			encoder = new MP3Encoder();
			
			encoder.setSampleRate(44100);
			encoder.setChannels(1);
			encoder.setBitrate2(32);
			encoder.setQuality2(5);
			encoder.init();
				
			logDebug(new StringBuilder("[[MP3 Params]] Sample Rate = ").append(44100)
					.append(" Channels=").append(1)
					.append(" bitrate=").append(32)
					.append(" quality=").append(5).toString());

			if(!TextUtils.isEmpty(artist)){
				encoder.setArtist(artist);
			}
			
			if(!TextUtils.isEmpty(album)){
				encoder.setAlbum(album);
			}
			
			if(!TextUtils.isEmpty(songName)){
				encoder.setTitle(songName);
			}
				
			byte[] buff = new byte[1024*4];

			int len = encoder.writeId3V2Tag(buff);
			if(len > buff.length){
				buff = new byte[len];
				encoder.writeId3V2Tag(buff);
			}
			output.write(buff, 0,len);
			logDebug(new StringBuilder().append("ID3TagV2 Size: ").append(len).toString());

			final byte[] readBuffer = new byte[1024];
			final byte[] toBuffer = new byte[readBuffer.length];
			// 8480 = 1024*1.25+7200, enough for one read buffer
			final byte[] outBuf = new byte[8480];

			int dataLen;
			int encodedSize=0;
			long dataSize=0;
			while (true) {
				dataLen = input.read(readBuffer);//取数据，压缩
				// A read of -1 at end of stream, or of 0, ends the loop.
				if (dataLen <= 0) {
					break;
				} 
				dataSize+=dataLen;

				System.arraycopy(readBuffer, 0, toBuffer, 0, dataLen);
				
				encodedSize = encoder.encodeBuffer(readBuffer, toBuffer, dataLen, outBuf, outBuf.length);
				// Returning here still runs the finally block, which closes output and stream and
				// releases the encoder.
				if (encodedSize < 0) {
					input.close();
					return -1;
				}

				if (encodedSize > 0) {
					output.write(outBuf, 0, encodedSize);//写入Mp3到文件 
					output.flush();
				}
			}

			// flush and write last bytes to file
			encodedSize = encoder.flushBuffer(this.encodeBuffer,this.encodeBuffer.length);
			if (encodedSize > 0) { 
				output.write(this.encodeBuffer, 0, encodedSize); 
				output.flush();
			}

			// Converts bytes to milliseconds at 2 bytes per sample, 44100 Hz and one channel:
			// 882000 bytes gives 1000*882000/2/44100 = 10000 ms.
			return (int)(1000L*dataSize/2/44100/1);
		} catch (IOException ex) {
			logDebug(ex.getMessage());
		} finally {
			if (output != null) {
				try {
					logDebug("MP3 File Closed>>>>>>>>>>>>>>>");
					output.close();
				} catch (IOException ex) {
					logDebug(ex.getMessage());
				}
				output = null;
			}
			// The caller's stream is closed here, so it cannot be reused after this call.
			if(stream!=null){
				try {
					stream.close();
				} catch (IOException ex) {
					logDebug(ex.getMessage());
				}
			}
			releaseEncoder();
		}
		
		return -1;
	}
	
	/**
	 * 	释放编码器
	 */
	private void releaseEncoder(){
		if(encoder!=null){
			encoder.release();
			encoder=null;
		}
	}
	
	/**
	 * Empty or null messages, such as an exception without a message, are not logged.
	 */
	private static void logDebug(final String msg){
		if(!TextUtils.isEmpty(msg)){
			Log.d("EncoderHelper", msg);
		}
	}
}
