/*
 * What the welfare screen must handle: the fetched list on success, or a failure that carries no
 * detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;

import java.util.List;

public interface MLActiveWelfareContract {

    interface View {
        void getActiveWelfareSuccess(List<ActiveWelfareBean> listData);

        void getActiveWelfareFail();
    }
}
