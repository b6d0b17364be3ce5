/*
 * Checks that CredentialDb finds a merchant row by its DesCipher-encrypted merchant id. The reader
 * may pass either the key column name or the WHERE_MERCHANT_ID clause as the selection, and both
 * must work. Every stored value is encrypted, and the lookup key is made again with a fresh
 * cipher. The lookup therefore relies on the same shop name and id always giving the same
 * ciphertext.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class CredentialDbTest {

	@Test
	public void rowIsFoundByTheEncryptedMerchantId() throws Exception {
		DesCipher cipher = new DesCipher("Demo Shop");
		String key = cipher.encrypt("88100001");
		CredentialDb db = new CredentialDb(RuntimeEnvironment.getApplication());
		ContentValues row = new ContentValues();
		row.put(AppConstants.COLUMN_MERCHANT_ID, key);
		row.put(AppConstants.CURR_CODE_COLUMN, cipher.encrypt("344"));
		db.getWritableDatabase().insert(AppConstants.TABLE_MERCHANT, null, row);

		// SettingTab's save, then the readers' two forms of the key: a where clause and a column
		ContentValues update = new ContentValues();
		update.put("apiID", cipher.encrypt("api-user"));
		// Exactly one row must match the encrypted id, so the literal table and column names here
		// must reach the row inserted above.
		assertEquals(1, db.update("Settings", update, "merID=?", new String[] { key }));
		// A new DesCipher for the same shop name must produce the same key, or neither lookup
		// below finds the row.
		String[] args = { new DesCipher("Demo Shop").encrypt("88100001") };
		assertEquals("api-user", cipher.decrypt(db.queryValue(AppConstants.TABLE_MERCHANT,
				AppConstants.COLUMN_API_ID, AppConstants.COLUMN_MERCHANT_ID, args)));
		assertEquals("344", cipher.decrypt(db.queryValue(AppConstants.TABLE_MERCHANT,
				AppConstants.CURR_CODE_COLUMN, AppConstants.WHERE_MERCHANT_ID, args)));

		// A column that was never written reads as null, and so does any column of an id
		// (88100002) that has no row.
		assertNull(db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID,
				AppConstants.COLUMN_MERCHANT_ID, args));
		assertNull(db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID,
				AppConstants.WHERE_MERCHANT_ID, new String[] { cipher.encrypt("88100002") }));
		db.close();
	}
}
