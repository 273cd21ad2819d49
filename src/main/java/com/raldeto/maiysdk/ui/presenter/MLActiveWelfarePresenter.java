/*
 * Fetches the welfare list with an empty body and passes it to the view; any failure reaches the
 * view as getActiveWelfareFail, without its message.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.google.gson.reflect.TypeToken;
import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.ApiClient;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;

import java.util.List;

public class MLActiveWelfarePresenter extends BasePresenter<MLActiveWelfareContract.View> {

    public void getActiveWelfare() {
        // The anonymous TypeToken keeps the generic type List<ActiveWelfareBean> at runtime, so
        // Gson builds beans rather than maps.
        ApiClient.post("/welfare/list", ApiClient.params(), new TypeToken<List<ActiveWelfareBean>>() {
        }.getType(), new ApiClient.Callback<List<ActiveWelfareBean>>() {
            @Override
            public void onSuccess(List<ActiveWelfareBean> data) {
                mView.getActiveWelfareSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.getActiveWelfareFail();
            }
        });
    }
}
