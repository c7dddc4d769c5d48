/*
 * Common base for the picker activities shown here; it adds nothing to BaseAppCompatActivity, so
 * anything added later reaches all of them.
 */
package com.nd.cloud.base.activity;

import com.nd.android.skin.base.BaseAppCompatActivity;

public class AbstractAppCompatActivity extends BaseAppCompatActivity {
}
