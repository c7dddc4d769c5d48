package com.nd.hy.android.elearning.paycomponent.widget.custom;

public class WrapperRecyclerView {
}
