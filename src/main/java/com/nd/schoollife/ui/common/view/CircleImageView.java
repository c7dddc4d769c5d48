package com.nd.schoollife.ui.common.view;

public class CircleImageView extends com.nd.cloud.base.view.CircleImageView {
 public CircleImageView(android.content.Context c){super(c);}
 public CircleImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}
