/*
 * Drives the share-as-QR flow end to end under Robolectric. It opens the seeded contact's detail
 * screen, picks the QR menu item and checks that the started intent resolves to EncodeActivity. It
 * then launches that activity with the same intent. The displayed bitmap is decoded with ZXing's
 * QRCodeReader, and its text is compared with the expected vCard. The caption is compared with the
 * human-readable form of the same contact.
 */
package cn.solravia.encode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.ContactsDetailActivity;
import cn.solravia.qrcodecontacts.R;
import cn.solravia.stubs.StandInDevice;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeActivityTest {

    @Test
    public void sharedContactShowsReadableVCard() throws Exception {
        Application application = StandInDevice.seeded();
        Activity detail = Robolectric.buildActivity(ContactsDetailActivity.class,
                new Intent().putExtra("callrecord_lookupkey", "alice")).setup().get();
        // Drains queued main-looper tasks so that work posted during setup finishes before the
        // menu click.
        shadowOf(getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(R.id.menu_qrcode_contact);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Resolving through the package manager checks that the intent as built really maps to
        // EncodeActivity, not merely that it names it; MATCH_DEFAULT_ONLY limits the match to
        // activities that accept default-category intents.
        assertEquals(EncodeActivity.class.getName(), application.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        Activity activity = Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity
                .findViewById(R.id.id_encode_image)).getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGBLuminanceSource takes one ARGB int per pixel, row by row, so the bitmap is read with
        // a stride equal to its width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
        // The primary (work) phone comes first, as the detail screen lists it.
        assertEquals("BEGIN:VCARD\n"
                + "N:Alice Smith\n"
                + "TEL;TYPE=work:01062223333\n"
                + "TEL;TYPE=cell:13911112222\n"
                + "EMAIL;TYPE=home:alice@example.com\n"
                + "ADR:1 Main St\\, Springfield\n"
                + "END:VCARD", decoded);
        // The caption shows phones with dashes and the address comma unescaped, whereas the vCard
        // above carries it as a backslash-escaped comma.
        assertEquals("Alice Smith\n"
                + "work 010-622-23333\n"
                + "cell 1-391-111-2222\n"
                + "alice@example.com\n"
                + "1 Main St, Springfield",
                ((TextView) activity.findViewById(R.id.id_encode_text)).getText().toString());
    }

}
