package com.nd.hy.android.lesson.data.model;

import java.io.Serializable;

public class BreakPointResourceVo implements Serializable {
}
