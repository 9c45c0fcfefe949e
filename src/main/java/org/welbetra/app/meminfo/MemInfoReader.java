package org.welbetra.app.meminfo;

import java.io.FileInputStream;

/**
 * Reads total RAM from /proc/meminfo; the result is in bytes and stays 0 if the file cannot be
 * read.
 */
public class MemInfoReader {
    /**
     * Only the first 1024 bytes are read, so the wanted lines must fall within them.
     */
    byte[]  buffer = new byte[1024];
    private long totalMemory;

    /**
     * Parses the first decimal number on the line starting at the given
     * offset and converts it from kilobytes to bytes.
     *
     * @param  data The data.
     * @param  off  The offset to start searching at.
     * @return      The value in bytes, or 0 if the line holds no number.
     */
    private long parseKilobytes(byte[] data, int off)
    {
        // Loop through and find start
        int  dlen = data.length;
        int  end;

        while ( (off < dlen) && (data[off] != '\n'))
        {
            if ( (data[off] >= '0') && (data[off] <= '9'))
            {
                // Found start, find end
                for (end = off + 1;
                    (end < dlen) && (data[end] >= '0') && (data[end] <= '9');
                    end++)
                {
                    ;
                }

                // Digits are ASCII, so each byte maps to one char; "MemTotal:  3923456 kB" yields
                // 3923456 * 1024 = 4,017,618,944 bytes.
                return (1024l * Integer.parseInt(new String( data, 0, off, end - off)));
            }

            off++;
        }

        // Can't find any number in string
        return 0;
    }

    /**
     * Tests if the data at a given offset starts with a given string.
     *
     * @param  data     The data.
     * @param  off      The offset in data.
     * @param  tocmp    The string to compare.
     * @return          True if and only if data at off matches tocmp.
     */
    private boolean  matchesAt(byte[] data, int off, String tocmp)
    {
        int  tolen = tocmp.length();
        int  i;

        // A match also needs at least one byte after it, so a name ending exactly at the end of
        // the data is rejected.
        if ( (off + tolen) >= data.length)
        {
            return false;
        }
        for (i = 0; i < tolen; i++)
        {
            if (data[off + i] != tocmp.charAt(i))
            {
                return false;
            }
        }

        return true;
    }
    
    public long getTotalMemory() {
        return totalMemory;
    }
    
    public void readMemInfo() {
        int  len;
        int  index;

        try
        {
            totalMemory = 0;
            FileInputStream  in = new FileInputStream("/proc/meminfo");

            // A single read is used and its return value bounds the scan; -1 at end of file skips
            // the scan entirely.
            len = in.read(buffer);
            in.close();

            // Counts matched lines and stops the scan after three, though only MemTotal is kept.
            int foundCount = 0;
            for (index = 0; (foundCount < 3) && (index < len); index++)
            {
                if (matchesAt(buffer, index, "MemTotal"))
                {
                    index+= 8;
                    totalMemory = parseKilobytes(buffer, index);
                    foundCount++;
                } else if (matchesAt(buffer, index, "MemFree"))
                {
                    index+= 7;
                    parseKilobytes(buffer, index);
                    foundCount++;
                } else if (matchesAt(buffer, index, "Cached"))
                {
                    index+= 6;
                    parseKilobytes(buffer, index);
                    foundCount++;
                }

                // Skip to next line
                while ((index < len) && (buffer[index] != '\n'))
                {
                    index++;
                }
            }
        }
        catch (java.io.FileNotFoundException  e)
        {
        }
        catch (java.io.IOException  e)
        {
        }
    }
}
