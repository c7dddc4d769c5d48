package nd.sdp.android.im.sdk.fileTransmit;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Enum singleton that keeps one CSFileUploadManager per id for the life of the process.
 */
public enum  UploadManagerFactory {
    INSTANCE;

    private ConcurrentHashMap<String, CSFileUploadManager> uploadManagers = new ConcurrentHashMap<>();

    UploadManagerFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public CSFileUploadManager getUploadManager(@NonNull String id) {
        // The get-then-put is not atomic, so two threads asking for a new id at once can each
        // create a manager; the last put replaces the first in the map.
        CSFileUploadManager csFileUploadManager = uploadManagers.get(id);
        if (csFileUploadManager == null) {
            csFileUploadManager = new CSFileUploadManager(id);
            uploadManagers.put(id, csFileUploadManager);
        }
        return csFileUploadManager;
    }
}
