package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import java.util.Map;
import rx.Observable;

/**
 * The project's settings (its domain among them).
 */
public class ProjectsStore {

    private final String mProjectId;

    private ProjectsStore(String projectId) {
        mProjectId = projectId;
    }

    public static ProjectsStore get(String projectId) {
        return new ProjectsStore(projectId);
    }

    public Observable<Map> network() {
        return EnrollServiceManager.INSTANCE.getEnrollGateway().getProjects(mProjectId);
    }
}
