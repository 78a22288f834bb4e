/*
 * Fills a HistoryFragment's list header with one randomly chosen ad from a JSON array response, or
 * hides and removes that header when the call fails or the body is not valid JSON. The callback
 * writes straight into the fragment's fields. It stores the parsed ads in adModels, sets the
 * picture and text views, and attaches a click listener that carries the chosen index. It then
 * adds the ad header to the list ahead of the call to showNewsHeader.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.AdModel;
import com.calvotro.daysmatter.ui.fragment.HistoryFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class AdLoadCallback extends ApiCallback2<ResponseBody> {
    public final HistoryFragment fragment;

    public AdLoadCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed call hides the header and takes it out of the list, so no empty ad slot is shown.
     */
    @Override
    public void doOnFailure(Call<ResponseBody> call, Throwable error) {
        fragment.headerView.setVisibility(View.GONE);
        fragment.mHistoryList.removeHeaderView(fragment.headerView);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String value = null;
        Gson gson = new Gson();
        try {
            // A read error is only logged and leaves value null; Gson returns null for null input,
            // so the ad setup below is skipped but the header is still shown.
            ResponseBody body = response.body();
            if (body != null)
                value = body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fragment.adModels = gson.fromJson(value, new TypeToken<AdModel[]>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // if error
            fragment.headerView.setVisibility(View.GONE);
            fragment.mHistoryList.removeHeaderView(fragment.headerView);
            return;
        }
        if (fragment.adModels != null && fragment.adModels.length != 0) {
            Random rand = new Random();
            int count = fragment.adModels.length;
            // nextInt(count) yields 0 to count-1, which the modulo by count+1 leaves unchanged, so
            // index is always a valid array position: with 3 ads it is 0, 1 or 2.
            int index = rand.nextInt(count) % ((count - 0 + 1) + 0) + 0;
            final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.delayBeforeLoading(200);
            builder.cacheOnDisk(true);
            builder.displayer(new FadeInBitmapDisplayer(500));
            final DisplayImageOptions adImageOptions = builder.build();

            ImageLoader.getInstance().displayImage(fragment.adModels[index].getPic_2x(),
                    fragment.adImage, adImageOptions);
            fragment.adText.setText(fragment.adModels[index].getDesc());
            fragment.headerView.setOnClickListener(
                    new OpenLinkClickListener(fragment, index));
        }
        fragment.headerView.setVisibility(View.VISIBLE);
        fragment.mShadowTop.setVisibility(View.VISIBLE);
        // If a news header is present, it is removed and its scroll listener cleared before the ad
        // header goes in as a non-selectable header; showNewsHeader runs last.
        if (fragment.newsHeader != null) {
            fragment.mHistoryList.removeHeaderView(fragment.newsHeader);
            fragment.mHistoryList.setOnScrollListener(null);
        }
        fragment.mHistoryList.addHeaderView(fragment.headerView, null, false);
        fragment.showNewsHeader();
    }
}
