/*
 * Reads lines from an InputStream through an 8192-byte buffer. It accepts only the MessageSettings
 * charset, treats LF as the terminator, and drops a CR placed just before it.
 */
package com.pellezo.school.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

final class LineReader implements Closeable{
	private final InputStream input;
	final Charset charset;
	
	private byte[] buffer;
	private int bufferPos;
	private int bufferLimit;
	
	public LineReader(InputStream in,Charset charset){
		this(in, 8192, charset);
	}
	
	private LineReader(InputStream in,int bufferSize,Charset charset){
		if(in == null || charset == null){
			throw new NullPointerException();
		}
		// Any charset other than MessageSettings.CHARSET is rejected here.
		if(!charset.equals(MessageSettings.CHARSET)){
			throw new IllegalArgumentException("Unsupported encoding");
		}
		input = in;
		this.charset = charset;
		buffer = new byte[bufferSize];
	}
	
	@Override
	public final void close() throws IOException {
		// Locks on input so close and readLine cannot interleave. A null buffer marks the reader
		// closed, which makes a second close do nothing.
		synchronized(input){
			if(buffer != null){
				buffer = null;
				input.close();
			}
		}
	}
	
	public final String readLine() throws IOException {
		synchronized(input){
			if(buffer == null){
				throw new IOException("LineReader is closed");
			}
			if(bufferPos >= bufferLimit){
				fillBuffer();
			}
			for(int i = bufferPos;i != bufferLimit;i++){
				if(buffer[i] == 0x0a){
					// Strips a CR placed directly before the LF. For "ab\r\n" with bufferPos 0,
					// the LF is at 3 and offset is 2, so the line is "ab" and bufferPos becomes 4.
					int offset = (i != bufferPos && buffer[i - 1] == 0x0d)? i - 1 : i;
					final String str = new String(buffer, bufferPos, offset - bufferPos, charset.name());
					bufferPos = i + 1;
					return str;
				}
			}
			// No LF remains in the buffer, so the unread tail is copied into a LineBuffer with 80
			// spare bytes, and reading continues chunk by chunk.
			ByteArrayOutputStream b = new LineBuffer(this, bufferLimit - bufferPos + 80);
			while(true){
				b.write(buffer, bufferPos, bufferLimit - bufferPos);
				// Stays -1 if fillBuffer throws EOFException, so the next readLine refills again
				// and also hits EOF. A final line with no LF is never returned.
				bufferLimit = -1;
				fillBuffer();
				for(int i = bufferPos;i != bufferLimit;i++){
					if(buffer[i] == 0x0a){
						// A CR that ends one chunk is already in b and is removed by
						// LineBuffer.toString.
						if(i != bufferPos){
							b.write(buffer, bufferPos, i - bufferPos);
						}
						bufferPos = i + 1;
						return b.toString();
					}
				}
			}
		}
	}
	
	private void fillBuffer() throws IOException{
		// Throws EOFException when the stream is exhausted. Otherwise the whole buffer is reset to
		// the bytes just read.
		final int count = input.read(buffer, 0, buffer.length);
		if(count == -1){
			throw new EOFException();
		}
		bufferPos = 0;
		bufferLimit = count;
	}
}
