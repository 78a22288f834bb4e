/*
 * Runs an Alipay purchase on a process-wide singleton and reports the outcome to the server. payV2
 * stores the sku, bundle id and net controller, then asks the server to start the order.
 * dealWithSignedAliParams runs the Alipay PayTask on a worker thread and sends the raw result map
 * to handler, which parses it into PayResult. On the success status, handlePayResult saves a JSON
 * record to shared preferences and submits it. The record is cleared once the server answers with
 * a body, so requestAlipaySuccessIfExist can resend a report that never got through.
 */
package com.calvotro.clover_cloud.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSAlipaySuccessModel;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CSAliPayController {

    /**
     * The purchase context is saved by payV2 and read back in handlePayResult, so payV2 has to run
     * before the payment result comes back; a second payV2 overwrites it.
     */
    public String sku;
    public String bundleId;
    public CSCloudNetController netController;
    private CSAliPayController () {
    }

    /**
     * Holder idiom: the instance is created when the holder class is first used, and the JVM
     * initializes that class once.
     */
    private static class ControllerHolder {
        public final static CSAliPayController instance = new CSAliPayController();

        public static CSAliPayController getInstance() {
            return instance;
        }
    }
    public Context context;
    public CSPayHelper.CSOnPayResultListener payResultListener;
    /**
     * Only the first context given is kept, as its application context; later calls return the
     * same instance with that original context.
     */
    public static CSAliPayController getInstance(Context context) {
        if (ControllerHolder.getInstance().getContext() == null) {
            ControllerHolder.getInstance().setContext(context.getApplicationContext());
        }
        return ControllerHolder.getInstance();
    }

    public void dealWithSignedAliParams(final Activity activity, final String orderInfo) {
        // PayTask.payV2 returns its result map synchronously, so it runs on a new thread and sends
        // the map back to handler as message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the singleton; any
     * message other than 1 is ignored.
     */
    @SuppressLint("HandlerLeak")
    public     Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    handlePayResult(payResult);
                    break;
                }
            }
        }
    };
    public CSPayHelper.CSOnPayResultListener getCSOnPayResultListener() {
        return payResultListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores the purchase for handlePayResult, then hands the request to netController.
     */
    public void payV2(Activity activity, String sku, CSCloudNetController netController, String bundleId) {
        this.netController = netController;
        this.sku = sku;
        this.bundleId = bundleId;
        netController.requestAlipay(activity, sku, bundleId);
    }

    /**
     * Resends a success record that handlePayResult left in preferences. A missing value is
     * skipped, and so is JSON that Gson cannot parse, whose exception is swallowed.
     */
    public void requestAlipaySuccessIfExist(Context context, CSCloudNetController netController) {
        String resultInfo = CSCloudSharedPreferencesHelper.getAliResultInfo(context);
        if (resultInfo != null) {
            CSAlipaySuccessModel model = null;
            try {
                model = new Gson().fromJson(resultInfo, CSAlipaySuccessModel.class);
            } catch (Exception ignored) {}
            if (model != null) {
                submitAlipaySuccess(model, netController);
            }
        }
    }



    /**
     * Copies the three known keys out of the raw map and ignores any others; a null map leaves
     * every field null.
     */
    public static class PayResult {
        public String resultStatus;
        public String result;
        public String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }


        public String getMemo() {

            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {

            return resultStatus;
        }
    }


    public CSAliPayController setCSOnPayResultListener(CSPayHelper.CSOnPayResultListener listener) {
        this.payResultListener = listener;
        return this;
    }

    public CSAliPayController setContext(Context context) {
        this.context = context;
        return this;
    }


    /**
     * Does nothing when either argument is null, for example when no net controller has been set
     * by payV2.
     */
    public final void submitAlipaySuccess(CSAlipaySuccessModel model, CSCloudNetController netController) {
        if (model != null && netController != null) {
            submitAlipayResult(model.getSku(), netController, model.getBundleId(), model.getResultString());
        }
    }

    public final void submitAlipayResult(final String sku, final CSCloudNetController netController, final String bundleId, final String aliResult) {
        netController.requestAlipaySuccess(sku, bundleId, aliResult, new Callback<CSMarkPaidEntity>() {
            @Override
            public void onResponse(Call<CSMarkPaidEntity> call, Response<CSMarkPaidEntity> response) {
                // An empty body, as retrofit gives for an unsuccessful HTTP status, keeps the
                // stored record, but the listener still receives the null result.
                CSMarkPaidEntity result = response.body();
                if (result != null) {
                    String resultStr = null;
                    // Writing null clears the saved success record, so a later
                    // requestAlipaySuccessIfExist finds nothing to resend.
                    CSCloudSharedPreferencesHelper.setAliResultInfo(getContext(), resultStr);
                }
                if (payResultListener != null) {
                    payResultListener.onAliPaySuccess(result);
                }

            }

            @Override
            public void onFailure(Call<CSMarkPaidEntity> call, Throwable t) {
                // On a network failure the listener gets onAliPaySuccess(null) and the stored
                // record stays in place for a later retry.
                call.cancel();
                if (payResultListener != null) {
                    payResultListener.onAliPaySuccess(null);
                }
                Toast.makeText(getContext(), getContext().getString(R.string.cs_pay_network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only the status string "9000" takes the success branch; any other value, including null from
     * a missing key, shows the failure text.
     */
    public final void handlePayResult(PayResult payResult) {
        String aliResult = payResult.getResult();
        String resultStatus = payResult.getResultStatus();

        if (TextUtils.equals(resultStatus, "9000")) {
            String successText = getContext().getString(R.string.cs_pay_success);
            Toast.makeText(getContext(), successText, Toast.LENGTH_LONG).show();
            CSCloudSharedPreferencesHelper.setAliResultInfo(getContext(), aliResult);

            // The JSON record overwrites the raw result written just above. It carries sku and
            // bundle id so the report can be rebuilt after a restart.
            CSAlipaySuccessModel successModel = new CSAlipaySuccessModel(sku, bundleId, aliResult, null);
            CSCloudSharedPreferencesHelper.setAliResultInfo(getContext(), new Gson().toJson(successModel));
            // Submitted at once; if this request fails, the JSON record is kept for
            // requestAlipaySuccessIfExist.
            submitAlipaySuccess(successModel, netController);
        } else {
            String failedText = getContext().getString(R.string.cs_pay_failed);
            Toast.makeText(getContext(), failedText, Toast.LENGTH_LONG).show();
        }
    }

}
