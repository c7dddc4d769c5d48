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
        // Two threads asking for a new id at once may each create a manager, but putIfAbsent
        // keeps only the first one stored, and every caller gets that one.
        CSFileUploadManager csFileUploadManager = uploadManagers.get(id);
        if (csFileUploadManager == null) {
            csFileUploadManager = new CSFileUploadManager(id);
            CSFileUploadManager existing = uploadManagers.putIfAbsent(id, csFileUploadManager);
            if (existing != null) {
                csFileUploadManager = existing;
            }
        }
        return csFileUploadManager;
    }
}
