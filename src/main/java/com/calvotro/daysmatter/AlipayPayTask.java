/*
 * Runs the Alipay SDK's payV2 call and posts the returned map to the helper's payHandler as a
 * message with what set to 1. Before posting, it adds the trade number under "outTradeNumber" so
 * PayResult can pick it up. Any exception shows a failure toast, and no message is sent.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPayTask implements Runnable{
    public final Activity activity;
    public final AlipayPayHelper helper;
    public final String outTradeNumber;
    public final String orderString;

    public AlipayPayTask(AlipayPayHelper onAlipayPayHelper, Activity activity, String orderInfo, String outTradeNumber) {
        this.helper = onAlipayPayHelper;
        this.activity = activity;
        this.orderString = orderInfo;
        this.outTradeNumber = outTradeNumber;
    }

    @Override
    public void run() {
        try {
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderString, true);
            // This key must match the one PayResult looks for; when the trade number is null,
            // nothing is added.
            if (outTradeNumber != null) {
                result.put("outTradeNumber", outTradeNumber);
            }

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            helper.payHandler.sendMessage(msg);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(com.calvotro.clover_cloud.R.string.cs_pay_google_play_failed), Toast.LENGTH_LONG).show();

        }
    }

}
