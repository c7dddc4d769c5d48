package com.nd.sdp.android.uc.client.rest.upload;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * What is known about a failed request of the UC REST client: the component, its ClientResource
 * and the error.
 */
public class UploadContext {
    private final String componentName;
    private final ClientResource clientResource;
    private final Exception exception;

    private UploadContext(Builder builder) {
        componentName = builder.componentName;
        clientResource = builder.clientResource;
        exception = builder.exception;
    }

    public String getComponentName() {
        return componentName;
    }

    public ClientResource getClientResource() {
        return clientResource;
    }

    public Exception getException() {
        return exception;
    }

    public static class Builder {
        private String componentName;
        private ClientResource clientResource;
        private Exception exception;

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public Builder setClientResource(ClientResource clientResource) {
            this.clientResource = clientResource;
            return this;
        }

        public Builder setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public UploadContext build() {
            return new UploadContext(this);
        }
    }
}
