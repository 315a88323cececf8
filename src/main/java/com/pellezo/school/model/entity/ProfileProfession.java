/*
 * Tree node for a department or major that travels between screens as a Parcelable; its children
 * are written and read recursively through the same CREATOR.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 院系/专业的一项：parentId 为 "-1" 的是分组标题，child 是其下的专业。
 */
public class ProfileProfession implements Parcelable {

	public String id;
	public String name;
	public String parentId;
	/**
	 * Starts as an empty list so readTypedList in CREATOR has a list to fill.
	 */
	public List<ProfileProfession> child = new ArrayList<ProfileProfession>();

	public ProfileProfession() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(parentId);
		dest.writeTypedList(child);
	}

	public static final Parcelable.Creator<ProfileProfession> CREATOR = new Parcelable.Creator<ProfileProfession>() {
		@Override
		public ProfileProfession createFromParcel(Parcel in) {
			ProfileProfession p = new ProfileProfession();
			p.id = in.readString();
			p.name = in.readString();
			p.parentId = in.readString();
			// Child nodes come back through this same CREATOR in the order writeTypedList wrote
			// them, so the whole subtree is rebuilt.
			in.readTypedList(p.child, CREATOR);
			return p;
		}

		@Override
		public ProfileProfession[] newArray(int size) {
			return new ProfileProfession[size];
		}
	};
}
