package nd.sdp.elearning.studytasks.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.app.factory.tbdx.R;

/**
 * Puts a page's fragment into the activity's fragment container (el_task_vw_container).
 */
public class FragmentUtil {

    public static void addFragmentToContentView(FragmentActivity activity, Fragment fragment, String tag) {
        if (fragment.isAdded()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.el_task_vw_container, fragment, tag)
                .commitAllowingStateLoss();
    }
}
