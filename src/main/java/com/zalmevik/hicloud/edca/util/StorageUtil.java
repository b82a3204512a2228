package com.zalmevik.hicloud.edca.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /** Free bytes on the internal data partition. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
