/*
 * Builds a vCard and a plain-text summary from the contact fields in the ENCODE_DATA bundle, then
 * shows the vCard as a barcode in the format named by ENCODE_FORMAT. onCreate first turns each
 * phone and email type code into a parameter map, kept in lists whose index matches the phone or
 * email key index. It hands those lists to VCardEncoder and TelEncoder, so appendField can pass an
 * index and have the encoder pick that value's parameters. Each non-empty field is written once to
 * both builders. The image is a square sized from the shorter screen side, and a missing extra or
 * a write failure closes the activity.
 */
package cn.solravia.encode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solravia.capture.ContactKeys;
import cn.solravia.qrcodecontacts.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 以二维码显示联系人
 */
public final class EncodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        Bundle data = getIntent().getBundleExtra("ENCODE_DATA");
        String format = getIntent().getStringExtra("ENCODE_FORMAT");
        // Without both extras there is either nothing to encode or no format to encode it in, so
        // the screen closes before anything is built.
        if ((data == null) || (format == null)) {
            finish();
            return;
        }
        // The same type parameters label the phones in the vCard and in the shown text.
        List<Map<String, Set<String>>> phoneParams = new ArrayList<>();
        // A missing type key reads as 0, which matches no case in phoneType, so that phone gets an
        // empty map; the list always has three entries, aligned with PHONE_KEYS.
        for (String key : ContactKeys.PHONE_TYPE_KEYS)
            phoneParams.add(typeParam(phoneType(data.getInt(key))));
        List<Map<String, Set<String>>> emailParams = new ArrayList<>();
        for (String key : ContactKeys.EMAIL_TYPE_KEYS)
            emailParams.add(typeParam(emailType(data.getInt(key))));
        StringBuilder vcard = new StringBuilder("BEGIN:VCARD\n");
        StringBuilder text = new StringBuilder();
        // Name and address have a single value each, so they pass index 0 and no text encoder, and
        // the text shows them as stored.
        appendField(vcard, text, "N", data.getString("name"), new VCardEncoder(), null, 0);
        VCardEncoder phoneEncoder = new VCardEncoder(phoneParams);
        // Only the phones' text lines go through TelEncoder; emails, name and address keep their
        // raw value in the text.
        TelEncoder telEncoder = new TelEncoder(phoneParams);
        // Phone i's number and its parameters share index i; for example, the secondary phone is
        // sent with index 1, which selects phoneParams' second map.
        for (int i = 0; i < ContactKeys.PHONE_KEYS.length; i++)
            appendField(vcard, text, "TEL", data.getString(ContactKeys.PHONE_KEYS[i]),
                    phoneEncoder, telEncoder, i);
        VCardEncoder emailEncoder = new VCardEncoder(emailParams);
        for (int i = 0; i < ContactKeys.EMAIL_KEYS.length; i++)
            appendField(vcard, text, "EMAIL", data.getString(ContactKeys.EMAIL_KEYS[i]),
                    emailEncoder, null, i);
        appendField(vcard, text, "ADR", data.getString("postal"), new VCardEncoder(), null, 0);
        // Every appended property line already ends in '\n', so END starts on a line of its own.
        vcard.append("END:VCARD");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision; for example, a 1080×1920 screen
        // gives 1080 * 7 / 8 = 945 pixels.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        try {
            ((ImageView) findViewById(R.id.id_encode_image)).setImageBitmap(encodeAsBitmap(
                    vcard.toString(), BarcodeFormat.valueOf(format), size));
        } catch (WriterException e) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.id_encode_text)).setText(text.toString().trim());
    }

    /**
     * Adds "property" + the encoded value as one vCard line, and the value (through textEncoder
     * when there is one) as one line of text. Empty values are left out.
     */
    private static void appendField(StringBuilder vcard, StringBuilder text, String property,
            String value, TextEncoder vcardEncoder, TextEncoder textEncoder, int index) {
        // A null or empty value adds nothing, so neither output gets a bare property or a blank
        // line.
        if ((value == null) || (value.isEmpty()))
            return;
        vcard.append(property).append(vcardEncoder.encode(value, index)).append('\n');
        // Each text line ends in '\n'; the trim in onCreate removes the last one.
        text.append((textEncoder == null) ? value : textEncoder.encode(value, index)).append('\n');
    }

    /**
     * Gives {TYPE={type}}, or an empty map when type is null.
     */
    private static Map<String, Set<String>> typeParam(String type) {
        // A new map on each call, so each index owns its own parameters.
        Map<String, Set<String>> parameters = new HashMap<>();
        if (type != null)
            parameters.put("TYPE", Collections.singleton(type));
        return parameters;
    }

    /*
     * vCard type of the common phone type codes, null for the rest
     */
    private static String phoneType(int type) {
        // Home fax and work fax both become "fax"; any other code returns null and leaves that
        // phone without a TYPE.
        switch (type) {
        case Phone.TYPE_HOME:
            return "home";
        case Phone.TYPE_MOBILE:
            return "cell";
        case Phone.TYPE_WORK:
            return "work";
        case Phone.TYPE_FAX_HOME:
        case Phone.TYPE_FAX_WORK:
            return "fax";
        case Phone.TYPE_PAGER:
            return "pager";
        default:
            return null;
        }
    }

    /*
     * vCard type of the common email type codes, null for the rest
     */
    private static String emailType(int type) {
        // Only home and work have a vCard type here; any other email type code returns null.
        switch (type) {
        case Email.TYPE_HOME:
            return "home";
        case Email.TYPE_WORK:
            return "work";
        default:
            return null;
        }
    }

    /**
     * Draws contents as a black-on-white code. The UTF-8 hint lets non-ASCII names through.
     */
    private static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int size)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Width and height are read from the returned matrix rather than assumed to equal size.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout: module (x, y) lands at y * width + x; in a 945-wide matrix, (2, 1) is
        // index 947.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride of width matches the row-major layout of pixels.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
