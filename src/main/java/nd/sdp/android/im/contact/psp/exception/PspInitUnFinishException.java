package nd.sdp.android.im.contact.psp.exception;

/**
 * The user's official accounts are asked for before their first load has finished.
 */
public class PspInitUnFinishException extends Exception {
}
