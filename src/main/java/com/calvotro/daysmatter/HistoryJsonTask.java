/*
 * Runnable that reads a history download's body as a string and passes it to the history model's
 * JSON handler inside a realm instance it opens and closes itself. If reading the body fails, the
 * error goes to crash tracking and the run ends. If handling the JSON fails, the raw JSON is
 * logged and the error is also reported. Each report carries its own method label.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Response;

public final class HistoryJsonTask implements Runnable {
	public final Response<ResponseBody> response;
	public final Context context;

	public HistoryJsonTask(Response<ResponseBody> response, Context context) {
		this.response = response;
		this.context = context;
	}

	@Override
	public final void run() {

		// If the body is absent, json stays null and is still passed on; a read failure is reported
		// and processing stops.
		String json = null;
		try {
			ResponseBody body = response.body();
			if (body != null) {
				json = body.string();
			}
		} catch (IOException e) {
			e.printStackTrace();
			final HashMap<String, String> properties = new HashMap<>();
			properties.put("method", "getHistoryModelFromNet-readBody");
			Crashes.trackError(e, properties, null);
			return;
		}
		try {
			final RealmInstance instance = RealmInstance.getInstance();
			Throwable throwable = null;
			// Works like try-with-resources: the instance is closed on both paths, and if close
			// fails after an earlier error, that failure is attached as suppressed so the first
			// error is kept.
			try {
				RealmHistoryModel.dealWithJsonData(context, instance, json);
			} catch (Throwable inner) {
				throwable = inner;
				throw inner;
			} finally {
				if (instance != null) {
					if (throwable != null) {
						try {
							instance.close();
						} catch (Throwable inner) {
							throwable.addSuppressed(inner);
						}
					} else {
						instance.close();
					}
				}
			}
		} catch (Exception e) {
			AnalyticsLogger.logError("dealWithHistoryJsonData", json);

			final HashMap<String, String> properties = new HashMap<>();
			properties.put("method", "getHistoryModelFromNet-dealWithJsonData");
			Crashes.trackError(e, properties, null);
		}
	}
}
