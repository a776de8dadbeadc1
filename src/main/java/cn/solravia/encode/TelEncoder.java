/*
 * Turns a phone number into display text. encode formats the number with
 * PhoneNumberUtils.formatNumber, then takes the parameter map at the given index from the
 * constructor's list and lets prependValues put that map's values in front. A null list or an
 * index past the end of the list yields only the formatted number.
 */
package cn.solravia.encode;

import android.telephony.PhoneNumberUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TelEncoder implements TextEncoder {

    /**
     * One parameter map per value index; each map's values are Sets of Strings, and the map keys
     * are never read here.
     */
    private final List paramMaps;

    TelEncoder() {
        this(null);
    }

    TelEncoder(List paramMaps) {
        this.paramMaps = paramMaps;
    }

    private static CharSequence prependValues(CharSequence value,
            Map parameters) {
        // Null or empty parameters return the value unchanged, with no separator added.
        if ((parameters == null) || (parameters.isEmpty()))
            return value;
        StringBuilder builder = new StringBuilder();
        // Each non-empty set is written with its values joined by commas, so {TYPE={cell,home}}
        // with "555 1234" gives "cell,home 555 1234". Values of different entries follow each
        // other with no separator in between.
        for (Iterator entryIterator = parameters.entrySet().iterator(); entryIterator
                .hasNext();) {
            Set values = (Set) ((Map.Entry) entryIterator.next())
                    .getValue();
            if ((values != null) && (!values.isEmpty())) {
                Iterator valueIterator = values.iterator();
                builder.append((String) valueIterator.next());
                while (valueIterator.hasNext())
                    builder.append(',')
                            .append((String) valueIterator.next());
            }
        }
        // The space is added only if some value was written, so maps whose sets are all empty
        // leave no leading space.
        if (builder.length() > 0)
            builder.append(' ');
        builder.append(value);
        return builder;
    }

    /*
     * @see TextEncoder#encode(CharSequence, int)
     */
    @Override
    public CharSequence encode(CharSequence value, int index) {
        String str = PhoneNumberUtils.formatNumber(value
                .toString());
        if ((this.paramMaps == null) || (this.paramMaps.size() <= index))
            return prependValues(str, null);
        return prependValues(str, (Map) this.paramMaps.get(index));
    }

}
