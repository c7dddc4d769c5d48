package com.nd.hy.android.problem.core.common;

public class ProblemCoreEvent {
}
