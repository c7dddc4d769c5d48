package com.nd.android.social.mediaRecorder.internal;

/**
 * Base of the recorder cores.
 */
public abstract class RecorderCommandConst implements RecorderCommand {
}
