package com.zenlaro.ktv.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's own shadow so that the framework's real code runs (tabs start their activities). */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
