/*
 * Turns a payment result from the Alipay SDK into the target's payResult, then counts down the
 * latch, so a waiting thread reads the stored result.
 */
package com.calvotro.daysmatter;

import com.alipay.sdk.app.AlipayResultActivity;

import java.util.concurrent.CountDownLatch;

public class PayResultCallback implements AlipayResultActivity.OooO00o {
    public final PayRequest target;
    public final CountDownLatch latch;

    public PayResultCallback(PayRequest target, CountDownLatch latch) {
        this.target = target;
        this.latch = latch;
    }

    @Override
    public void OooO00o(int resultCode, String resultStatus, String alipayData) {
        target.payResult = PayResultHelper.fromResult(resultCode, resultStatus, alipayData);
        latch.countDown();
    }
}
