/*
 * Connects the study-tasks module to the IELComponent channel interface. Channel init hands the
 * component to ElStudyTasksComponent.initLazy, while the later init step and teardown go to
 * ElStudyTasksHelper. Both fragment getters can return a new TaskMainFragment. Page navigation is
 * not handled here: goPage reports false and getPage returns null.
 */
package nd.sdp.elearning.studytasks;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.elearning.studytasks.view.tasknew.TaskMainFragment;

public class ElStudyTasksChannel implements IELComponent {

    @Override
    public void onInitChannel(Context context, ComponentBase component) {
        // Stores the component and starts background initialisation; see initLazy.
        ElStudyTasksComponent.initLazy(component);
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase rnComponent) {
        ElStudyTasksHelper.afterInit(rnComponent);
    }

    @Override
    public void onDestroyChannel() {
        ElStudyTasksHelper.componentDestory();
    }

    @Override
    public void dispatchChannelEvent(Context context, String action, MapScriptable paramStr) {

    }

    @Override
    public Fragment getChannelFragment(String params) {
        // params is ignored, and each call builds a new fragment.
        return TaskMainFragment.newInstance();
    }

    @Override
    public boolean goPage(Context context, PageUri uri) {
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public Fragment getChannelPage(String pageName, String params) {
        // Only the params value "default", in any case, yields a fragment; pageName is not
        // consulted, and any other value returns null.
        if ("default".equalsIgnoreCase(params)) {
            return TaskMainFragment.newInstance();
        }
        return null;
    }

    /**
     * 返回该组件的信息
     * @return ComponentInfo
     */
    @Override
    public EleComponentInfo getComponentInfo() {
        return new EleComponentInfo( "forcestudy2", "");
    }
}
