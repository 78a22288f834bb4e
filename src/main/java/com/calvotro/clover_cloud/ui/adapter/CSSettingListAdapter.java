package com.calvotro.clover_cloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.calvotro.clover_cloud.ui.CSCloudHelper;

import java.io.Serializable;

/**
 * The List View Adapter of user setting.
 */
@SuppressWarnings("WeakerAccess")
public class CSSettingListAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_EDIT = 1;
    public static final int VIEW_TYPE_LINE = 2;

    /** User Setting Type: Avatar **/
    public static final int CS_SETTING_TYPE_USER_AVATAR = 100;
    /** User Setting Type: Cover **/
    public static final int CS_SETTING_TYPE_USER_COVER = 101;
    /** User Setting Type: Name **/
    public static final int CS_SETTING_TYPE_USER_NAME = 102;
    /** User Setting Type: ID **/
    public static final int CS_SETTING_TYPE_USER_ID = 103;
    /** User Setting Type: Location **/
    public static final int CS_SETTING_TYPE_USER_LOCATION = 104;
    /** User Setting Type: About **/
    public static final int CS_SETTING_TYPE_USER_ABOUT = 105;
    /** User Setting Type: Phone **/
    public static final int CS_SETTING_TYPE_USER_PHONE = 106;
    /** User Setting Type: Password **/
    public static final int CS_SETTING_TYPE_USER_PASSWORD = 107;

    /** User Setting Type: Line **/
    public static final int CS_SETTING_TYPE_LINE = 200;

    /** Request Code of Select Image event: Avatar **/
    public static final int CS_REQUEST_CODE_SELECT_AVATAR_IMAGE = 11;
    /** Request Code of Select Image event: Cover **/
    public static final int CS_REQUEST_CODE_SELECT_COVER_IMAGE = 12;
    /** Request Code of Edit Image event **/
    public static final int CS_REQUEST_CODE_EDIT_IMAGE = 13;

    /** Image Type: Avatar **/
    public static final int CS_IMAGE_TYPE_AVATAR = 0;
    /** Image Type: Cover **/
    public static final int CS_IMAGE_TYPE_COVER = 1;

    /** Activity actor */
    public Activity mContext;
    /** Adapter View Layout Inflater **/
    public LayoutInflater mLayoutInflater;
    /** User entity **/
    public CSUserEntity mUserEntity;
    /** The types (definitions) of user setting **/
    public int mSettingTypes[];

    /** Listener to handle onCreateView event **/
    public OnCreateViewListener mOnCreateViewListener;

    /**
     * Constructor: Setting List Adapter
     * @param context the actor.
     */
    public CSSettingListAdapter(Activity context) {
        // The host must be an Activity because the avatar and cover rows call
        // startActivityForResult on it.
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Helper: Get A Default Input for user setting field.
     * @return EditText Object.
     */
    private EditText getInputEditText() {
        EditText editText = new EditText(mContext);
        editText.setTextSize(14f);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    @Override
    public int getCount() {
        // A null type array gives an empty list rather than an error.
        return ((null == mSettingTypes) ? 0 : mSettingTypes.length);
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position; there are no item objects or stable ids.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three VIEW_TYPE_* values. ListView returns a recycled view only to a row
        // of the same type, so getView can reuse its layout and holder. Adding a view type means
        // raising this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if no types are set. ListView only asks for positions below getCount(), which is
        // zero in that case.
        int settingType = mSettingTypes[position];
        // Name, location and about rows share the edit layout, and the separator has its own
        // layout. Every other type, including unknown values, uses the base layout.
        switch (settingType) {
            case CS_SETTING_TYPE_USER_ABOUT:
            case CS_SETTING_TYPE_USER_NAME:
            case CS_SETTING_TYPE_USER_LOCATION:
                return VIEW_TYPE_EDIT;
            case CS_SETTING_TYPE_LINE:
                return VIEW_TYPE_LINE;
            default:
                return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No Data available.
        if (null == mSettingTypes) {
            return null;
        }

        // Holder and Field.
        final ViewHolder viewHolder;
        final View viewInstance;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            switch (getItemViewType(position)) {
                case VIEW_TYPE_EDIT:
                    viewInstance = mLayoutInflater.inflate(R.layout.cs_item_setting_edit, null);
                    break;
                case VIEW_TYPE_LINE:
                    viewInstance = mLayoutInflater.inflate(R.layout.cs_item_line, null);
                    break;
                default:
                    viewInstance = mLayoutInflater.inflate(R.layout.cs_item_setting_base, null);
                    break;
            }
            // A field stays null when the inflated layout has no view with that id. The switch
            // below only touches the fields its setting type needs.
            viewHolder.titleView = viewInstance.findViewById(R.id.title);
            viewHolder.summaryView = viewInstance.findViewById(R.id.summary);
            viewHolder.widgetFrame = viewInstance.findViewById(R.id.widget_frame);
            viewHolder.editInput = viewInstance.findViewById(R.id.edit_input);
            // The holder is stored as the tag so a recycled convertView can skip the findViewById
            // lookups.
            viewInstance.setTag(viewHolder);
        } else {
            // Obtain the cached holder and view.
            viewInstance = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // User Setting Type
        final int settingType = mSettingTypes[position];

        // Clean the widget.
        if (null != viewHolder.widgetFrame) {
            // A recycled row may still hold the image from an earlier bind. Clearing it first
            // keeps one image per avatar or cover row.
            viewHolder.widgetFrame.removeAllViews();
        }
        // Drops any click listener left from an earlier row, so only the avatar, cover and
        // password rows react to taps.
        viewInstance.setOnClickListener(null);
        // Clears the summary and the text watcher left from an earlier row.
        if (null != viewHolder.summaryView) {
            viewHolder.summaryView.setText(null);
        }
        if ((null != viewHolder.editInput) && (null != viewHolder.textWatcher)) {
            viewHolder.editInput.removeTextChangedListener(viewHolder.textWatcher);
            viewHolder.textWatcher = null;
        }

        // Filter
        switch (settingType) {
            case CS_SETTING_TYPE_USER_NAME: {
                // Set Title Text.
                viewHolder.titleView.setText(R.string.cs_user_setting_name);
                // Set Hint Text for Input Field.
                viewHolder.editInput.setHint(R.string.cs_user_setting_name_hint);
                // Set User Nick Name to Input Field.
                if (null != mUserEntity) {
                    viewHolder.editInput.setText(mUserEntity.getNickname());
                }
                // Write edits of the nick name back to the user entity.
                viewHolder.editInput.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (null != mUserEntity) {
                            // Each keystroke changes the shared entity in place, and callers read
                            // the result through getUserEntity().
                            mUserEntity.setNickname(s.toString());
                        }
                    }
                });
            }
            break;
            case CS_SETTING_TYPE_USER_LOCATION: {
                // Set Title Text.
                viewHolder.titleView.setText(R.string.cs_user_setting_location);
                // Set Hint Text for Input Field.
                viewHolder.editInput.setHint(R.string.cs_user_setting_location_hint);
                // Set User Location Text to Input Field.
                if ((null != mUserEntity) && (null != mUserEntity.getInfo())) {
                    viewHolder.editInput.setText(mUserEntity.getInfo().getLocation());
                }
                // Write edits of the location back to the user entity.
                viewHolder.editInput.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Edits are dropped while the entity or its info is null.
                        if ((null != mUserEntity) && (null != mUserEntity.getInfo())) {
                            mUserEntity.getInfo().setLocation(s.toString());
                        }
                    }
                });
            }
            break;
            case CS_SETTING_TYPE_USER_ABOUT: {
                // Set Title Text.
                viewHolder.titleView.setText(R.string.cs_user_setting_about);
                // Set Hint Text for Input Field.
                viewHolder.editInput.setHint(R.string.cs_user_setting_about_hint);
                // Set User About Text to Input Field.
                viewHolder.editInput.setMaxLines(5);
                if ((null != mUserEntity) && (null != mUserEntity.getInfo())) {
                    viewHolder.editInput.setText(mUserEntity.getInfo().getBio());
                }
                // Write edits of the bio back to the user entity.
                viewHolder.editInput.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if ((null != mUserEntity) && (null != mUserEntity.getInfo())) {
                            mUserEntity.getInfo().setBio(s.toString());
                        }
                    }
                });
            }
            break;
            case CS_SETTING_TYPE_USER_ID: {
                // Set Title Text.
                viewHolder.titleView.setText("iCity ID");
                // Set User ID to Summary Text View.
                if (null != mUserEntity) {
                    viewHolder.summaryView.setText(mUserEntity.getUsername());
                }
            }
            break;
            case CS_SETTING_TYPE_USER_AVATAR: {
                viewHolder.titleView.setText(R.string.cs_user_setting_avatar);

                // Handle Click Actions.
                CSCloudHelper.setOnClickListenerWithoutDuplicate(viewInstance, (v) -> {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    mContext.startActivityForResult(intent, CS_REQUEST_CODE_SELECT_AVATAR_IMAGE);
                });

                // Size of Image Widget.
                int imageSize = (int) mContext.getResources().getDimension(R.dimen.user_icon_width);
                ImageView imageView = new ImageView(mContext);
                // Image loading is left to the listener, keyed by setting type. Without a listener
                // the image view is added empty.
                if (null != mOnCreateViewListener) {
                    mOnCreateViewListener.showUserImage(imageView, settingType);
                }

                // Layout params.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.rightMargin = CSCloudHelper.dp2px(8);
                viewHolder.widgetFrame.addView(imageView, layoutParams);
            }
            break;
            case CS_SETTING_TYPE_USER_COVER: {
                viewHolder.titleView.setText(R.string.cs_user_setting_cover);

                CSCloudHelper.setOnClickListenerWithoutDuplicate(viewInstance, (v) -> {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The cover uses its own request code so onActivityResult can tell which image
                    // was picked.
                    mContext.startActivityForResult(intent, CS_REQUEST_CODE_SELECT_COVER_IMAGE);
                });

                // Size of Image Widget.
                int imageSize = (int) mContext.getResources().getDimension(R.dimen.user_icon_width);
                ImageView imageView = new ImageView(mContext);
                if (null != mOnCreateViewListener) {
                    mOnCreateViewListener.showUserImage(imageView, settingType);
                }

                // Layout Params.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.rightMargin = CSCloudHelper.dp2px(8);
                viewHolder.widgetFrame.addView(imageView, layoutParams);
            }
            break;
            case CS_SETTING_TYPE_USER_PASSWORD: {
                viewHolder.titleView.setText(R.string.cs_user_setting_password);
                // The action is left to the listener, and the setting type is passed through.
                // Without a listener the tap does nothing.
                viewInstance.setOnClickListener(v -> {
                    if (null != mOnCreateViewListener) {
                        mOnCreateViewListener.onViewClicked(mContext, v, settingType);
                    }
                });
            }
            break;
        } // -- End of Filter.

        return viewInstance;
    }

    /** @return On Create View Listener **/
    public OnCreateViewListener getOnCreateViewListener() {
        return mOnCreateViewListener;
    }

    /** @return Setting Types. **/
    public int[] getSettingTypes() {
        return mSettingTypes;
    }

    /** @return User Entity. **/
    public CSUserEntity getUserEntity() {
        return mUserEntity;
    }

    /**
     * Set On Create View Listener
     * @param onCreateViewListener on create view listener.
     * @return this adapter.
     */
    public CSSettingListAdapter setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
        mOnCreateViewListener = onCreateViewListener;
        return this;
    }

    /** Set the user setting types to show. **/
    public CSSettingListAdapter setSettingTypes(int[] settingTypes) {
        // The array is kept, not copied, so later writes to it show in the list. This does not
        // refresh the list; call notifyDataSetChanged() on an attached adapter.
        mSettingTypes = settingTypes;
        return this;
    }

    /**
     * Set User Entity to this Adapter.
     * @param userEntity user entity.
     * @return this adapter.
     */
    public CSSettingListAdapter setUserEntity(CSUserEntity userEntity) {
        // Does not refresh the list; rows show the new entity only after notifyDataSetChanged().
        mUserEntity = userEntity;
        return this;
    }

    /** The View Holder of Item **/
    public static class ViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public LinearLayout widgetFrame;
        public EditText editInput;
        public TextWatcher textWatcher;
    }

    /** On Create View Listener **/
    public interface OnCreateViewListener extends Serializable {
        /** When view has been clicked **/
        void onViewClicked(Context context, View widgetView, int settingType);
        /** How to handle Image Widget. **/
        void showUserImage(ImageView imageView, int settingType);
    }
}
