/*
 * Returns the path of the second storage volume that StorageManager lists, reached through
 * reflection on getVolumeList and StorageVolume.getPath. It returns null when fewer than two
 * volumes are listed or when any reflective step throws.
 */
package org.welbetra.app.storage;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class ExternalStorage {
    public static String getSecondaryStoragePath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Object result = getVolumeList.invoke(storageManager);
            int length = Array.getLength(result);
            // Index 1 is read only when at least two volumes are listed; with zero or one volume
            // the method falls through to null.
            if (length >= 2) {
                Object target = Array.get(result, 1); // second storage volume
                return (String) getPath.invoke(target);
            }
        } catch (Exception ignored) {}
        return null;
    }

}
