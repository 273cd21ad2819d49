/*
 * The message screen's callbacks: a page of messages, or a failure.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MLMessageInfo;

public interface MLMessageContract {

    interface View {
        void getMessageListSuccess(MLMessageInfo info);

        void getMessageListFail();
    }
}
