package nd.sdp.elearning.studytasks.view.base;

/**
 * The presenter of a contract's page, which the page starts and stops.
 */
public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
