package cn.solravia.qrcodecontacts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;
import cn.solravia.stubs.StandInDevice;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void totalMemoryIsMemTotalOfProcMeminfoInBytes() throws Exception {
        // /proc/meminfo exists only on Linux, so this test needs a Linux host.
        Matcher m = Pattern.compile("MemTotal:\\s+(\\d+) kB")
                .matcher(new String(Files.readAllBytes(Paths.get("/proc/meminfo"))));
        assertTrue(m.find());
        // MemTotal is given in kB, so 16000000 kB is expected as 16384000000 bytes.
        assertEquals(Long.parseLong(m.group(1)) * 1024, MemInfoCache.getTotalMemory());
    }

    @Test
    public void stringAndUriRules() {
        // An all-digit value becomes a LIKE suffix match, trailing space included.
        assertEquals("number like '%13911112222' ", StringUtils.formatWhereClause("number", "13911112222"));
        // Any other value becomes an equality, with the quote doubled as SQL needs.
        assertEquals("number='O''Neil'", StringUtils.formatWhereClause("number", "O'Neil"));
        // Only the last eleven digits are kept, dropping the +86 prefix.
        assertEquals("13911112222", StringUtils.lastElevenDigits("+8613911112222"));
        // The first character is upper-cased; a digit or a blank gives "#".
        assertEquals("Z", StringUtils.getIndexLetter("zHANG"));
        assertEquals("#", StringUtils.getIndexLetter("1abc"));
        assertEquals("#", StringUtils.getIndexLetter(" "));
        assertEquals("a b c", StringUtils.replaceLineBreaks("a\nb\rc"));
        // Dashes and spaces are removed.
        assertEquals("13911112222", StringUtils.formatPhoneNumber("139-1111 2222"));
        assertNull(UriUtils.parseUri(" "));
        // Two nulls are equal, while a null and a URI are not.
        assertTrue(UriUtils.uriEquals(null, null));
        assertTrue(UriUtils.uriEquals(UriUtils.parseUri("tel:1"), Uri.parse("tel:1")));
        assertFalse(UriUtils.uriEquals(Uri.parse("tel:1"), null));
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        Date now = new Date();
        assertEquals(0, DateUtils.daysBetween(now, now));
        // A date one day before the first argument counts as 1.
        assertEquals(1, DateUtils.daysBetween(now, new Date(now.getTime() - 24 * 3600 * 1000L)));
    }

    @Test
    public void contentResolverHelperQueriesUpdatesAndDeletes() {
        ContentResolver resolver = StandInDevice.seeded().getContentResolver();
        List<Object> numbers = new ArrayList<>();
        // The query delivers its result through the callback, so idle() runs before the check;
        // convertRow turns each row into its number.
        ContentResolverHelper.INSTANCE.query(Calls.CONTENT_URI, new String[] {Calls.NUMBER}, "type=?",
                new String[] {"3"}, null, resolver, new ListQueryCallback() {
                    @Override
                    public void onListLoaded(int token, List result) {
                        numbers.addAll(result);
                    }

                    @Override
                    public Object convertRow(Cursor cursor) {
                        return cursor.getString(0);
                    }
                });
        StandInDevice.idle();
        // The seed's two missed calls, type 3, both come from this number.
        assertEquals(List.of("13500001111", "13500001111"), numbers);
        ContentValues values = new ContentValues();
        values.put(Calls.NEW, 0);
        // Returns the rows changed: the two calls seeded as new.
        assertEquals(2, ContentResolverHelper.INSTANCE.update(Calls.CONTENT_URI, values, "new=?",
                new String[] {"1"}, resolver));
        // Returns the count deleted: the same two missed calls.
        assertEquals(2, ContentResolverHelper.INSTANCE.delete(Calls.CONTENT_URI, "type=?",
                new String[] {"3"}, resolver));
    }
}
