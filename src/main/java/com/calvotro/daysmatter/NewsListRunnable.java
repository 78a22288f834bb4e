package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.MessageNews;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * Reads the body of a Retrofit response as a list and, when it is non-null, posts it as a sticky
 * MessageNews event on the default EventBus. Subscribers that register later still receive the
 * last posted list.
 */
public final class NewsListRunnable implements Runnable {
    public final Response response;

    public NewsListRunnable(Response response) {
        this.response = response;
    }

    @Override
    public final void run() {
        List models = (List) this.response.body();
        if (models != null) {
            EventBus.getDefault().postSticky(new MessageNews(models));
        }
    }
}
