/*
 * Unit-tests the two field encoders with shared TYPE parameter maps. VCardEncoder output is
 * checked for escaping and parameter syntax. TelEncoder output is checked for a plain-text prefix
 * of parameter values before the formatted number. An index with an empty value set, or one beyond
 * the list, yields no parameters.
 */
package cn.solravia.encode;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncoderTest {

    // index 0: one value, 1: two values, 2: an empty value set; index 3 is past the list
    private static final List<Map<String, Set<String>>> PARAMS = Arrays.asList(
            Collections.singletonMap("TYPE", Collections.singleton("cell")),
            Collections.singletonMap("TYPE", new LinkedHashSet<>(Arrays.asList("home", "work"))),
            Collections.singletonMap("TYPE", Collections.emptySet()));

    @Test
    public void vcardEscapesSpecialsAndDropsNewlines() {
        // Backslash, comma and semicolon each gain a backslash and the newline is removed, so
        // "d\ne" comes out as "de".
        assertEquals(":a\\\\b\\,c\\;de", new VCardEncoder().encode("a\\b,c;d\ne", 0).toString());
    }

    @Test
    public void vcardWritesParametersOfTheIndex() {
        VCardEncoder encoder = new VCardEncoder(PARAMS);
        assertEquals(";TYPE=cell:x\\,y", encoder.encode("x,y", 0).toString());
        // Two values are joined by a comma and quoted as a single parameter value.
        assertEquals(";TYPE=\"home,work\":x", encoder.encode("x", 1).toString());
        assertEquals(":x", encoder.encode("x", 2).toString());
        assertEquals(":x", encoder.encode("x", 3).toString());
    }

    @Test
    public void telFormatsNumberAfterItsValues() {
        TelEncoder encoder = new TelEncoder(PARAMS);
        assertEquals("cell 555-1234", encoder.encode("5551234", 0).toString());
        assertEquals("home,work 555-1234", encoder.encode("5551234", 1).toString());
        assertEquals("555-1234", encoder.encode("5551234", 2).toString());
        assertEquals("555-1234", encoder.encode("5551234", 3).toString());
        // With no parameter list at all, index 0 gives the number alone.
        assertEquals("555-1234", new TelEncoder().encode("5551234", 0).toString());
    }

}
