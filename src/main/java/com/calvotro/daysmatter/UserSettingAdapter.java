/*
 * Drives a user-settings list from an array of integer row codes, each mapped to one of three
 * layouts: plain, editable or separator line. getView resets any recycled row (extra widgets,
 * click listener, text watcher) and then binds it by its code. It fills read-only rows from the
 * CSUserEntity and attaches watchers that write each edit back into that same entity. Image rows
 * ask the optional UserSettingListener to fill an ImageView sized from a dimension resource.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;

import java.io.Serializable;

public class UserSettingAdapter extends BaseAdapter {
  /**
   * Row codes in display order: 100 to 111 are settings rows and 200 is a separator. Any other
   * code gets the plain layout and no binding.
   */
  public int[] itemTypes;
  public LayoutInflater inflater;
  public Activity activity;
  /**
   * Edited in place by the text watchers, so after editing it holds the nickname, location and bio
   * typed so far.
   */
  public CSUserEntity user;
  /**
   * Optional. Here only setupImageView is called, and only when the listener is non-null.
   */
  public UserSettingListener listener;

  public UserSettingAdapter(Activity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(this.activity);
  }

  @Override public int getCount() {
    return itemTypes != null ? itemTypes.length : 0;
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (itemTypes == null) return null;
    View view;
    SettingViewHolder holder;
    if (convertView == null) {
      holder = new SettingViewHolder();
      // A convertView is reused only for rows of the same view type, so a recycled view always has
      // the layout its code needs.
      switch (getItemViewType(position)) {
      case 1:
        view = inflater.inflate(R.layout.cs_item_setting_edit, null);
        break;
      case 2:
        view = inflater.inflate(R.layout.cs_item_line, null);
        break;
      default:
        view = inflater.inflate(R.layout.cs_item_setting_base, null);
        break;
      }
      // findViewById returns null for ids absent from the inflated layout, so which holder fields
      // are set depends on the row type.
      holder.title = (TextView) view.findViewById(R.id.title);
      holder.summary = (TextView) view.findViewById(R.id.summary);
      holder.widgetFrame = (LinearLayout) view.findViewById(R.id.widget_frame);
      holder.editInput = (EditText) view.findViewById(R.id.edit_input);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (SettingViewHolder) view.getTag();
    }
    final int itemType = itemTypes[position];

    ImageView imageView;
    int imageViewSize;
    LinearLayout.LayoutParams layoutParams;
    // Clears what a previous bind added to this recycled view. The old watcher must be removed
    // before setText below; otherwise it would fire and write this row's value into the previous
    // row's field, for example a nickname into location.
    if (holder.widgetFrame != null) {
      holder.widgetFrame.removeAllViews();
    }
    view.setOnClickListener(null);
    if (holder.editInput != null && holder.textWatcher != null) {
      holder.editInput.removeTextChangedListener(holder.textWatcher);
      holder.textWatcher = null;
    }
    switch (itemType) {
    case 100:
      holder.title.setText(R.string.cs_user_setting_avatar);
      AppHelper.setSafeClickListener(view, new AvatarClickListener(this));

      // Avatar and cover rows get a square image sized by user_icon_width, with an 8 dp right
      // margin converted to pixels. The listener fills it, and without a listener it stays empty.
      imageViewSize = (int) activity.getResources().getDimension(R.dimen.user_icon_width);
      imageView = new ImageView(activity);
      if(listener != null){
        listener.setupImageView(imageView, itemType);
      }
      layoutParams = new LinearLayout.LayoutParams(imageViewSize, imageViewSize);
      layoutParams.rightMargin = AppHelper.dpToPxAlt(8.0f);
      holder.widgetFrame.addView(imageView, layoutParams);
      break;
    case 101:
      holder.title.setText(R.string.cs_user_setting_cover);
      AppHelper.setSafeClickListener(view, new CoverClickListener(this));

      imageViewSize = (int) activity.getResources().getDimension(R.dimen.user_icon_width);
      imageView = new ImageView(activity);
      if(listener != null){
        listener.setupImageView(imageView, itemType);
      }
      layoutParams = new LinearLayout.LayoutParams(imageViewSize, imageViewSize);
      layoutParams.rightMargin = AppHelper.dpToPxAlt(8.0f);
      holder.widgetFrame.addView(imageView, layoutParams);
      break;
    case 102:
      holder.title.setText(R.string.cs_user_setting_name);
      holder.editInput.setHint(R.string.cs_user_setting_name_hint);
      if (user != null) {
        // The text is set before the watcher is attached, so loading the current value doesn't
        // write it back.
        holder.editInput.setText(user.getNickname());
      }
      holder.editInput.addTextChangedListener(holder.textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Every change replaces the nickname on the entity. There is no validation or length
        // limit.
        @Override public void afterTextChanged(Editable s) {
          if (user != null) {
            user.setNickname(s.toString());
          }
        }
      });
      break;
    case 103:
      // Codes 103 and 109 are read-only: the value is shown as summary text and the row has no
      // click handling.
      holder.title.setText("iCity ID");
      if (user != null) {
        holder.summary.setText(user.getUsername());
      }
      break;
    case 109:
      holder.title.setText("Email");
      if (user != null) {
        holder.summary.setText(user.getMasked_email());
      }
      break;
    case 107:
      holder.title.setText(R.string.cs_user_setting_password);
      // Codes 107, 108, 110 and 111 only react to clicks. 108 and 111 share ActionClickListener2,
      // which receives the code to tell them apart.
      view.setOnClickListener(new SettingClickListener(this));
      break;
    case 104:
      holder.title.setText(R.string.cs_user_setting_location);
      holder.editInput.setHint(R.string.cs_user_setting_location_hint);
      // Location and bio live on the user's info object, so a null info leaves the field blank and
      // edits are dropped.
      if (user != null && user.getInfo() != null) {
        holder.editInput.setText(user.getInfo().getLocation());
      }
      holder.editInput.addTextChangedListener(holder.textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
          if (user != null && user.getInfo() != null) {
            user.getInfo().setLocation(s.toString());
          }
        }
      });
      break;
    case 105:
      holder.title.setText(R.string.cs_user_setting_about);
      holder.editInput.setHint(R.string.cs_user_setting_about_hint);
      holder.editInput.setMaxLines(5);
      if (user != null && user.getInfo() != null) {
        holder.editInput.setText(user.getInfo().getBio());
      }
      holder.editInput.addTextChangedListener(holder.textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
          if (user != null && user.getInfo() != null) {
            user.getInfo().setBio(s.toString());
          }
        }
      });
      break;
    case 108:
      holder.title.setText(R.string.cs_user_setting_security_info);
      view.setOnClickListener(new ActionClickListener2(this, itemType));
      break;
    case 110:
      holder.title.setText(R.string.cs_user_setting_delete);
      holder.summary.setText(R.string.cs_user_setting_summary_delete);
      view.setOnClickListener(new DeleteAccountClickListener(this));
      break;
    case 111:
      holder.title.setText(R.string.cs_user_setting_exit);
      view.setOnClickListener(new ActionClickListener2(this, itemType));
      break;
    default:
      break;
    }

    return view;
  }

  @Override public int getViewTypeCount() {
    // Must equal the number of distinct values getItemViewType returns (0, 1 and 2). Lists require
    // every type to lie in [0, count).
    return 3;
  }

  /**
   * Maps a row code to a layout type: 105, 102 and 104 give 1 (edit), 200 gives 2 (line), and any
   * other code, such as 100, gives 0 (base).
   */
  @Override public int getItemViewType(int position) {
    int type = 0;
    switch (itemTypes[position]) {
    // editable rows: about, nickname, location
    case 105:
    case 102:
    case 104:
      type = 1;
      break;
    // separator line
    case 200:
      type = 2;
      break;
    default:
      break;
    }
    return type;
  }

  public static class SettingViewHolder {
    public TextView title;
    public TextView summary;
    public LinearLayout widgetFrame;
    public EditText editInput;
    /**
     * The watcher currently attached to editInput, kept so the next bind can remove it.
     */
    public TextWatcher textWatcher;
  }

  public interface UserSettingListener extends Serializable {
    CloudSyncClient getItemSetting();

    void onItemClick(Context activity, View view, int actionType);

    void setupImageView(ImageView imageView, int settingType);
  }
}
