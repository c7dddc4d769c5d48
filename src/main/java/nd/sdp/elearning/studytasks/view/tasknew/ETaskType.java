/*
 * Task tabs: BaseTaskFragment maps COMPLETED to status 1, others to 0.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

public enum ETaskType
{

    UNDERWAY, COMPLETED, ALL,

}
