/*
 * Holds a process-wide flag for whether the user sync has run, named by PROP_IS_UC_SYNC and read
 * and written under the class lock.
 */
package nd.sdp.elearning.studytasks;

public class ElStudyTasksProperty {

    public static final String PROP_IS_UC_SYNC = "isUCSync";

    private static volatile boolean IS_UC_SYNC = false;

    /**
     * 取用户同步的的状态
     */
    public static synchronized boolean isIsUcSync() {
        return IS_UC_SYNC;
    }

    /**
     * 修改用户同步状态
     *
     */
    public static synchronized void setIsUcSync(boolean isUcSync) {
        IS_UC_SYNC = isUcSync;

    }

}
