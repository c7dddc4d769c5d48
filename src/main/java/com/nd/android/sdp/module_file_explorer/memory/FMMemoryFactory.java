/*
 * Builds the ordered list of storage entries to show, using a single enum instance. Phone root
 * comes first, then the primary SD card if FileUtil reports a non-empty path. Then come readable
 * volumes from StorageManager that differ from that path, and LocalFileExplorerMemory last.
 * Failures while probing volumes are printed and skipped, keeping entries already added.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public enum FMMemoryFactory {
    INSTANCE;

    FMMemoryFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<IFMMemory> create(Context context){
        List<IFMMemory> memories = new ArrayList<IFMMemory>();
        memories.add(new PhoneMemory());

        String path = FileUtil.getSdCardPath();
        if (!TextUtils.isEmpty(path)){
            // SdMemory reads the same path again in its own constructor, so it is added only when
            // that path is non-empty.
            memories.add(new SdMemory());
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
                // getVolumePaths is a hidden StorageManager method reached by reflection; if it is
                // missing or fails, the exception is caught below and no extra volumes are added.
                String[] paths = (String[])sm.getClass().getMethod("getVolumePaths").invoke(sm);
                if (paths != null){
                    // Counts only volumes actually added, so labels run 1, 2, … without gaps; with
                    // volumes [sdPath, "/storage/ext"] the external one gets number 1.
                    int index = 0;
                    for (int i = 0; i < paths.length; i++) {
                        if (TextUtils.isEmpty(paths[i]))
                            continue;

                        File file = new File(paths[i]);
                        // Unreadable volumes, such as unmounted ones, are skipped and do not use
                        // up a number.
                        if (file.canRead()) {

                            //将sdcard也归到扩展的sd卡内，若扩展卡也是sdcard,会将其过滤
                            if (!path.equals(paths[i])){
                                String label = String.format(context.getString(R.string.file_explorer_exsd_memory), index+1);
                                ExSdMemory em = new ExSdMemory(label,paths[i]);
                                memories.add(em);
                                index++;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after the try block, so it is still added when volume probing fails and always ends
        // the list.
        memories.add(new LocalFileExplorerMemory());
        return  memories;
    }

}
