package cn.solravia.qrcodecontacts.util;

import java.text.SimpleDateFormat;

/**
 * The date formats of one thread, since SimpleDateFormat is not thread-safe.
 */
class ThreadContext {

    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
}
