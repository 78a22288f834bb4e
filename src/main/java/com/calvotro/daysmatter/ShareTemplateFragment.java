/*
 * Builds a share screen for one date card, where the user picks a template from a row, types a
 * note, picks a location and a background photo, and the chosen template is handed to a background
 * render task. onCreate reads the card and button style from the arguments, and setupViews wires
 * the controls. A template tap calls renderTemplate directly, while note, location and photo
 * changes go through refreshTemplate, which reuses selectedTemplateId and backgroundImage. Parsed
 * template JSON is cached per id in a shared map. An EventBus subscription held from onCreate to
 * onDestroy lets a MessagePro event rebuild the template list.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvotro.clover_app.helpers.CSBooleanSerializer;
import com.calvotro.clover_app.models.CLTemplateModel;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.MessagePro;
import com.calvotro.daysmatter.ui.activity.LocationActivity;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits viewContainer, imageOverview, getRecyclerType and getTypeAdapter from
 * ShareImageFragment, which this class uses as the render target and the template row.
 */
public final class ShareTemplateFragment extends ShareImageFragment {
  /**
   * Style 0 puts Save on the primary button and Share on the secondary, style 1 swaps them, and
   * any other value leaves both buttons without text or click listener.
   */
  public static final int STYLE_DEFAULT =0;
  /**
   * Set each time getShareItems builds the list, and compared with incoming MessagePro events so
   * that an unchanged status is ignored.
   */
  public boolean isPro;
  public int style;
  /**
   * Built lazily on the first render from dateCard, and then reused, with image, detail and
   * subtitle overwritten on every render.
   */
  public @Nullable DateCard shareTemplateData;
  public View confirmButton;
  public @Nullable EditText noteInput;
  public @Nullable TextView imageHintView;
  public @Nullable TextView locationText;
  public @Nullable TextView primaryButton;
  public @Nullable TextView secondaryButton;
  public @Nullable ImageView overviewImage;
  /**
   * Text returned by the location picker, copied into the card subtitle on each render.
   */
  public @Nullable String location;
  public @Nullable DateCardItem dateCard;

  /**
   * The highlighted row view and item are held weakly and read only to clear their selected state
   * on the next tap, so either may already be gone.
   */
  public @Nullable WeakReference<View> selectedViewRef;

  /**
   * Starts as "0", so a refresh before any tap renders template 0, which is the first entry in
   * getShareItems.
   */
  public @Nullable String selectedTemplateId ="0";
  public @Nullable WeakReference<ShareImageItem> selectedTemplateRef;

