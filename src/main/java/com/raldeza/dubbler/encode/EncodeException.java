/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.raldeza.dubbler.encode;

public final class EncodeException extends Exception {
}
