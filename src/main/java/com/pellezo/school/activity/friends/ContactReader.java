/*
 * Reads the device address book through the contacts content provider in two steps. The first step
 * maps each raw contact id that is not marked deleted to its version number. The second step takes
 * a chosen set of ids and merges their name, phone and email rows into one CachedContact per id.
 * queryContactDetails builds that query and hands the cursor to readContacts, which walks the rows
 * and uses getOrCreateContact so that rows with the same id fill one object. Both read paths close
 * their cursor before returning, and a null cursor yields an empty map.
 */
package com.pellezo.school.activity.friends;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import com.pellezo.school.model.entity.CachedContact;
import com.pellezo.school.util.StringFormatUtil;

import java.util.HashMap;

public final class ContactReader {

	/**
	 * Returns a map from raw contact id to VERSION for rows whose DELETED column is not '1'. If
	 * the query returns null, the map is empty.
	 */
	public static HashMap<String, Integer> queryRawContactVersions(
			Context context) {
		HashMap<String, Integer> results = new HashMap<String, Integer>();
		final String[] PROJECTION = new String[] { ContactsContract.RawContacts._ID,
				ContactsContract.RawContacts.VERSION };
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI, PROJECTION,
				ContactsContract.RawContacts.DELETED + "<>'1'", null, null);
		if (cursor != null) {
			final int idIndex = cursor.getColumnIndex(ContactsContract.RawContacts._ID);
			final int versionIndex = cursor
					.getColumnIndex(ContactsContract.RawContacts.VERSION);
			while (cursor.moveToNext()) {
				results.put(cursor.getString(idIndex),
						cursor.getInt(versionIndex));
			}
			// A failure while closing is printed and swallowed, so the collected map is still
			// returned.
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * The ids are spliced into the selection as a quoted list. For example, {"5","9"} gives
	 * RAW_CONTACT_ID in ('5','9'). Rows come back sorted by raw contact id, ascending.
	 */
	public static HashMap<String, CachedContact> queryContactDetails(Context context,
			String[] rawContactIds) {
		final String[] PROJECTION = new String[] {
				ContactsContract.Data.MIMETYPE,
				ContactsContract.Data.RAW_CONTACT_ID,
				StructuredName.GIVEN_NAME,
				StructuredName.MIDDLE_NAME,
				StructuredName.FAMILY_NAME,
				ContactsContract.Data.DISPLAY_NAME,
				Phone.NUMBER,
				Email.DATA, };

		String selection = ContactsContract.Data.MIMETYPE + " in(?,?,?,?,?,?) AND "
				+ ContactsContract.Data.RAW_CONTACT_ID + " in ('"
				+ StringFormatUtil.join("','", rawContactIds) + "')";

		// There are six MIME types to fill the six placeholders. readContacts acts only on name,
		// phone and email rows, and passes over the rest without storing anything.
		String[] selectionArgs = new String[] { StructuredName.CONTENT_ITEM_TYPE,
				Phone.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
				Email.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				PROJECTION, selection, selectionArgs,
				ContactsContract.Data.RAW_CONTACT_ID + " ASC");
		HashMap<String, CachedContact> contacts = readContacts(cursor);
		return contacts;
	}

	/**
	 * Creates an empty contact carrying the id on first use and registers it in the map. Later
	 * rows for the same id then add to that one object instead of replacing it.
	 */
	private static final CachedContact getOrCreateContact(
			HashMap<String, CachedContact> contacts, String rawContactId) {
		if (!contacts.containsKey(rawContactId)) {
			final CachedContact contact = new CachedContact();
			contact.setRawContactId(rawContactId);
			contacts.put(rawContactId, contact);
		}
		return contacts.get(rawContactId);
	}

	/**
	 * Returns an empty map when the cursor is null or has no rows.
	 */
	private static HashMap<String, CachedContact> readContacts(Cursor cursor) {
		HashMap<String, CachedContact> contacts = new HashMap<String, CachedContact>();
		int mimetypeIndex;
		int rawContactIdIndex;
		int givenNameIndex;
		int middleNameIndex;
		int familyNameIndex;
		int displayNameIndex;
		int phoneNumberIndex;
		int emailIndex;
		if (cursor != null && cursor.getCount() > 0) {
			mimetypeIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
			rawContactIdIndex = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
			givenNameIndex = cursor.getColumnIndex(StructuredName.GIVEN_NAME);
			middleNameIndex = cursor.getColumnIndex(StructuredName.MIDDLE_NAME);
			familyNameIndex = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
			displayNameIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			phoneNumberIndex = cursor.getColumnIndex(Phone.NUMBER);
			emailIndex = cursor.getColumnIndex(Email.DATA);
			while (cursor.moveToNext()) {
				String rawContactId = cursor.getString(rawContactIdIndex);
				String mimetype = cursor.getString(mimetypeIndex);
				String value;
				if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					value = cursor.getString(givenNameIndex);
					String middleName = cursor.getString(middleNameIndex);
					String familyName = cursor.getString(familyNameIndex);
					String displayName = cursor.getString(displayNameIndex);
					// The contact is fetched before the name parts are examined, so every name row
					// creates an entry even if all of its parts are empty.
					CachedContact contact = getOrCreateContact(contacts, rawContactId);
					// For Chinese names the middle name is put in front of the given name
					if (StringFormatUtil.containsChinese(middleName)) {
						value = StringFormatUtil.join("", new String[] { middleName, value });
					} else {
						contact.setMiddleNameEn(middleName);
					}

					if (StringFormatUtil.containsChinese(familyName)) {
						contact.setLastName(familyName);
					} else {
						contact.setLastNameEn(familyName);
					}

					// value may already carry the middle name in front of it. A Chinese given name
					// with an empty family name is stored as the last name, not the first name.
					if (StringFormatUtil.containsChinese(value)) {
						if (TextUtils.isEmpty(familyName)) {
							contact.setLastName(value);
						} else {
							contact.setFirstName(value);
						}
					} else {
						contact.setFirstNameEn(value);
					}

					// When given, middle and family names are all empty, the row's display name is
					// dropped, so setName receives null.
					if (TextUtils.isEmpty(value) && TextUtils.isEmpty(middleName)
							&& TextUtils.isEmpty(familyName)) {
						displayName = null;
					}

					contact.setName(displayName);
					contact.setSortKey("");
				} else if (mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {
					CachedContact contact = getOrCreateContact(contacts, rawContactId);
					value = cursor.getString(phoneNumberIndex);
					// Numbers of 11 or more characters go to mobile and shorter ones go to phone.
					// For example, "12345678901" (11 characters) lands in mobile and "5551234" (7
					// characters) in phone. Each new number is joined to the stored value with
					// "@@@".
					if (!TextUtils.isEmpty(value) && value.length() >= 11) {
						contact.setMobile(StringFormatUtil.join("@@@",
								new String[] { contact.getMobile(), value }));
					} else {
						contact.setPhone(StringFormatUtil.join("@@@",
								new String[] { contact.getPhone(), value }));
					}
				} else if (mimetype.equals(Email.CONTENT_ITEM_TYPE)) {
					CachedContact contact = getOrCreateContact(contacts, rawContactId);
					value = cursor.getString(emailIndex);
					// Several emails for one contact accumulate in one string the same way,
					// separated by "@@@".
					contact.setEmail(StringFormatUtil.join("@@@",
							new String[] { contact.getEmail(), value }));
				}
			}
		}
		// The cursor is closed here as well when it had no rows, because the earlier block is
		// skipped in that case.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contacts;
	}
}
