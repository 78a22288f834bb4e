/*
 * Pager adapter that shows one news card per CSNewsModel and reuses page views. destroyItem
 * removes a page from the pager and parks it in recycledViews. instantiateItem takes the oldest
 * parked view or inflates a new one, then binds title, content, cover image and a click handler.
 * Because the returned object is the view itself, isViewFromObject is an identity check. Clicks go
 * through the NewsClickListener, with the website link preferred over the share link.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_app.views.CSDynamicLineTextView;
import com.calvotro.clover_app.views.RoundedDrawable;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends BasePagerAdapter {
   public Context context;
   /**
    * When null, clicks on a page do nothing.
    */
   public NewsPagerAdapter.NewsClickListener listener;
   /**
    * When null, getCount reports zero; instantiateItem reads it without a null check.
    */
   public List<CSNewsModel> newsList;
   /**
    * Views removed by destroyItem, reused first-in first-out by instantiateItem.
    */
   public List<View> recycledViews = new ArrayList<>();
   /**
    * When false, the title view is hidden with GONE instead of showing the model's title.
    */
   public boolean showTitle = true;

   public NewsPagerAdapter(Context context) {
      this.context = context;
   }

   @Override
   public void destroyItem(ViewGroup viewGroup, int position, Object object) {
      View view = (View) object;
      viewGroup.removeView(view);
      this.recycledViews.add(view);
   }

   @Override
   public int getCount() {
      List<CSNewsModel> list = this.newsList;
      int count;
      if (list != null) {
         count = list.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // A new view is inflated without a parent and then added to the container explicitly. A
      // recycled view still shows its old data until the binding below.
      ViewGroup itemView = (ViewGroup) (this.recycledViews.isEmpty()
            ? LayoutInflater.from(this.context).inflate(com.calvotro.clover_app.R.layout.cs_idaily_content, null)
            : this.recycledViews.remove(0));
      container.addView(itemView);
      final ImageView imageView = (ImageView) itemView.findViewById(com.calvotro.clover_app.R.id.cs_image_cover);
      TextView textView = (TextView) itemView.findViewById(com.calvotro.clover_app.R.id.cs_text_title);
      final CSDynamicLineTextView contentView = (CSDynamicLineTextView) itemView.findViewById(com.calvotro.clover_app.R.id.cs_text_content);
      TextView summaryView = (TextView) itemView.findViewById(com.calvotro.clover_app.R.id.cs_text_summary);
      contentView.setCalculatedLines(false);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
      final CSNewsModel model = this.newsList.get(position);
      itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (NewsPagerAdapter.this.listener != null) {
               // A website link takes priority; the share link is used only when no website link
               // exists.
               if (model.getLink_website() != null) {
                  NewsPagerAdapter.NewsClickListener clickListener = NewsPagerAdapter.this.listener;
                  String website = model.getLink_website();
                  // The listener is assumed to be a HistoryFragmentListener. Any other type
                  // throws ClassCastException.
                  HistoryFragmentListener handler = (HistoryFragmentListener) clickListener;
                  if (website != null) {
                     WebViewActivity.start(handler.fragment.requireContext(), website);
                  }
               } else if (model.getLink_share() != null) {
                  NewsPagerAdapter.NewsClickListener clickListener = NewsPagerAdapter.this.listener;
                  String shareLink = model.getLink_share();
                  CSNewsModel shareModel = model;
                  HistoryFragmentListener handler = (HistoryFragmentListener) clickListener;
                  if (shareLink != null) {
                     Context hostContext = handler.fragment.requireContext();
                     // Adds source=dm_android to the share link's query; for example, a link
                     // ending in ?a=1 becomes ?a=1&source=dm_android.
                     Uri uri = Uri.parse(shareLink).buildUpon().appendQueryParameter("source", "dm_android").build();
                     Intent intent = new Intent(hostContext, WebViewActivity.class);
                     intent.putExtra("PARAM_URL", uri.toString());
                     intent.putExtra("PARAM_IS_IDAILY", true);
                     // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                     // context that is not an Activity.
                     if (!(hostContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     }

                     if (shareModel != null) {
                        // The share text is the WeChat title line, then the share link on a new
                        // line.
                        intent.putExtra("PARAM_SHARE_CONTENT", shareModel.getTitle_wechat_tml() + "\n" + shareModel.getLink_share());
                        intent.putExtra("PARAM_SHARE_IMAGE_URL", shareModel.getCover_landscape());
                     }

                     hostContext.startActivity(intent);
                  }
               }
            }

         }
      });
      if (imageView != null) {
         // Clears the recycled view's previous cover and tags the view with this page's model
         // before loading starts.
         imageView.setImageDrawable(null);
         imageView.setTag(model);
         ImageCache imageCache = ImageCache.instance;
         if (imageCache != null) {
            imageCache.loadBitmap(model.getCover_landscape(), new ImageCache.ImageCallback() {
               @Override
               public void onBitmapFailed(String url, View view) {
               }

               @Override
               public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                  // The tag check drops a bitmap that arrives after the view was rebound to
                  // another model, so a slow load never overwrites a newer page's cover.
                  if (imageView.getTag() != model) {
                     return;
                  }
                  // A newly loaded cover fades in over 300 ms with deceleration and is drawn
                  // through RoundedDrawable, with 2 dp converted to pixels.
                  AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                  animation.setDuration(300L);
                  animation.setInterpolator(new DecelerateInterpolator());
                  imageView.startAnimation(animation);
                  imageView.setImageDrawable(new RoundedDrawable(bitmap, AppHelper.dpToPx(2.0F), 0));
               }
            });
         }
      }

      if (this.showTitle) {
         textView.setVisibility(View.VISIBLE);
         textView.setText(model.getTitle());
      } else {
         textView.setVisibility(View.GONE);
      }

      contentView.setText(model.getContent());
      if (summaryView != null) {
         if (this.listener != null) {
            model.getLatitude();
            model.getLongitude();
         }

         // The summary view, when present, is always hidden.
         summaryView.setVisibility(View.GONE);
      }

      return itemView;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      boolean isSame;
      if (view == object) {
         isSame = true;
      } else {
         isSame = false;
      }

      return isSame;
   }

   public interface NewsClickListener {
   }
}
