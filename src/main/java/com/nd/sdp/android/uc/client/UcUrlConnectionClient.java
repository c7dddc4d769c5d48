package com.nd.sdp.android.uc.client;

/**
 * The URL-connection client of the e-learning components: a request signed for the logged-in
 * user, as UcSupportClient sends it.
 */
public class UcUrlConnectionClient extends UcSupportClient {
}
