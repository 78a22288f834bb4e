/*
 * Drives a settings list in which each row is picked by an integer code in itemTypes. The
 * constructor loads parallel name/value string arrays for themes and date formats, and finds the
 * indexes of the stored choices in the default shared preferences. getView maps each code to one
 * of four cell layouts, caches child views in a ViewHolder, and clears leftovers from recycled
 * cells before binding the icon, text and click behavior for that code. The date and theme rows
 * pass the adapter and holder to click listeners, which write the choice back into prefs, the
 * index fields and the row's value text. The two switch rows write their booleans directly.
 */
package com.calvotro.daysmatter;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.R;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ui.activity.EditAlarmActivity;

/**
 * Cells are recycled by view type, so getView undoes each per-row change before binding. A row
 * code with no case in the switch is returned after that reset with nothing else bound.
 */
public class SettingsListAdapter extends BaseAdapter {

    // 默认的 cell
    public static final int DEFAULT_TYPE = 0;

    /**
     * Caches the child views of one inflated cell in the cell's tag, so recycled cells skip the
     * lookups. A layout without a given child leaves that field null, which is why container is
     * null-checked before use.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView value;
        public EditText input;
        public TextView subtitle;
        public LinearLayout container;
        /**
         * Holds the watcher currently attached to input, so the next bind can detach it; otherwise
         * a reused text-input cell would keep the previous row's watcher.
         */
        public TextWatcher inputWatcher;
    }

    /**
     * Used for resources, dialogs and starting activities; the theme choice listener and row 101
     * cast it to BaseActivity2.
     */
    public Context context;
    public RealmInstance callback;
    public LayoutInflater inflater = null;
    /**
     * The date choice listener passes its appContext when refreshing list widgets.
     */
    public DateCardUtils imageHelper;

    /**
     * Parallel to dateFormatNames: entry i is the stored value whose display name is
     * dateFormatNames[i], and the dialog's chosen position indexes both arrays.
     */
    public String[] dateFormatValues;
    public String[] dateFormatNames;

    /**
     * Parallel to themeNames in the same way: themeValues[which] is what gets saved and posted,
     * and themeNames[which] is what gets shown.
     */
    public String[] themeValues;
    public String[] themeNames;

    /**
     * Holds one code per row. getCount returns its length, and each code selects both a layout,
     * through getItemViewType, and the content bound in getView.
     */
    public int[] itemTypes;

    /**
     * Positions of the stored theme and date format within their value arrays. They stay 0 when
     * the stored value matches no entry, and the choice listeners overwrite them on each pick.
     */
    public int themeIndex, dateIndex;

    /**
     * The default shared preferences, also written by the date choice listener and by the switch
     * rows' change listeners.
     */
    public SharedPreferences prefs;

    /**
     * Resources and preferences are read only here, so after construction the index fields change
     * only through the choice listeners.
     */
    public SettingsListAdapter(Context context, RealmInstance callback, int[] itemTypes) {
        this.itemTypes = itemTypes;
        this.context = context;
        this.callback = callback;

        inflater = LayoutInflater.from(context);
        imageHelper = new DateCardUtils(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeNames = context.getResources().getStringArray(2130903057);
        themeValues = context.getResources().getStringArray(2130903058);
        dateFormatNames = context.getResources().getStringArray(2130903051);
        dateFormatValues = context.getResources().getStringArray(2130903052);

        // When nothing is stored yet, the theme falls back to white_bottom and the date format to
        // event_date; these are then looked up like any stored value.
        String currentTheme = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(2131886505), "white_bottom");
        String curDateFormat = prefs.getString(context.getString(2131886501),
                "event_date");
        // The loops do not stop at a match, so a value listed twice resolves to its later index.
        // For example, if "event_date" sits at index 2, dateIndex becomes 2 and the date row shows
        // dateFormatNames[2].
        for (int i = 0; i < themeValues.length; ++i) {
            if (themeValues[i].equals(currentTheme)) {
                //获取当前主题的值 保存当前主题 在空间上展示
                themeIndex = i;
            }
        }
        for (int i = 0; i < dateFormatValues.length; ++i) {
            if (dateFormatValues[i].equals(curDateFormat)) {
                dateIndex = i;
            }
        }
    }

    @Override
    public int getCount() {
        return itemTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        switch (itemTypes[position]) {
            case 100:
            case 101:
            case 103:
            case 108:
                return 2;
            case 102:
            case 104:
            case 105:
                return 1;
            case 21:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Binds one row in three steps: get a cell (new, recycled, or replaced when its tag is
     * missing), clear state a previous row may have left, then bind by the row's code.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (itemTypes == null)
            return null;

        View cellView;
        ViewHolder viewHolder;

        // A new cell is inflated for the row's view type. For example, code 102 maps to type 1 and
        // gets the second layout below, whose input field case 102 then uses.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int viewType = getItemViewType(position);

            switch (viewType) {
                case 1:
                    cellView = inflater.inflate(2131558623, null);
                    break;
                case 2:
                    cellView = inflater.inflate(2131558624, null);
                    break;
                case 3:
                    cellView = inflater.inflate(2131558625, null);
                    break;
                default:
                    cellView = inflater.inflate(2131558622, null);
                    break;
            }

            // Every lookup is tried on every layout, and children a layout lacks come back null.
            viewHolder.icon = cellView.findViewById(R.id.icon);
            viewHolder.title = cellView.findViewById(R.id.title);
            viewHolder.subtitle = cellView.findViewById(2131362459);
            viewHolder.value = cellView.findViewById(2131362462);
            viewHolder.container = cellView.findViewById(2131362676);
            viewHolder.input = cellView.findViewById(2131362074);

            // The holder rides on the view's tag, so a recycled cell can skip these lookups.
            convertView = cellView;
            convertView.setTag(viewHolder);

        } else {
            // A recycled view without a holder is a separator from code 11, which is built in code
            // with no tag and shares view type 0. It is replaced by a new default cell.
            viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                cellView = inflater.inflate(2131558622, null);
                viewHolder.icon = cellView.findViewById(R.id.icon);
                viewHolder.title = cellView.findViewById(R.id.title);
                viewHolder.value = cellView.findViewById(2131362462);
                viewHolder.container = cellView.findViewById(2131362676);
                convertView = cellView;
                convertView.setTag(viewHolder);
            }
        }

        // Cells are reused across rows, so the steps below undo what a previous bind may have
        // left: extra views in the container, the icon, a text watcher and the click listener.
        final int type = itemTypes[position];
        if (viewHolder.container != null) {
            // Rows 3, 4, 100 and 101 add a switch or an image here; without this clearing, a
            // reused cell would stack them.
            viewHolder.container.removeAllViews();
        }
        viewHolder.icon.setImageDrawable(null);
        // Only the text-input rows set inputWatcher, so a non-null watcher means this cell has an
        // input field to detach it from.
        if (viewHolder.inputWatcher != null) {
            viewHolder.input.removeTextChangedListener(viewHolder.inputWatcher);
            viewHolder.inputWatcher = null;
        }
        // Cleared so that a row with no listener of its own, such as row 10, does not inherit a
        // previous row's click action.
        convertView.setOnClickListener(null);

        switch (type) {
            // Date format row: shows the name at dateIndex and opens the format dialog, whose
            // choice listener rewrites this holder's value text.
            case 1: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_date);
                viewHolder.title.setText(context.getString(2131886514));
                viewHolder.value.setText(dateFormatNames[dateIndex]);
                View.OnClickListener listener = new EventDateClickListener(this, viewHolder);
                convertView.setOnClickListener(listener);
            }
            break;
            // Theme row, bound like the date row but against themeNames and themeIndex.
            case 2: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_theme);
                viewHolder.title.setText(context.getString(2131886520));
                viewHolder.value.setText(themeNames[themeIndex]);
                View.OnClickListener listener = new ThemeColorClickListener(this, viewHolder);
                convertView.setOnClickListener(listener);
            }
            break;
            // Switch rows build a new switch on each bind. Tapping anywhere on the row toggles it,
            // and the change listener then writes the boolean under the same key that set its
            // initial state.
            case 3: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_title);
                viewHolder.title.setText(context.getString(2131886515));
                viewHolder.value.setText("");
                SwitchCompat switchView = (SwitchCompat) inflater.inflate(2131558587, null);
                viewHolder.container.addView(switchView);
                // An absent key reads as false here, while row 4 defaults to true.
                boolean isOn = prefs.getBoolean(context.getString(2131886502), false);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchView.setChecked(!switchView.isChecked());
                    }
                });
                // The initial state is set before the change listener is attached, so the bind
                // itself never writes the preference.
                switchView.setChecked(isOn);
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefs.edit().putBoolean(context.getString(2131886502), isChecked)
                                .apply();
                    }
                };
                switchView.setOnCheckedChangeListener(listener);
            }
            break;
            case 4: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_header);
                viewHolder.title.setText(context.getString(2131886510));
                viewHolder.value.setText("");
                SwitchCompat switchView = (SwitchCompat) inflater.inflate(2131558587, null);
                viewHolder.container.addView(switchView);
                // Same pattern as row 3 with a different key; here an absent key reads as true.
                boolean isOn = prefs.getBoolean(context.getString(2131886499), true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchView.setChecked(!switchView.isChecked());
                    }
                });
                switchView.setChecked(isOn);
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefs.edit().putBoolean(context.getString(2131886499), isChecked)
                                .apply();
                    }
                };
                switchView.setOnCheckedChangeListener(listener);
            }
            break;
            case 5: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_reminder);
                viewHolder.title.setText(context.getString(2131886507));
                viewHolder.value.setText("");
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EditAlarmActivity.class);
                        context.startActivity(intent);
                    }
                };
                convertView.setOnClickListener(listener);
            }
            break;
            case 6: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_web);
                viewHolder.title.setText(context.getString(2131886517));
                viewHolder.value.setText("");
                // Here and in several later rows, the listener is given the adapter and attached
                // through ViewHelper.setOnClickListenerWithoutDuplicate rather than set directly.
                View.OnClickListener listener = new WebPageClickListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 7: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_feedback);
                viewHolder.title.setText(context.getString(2131886639));
                viewHolder.value.setText("");
                View.OnClickListener listener = new OpenWebPageListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 8: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_guide);
                viewHolder.title.setText(context.getString(2131886513));
                viewHolder.value.setText("");
                View.OnClickListener listener = new Item7ClickListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 9: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_rate);
                viewHolder.title.setText(context.getString(2131886512));
                viewHolder.value.setText("");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no installed app can handle the view intent, startActivity throws
                        // ActivityNotFoundException, which is swallowed so the tap does nothing.
                        try {
                            Uri uri = Uri.parse("https://vendor.example");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Ignore
                        }
                    }
                });
            }
            break;
            case 10: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_version);
                viewHolder.title.setText(context.getString(2131886523));
                // A fixed string with no click listener, so after the reset this row is inert.
                viewHolder.value.setText("1.10.14-4");
            }
            break;
            case 11: {
                // 分隔条
                View separator = new View(context);
                // A plain view, full width and 6 dp tall, sized as an AbsListView item. It returns
                // before the shared return and has no tag, which the recycled-view branch above
                // handles. Any cell inflated or reused for this position above goes unused.
                separator.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper.dp2px(6.0F)));
                separator.setBackgroundColor(context.getResources().getColor(2131099965));
                separator.setClickable(false);
                return separator;
            }
            case 12: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_lock);
                viewHolder.title.setText(context.getString(2131886490));
                viewHolder.value.setText("");
                View.OnClickListener listener = new Item6ClickListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 13: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_backup_now);
                viewHolder.title.setText(context.getString(2131886491));
                viewHolder.value.setText("");
                View.OnClickListener listener = new OwnerClickListener3(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 14: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_backup);
                viewHolder.title.setText(context.getString(2131886492));
                viewHolder.value.setText("");
                View.OnClickListener listener = new BackupPermissionListener(this);
                convertView.setOnClickListener(listener);
            }
            break;
            case 15: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_backup_file);
                // The int overload of setText looks up a string resource; a null value shows as
                // empty text.
                viewHolder.title.setText(2131886256);
                viewHolder.value.setText(null);
                View.OnClickListener listener = new BackupFileAlertListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 16: {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_help);
                viewHolder.title.setText(2131886255);
                viewHolder.value.setText(null);
                View.OnClickListener listener = new OpenWebViewListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 17: {
                viewHolder.icon.setImageResource(2131231207);
                viewHolder.title.setText(2131886494);
                viewHolder.value.setText(null);
                View.OnClickListener listener = new HiWearPushListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 21: {
                // Account row on its own layout with a subtitle. When getUser returns null, the
                // nickname, username and avatar are not bound, but the value text and the listener
                // still are.
                CSUserEntity userEntityRealmObject = CloudSyncManager.getUser(context);
                if (userEntityRealmObject != null) {
                    viewHolder.title.setText(userEntityRealmObject.getNickname());
                    viewHolder.subtitle.setVisibility(View.VISIBLE);
                    viewHolder.subtitle.setText(userEntityRealmObject.getUsername());
                    DateCardUtils.loadCoverImage(
                            viewHolder.icon,
                            userEntityRealmObject.getAvatar(),
                            ImageLoader.getInstance());
                }
                viewHolder.value.setText(2131886331);
                View.OnClickListener listener = new SettingPageClickListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 22: {
                viewHolder.title.setText(2131886690);
                viewHolder.icon.setImageDrawable(null);
                viewHolder.value.setText("");
                View.OnClickListener listener = new CloseActivityListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            case 23: {
                viewHolder.title.setText(2131886685);
                viewHolder.icon.setImageDrawable(null);
                viewHolder.value.setText("");
                View.OnClickListener listener = new CloseActivityListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
            // Rows 100 and 101 add a square image to the container that was cleared above, with an
            // 8 dp right margin. Row 100 shows the user's avatar and row 101 the cover.
            case 100:
                viewHolder.title.setText(2131886683);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, new ActivityActionListener(this));
                {
                    // getDimension returns pixels as a float, and the cast truncates it; for
                    // example, 112.5 px becomes 112.
                    int mCoverWidth = (int) context.getResources().getDimension(2131165695);
                    // 头像布局
                    CSUserEntity userEntityRealmObject = CloudSyncManager.getUser(context);
                    if (userEntityRealmObject != null) {
                        ImageView imageView = new ImageView(context);
                        DateCardUtils.loadCoverImage(
                                imageView,
                                userEntityRealmObject.getAvatar(),
                                ImageLoader.getInstance());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCoverWidth, mCoverWidth);
                        layoutParams.rightMargin = ViewHelper.dp2px(8.0F);
                        viewHolder.container.addView(imageView, layoutParams);
                    }
                }
                break;
            case 101:
                viewHolder.title.setText(2131886684);
                // The picker starts only when the context is a BaseActivity2, and the result
                // returns to that activity under request code 12; on any other context the tap
                // does nothing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 调用系统相册
                        if (SettingsListAdapter.this.context instanceof BaseActivity2) {
                            Intent choosePicture = new Intent();
                            // Any image MIME type together with ACTION_GET_CONTENT lets the system
                            // offer every app that can supply an image.
                            choosePicture.setType("image/*");
                            choosePicture.setAction(Intent.ACTION_GET_CONTENT);
                            ((BaseActivity2) SettingsListAdapter.this.context).startActivityForResult(choosePicture,
                                    12);
                        }
                    }
                });
                {
                    int mCoverWidth = (int) context.getResources().getDimension(2131165695);
                    CSUserEntity userEntityRealmObject = CloudSyncManager.getUser(context);
                    if (userEntityRealmObject != null) {
                        ImageView imageView = new ImageView(context);
                        DateCardUtils.loadCoverImage(
                                imageView,
                                userEntityRealmObject.getCover(),
                                ImageLoader.getInstance());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCoverWidth, mCoverWidth);
                        layoutParams.rightMargin = ViewHelper.dp2px(8.0F);
                        viewHolder.container.addView(imageView, layoutParams);
                    }
                }
                break;
            case 102: {
                viewHolder.title.setText(2131886688);
                {
                    EditText icityID = viewHolder.input;
                    icityID.setHint(2131886689);
                    // The watcher is stored in the holder as it is attached, so the reset at the
                    // top of getView can remove it when the cell is rebound. Without that,
                    // watchers would pile up on a reused input.
                    icityID.addTextChangedListener(viewHolder.inputWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Throws on every change.
                            s.toString();
                            throw null;
                        }
                    });
                }
            }
            break;
            case 103: {
                // Title only; as view type 2 it shares a layout with rows 100, 101 and 108.
                viewHolder.title.setText("iCity ID");
            }
            break;
            case 104: {
                viewHolder.title.setText(2131886686);
                {
                    EditText icityID = viewHolder.input;
                    icityID.setHint(2131886687);
                    icityID.addTextChangedListener(viewHolder.inputWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Throws on every change.
                            throw null;
                        }
                    });
                }
            }
            break;
            case 105: {
                viewHolder.title.setText(2131886681);
                {
                    EditText icityID = viewHolder.input;
                    icityID.setHint(2131886682);
                    // Caps the visible height of this input at five lines.
                    icityID.setMaxLines(5);
                    icityID.addTextChangedListener(viewHolder.inputWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Throws on every change.
                            throw null;
                        }
                    });
                }
            }
            break;
            case 108: {
                // Same title string and listener as row 23, but on the type 2 layout.
                viewHolder.title.setText(2131886685);
                viewHolder.value.setText("");
                View.OnClickListener listener = new CloseActivityListener(this);
                ViewHelper.setOnClickListenerWithoutDuplicate(convertView, listener);
            }
            break;
        }

        // Returns the new or reused cell with its holder tag in place. Apart from the null
        // itemTypes case, only row 11 returns a different view.
        return convertView;
    }
}
