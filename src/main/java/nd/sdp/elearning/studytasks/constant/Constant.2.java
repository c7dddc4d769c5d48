package nd.sdp.elearning.studytasks.constant;

import com.nd.app.factory.tbdx.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务常量信息
 *
 */
public class Constant {

    /**
     * Maps a task period code to its display string resource. Codes are 1, 2, 3 and 4; any other
     * code has no entry and get returns null, so callers must handle a missing label.
     */
    public static final Map<Integer, Integer> TASK_PERIOD = new HashMap<Integer, Integer>();

    static {
        TASK_PERIOD.put(1, R.string.el_task_period_once);
        TASK_PERIOD.put(2, R.string.el_task_period_daily);
        TASK_PERIOD.put(4, R.string.el_task_period_weekly);
        TASK_PERIOD.put(3, R.string.el_task_period_workday);
    }

    public Constant() {
    }
}
