/*
 * Maps task period codes to string resources: 1 once, 2 daily, 3 workday, 4 weekly; any other code
 * gives null from get.
 */
package nd.sdp.elearning.studytasks.constant;

import com.nd.app.factory.tbdx.R;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static final Map<Integer, Integer> TASK_PERIOD = new HashMap<>();
    static {
        TASK_PERIOD.put(1, R.string.el_task_period_once);
        TASK_PERIOD.put(2, R.string.el_task_period_daily);
        TASK_PERIOD.put(4, R.string.el_task_period_weekly);
        TASK_PERIOD.put(3, R.string.el_task_period_workday);
    }
}
