/*
 * Reads one 1024-byte chunk of /proc/meminfo and scans it line by line for the MemTotal, MemFree
 * and Cached entries, converting each kB value to bytes. Disk reads are briefly allowed under
 * StrictMode for the current thread. Any I/O error is swallowed, which leaves the values at 0.
 */
package cn.solravia.qrcodecontacts.util;

import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class MemInfoReader {

    // in bytes
    private long cachedBytes;
    private long memFree;
    private long memTotal;
    /**
     * Only this much of the file is read, so an entry that lies beyond it stays 0.
     */
    byte[] buffer = new byte[1024];

    // Reads the first number on the current line (a value in kB) and returns it in bytes
    private long parseKilobytes(byte[] buffer, int startIndex) {
        long k = 0;
        int index = startIndex;

        // Returns 0 if the line holds no digit before its end.
        while (index < buffer.length && buffer[index] != '\n') {

            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int start = index;
                ++index;

                while (index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9') {
                    ++index;
                }
                // Example: for "MemTotal:  3825720 kB" the scan skips the colon and spaces, reads
                // 3825720 and returns 3917537280. The 1024L keeps the product in long.
                k = Integer.parseInt(new String(buffer, 0, start, index - start)) * 1024L;
                break;
            }
            ++index;
        }
        return k;
    }

    private boolean matchesAt(byte[] buffer, int offset, String match) {
        int length = match.length();

        // Near the end of the buffer, a key that would reach the last byte does not match.
        if (offset + length < buffer.length) {
            for (int i = 0; i < length; ++i) {
                if (buffer[offset + i] != match.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    final static String FILENAME = "/proc/meminfo";
    final static String TOTALMEM = "MemTotal";
    final static String FREEMEM = "MemFree";
    final static String CACHED = "Cached";

    public void readMeminfo() {
        final StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            // The values are reset first so that a failed read reports 0 rather than stale values.
            memTotal = memFree = cachedBytes = 0L;
            FileInputStream is = new FileInputStream(FILENAME);

            int len = is.read(buffer);
            is.close();

            int BUFLEN = buffer.length;

            int count = 0;
            int i = 0;
            // The loop stops once all three keys are found or the bytes read run out. i always
            // sits at a line start here, so a line such as "SwapCached" does not match "Cached".
            while (i < len && count < 3) {

                if (matchesAt(buffer, i, TOTALMEM)) {
                    // Skips the 8 characters of the key; parseKilobytes then passes over the colon
                    // and spaces.
                    i += 8;
                    memTotal = parseKilobytes(buffer, i);
                    count++;
                } else if (matchesAt(buffer, i, FREEMEM)) {
                    i += 7;
                    memFree = parseKilobytes(buffer, i);
                    count++;
                } else if (matchesAt(buffer, i, CACHED)) {
                    i += 6;
                    cachedBytes = parseKilobytes(buffer, i);
                    count++;
                }

                // skip to the end of the current line
                while (i < BUFLEN && buffer[i] != '\n') {
                    ++i;
                }

                ++i;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
    }

    public long getMemTotal() {
        return memTotal;
    }
}
