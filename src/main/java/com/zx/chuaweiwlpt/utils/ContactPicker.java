/*
 * Fills a name field and a phone field from a contact the user picked. The picker's result URI is
 * queried for the display name and the contact ID, and then every phone row for that contact ID is
 * read. Spaces and hyphens are stripped from each number. When a contact has several numbers, each
 * one overwrites the field in turn, so the last one read is what stays.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.EditText;

/***
 * 从联系人中获取信息
 */

public class ContactPicker {

	public void fillContact(Intent intent, EditText mName, EditText mPhone,
			Activity activity) {
		ContentResolver contentResolver = UIUtils.getAppContext()
				.getContentResolver();
		Uri contactData = intent.getData();
		@SuppressWarnings("deprecation")
		Cursor cursor = activity.managedQuery(contactData, null, null, null,
				null);
		// An empty cursor means nothing could be read, so a toast asking the user to set the phone
		// permission is shown instead.
		if (cursor.moveToFirst()) {
			String name = cursor.getString(cursor
					.getColumnIndex(PhoneLookup.DISPLAY_NAME));

			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			// Get all phone numbers.
			Cursor phones = contentResolver.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = " + contactId, null, null);
			while (phones.moveToNext()) {
				String number = phones
						.getString(phones.getColumnIndex(Phone.NUMBER));
				
				// For example "123 456-78" becomes "12345678".
				number = number.replace(" ", "");
				number = number.replace("-", "");
				
				if(number.contains("-")){
					number.replaceAll("-", "");
				}
				mName.setText(name);
				mPhone.setText(number);
			}
			phones.close();
		}else{
			UIUtils.showToast("请先设置手机权限！");
		}
	}

}
