/*
 * Connects a task-list view to GetUserTaskListStore and loads a task list for a given status,
 * either from cached data or from the server. The constructor hands this presenter to the view.
 * Each load passes the store's observable through a lifecycle binding supplied by the view before
 * subscribing. Each emitted entity goes to onTaskListsLoaded. A remote failure clears the refresh
 * indicators, then shows an empty view for guest accounts or an error view flagged as network or
 * not.
 */
package nd.sdp.elearning.studytasks.view.task;

import com.nd.smartcan.accountclient.UCManager;

import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.request.exception.BizException;
import nd.sdp.elearning.studytasks.store.GetUserTaskListStore;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class TaskPresenter implements TaskContract.Presenter
{

    private final TaskContract.View mView;

    public TaskPresenter(TaskContract.View view)
    {
        this.mView = view;
        // From construction on, the view holds a reference back to this presenter.
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe()
    {

    }

    @Override
    public void unsubscribe()
    {

    }

    @Override
    public void loadTaskDbData(int status)
    {
        // The cached-data path only delivers results; it does not touch any loading or refresh
        // indicator.
        mView.ObserDbbindLife(GetUserTaskListStore.get().bindList(status)).subscribe(new Action1<UserLearningTaskEntity>()
        {
            @Override
            public void call(UserLearningTaskEntity userLearningTaskEntity)
            {
                mView.onTaskListsLoaded(userLearningTaskEntity);

            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {

            }
        });
    }

    @Override
    public void loadTaskRemoteData(int status, int offset, int limit)
    {
        mView.ObserbindLife(GetUserTaskListStore.get().getUserTasks(status, offset, limit)).subscribe(new Action1<UserLearningTaskEntity>()
        {
            @Override
            public void call(UserLearningTaskEntity userLearningTaskEntity)
            {
                // The list is delivered before the swipe, refresh and loading indicators are
                // cleared.
                mView.onTaskListsLoaded(userLearningTaskEntity);
                mView.hideSwipeRefresh();
                mView.completeRefresh();
                mView.hideLoading();
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                mView.hideSwipeRefresh();
                mView.completeRefresh();
                // A guest account sees the empty view instead of an error screen.
                if (UCManager.getInstance().isGuest())
                {
                    mView.showEmptyView();
                } else
                {
                    boolean isNetWoriErr = false;
                    // Only a BizException whose kind is NETWORK sets the flag; any other throwable
                    // shows the non-network error with false.
                    if (throwable instanceof BizException)
                    {
                        BizException exception = (BizException) throwable;
                        isNetWoriErr = exception.getErrorKind() == RetrofitError.Kind.NETWORK;
                    }
                    mView.showErr(isNetWoriErr);
                }
            }
        });
    }

}
