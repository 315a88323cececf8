/*
 * Holds one shared static int array per attribute set; within each array the ids are in ascending
 * order, and some ids repeat across arrays.
 */
package com.pellezo.school;

/**
 * styleable 属性 id 数组
 *
 */
public final class StyleableIds {
    /**
     * Public and empty, so instances can be made even though every member is static.
     */
    public StyleableIds() { }

    /**
     * The array references are final but their elements are not, so any caller can overwrite an id
     * for everyone.
     */
    public static final int[] alphaIds = new int[] { 2130772008 };
    /**
     * 16842964 also appears in fullAttrIds, rangeIds and spinnerIds, so one id belongs to several
     * sets.
     */
    public static final int[] badgeIds = new int[] { 16842948, 16842964, 2130772030, 2130772032, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039 };
    public static final int[] buttonIds = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
    public static final int[] cardIds = new int[] { 2130772016, 2130772017, 2130772018, 2130772019, 2130772020 };
    public static final int[] circleIds = new int[] { 2130772021, 2130772022, 2130772023 };
    public static final int[] dialogIds = new int[] { 2130772015 };
    /**
     * 2130772031 recurs here and in rangeIds and spinnerIds.
     */
    public static final int[] fullAttrIds = new int[] { 16842964, 2130772030, 2130772031, 2130772032, 2130772033, 2130772040, 2130772041 };
    public static final int[] gridIds = new int[] { 16843037, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001 };
    public static final int[] listIds = new int[] { 2130771973, 2130771974 };
    public static final int[] swipeIds = new int[] { 2130772009, 2130772010 };
    public static final int[] pagerIds = new int[] { 2130772011, 2130772012, 2130772013, 2130772014 };
    public static final int[] panelIds = new int[] { 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007 };
    /**
     * The longest array, with fifteen entries, still ascending from 16842901 to 2130772052.
     */
    public static final int[] rangeIds = new int[] { 16842901, 16842904, 16842964, 2130772031, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052 };
    public static final int[] spinnerIds = new int[] { 16842964, 2130772031, 2130772053, 2130772054, 2130772055 };
    public static final int[] stepIds = new int[] { 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };
    public static final int[] switchIds = new int[] { 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029 };
    public static final int[] tabIds = new int[] { 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
    public static final int[] textIds = new int[] { 2130771975, 2130771976 };
}
