/*
 * Callback pair: onClear with no argument and onSuggestSelected with a string.
 */
package com.pellezo.school.view;

public interface SuggestListener {
    void onClear();

    void onSuggestSelected(String suggest);
}
