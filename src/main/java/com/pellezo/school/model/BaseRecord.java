/*
 * Empty abstract base type with no members, which StringPair extends.
 */
package com.pellezo.school.model;

public abstract class BaseRecord {
}
