package com.nd.hy.android.sdp.qa.view.model;

import java.io.Serializable;

/**
 * The reply a delete confirmation is asked for (posted with "operation_delete_reply").
 */
public class DeleteReplyVo implements Serializable {
}
