/*
 * Holds cmp page URIs for the course, exam, training-project and PBL reward pages. The first three
 * are format strings whose %1$s takes the id, as in String.format(CMP_EXAM_LAUN, examId).
 */
package nd.sdp.elearning.studytasks;

public class CmpConstant {

  /**
   * 课程页面
   * %1$s = courseId
   */
  public static final String CMP_COURSE_LAUN = "cmp://com.nd.sdp" +
          ".component.elearning-course/ecourse?courseId=%1$s";

  /**
   * 考试页面
   * %1$s = examId
   */
  public static final String CMP_EXAM_LAUN = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s";

  /**
   * 培训项目页面
   * %1$s = trainId
   */
  public static final String CMP_TRAINID_LAUN = "cmp://com.nd.elearning.train/etraincert?trainId=%1$s";

  /**
   * PBL奖励页面
   */
  public static final String CMP_PBL_REWARD = "cmp://com.nd.pbl.pblcomponent/reward";
}
