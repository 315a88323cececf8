/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package com.pellezo.school.view;

public interface OnRefreshListener {
    void onRefresh();
}
