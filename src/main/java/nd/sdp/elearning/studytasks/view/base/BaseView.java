package nd.sdp.elearning.studytasks.view.base;

/**
 * A page of a contract, given its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
