/*
 * Requests one page of messages for a user, sending page and size from the given Pagination, and
 * hands the result or a failure to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import android.app.ProgressDialog;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.net.ApiClient;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;

public class MLMessagePresenter extends BasePresenter<MLMessageContract.View> {

    /** Asks the server for one page of messages; a loading indicator shows meanwhile when asked. */
    public void getMessageList(String altUsername, Pagination pagination, boolean showLoading) {
        // ProgressDialog.show needs mContext to be an Activity. The dialog is dismissed in both
        // callbacks, which ApiClient runs on the main thread.
        ProgressDialog loading = showLoading ? ProgressDialog.show(mContext, null, "加载中...") : null;
        // page and size are read when the request is built, so later changes to the counter by the
        // listeners do not alter this request.
        ApiClient.post("/message/list", ApiClient.params("alt_username", altUsername, "page", pagination.page, "size", pagination.size),
                MLMessageInfo.class, new ApiClient.Callback<MLMessageInfo>() {
                    @Override
                    public void onSuccess(MLMessageInfo data) {
                        if (loading != null) loading.dismiss();
                        mView.getMessageListSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (loading != null) loading.dismiss();
                        mView.getMessageListFail();
                    }
                });
    }
}
