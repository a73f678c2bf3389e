package com.zenlaro.ktv.shadows;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's own shadow so that the framework's real code runs (tabs start their activities). */
@Implements(android.widget.TabHost.TabSpec.class)
public class RealTabSpec {
}
