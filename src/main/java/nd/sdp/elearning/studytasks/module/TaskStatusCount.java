package nd.sdp.elearning.studytasks.module;

/**
 * How many tasks a status tab of the task list holds (0: under way, 1: completed).
 */
public class TaskStatusCount {
    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
