package com.nd.sdp.android.uc.client;

/**
 * A retrofit client that signs its requests for the logged-in user without going through
 * ClientResource (the one UcRestClient falls back to).
 */
public class UcOkClient extends UcSupportClient {
}
