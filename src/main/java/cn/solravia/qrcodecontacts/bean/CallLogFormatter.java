/*
 * Turns one call-log record into display strings: a relative date, a duration text and a direction
 * label that embeds that duration. All three are computed once in the constructor from the record
 * and the context's string resources, and the getters then return them without recomputing.
 */
package cn.solravia.qrcodecontacts.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.CallLog;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.model.CallLogInfo;
import cn.solravia.qrcodecontacts.util.DateUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CallLogFormatter {

    @SuppressLint("UseSparseArrays")
    private final Map typeLabels = new HashMap();

    private CallLogInfo callRecord;

    private Context context;

    private String label;

    private String durationText;

    private String dateText;

    /**
     * initTypeLabels must run before initTexts, because buildLabel reads the map.
     */
    public CallLogFormatter(Context context, CallLogInfo callRecord) {
        this.context = context;
        this.callRecord = callRecord;
        initTypeLabels();
        initTexts();
    }

    private String getResString(int resId) {
        return context.getString(resId);
    }


    /**
     * Zero or negative seconds give the not-connected text. From 3600 seconds up the pattern
     * includes hours; below that it has only minutes and seconds. For example, 3725 gives 01 hour,
     * 02 minutes, 05 seconds, and 125 gives 02 minutes, 05 seconds.
     */
    private String formatDuration(long seconds) {
        if (seconds <= 0) {
            return getResString(R.string.txt_un_connect);
        }

        String timePattern = null;
        if (seconds - 3600 >= 0) {
            timePattern = String.format("H%sM%sS%s", getResString(R.string.txt_hour), getResString(R.string.txt_minutes)
                    , getResString(R.string.txt_second));
            return fillDurationPattern(seconds, timePattern);
        }

        timePattern = String.format("M%sS%s", getResString(R.string.txt_minutes), getResString(R.string.txt_second));
        return fillDurationPattern(seconds, timePattern);
    }

    /**
     * Replaces the H, M and S placeholders with two-digit parts. Minutes and seconds come from the
     * remainder within the hour, so 3725 splits into 1, 2 and 5. Hours are computed even when the
     * pattern has no H.
     */
    private static String fillDurationPattern(long seconds, String timePattern) {
        String hour = padTwoDigits(seconds / 3600);
        String minute = padTwoDigits((seconds % 3600) / 60);
        String second = padTwoDigits((seconds % 3600) % 60);

        timePattern = timePattern.replace("H", hour);
        timePattern = timePattern.replace("M", minute);
        timePattern = timePattern.replace("S", second);

        return timePattern;
    }

    private String formatDate(Date time) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(time);
        int targetYear = calendar.get(Calendar.YEAR);
        long dayDelta = DateUtils.daysBetween(now, time);

        // In the current year, a day count above 1 shows the date, exactly 1 shows the yesterday
        // text plus the time, and anything else shows only the time. Records from another year
        // always show the date.
        if (targetYear == currentYear) {
            if (dayDelta > 1) {
                return DateUtils.formatDate(time);
            }

            return dayDelta == 1 ? String.format("%s %s", getResString(R.string.txt_yesterday), DateUtils.formatTime(time)) : DateUtils.formatTime(time);
        }

        return DateUtils.formatDate(time);
    }

    /**
     * Pads only values below 10: 5 becomes "05", while 12 and 100 stay as they are.
     */
    private static String padTwoDigits(long i) {
        return i < 10 ? String.format("0%s", i) : String.valueOf(i);
    }

    private void initTypeLabels() {
        typeLabels.put(CallLog.Calls.INCOMING_TYPE, getResString(R.string.txt_incoming) + "【%s】");
        typeLabels.put(CallLog.Calls.OUTGOING_TYPE, getResString(R.string.txt_outing) + "【%s】");
        typeLabels.put(CallLog.Calls.MISSED_TYPE, getResString(R.string.txt_incoming) + "【%s】");
    }


    /**
     * durationText is set before label because buildLabel embeds getDurationText. Swapping the two
     * lines would format a null duration into the label.
     */
    private void initTexts() {
        this.dateText = formatDate(callRecord.getDate());
        this.durationText = formatDuration(callRecord.getDuration());
        this.label = buildLabel();
    }


    private String buildLabel() {
        String labelPattern = (String) typeLabels.get(callRecord.getType());
        // Falls back to the incoming pattern when the lookup for the record's type comes back
        // blank.
        if (StringUtils.isBlank(labelPattern)) {
            labelPattern = (String) typeLabels.get(CallLog.Calls.INCOMING_TYPE);
        }

        return String.format(labelPattern, getDurationText());
    }


    public CallLogInfo getCallRecord() {
        return callRecord;
    }

    public String getDisplayName() {
        // Shows the number when the record has no usable name.
        return StringUtils.isBlank(callRecord.getName()) ? callRecord.getNumber() : callRecord.getName();
    }

    public String getLabel() {
        return label;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getDateText() {
        return dateText;
    }

    public String getFullText() {
        // Appends the bracketed number to the label, so "123" adds "【123】".
        return getLabel().concat(formatNumberTag());
    }

    public String getTopLabel() {
        return context.getString(R.string.txt_top_callrecord);
    }

    public String formatNumberTag() {
        return String.format("【%s】", callRecord.getNumber());
    }
}
