/*
 * Prepares Robolectric's simulated device so the app finds usable external storage: mountStorage
 * marks storage mounted, creates the root directory, makes it the single primary volume, gives it
 * filesystem stats and returns the root.
 */
package com.evnevik.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The device's side of the host: a mounted primary storage volume with free space. */
public final class TestDevice {

    private TestDevice() {
    }

    public static File mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.STORAGE_SERVICE);
        // Clearing the list first keeps repeated calls from registering a second primary volume.
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Half of the blocks are free and available, so space checks find room.
        ShadowStatFs.registerStats(root, 1000000, 500000, 500000);
        return root;
    }
}
