/*
 * Sets up RPC service proxies for one domain. rpcClient is built from the context, and both
 * services are obtained from it with the same b object, to which the domain string was passed
 * first.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class DataReportClient implements DataReporter {
    /**
     * Every DataReportTask writes this field, and each run overwrites it, so it holds the outcome
     * of whichever report finished last.
     */
    public static DataReportResult lastResult;
    public static DataReportClient instance;
    public w rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public DataReportClient(Context context, String domain) {
        aa b = new aa();
        b.a(domain);
        this.rpcClient = new h(context);
        this.bugTrackService = this.rpcClient.a(BugTrackMessageService.class, b);
        this.dataReportService = this.rpcClient.a(DataReportService.class, b);
    }
}
