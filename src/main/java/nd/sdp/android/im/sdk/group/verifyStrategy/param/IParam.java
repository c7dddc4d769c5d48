package nd.sdp.android.im.sdk.group.verifyStrategy.param;

import java.io.Serializable;

/**
 * One value that a group's join verification asks of the user (a question, an answer, a
 * password, a number, a department...); its view is chosen by its class.
 */
public interface IParam extends Serializable {
}
