package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * 上传会话: where the form's pictures are uploaded.
 */
public class EnrollSessions implements Serializable {
}
