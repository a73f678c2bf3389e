package com.zenlaro.ktv.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's own shadow so that the framework's real code runs (tabs start their activities). */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
