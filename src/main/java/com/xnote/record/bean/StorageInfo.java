/*
 * toMap reads the StorageVolume on each call into a new map with nine keys. The three values taken
 * from the directory all fall back together when no directory is known.
 */
package com.xnote.record.bean;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** What Dart is told about one storage volume; the context gives the volume's user-visible description. */
public class StorageInfo {
    private final Context context;
    private final StorageVolume volume;

    public StorageInfo(Context context, StorageVolume volume) {
        this.context = context;
        this.volume = volume;
    }

    public Map<String, Object> toMap() {
        // The volume's directory is public from API level 30 on.
        File directory = Build.VERSION.SDK_INT >= 30 ? volume.getDirectory() : null;
        Map<String, Object> map = new HashMap<>();
        map.put("description", volume.getDescription(context));
        map.put("uuid", volume.getUuid());
        map.put("state", volume.getState());
        map.put("primary", volume.isPrimary());
        map.put("removable", volume.isRemovable());
        map.put("emulated", volume.isEmulated());
        // Below API level 30, or when getDirectory returns null for a volume that is not mounted,
        // path is null and both sizes are 0. So a free space of 0 can mean unknown, not full.
        map.put("path", directory == null ? null : directory.getPath());
        map.put("totalSpace", directory == null ? 0L : directory.getTotalSpace());
        map.put("freeSpace", directory == null ? 0L : directory.getFreeSpace());
        return map;
    }
}
