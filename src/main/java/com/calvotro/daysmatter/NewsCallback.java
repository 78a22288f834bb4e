/*
 * Handles the news list request. A response of any status is handed to a background pool runnable
 * for processing. A failure instead posts a news message built with null on the default event bus,
 * so subscribers are notified with no data.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.MessageNews;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Response;

public class NewsCallback extends ApiCallback2<List<CSNewsModel>> {
    public NewsCallback(CloudSessionManager sessionManager) {

    }

    @Override
    public void onResponse(Call<List<CSNewsModel>> call, Response<List<CSNewsModel>> response) {

        Runnable newsListRunnable = new NewsListRunnable(response);
        CSThreadpoolExecutorHelper.getInstance().execute(newsListRunnable);
    }

    @Override
    public void doOnFailure(Call<List<CSNewsModel>> call, Throwable t) {
        EventBus.getDefault().post(new MessageNews(null));
    }
}
