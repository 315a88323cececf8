/*
 * Declares an empty final class with no fields or methods.
 */
package com.pellezo.school.util;

public final class EmptyHolder {
}
