/*
 * Reports size and usage of the primary external storage and of an optional secondary volume. The
 * constructor takes a StatFs snapshot of each path once, and the getters read from that snapshot.
 * From API 18 they use the byte-based StatFs calls; before that they multiply the block count by
 * the block size. When ExternalStorage gives no secondary path, secondaryStat stays null and every
 * secondary getter reports 0.
 */
package org.welbetra.app.collector;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;
import org.welbetra.app.storage.ExternalStorage;

public class StorageInfo {

    private Context context;
    private StatFs externalStat;
    private StatFs secondaryStat;

    public StorageInfo(Context context) {
        this.context = context;
        externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        String secondaryStoragePath = ExternalStorage.getSecondaryStoragePath(context);
        if (!TextUtils.isEmpty(secondaryStoragePath))
            secondaryStat = new StatFs(secondaryStoragePath);
    }

    public long getSecondaryAvailableBytes() {
        if (secondaryStat == null)
            return 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return secondaryStat.getAvailableBytes();

        // The long cast comes before the multiplication so the product cannot overflow an int. For
        // example, 4,000,000 blocks of 4096 bytes is about 16.4 billion bytes.
        return (long) secondaryStat.getAvailableBlocks() * secondaryStat.getBlockSize();
    }

    public String getSecondaryStorageText() {
        return context.getString(R.string.storage_formatter, getSecondaryTotalText(), getSecondaryUsagePercent());
    }

    public long getSecondaryTotalBytes() {
        if (secondaryStat == null)
            return 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return secondaryStat.getTotalBytes();

        return (long) secondaryStat.getBlockCount() * secondaryStat.getBlockSize();
    }

    public String getSecondaryTotalText() {
        return FormatUtils.formatFileSize(context, getSecondaryTotalBytes(), R.string.fileSizeSuffix);
    }

    public int getSecondaryUsagePercent() {
        if (secondaryStat == null)
            return 0;

        long totalBytes = getSecondaryTotalBytes();
        // Used share in whole percent, rounded down: 64 GB total with 16 GB available gives 75.
        return (int) (((totalBytes - getSecondaryAvailableBytes()) * 100L) / totalBytes);
    }

    public long getExternalAvailableBytes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return externalStat.getAvailableBytes();

        return (long) externalStat.getAvailableBlocks() * externalStat.getBlockSize();
    }

    public String getExternalStorageText() {
        return context.getString(R.string.storage_formatter, getExternalTotalText(), getExternalUsagePercent());
    }

    public long getExternalTotalBytes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return externalStat.getTotalBytes();

        return (long) externalStat.getBlockCount() * externalStat.getBlockSize();
    }

    public String getExternalTotalText() {
        return FormatUtils.formatFileSize(context, getExternalTotalBytes(), R.string.fileSizeSuffix);
    }

    public int getExternalUsagePercent() {
        long totalBytes = getExternalTotalBytes();
        // Needs no null check, because the constructor always assigns externalStat.
        return (int) (((totalBytes - getExternalAvailableBytes()) * 100L) / totalBytes);
    }
}
