/*
 * Turns text into upper-case pinyin through pinyin4j, using one output format that is set up once
 * in the static block and shared by every call.
 */
package cn.solravia.qrcodecontacts.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Upper case, no tone marks, and v for ü, so a reading such as lü comes out as LV.
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /**
     * Each Chinese character becomes its first pinyin reading and the rest stays; the whole is
     * upper case, e.g. "张伟" gives "ZHANGWEI" and "Bob" gives "BOB".
     */
    public static String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Characters that are not Chinese give null and pass through unchanged; a
                // character with several readings gives an array, and only its first reading is
                // used.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        // This also upper-cases the passed-through characters; Locale.ROOT avoids locale rules
        // such as the Turkish dotted I.
        return builder.toString().toUpperCase(Locale.ROOT);
    }
}
