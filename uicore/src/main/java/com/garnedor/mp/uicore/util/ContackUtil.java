/*
 * Decodes a Base64 avatar and writes one roster entry into the device contacts as a single batch.
 * The batch is one raw-contact insert followed by data rows for name, mobile phone, work phone,
 * work email, organization and photo. Each data row points back to the raw contact by its batch
 * index, so the whole set is applied together through the contacts provider. The caller only
 * learns success or failure as a boolean.
 */
package com.garnedor.mp.uicore.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.util.Base64;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

import java.util.ArrayList;

/**
 * 把联系人写入手机通讯录（需 WRITE_CONTACTS 权限）.
 */
public class ContackUtil {

    /**
     * 名片头像的 Base64 文本解成图片数据；不是合法的 Base64 时为 null.
     */
    public static byte[] decodeHead(String imageData) {
        // Malformed Base64 makes decode throw IllegalArgumentException, which becomes null so the
        // caller can simply leave out the photo.
        try {
            return Base64.decode(imageData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @param head 头像图片数据，可为 null
     * @return 是否写入成功
     */
    public static boolean addContacts(RosterBean rosterBean, Context context, byte[] head) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This insert must stay at index 0 of the list, because every data row below uses
        // withValueBackReference(RAW_CONTACT_ID, 0) to take the id it produces. A null account
        // type and name create the contact without a sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name row passes a null type key, so addData writes no type column and the 0 is
        // ignored.
        addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, rosterBean.getUserName(), null, 0);
        // Mobile and office numbers become two separate phone rows, told apart only by TYPE_MOBILE
        // versus TYPE_WORK. Either row is skipped when its value is null or empty.
        addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, rosterBean.getPhoneNum(),
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, rosterBean.getOfficePhoneNum(),
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.DATA, rosterBean.getEmail(),
                ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        // This row is written when at least one of company or title is non-null, so it may carry
        // one null column. Unlike addData, an empty string here still produces a row.
        if (rosterBean.getOrganiseName() != null || rosterBean.getPosition() != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, rosterBean.getOrganiseName())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, rosterBean.getPosition())
                    .build());
        }
        // A null head, as decodeHead returns for bad Base64, leaves the contact without a photo.
        if (head != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, head)
                    .build());
        }
        // Any exception from applyBatch, including a SecurityException when WRITE_CONTACTS is not
        // granted, is turned into false.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends one Data-table insert of the given MIME type, linked to the raw contact at batch
     * index 0. It stores the value under key and, when typeKey is non-null, the type number under
     * typeKey.
     */
    private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String key, String value,
                                String typeKey, int type) {
        // Null or empty values add no row, so absent roster fields leave no blank entries in the
        // contact.
        if (value == null || value.isEmpty()) {
            return;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(key, value);
        if (typeKey != null) {
            builder.withValue(typeKey, type);
        }
        ops.add(builder.build());
    }
}
