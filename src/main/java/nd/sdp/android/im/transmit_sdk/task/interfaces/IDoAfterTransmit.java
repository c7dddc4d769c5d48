package nd.sdp.android.im.transmit_sdk.task.interfaces;

/**
 * What a transfer does with its result once the file is transferred (registering an uploaded
 * file with a business server, for one); its answer is the task's result.
 */
public interface IDoAfterTransmit<T> {
    String doAfterTransmit(T data) throws Exception;
}
