/*
 * Subclasses the library's SmartRefreshLayout under the SDK's own package, adding no behaviour.
 * The two constructors allow creating it in code and inflating it from XML.
 */
package com.raldeto.maiysdk.util.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's pull-to-refresh layout.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation calls, so XML attributes reach the library base
     * class.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