  public @Nullable KeyboardVisibilityWatcher keyboardWatcher;
  /**
   * Last photo loaded by loadBackgroundImage, and null until one load succeeds, in which case
   * renders pass a null image.
   */
  public @Nullable Bitmap backgroundImage;
  public @Nullable Bitmap cachedBitmap;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    @Nullable Bundle args= getArguments();
    if (args != null) {
      // Without arguments, style stays 0 and dateCard stays null.
      style =args.getInt("ARG_STYLE", STYLE_DEFAULT);
      dateCard =args.getParcelable("ARG_DATE_CARD");
    }
    // Paired with the call in onDestroy, so the subscription lasts from creation until the
    // fragment is destroyed.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (keyboardWatcher != null) {
      // Detached and cleared here because setupViews creates a new watcher for each new view.
      keyboardWatcher.detach();
      keyboardWatcher = null;
    }
  }

  public final void renderTemplate(@Nullable String templateId ,final Bitmap backgroundImage) {
    // Returns while detached, since requireContext below would throw without a context.
    if (getContext() == null) return;

    if (shareTemplateData == null) {
      shareTemplateData = new DateCard( requireContext() , dateCard);
      // On the first call, a card with a background path loads that image and returns without
      // rendering; both load callbacks call refreshTemplate, which re-enters here with
      // shareTemplateData already set, so the first render waits for the image load to finish or
      // fail.
      if (shareTemplateData.backgroundImagePath != null) {
        loadBackgroundImage(shareTemplateData.backgroundImagePath);
        return;
      }
    }
    if (shareTemplateData != null) {
      shareTemplateData.image = backgroundImage;
      // Detail becomes null when there is no note field or its text is null, and an empty field
      // gives an empty string.
      shareTemplateData.detail = noteInput == null ? null :
          noteInput.getText() == null ? null :
            String.valueOf(noteInput.getText());
      shareTemplateData.subtitle = location;
    }

    DaysTextFormatter renderer = DaysTextFormatter.getInstance();
    Context context = requireContext();
    FrameLayout container = viewContainer;
    DateCard templateData = shareTemplateData;
    // The render task runs on a background executor. The finished bitmap comes back to the
    // fragment through EventOwnerRef, on the main thread.
    EventOwnerRef listener = new EventOwnerRef(this);

    // parsed templates are cached by id
    if (TemplateCache.templates == null) {
      TemplateCache.templates = new HashMap<>();
    }
    // On a cache miss the JSON is read from assets by id, for example id "10" reads
    // template_10.json, and parsed once. Because get returns null for a stored null, a template
    // that parsed to null is read again on the next call.
    if (TemplateCache.templates.get(templateId) == null) {
      String json = IOHelper.loadStringFromAssets(context,
          "cl_assets_dmtr/config/share_templates/template_" + templateId + ".json");
      // One Gson instance is shared through ElementRenderer.gson and built on first use, with the
      // same CSBooleanSerializer registered for both boxed and primitive booleans.
      if (ElementRenderer.gson == null) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        CSBooleanSerializer booleanAdapter = new CSBooleanSerializer();
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAdapter)
            .registerTypeAdapter(boolean.class, booleanAdapter);
        ElementRenderer.gson = gsonBuilder.create();
      }
      CLTemplateModel model = ElementRenderer.gson.fromJson(json, CLTemplateModel.class);
      TemplateCache.templates.put(templateId, model);
    }
    CLTemplateModel model = TemplateCache.templates.get(templateId);
    // With no model, no render task is queued.
    if (model != null) {
      ContainerListener callback = new ContainerListener(renderer, listener, container);
      AppHelper.getBackgroundExecutor().execute(
          new TemplateRenderRunnable(renderer, model, context, templateData, callback));
    }
  }

  /**
   * Used both for the card's own image path and for a photo URI returned by onActivityResult. The
   * bitmap is cached in memory only, EXIF orientation is applied, and it is decoded as ARGB_8888
   * scaled exactly toward a 1125 by 2250 target. Success and failure both end in refreshTemplate,
   * and on failure backgroundImage keeps its previous value.
   */
  public final void loadBackgroundImage(String templateUrl) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheOnDisk(false);
    builder.considerExifParams(true);
    builder.cacheInMemory(true);
    builder.bitmapConfig(Bitmap.Config.ARGB_8888);
    builder.imageScaleType(ImageScaleType.EXACTLY);
    DisplayImageOptions options = builder.build();
    ImageLoader.getInstance().loadImage(
        templateUrl,
        new ImageSize(1125, 2250), options,
        new ImageLoadingListener() {
          @Override
          public void onLoadingComplete(@NonNull String imageUri, View view, @NonNull Bitmap
              loadedImage) {
            // Stored before refreshTemplate so that the new render reads this bitmap.
            backgroundImage = loadedImage;
            refreshTemplate();
            imageHintView.setText(R.string.share_photo_hint_available);
            overviewImage.setVisibility(View.VISIBLE);
            overviewImage.setImageBitmap(loadedImage);
          }

          @Override
          public void onLoadingFailed(@NonNull String imageUri, View view, @NonNull FailReason failReason) {
            refreshTemplate();
          }

          @Override
          public void onLoadingStarted(@NonNull String imageUri, View view) {

          }

          @Override
          public void onLoadingCancelled(@NonNull String imageUri, View view) {

          }
        });
  }

  @Override
  public void setupViews(final @NonNull View rootView) {
    // Inflating with a parent attaches the layout to it and returns the parent, so the lookups
    // below search the container.
    FrameLayout containerView = rootView.findViewById(R.id.layout_container);
    LayoutInflater inflater = LayoutInflater.from(requireContext());
    View contentView = inflater.inflate(R.layout.share_card_template, containerView);

    confirmButton = contentView.findViewById(R.id.btn_confirm);
    noteInput = contentView.findViewById(R.id.et_description);
    imageHintView = contentView.findViewById(R.id.tv_image_hint);
    locationText = contentView.findViewById(R.id.tv_location);
    overviewImage = contentView.findViewById(R.id.iv_overview);
    primaryButton = contentView.findViewById(R.id.btn_primary);
    secondaryButton = contentView.findViewById(R.id.btn_secondary);

    imageOverview.setBackgroundResource(R.drawable.top_section_mask);

    getRecyclerType().setBackgroundColor(requireContext().getResources().getColor(R.color.colorWhite));

    if (locationText != null) {
      // Opens LocationActivity with the current location as a prefill, and the chosen value comes
      // back in onActivityResult under request code 1.
      AppHelper.setThrottledClickListener(locationText, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(requireActivity(), LocationActivity.class);
          intent.putExtra("ARG_CURRENT_LOCATION", location);
          // request code 1: location picker
          startActivityForResult(intent, 1);
        }
      });
    }

    KeyboardVisibilityWatcher.KeyboardListener keyboardListener =
        new KeyboardVisibilityWatcher.KeyboardListener() {
          @Override
          public void onKeyboardHidden(int displayHeight) {
            // A keyboard hide while the note has focus ends the note edit: the card is re-rendered
            // and focus is then cleared, so a later hide with no focus does not render again.
            if (noteInput != null && noteInput.hasFocus()) {
              refreshTemplate();
              noteInput.clearFocus();
            }
          }

          @Override
          public void onKeyboardShown(int displayHeight) {
          }
        };
    KeyboardVisibilityWatcher watcher = new KeyboardVisibilityWatcher(requireActivity());
    watcher.listener = keyboardListener;
    // Kept in a field so that onDestroyView can detach it.
    keyboardWatcher = watcher;
    if (noteInput != null) {
      noteInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }
    if (confirmButton != null) {
      confirmButton.setOnClickListener(new MenuClickListener(this));
    }
    // Posted to the recycler, so it runs on a later main-loop turn after setupViews has returned.
    getRecyclerType().post(new ClickFirstChildRunnable(this));

    ShareEventClickListener shareClickListener = new ShareEventClickListener(this);
    SaveImageClickListener saveClickListener = new SaveImageClickListener(this);
    switch (style) {
      case STYLE_DEFAULT: {
        if (primaryButton != null) {
          primaryButton.setText(R.string.common_save);
          ViewHelper.setOnClickListenerWithoutDuplicate(primaryButton, saveClickListener);
        }
        if (secondaryButton != null) {
          secondaryButton.setText(R.string.common_share);
          ViewHelper.setOnClickListenerWithoutDuplicate(secondaryButton, shareClickListener);
        }

        break;
      }
      case 1: {
        if (primaryButton != null) {
          primaryButton.setText(R.string.common_share);
          ViewHelper.setOnClickListenerWithoutDuplicate(primaryButton, shareClickListener);
        }
        if (secondaryButton != null) {
          secondaryButton.setText(R.string.common_save);
          ViewHelper.setOnClickListenerWithoutDuplicate(secondaryButton, saveClickListener);
        }
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onMessagePro( MessagePro message) {
    // Only a change to pro rebuilds the list, and getShareItems then re-reads isPro so the locked
    // flags are recomputed. A change away from pro does nothing, and nothing happens without an
    // adapter or context.
    if (message.isPro() == isPro) {
      return;
    } else {
      if (message.isPro()) {
        if (getTypeAdapter() != null && getContext() != null)  {
          getTypeAdapter().items= getShareItems();
          getTypeAdapter().notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are dropped for both request codes, as is a null intent.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      // location picker
      case 1: {
        if (data == null) return;
        location = data.getStringExtra("location");
        locationText.setText(location);
        refreshTemplate();
        break;
      }
      // background image
      case 2: {
        if (data == null) return;
        // Code 2 carries a picked image URI, which is passed as a string to the image loader.
        loadBackgroundImage(String.valueOf(data.getData()));
        break;
      }
    }
  }

  @Override
  public List<ShareImageItem> getShareItems()
  {
    // Returns 12 templates in a fixed display order that is not sorted by id. The fourth argument
    // is !isPro for ids 11, 12, 5, 6, 7 and 8 and false for the rest, and the fifth is false only
    // for 9 and 5.
    List<ShareImageItem> templates = new ArrayList<>();
    ShareImageItem.ItemClickListener clickListener =
        new ShareImageItem.ItemClickListener() {
          @Override
          public void onItemClick(View view,
              @Nullable String templateId ,
              @Nullable ShareImageItem item ) {
            // A tap without an item or id is ignored.
            if(item == null || templateId == null) return;
            if (item.isPro) {
              // For a pro item the tap proceeds only when DateCardUtils.ensurePopupShown returns
              // true, and otherwise the selection stays unchanged.
              if (!DateCardUtils.ensurePopupShown(getActivity(), view)) {
                return;
              }
            }
            // update selection
            ShareImageItem previousItem = selectedTemplateRef == null ? null : selectedTemplateRef.get();
            // The previous item and view are cleared before the new ones are marked, so only one
            // stays highlighted.
            if (previousItem != null) {
              previousItem.selected = false;
            }
            View previousView = selectedViewRef == null ? null : selectedViewRef.get();
            if (previousView != null) {
              previousView.setSelected(false);
            }
            item.selected = true;
            selectedTemplateRef = new WeakReference<>(item);
            if (view != null) {
              view.setSelected(true);
            }
            selectedViewRef = new WeakReference<>(view);
            selectedTemplateId = templateId;

            // render template
            renderTemplate(templateId, backgroundImage);
            if (item instanceof ShareTemplate) {
              // The confirm button is enabled at full opacity only for a ShareTemplate whose
              // isDefault is true, and disabled at half opacity otherwise; other item types leave
              // it as it was.
              boolean enabled = ((ShareTemplate) item).isDefault;
              if (confirmButton != null) {
                if (enabled) {
                  confirmButton.setAlpha(1);
                } else {
                  confirmButton.setAlpha(0.5f);
                }
                confirmButton.setEnabled(enabled);
              }
            }
          }
        };
    // Read before the items are built, because the locked flags below depend on it.
    isPro = AppPrefs.isPip(requireContext());
        templates.add(
          new ShareTemplate(
            requireContext(),
            "0",
            getString(R.string.share_template_name_0),
            false,
            true,
            clickListener));
    templates.add(
          new ShareTemplate(
            requireContext(),
            "10",
            getString(R.string.share_template_name_10),
            false,
            true,
            clickListener));
    templates.add(
         new ShareTemplate(
            requireContext(),
            "9",
            getString(R.string.share_template_name_9),
            false,
            false,
            clickListener));
    templates.add(
         new ShareTemplate(
            requireContext(),
            "11",
            getString(R.string.share_template_name_11),
            !isPro,
            true ,
            clickListener));
    templates.add(
         new ShareTemplate(
            requireContext(),
            "12",
            getString(R.string.share_template_name_12),
            !isPro,
            true ,
            clickListener));
    templates.add(
         new ShareTemplate(
           requireContext(),
            "1",
            getString(R.string.share_template_name_1),
            false,
            true,
            clickListener));
    templates.add(
        new ShareTemplate(
           requireContext() ,
            "2",
            getString(R.string.share_template_name_2),
            false,
            true ,
            clickListener));
    templates.add(
        new ShareTemplate(
           requireContext(),
            "3",
            getString(R.string.share_template_name_3),
            false,
           true ,
            clickListener));
    templates.add(
         new ShareTemplate(
           requireContext(),
            "5",
            getString(R.string.share_template_name_5),
            !isPro,
            false,
            clickListener));
    templates.add(
          new ShareTemplate(
           requireContext(),
            "6",
            getString(R.string.share_template_name_6),
            !isPro,
            true ,
            clickListener));
    templates.add(
          new ShareTemplate(
           requireContext(),
            "7",
            getString(R.string.share_template_name_7),
            !isPro,
            true ,
            clickListener));
    templates.add(
          new ShareTemplate(
            requireContext(),
            "8",
            getString(R.string.share_template_name_8),
            !isPro,
            true ,
            clickListener));

    return templates;
  }

  /**
   * Re-renders the current selection with the latest background; it is called after note, location
   * and image changes.
   */
  public final void refreshTemplate() {
    renderTemplate(selectedTemplateId, backgroundImage);
  }
}
