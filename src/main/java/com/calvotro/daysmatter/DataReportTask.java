/*
 * Sends one DataReportRequest through the client's dataReportService and stores the outcome in the
 * static DataReportClient.lastResult rather than returning it.
 */
package com.calvotro.daysmatter;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DataReportTask implements Runnable {
    public final DataReportClient reporter;
    public final DataReportRequest request;

    public DataReportTask(DataReportClient reporter, DataReportRequest request) {
        this.reporter = reporter;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            DataReportClient.lastResult = this.reporter.dataReportService.reportData(this.request);
        } catch (Throwable overall) {
            DataReportClient.lastResult = new DataReportResult();
            DataReportClient.lastResult.success = false;
            StringWriter sw = new StringWriter();
            overall.printStackTrace(new PrintWriter(sw));
            DataReportClient.lastResult.resultCode = "static data rpc upload error, " + sw.toString();
            StringBuilder sb = new StringBuilder("rpc failed:");
            StringWriter sw2 = new StringWriter();
            overall.printStackTrace(new PrintWriter(sw2));
            sb.append(sw2.toString());
        }
    }
}
