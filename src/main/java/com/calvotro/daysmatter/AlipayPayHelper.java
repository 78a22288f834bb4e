/*
 * Receives Alipay SDK pay results on a Handler; on a success status it shows a toast, saves the
 * result as JSON in SyncPrefs and reports it to the server through the CloudSyncClient's
 * auxService. One shared instance comes from getInstance. The handler reads orderId, sku and
 * payListener when a result arrives, so they must be set before that. After the server replies,
 * the saved result is cleared, local purchase records are updated and paidCallback receives the
 * body, or null on network failure.
 */
package com.calvotro.daysmatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.CSAlipaySuccessModel;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AlipayPayHelper {
    /**
     * Read when the response arrives, not when the request is sent, so replacing it during a
     * request changes who gets the result.
     */
    public PaidCallback paidCallback;
    public String orderId;
    public String sku;
    public String packageName;
    public CloudSyncClient payListener;
    public Context appContext;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the instance, which is
     * the thread that first calls getInstance; that thread must have a Looper. AlipayPayTask sends
     * results to it from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // AlipayPayTask sends code 1 with the SDK's result map as obj.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.result;
                String resultStatus = payResult.resultStatus;
                String outTradeNumber = payResult.outTradeNumber;
                payResult.toString();
                // A missing status is null, which does not equal "9000", so it goes to the failure
                // branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    String payToast = appContext.getString(com.calvotro.clover_cloud.R.string.cs_pay_success);
                    Toast.makeText(appContext, payToast, Toast.LENGTH_LONG).show();
                    CSAlipaySuccessModel s = new CSAlipaySuccessModel(orderId, sku, resultInfo, outTradeNumber);
                    // The result stays in preferences until a reply with a body comes back, where
                    // reportAlipaySuccess clears it.
                    SyncPrefs.saveAliResultInfo(appContext, new Gson().toJson(s));
                    reportAlipaySuccess(s, payListener);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    String payToast = appContext.getString(com.calvotro.clover_cloud.R.string.cs_pay_failed);
                    Toast.makeText(appContext, payToast, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * If either argument is null it returns without calling paidCallback.
     */
    public void reportAlipaySuccess(CSAlipaySuccessModel model, CloudSyncClient listener) {
        if (model == null || listener == null) {
            return;
        }
        final String product = model.getSku();
        ApiCallback<CSMarkPaidEntity> callback = new ApiCallback<CSMarkPaidEntity>() {
            @Override
            public void onResponse(Call<CSMarkPaidEntity> call, Response<CSMarkPaidEntity> response) {
                CSMarkPaidEntity dd = response.body();
                // Any non-null body clears the stored result, even when isSuccess is false; a null
                // body, as Retrofit gives for an error status, leaves it stored.
                if (dd != null) {
                    SyncPrefs.saveAliResultInfo(appContext, null);
                    if (dd.isSuccess()) {
                        // Logged out: the purchase is recorded locally under the sku, with the
                        // model's toString as the value. Logged in: any local record for that sku
                        // is removed.
                        if (!CloudSyncManager.isLoggedIn(appContext)) {
                            PurchaseManager.Companion.getInstance(appContext).saveLocalPurchase(product, model.toString());
                        } else {
                            PurchaseManager.Companion.getInstance(appContext).removeLocalPurchase(product);
                        }
                    }
                }

                // Runs even when the body is null, so the callback cannot tell an empty reply from
                // a failed request.
                PaidCallback cb = paidCallback;
                if (cb != null) {
                    cb.onResult(dd);
                }
            }

            @Override
            public void onFailure(Call<CSMarkPaidEntity> call, Throwable t) {
                call.cancel();
                PaidCallback cb = paidCallback;
                if (cb != null) {
                    cb.onResult(null);
                }
                Toast.makeText(appContext, appContext.getString(com.calvotro.clover_cloud.R.string.cs_pay_network_error), Toast.LENGTH_SHORT).show();
            }
        };

        String bundle = model.getBundleId();
        String result = model.getResultString();
        String tradeNo = model.getOutTradeNumber();
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("params_format", "query");
        pairs.put("android_bundle", bundle);
        // A null result or trade number is sent as an empty string; the bundle id is put as it is,
        // even if null.
        pairs.put("result", result != null ? result : "");
        pairs.put("src_id", tradeNo != null ? tradeNo : "");
        HashMap<String, String> headers = new HashMap<>();
        listener.auxService.markPaidSuccess(product, pairs, headers).enqueue(callback);
    }

    /**
     * Copies the four known keys from the SDK's map. Other keys are ignored, absent keys stay
     * null, and a null map leaves every field null.
     */
    public static class PayResult {
        public String resultStatus;
        public String result;
        public String memo;
        public String outTradeNumber;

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
                } else if (TextUtils.equals(key, "outTradeNumber")) {
                    outTradeNumber = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "};outTradeNumber={" + outTradeNumber + "}";
        }
    }

    public static class InstanceHolder {
        public static final AlipayPayHelper INSTANCE = new AlipayPayHelper();
    }

    private AlipayPayHelper() {
    }

    /**
     * appContext is taken only from the first caller, as the application context, so later
     * callers' contexts are ignored.
     */
    public static AlipayPayHelper getInstance(Context appContext) {
        AlipayPayHelper instance = InstanceHolder.INSTANCE;
        if (instance.appContext == null) {
            instance.appContext = appContext.getApplicationContext();
        }
        return instance;
    }
}
