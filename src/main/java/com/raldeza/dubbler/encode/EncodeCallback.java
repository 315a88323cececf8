/*
 * Empty interface; StreamEncoder.encodeStream takes one as its callback argument but never uses
 * it.
 */
package com.raldeza.dubbler.encode;

public interface EncodeCallback {
}
