package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

/**
 * A file transfer; submitting it runs it (or, for an asynchronous task, starts it).
 */
public interface ITransmitTask<T> {
    T submit() throws Exception;
}
