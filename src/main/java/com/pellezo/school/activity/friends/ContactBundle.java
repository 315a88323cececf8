/*
 * Holds four contact collections keyed by string, stored exactly as passed in, and exposes two of
 * them through getters.
 */
package com.pellezo.school.activity.friends;

import com.pellezo.school.model.entity.CachedContact;

import java.util.HashMap;
import java.util.HashSet;

public final class ContactBundle {

	private HashMap<String, CachedContact> contacts;
	private HashSet<String> contactIds;
	private HashMap<String, CachedContact> namedContacts;
	private HashMap<String, CachedContact> otherContacts;

	public ContactBundle(HashMap<String, CachedContact> contacts,
			HashSet<String> contactIds,
			HashMap<String, CachedContact> namedContacts,
			HashMap<String, CachedContact> otherContacts) {
		// The collections are kept by reference and are not copied, so later changes by the caller
		// show through the getters.
		this.contacts = contacts;
		this.contactIds = contactIds;
		this.namedContacts = namedContacts;
		this.otherContacts = otherContacts;
	}

	public final HashMap<String, CachedContact> getContacts() {
		return contacts;
	}

	public final HashMap<String, CachedContact> getNamedContacts() {
		return namedContacts;
	}

}
