package org.welbetra.app.collector;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.RandomAccessFile;

/**
 * Base class for readers of system text files, with helpers that turn a missing or unreadable file
 * into null or 0 instead of an exception. readLongFromFile chains readFirstLine and
 * parseLongOrZero.
 */
public abstract class SysInfoReader {

	protected Context context;

	protected static long parseLongOrZero(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected static String readFileAsString(String path) {
		StringBuffer fileData = new StringBuffer();
		try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
			String line;
			// Each line gets a trailing newline, the last one included, so line endings come out
			// as \n whatever the file used.
			while ((line = raf.readLine()) != null) {
				fileData.append(line).append('\n');
			}
			return fileData.toString();
		}
		catch (Exception e) {
			Log.e("err", e.getLocalizedMessage());
		}
		return null;
	}

	protected static String readFirstLine(String path) {
		try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
			return raf.readLine();
		} catch (Exception e) {
			// ignored
		}
		return null;
	}

	protected String formatRatio(long n, long d) {
		return String.valueOf(n / d);
	}

	public long readLongFromFile(String path) {
		String contents = readFirstLine(path);
		if (TextUtils.isEmpty(contents)) return 0;
		// A line that is not a plain number, such as "12 kB", also yields 0, the same result as a
		// missing file.
		return parseLongOrZero(contents);
	}
}
