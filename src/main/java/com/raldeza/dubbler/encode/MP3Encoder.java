/*
 * Wraps one native LAME encoder whose handle, a long, is created in the constructor and held in
 * lameFlags for every native call until release(). The static block loads the Lame library when
 * the class is initialised, before any native method can run. Callers set sample rate, channels,
 * bitrate and quality, call init(), then feed encodeBuffer and end with flushBuffer. The ID3
 * setters skip null or empty strings, and writeId3V2Tag copies the tag out.
 */
package com.raldeza.dubbler.encode;

import android.text.TextUtils;

public class MP3Encoder {
	static {       
		System.loadLibrary("Lame");
	}
	
	private long lameFlags=0L;
	
	public MP3Encoder() {
		this.lameFlags=createLameGlobalFlags();
	}
	
    private native long createLameGlobalFlags();     
    private native int getInSampleRate(long lameFlags);     
    private native int getNumChannels(long lameFlags);      
    private native int setInSampleRate(long lameFlags, int inSampleRate);     
    private native int setNumChannels(long lameFlags, int numChannels);      
    private native int setQuality(long lameFlags, int quality);     
    private native int setBitrate(long lameFlags, int brate);     
    private native int getFrameSize(long lameFlags);     
    private native int getFrameNum(long lameFlags);     

    private native int initParams(long lameFlags);     
    private native int encode(long lameFlags,byte[] bufferLeft,byte[] bufferRight,int sampleLen,byte[] outBuf, int outBufOffset);     
    private native int flush(long lameFlags, byte[] outBuf, int outBufOffset);     
    private native void close(long lameFlags);      
    
    private native int getId3V2Tag(long lameFlags, byte[] buffer, int buffer_size);
    
    private native int id3tagSetTextInfoLatin1(long lameFlags,String id,String text);
    private native int id3tagSetAlbum(long lameFlags,String album);
    private native void id3tagSetArtist(long lameFlags,String artist);
    private native void id3tagSetTitle(long lameFlags,String title);
    private native int id3tagSetAlbumart(long lameFlags, byte[] image, int size);
    private native void id3tagAddV2(long lameFlags);
    private native void setWriteId3TagAutomatic(long lameFlags,int value);
    private native void id3tagInit(long lameFlags);

    /**
     * Frees the native handle but leaves lameFlags unchanged, so both users in this package null
     * their reference right after calling it.
     */
    public final void release(){
    	close(lameFlags);
    }
    
    public final void setAlbum(final String album){
    	if(!TextUtils.isEmpty(album)){
    		id3tagSetAlbum(lameFlags, album);
    	}
    }
    
    public final void setArtist(final String artist){
    	if(!TextUtils.isEmpty(artist)){
    		id3tagSetArtist(lameFlags, artist);
    	}
    }
    
    public final void setTitle(final String title){
    	if(!TextUtils.isEmpty(title)){
    		id3tagSetTitle(lameFlags, title);
    	}
    }
    
    /**
     * Returns the tag length LAME needs; callers treat a result above bufferLeft.length as a
     * signal to retry with a bigger array.
     */
    public final int writeId3V2Tag(final byte[] bufferLeft){
    	return getId3V2Tag(lameFlags, bufferLeft,bufferLeft.length);
    }
	
    public final int setChannels(int channels ){
    	return setNumChannels(lameFlags,channels);
    }
    
    public final int setSampleRate(int sampleRate){
    	return setInSampleRate(lameFlags, sampleRate);
    }
    
    public final int setBitrate2(int bitrate){
    	// the bitrate is always 32, whatever is passed in
    	return setBitrate(lameFlags, 32);
    }
    
    public final int setQuality2(int quality){
    	// the quality is always 5, whatever is passed in
    	return setQuality(lameFlags, 5);
    }
    
    public final int init(){
    	return initParams(lameFlags);
    }
    
    /**
     * The last argument reaches the native encode as outBufOffset, but callers pass the output
     * array's length there.
     */
    public final int encodeBuffer(byte[] bufferLeft, byte[] bufferRight, int sampleLen, byte[] outBuf,int outBufOffset){
    	return encode(lameFlags, bufferLeft,bufferRight, sampleLen, outBuf,outBufOffset);
    }
    
    /**
     * As with encodeBuffer, callers pass outBuf's length as the second argument; the result is the
     * byte count of the final frames.
     */
    public final int flushBuffer(byte[] outBuf, int outBufOffset){
    	return flush(lameFlags, outBuf, outBufOffset);
    }
}
