/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package com.pellezo.school;

final public class ResourcePlaceholder {
}
