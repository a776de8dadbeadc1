/*
 * Encodes one vCard property value together with its parameters. encode puts a backslash before
 * each backslash, comma and semicolon, then drops newline characters. appendParams then writes the
 * parameters of the map at the given index from the constructor's list, then a colon and the
 * escaped value. A null list or an index past the end of the list gives only ":" and the value.
 */
package cn.solravia.encode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 编码型vcard
 */
final class VCardEncoder implements TextEncoder {
    
    /**
     * Captures a single backslash, comma or semicolon; the replacement "\\$1" puts a backslash in
     * front of it, so "a,b;c" becomes "a\,b\;c".
     */
    private static final Pattern ESCAPE_PATTERN = Pattern
            .compile("([\\\\,;])");
    /**
     * Matches only the line-feed character; the matches are removed, not escaped.
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\n");
    private final List paramMaps;

    VCardEncoder() {
        this(null);
    }

    VCardEncoder(List paramMaps) {
        this.paramMaps = paramMaps;
    }

    private static CharSequence appendParams(CharSequence value,
            Map parameters) {
        StringBuilder builder = new StringBuilder();
        // A null map skips the loop, so the result is ":" followed by the value.
        if (parameters != null)
            for (Iterator entryIterator = parameters.entrySet().iterator(); entryIterator
                    .hasNext();) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                Set values = (Set) entry.getValue();
                if ((values != null) && (!values.isEmpty())) {
                    Iterator valueIterator;
                    // Each entry with a non-empty set becomes ";KEY=value". A set with more than
                    // one value is joined by commas and quoted, so {TYPE={work,voice}} with "123"
                    // gives ;TYPE="work,voice":123.
                    builder.append(';')
                            .append((String) entry.getKey()).append('=');
                    if (values.size() > 1)
                        builder.append('"');
                    valueIterator = values.iterator();
                    builder.append((String) valueIterator.next());
                    while (valueIterator.hasNext())
                        builder.append(',').append(
                                (String) valueIterator.next());
                    if (values.size() > 1)
                        builder.append('"');
                }
            }
        builder.append(':').append(value);
        return builder;
    }

    /*
     * @see TextEncoder#encode(CharSequence, int)
     */
    @Override
    public CharSequence encode(CharSequence value, int index) {
        // Escaping runs first and newline removal second, so a multi-line value comes out on one
        // line with its separators escaped.
        String str = NEWLINE_PATTERN.matcher(
                ESCAPE_PATTERN.matcher(value).replaceAll("\\\\$1"))
                .replaceAll("");
        if ((this.paramMaps == null) || (this.paramMaps.size() <= index))
            return appendParams(str, null);
        return appendParams(str, (Map) this.paramMaps.get(index));
    }

}
