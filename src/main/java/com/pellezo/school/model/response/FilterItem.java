/*
 * Adds nothing to BaseItem; it gives SearchCondition's item list its own type.
 */
package com.pellezo.school.model.response;

public final class FilterItem extends BaseItem {

}
