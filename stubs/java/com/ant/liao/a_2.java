// Stand-in for GifView's GifAction (com.ant.liao, obfuscated): a(ok, frame) = parseOk, called when decoding ends.
package com.ant.liao;

public interface a_2 {
	void a(boolean ok, int frameIndex);
}
