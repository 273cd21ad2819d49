/*
 * Single-method callback that receives an untyped result, which receivers cast.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnCallBackListener {
    void callBack(Object o);
}
