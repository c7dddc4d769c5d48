/*
 * A presenter that holds its view and registers itself with that view on construction. subscribe
 * and unsubscribe do nothing.
 */
package nd.sdp.elearning.studytasks.view.desc;

public class TaskDetailPresenter implements TaskDetailContract.Presenter {
    TaskDetailContract.View mView;
    public TaskDetailPresenter(TaskDetailContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
