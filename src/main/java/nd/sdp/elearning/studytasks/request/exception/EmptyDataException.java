package nd.sdp.elearning.studytasks.request.exception;

/**
 * A server answer that holds no data.
 */
public class EmptyDataException extends RuntimeException {
}
