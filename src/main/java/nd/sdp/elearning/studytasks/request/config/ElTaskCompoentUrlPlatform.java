package nd.sdp.elearning.studytasks.request.config;

/**
 * The hosts of the study task service and gateway per environment, used when the configuration
 * names none.
 */
public enum ElTaskCompoentUrlPlatform {
    MOCK("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    DEV("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    TEST("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    PRE_FORMAL("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    RELEASE("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    DYEJIA("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example"),
    AWS("http://elearning-task-api.platform.example", "http://auxo-forcestudy2-gateway.edu.web.platform.example");

    private final String mBaseUrl;
    private final String mBaseGatewayUrl;

    ElTaskCompoentUrlPlatform(String baseUrl, String baseGatewayUrl) {
        mBaseUrl = baseUrl;
        mBaseGatewayUrl = baseGatewayUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getBaseGatewayUrl() {
        return mBaseGatewayUrl;
    }
}
