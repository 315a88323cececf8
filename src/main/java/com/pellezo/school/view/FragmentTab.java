package com.pellezo.school.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Class, representing tab entry.
 */
final class FragmentTab {
    /**
     * Tag of the tab.
     */
    final String tag;

    /**
     * Fragment class of the tab.
     */
    final Class<?> fragmentClass;

    /**
     * Fragment arguments
     */
    final Bundle args;

    /**
     * Fragment, currently associated with this tab.
     */
    Fragment fragment;

    /**
     * Only fragment may change later; tag, class and arguments are fixed at construction.
     */
    FragmentTab(String tag, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
