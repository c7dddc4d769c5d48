package nd.sdp.android.im.contact.psp.core;

public class OAComFactory {
}
