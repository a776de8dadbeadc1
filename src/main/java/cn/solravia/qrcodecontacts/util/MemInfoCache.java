/*
 * Reads the total memory once and reuses it, with -1 marking that it has not been read yet. A
 * failed read stores 0, which is not below zero, so it is never retried.
 */
package cn.solravia.qrcodecontacts.util;

public final class MemInfoCache {

    private static long cachedTotalMemory = -1L;

    public static long getTotalMemory() {
        if (cachedTotalMemory < 0) {
            MemInfoReader memReader = new MemInfoReader();
            memReader.readMeminfo();
            cachedTotalMemory = memReader.getMemTotal();
        }
        return cachedTotalMemory;
    }
}
