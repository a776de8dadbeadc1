/*
 * Wraps the intents that hand calls, texts, mail, maps and contact editing to other apps, and
 * deletes contacts and the profile through ContentResolverHelper. init must run before call, since
 * canCall stays false until then and every call would fall back to the dialer. Each method that
 * starts an activity calls startActivity directly, which throws when no app handles the intent.
 */
package cn.solravia.qrcodecontacts.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.solravia.qrcodecontacts.db.ContentResolverHelper;

/**
 * The intents that hand a job on to the phone's other apps, and the contact deletes.
 */
public final class IntentUtils {

    private static boolean canCall;

    private IntentUtils() {
    }

    /**
     * Notes whether the device can place calls.
     */
    public static void init(Context context) {
        canCall = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Places the call where the device can and may; otherwise opens the dialer with the number.
     */
    public static void call(Context context, String number) {
        // Both checks are needed: a device without telephony cannot place calls, and ACTION_CALL
        // without CALL_PHONE throws a SecurityException.
        if (canCall && PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
        } else {
            dial(context, number);
        }
    }

    public static void dial(Context context, String number) {
        // Uri.fromParts encodes the number, so characters like # and * survive in the tel URI.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static void sendSms(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    /**
     * A map for the address.
     */
    public static void showAddress(Context context, String address) {
        // The 0,0 position with a q parameter asks the map app to search for the address instead
        // of showing a fixed point.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public static void editContact(Context context, String lookupKey) {
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        context.startActivity(new Intent(Intent.ACTION_EDIT, uri));
    }

    public static void deleteContact(Context context, long id) {
        // Deletes through the provider by contact id, without opening any editor.
        ContentResolverHelper.INSTANCE.delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                null, null, context.getContentResolver());
    }

    public static void deleteProfile(Context context) {
        ContentResolverHelper.INSTANCE.delete(ContactsContract.Profile.CONTENT_URI, null, null,
                context.getContentResolver());
    }

    /**
     * The contacts app's editor for a new profile.
     */
    public static void addProfile(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // This extra asks the contacts editor to create the user's profile instead of an ordinary
        // contact.
        intent.putExtra("newLocalProfile", true);
        context.startActivity(intent);
    }
}
