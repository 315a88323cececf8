package com.pellezo.school.view;

/**
 * 由第一个项和项数表示的连续项的范围
 */
public final class ItemRange {

    /**
     * 默认构造器
     */
    public ItemRange(WheelView wheelView) {
        // Empty range starting at item 0.
        this(wheelView, 0, 0);
    }

    /**
     * 构造器指定第一个项和长度来构建范围
     *
     * @param first 范围第一个项，从0开始
     * @param count 范围项数
     */
    public ItemRange(WheelView wheelView, int first, int count) {
        this.wheel = wheelView;
        this.first = first;
        this.count = count;
    }

    /**
     * 返回第一个项
     * 
     * @return 范围第一个项
     */
    public int getFirst() {
        return first;
    }
    
    /**
     * 返回最后一个项
     * 
     * @return 范围的最后一个项
     */
    public int getLast() {
        // Example: first 3, count 4 gives last 6. With count 0, last is first - 1, so contains is
        // always false.
        return first + count - 1;
    }
    
    /**
     * 返回项数
     * 
     * @return 范围的项数
     */
    public int getCount() {
        return count;
    }
    
    /**
     * 检测该范围是否包含这项
     * 
     * @param index
     *            项数检测该范围是否包含该项
     * @return true or false
     */
    public boolean contains(int index) {
    	return index >= first && index <= getLast();
    }

    final WheelView wheel;
    /** 范围第一个项 */
    private int first;
    /** 范围项数 */
    private int count;

}
