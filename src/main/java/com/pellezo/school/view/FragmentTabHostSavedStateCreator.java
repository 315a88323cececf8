/*
 * Recreates FragmentTabHost.SavedState objects from a Parcel for the Parcelable framework, and
 * allocates typed arrays of them.
 */
package com.pellezo.school.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper for Parcelable instantiation.
 */
final class FragmentTabHostSavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The byte argument selects the SavedState constructor that reads from a parcel.
        return new FragmentTabHost.SavedState(parcel, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }
}
