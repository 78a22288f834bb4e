package com.calvotro.daysmatter;

import android.app.Activity;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.CSSignedModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the pay info response. On success, starts the payment on a
 * background thread with the signed request parameters.
 * On failure, shows a network error toast.
 */
public class PayInfoCallback implements ApiCallback<CSSignedModel> {

    public final Activity activity;

    /**
     * The client argument is not kept; only the activity is used.
     */
    public PayInfoCallback(CloudSyncClient cloudSyncClient, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CSSignedModel> call, Throwable t) {
        call.cancel();

        Toast.makeText(activity, activity.getString(R.string.cs_pay_network_error), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResponse(Call<CSSignedModel> call, Response<CSSignedModel> response) {
        CSSignedModel responseBody = response.body();
        // Without req_params no payment starts and nothing is shown.
        if (responseBody != null && responseBody.getReq_params() != null) {
            AlipayPayHelper payHelper = AlipayPayHelper.getInstance(activity);
            AlipayPayTask task = new AlipayPayTask(payHelper, activity, responseBody.getReq_params(), responseBody.getSrc_id());
            // The payment runs on its own thread instead of the thread delivering this response.
            new Thread(task).start();
        }
    }
}
