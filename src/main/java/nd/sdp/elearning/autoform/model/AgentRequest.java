package nd.sdp.elearning.autoform.model;

import java.util.List;

/**
 * A request that the form service makes on the app's behalf (a field's external dictionary): the
 * address and the headers to send.
 */
public class AgentRequest {
    private String uri;
    private List<Header> headers;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public static class Header {
        private String name;
        private String value;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
