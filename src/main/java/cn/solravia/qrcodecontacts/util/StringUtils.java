/*
 * String helpers: a where-clause for number lookups, clipboard copy, a blank check, index letters,
 * and clean-up of phone numbers and line breaks.
 */
package cn.solravia.qrcodecontacts.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.PhoneNumberUtils;

import java.util.regex.Pattern;

public class StringUtils {

    public static String formatWhereClause(String field, String value) {
        // quotes are doubled so the value cannot break out of the SQL literal
        String escaped = value.replace("'", "''");
        // Values of 11 or more characters match by suffix. For example, "13800138000" gives "field
        // like '%13800138000' " and also finds stored numbers with a prefix in front. Shorter
        // values must match exactly.
        if (value.length() >= 11) {
            return String.format("%s like '%%%s' ", field, escaped);
        }
        return String.format("%s='%s'", field, escaped);
    }

    public static void copyToClipboard(Context context, String copy) {
        ClipboardManager c = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copy);
        c.setPrimaryClip(clip);
    }

    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only text all count as blank.
        return text == null || text.trim().equals("");
    }

    @SuppressLint("DefaultLocale")
    public static String getIndexLetter(String name) {
        if (isBlank(name)) {
            return "#";
        }
        // Only the first character decides the letter: "alice" gives "A", while a digit or a
        // non-Latin character gives "#".
        String first = name.substring(0, 1).toUpperCase();
        if (!Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
            first = "#";
        }
        return first;
    }

    public static String formatPhoneNumber(String number) {
        // The dashes and spaces that formatNumber inserts are removed again, so the result holds
        // no separators.
        String phoneNumber = PhoneNumberUtils.formatNumber(number);
        phoneNumber = phoneNumber.replaceAll("-", "");
        phoneNumber = phoneNumber.replaceAll(" ", "");
        return phoneNumber;
    }

    public static String lastElevenDigits(String number) {
        String cleanNumber = number;
        if (number.length() > 11) {
            // Example: "+8613800138000" (14 characters) keeps "13800138000"; a value of 11
            // characters or fewer passes through unchanged.
            cleanNumber = number.substring(number.length() - 11);
        }
        return cleanNumber;
    }

    public static String replaceLineBreaks(String text) {
        String singleLine = text;
        if (text.indexOf('\n') >= 0) {
            // Each \n and each \r becomes one space, so \r\n turns into two spaces.
            singleLine = text.replace("\n", " ");
        }
        if (singleLine.indexOf('\r') >= 0) {
            singleLine = singleLine.replace("\r", " ");
        }
        return singleLine;
    }

}
