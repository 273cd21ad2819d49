/*
 * Stand-in for Tencent's X5 WebView, a renderer that is not served: a plain system WebView under
 * the X5 class name, so the SDK's X5 branch runs.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Subclasses the system WebView directly, unlike X5's own WebView, which extends FrameLayout and
 * wraps its renderer.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
