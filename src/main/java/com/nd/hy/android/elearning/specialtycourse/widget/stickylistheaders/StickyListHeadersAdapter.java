package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders;

public interface StickyListHeadersAdapter {
}
