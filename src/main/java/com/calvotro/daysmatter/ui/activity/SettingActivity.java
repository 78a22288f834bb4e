/*
 * Hosts one of four settings pages, chosen by the ARG_PAGE_TYPE extra that start() puts in the
 * intent: a plain list of setting items, a backup fragment, or a UserSettingFragment in profile or
 * cloud sync mode. While alive it listens on the default EventBus for user refresh, sign-out and
 * update-info messages. On the profile page the done menu item sends the edited nickname, bio and
 * location to the user API. onActivityResult passes picked and captured images to bitmap-loading
 * callbacks. It also handles backup import, copying an export to a picked location, and adding a
 * custom backup directory.
 */
package com.calvotro.daysmatter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.user_entities.CSUpdateUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.AbstractBackupManager;
import androidx.lifecycle.Lifecycle;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ApiCallback;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.AvatarCropCallback;
import com.calvotro.daysmatter.AvatarUploadCallback;
import com.calvotro.daysmatter.BackupFragment;
import com.calvotro.daysmatter.BackupManager2;
import com.calvotro.daysmatter.CloudSessionManager;
import com.calvotro.daysmatter.CloudSyncManager;
import com.calvotro.daysmatter.CoverUploadCallback;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SettingActionListener;
import com.calvotro.daysmatter.SettingCallback;
import com.calvotro.daysmatter.SettingsListAdapter;
import com.calvotro.daysmatter.SwipeBackActivity;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.UserApi;
import com.calvotro.daysmatter.UserSettingAdapter;
import com.calvotro.daysmatter.UserSettingFragment;
import com.calvotro.daysmatter.presenter.CloudPresenter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class SettingActivity extends SwipeBackActivity {
    public int[] settingItems;
    public SettingsListAdapter settingAdapter;
    /**
     * Set only on the profile and cloud sync pages. The user refresh handler and the done action
     * read it.
     */
    public UserSettingFragment infoFragment;
    /**
     * Set only on the backup page, so the other pages see null when an import finishes and skip
     * the list refresh.
     */
    public BackupFragment fragment;
    /**
     * Signed-in user as read at creation, later replaced by refreshed copies on the profile page.
     */
    public CSUserEntity user;
    @BindView(R.id.list) public ListView mListSetting;
    @BindView(R.id.container) public ViewGroup mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupToolbar();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt yields 0, which is PAGE_TYPE_NONE, when the key is missing from the extras.
        // start() always supplies it, and a value matching no case leaves only the list visible,
        // with no adapter.
        pageType = bundle.getInt("ARG_PAGE_TYPE");
        mListSetting.setVisibility(View.VISIBLE);
        switch (pageType) {
            case PAGE_TYPE_NONE:
                // Item types shown in the settings list; account items only when signed in
                if (CloudSyncManager.getUser(this) != null) {
                    // The signed-in list is the signed-out list with 21, 22, 23 and 11 placed in
                    // front, so both end with the same items.
                    settingItems = new int[] { 21, 22, 23, 11, 1, 2, 3, 4, 5, 6, 11, 12, 13, 14, 11, 7, 11, 8, 9,
                            15, 16, 10 };
                } else {
                    settingItems = new int[] { 1, 2, 3, 4, 5, 6, 11, 12, 13, 14, 11, 7, 11, 8, 9, 15, 16, 10 };
                }
                mListSetting.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                settingAdapter = new SettingsListAdapter(this, realm, settingItems);
                mListSetting.setAdapter(settingAdapter);
                break;
            case PAGE_TYPE_BACKUP:
                // The backup page adds its fragment into the container and hands it the
                // BackupManager2 instance as its store before the transaction is committed.
                getSupportActionBar().setTitle(R.string.settings_backup);
                mListSetting.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                AbstractBackupManager store = BackupManager2.getInstance(this);
                fragment = new BackupFragment();
                fragment.backupStore = store;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.container, fragment);
                ft.commit();
                break;
            // Profile and cloud sync pages differ only in the CS_ARG_PAGE_TYPE value, 0 or 1, and
            // in the listener passed as CS_ARG_CREATE_LISTENER. Both listeners go through
            // putSerializable, so their types implement Serializable.
            case PAGE_TYPE_PROFILE:
                user = CloudSyncManager.getUser(this);
                SettingActionListener settingActionListener = new SettingActionListener(this);
                mListSetting.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                UserSettingFragment userSettingFragment = new UserSettingFragment();
                Bundle profileArgs = new Bundle();
                profileArgs.putSerializable("CS_ARG_USER", user);
                profileArgs.putInt("CS_ARG_PAGE_TYPE", 0);
                profileArgs.putSerializable("CS_ARG_CREATE_LISTENER", settingActionListener);
                userSettingFragment.setArguments(profileArgs);
                infoFragment = userSettingFragment;
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                // replace, unlike the add used for backup, first removes any fragment already in
                // the container.
                ft2.replace(R.id.container,
                        infoFragment,
                        null);
                ft2.commit();
                break;
            case PAGE_TYPE_CLOUD_SYNC:
                user = CloudSyncManager.getUser(this);
                SettingCallback settingCallback = new SettingCallback(this);
                mListSetting.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                UserSettingFragment userSettingFragment2 = new UserSettingFragment();
                Bundle cloudSyncArgs = new Bundle();
                cloudSyncArgs.putSerializable("CS_ARG_USER", user);
                cloudSyncArgs.putInt("CS_ARG_PAGE_TYPE", 1);
                cloudSyncArgs.putSerializable("CS_ARG_CREATE_LISTENER", settingCallback);
                userSettingFragment2.setArguments(cloudSyncArgs);
                infoFragment = userSettingFragment2;
                FragmentManager fm3 = getSupportFragmentManager();
                FragmentTransaction ft3 = fm3.beginTransaction();
                ft3.replace(R.id.container,
                        infoFragment,
                        null);
                ft3.commit();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserRefresh message) {
        // Only the profile page reacts. A null user in the message leaves the shown user
        // untouched. A non-null one is pushed to the fragment and, once it exists, to the
        // fragment's adapter, which is then redrawn.
        if (pageType == PAGE_TYPE_PROFILE) {
            user = message.getUserEntity();
            if (user != null && infoFragment != null) {
                infoFragment.user = user;
                UserSettingAdapter userSettingAdapter = infoFragment.adapter;
                if (userSettingAdapter != null) {
                    userSettingAdapter.user = user;
                    userSettingAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(CSMessageUpdateInfo msg) {
        // Update notices are acted on only while this activity is at least resumed, so one posted
        // while it is in the background is dropped here.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Called with its result unused, before the static instance field is read on the next
            // line.
            NetController.getInstance(this);
            NetController.instance.dealWithUpdateEvent(this, msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity but does not return, so the item still falls through to the
        // checks below and to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        // The done item only exists in the profile menu, which onCreateOptionsMenu inflates for
        // that page alone.
        if (id == R.id.menu_done && pageType == PAGE_TYPE_PROFILE) {
            CloudSessionManager manager = CloudSessionManager.getInstance(SettingActivity.this);
            CSUserEntity u = infoFragment.user;
            if (u != null) {
                // bio and location stay null when the user has no info object, and are then sent
                // as null map values.
                String bio = null, location = null;
                if (u.getInfo() != null) {
                    bio = u.getInfo().getBio();
                    location = u.getInfo().getLocation();
                }
                String nickname = u.getNickname();
                UserApi userService = manager.userService;
                ApiCallback<CSUpdateUserEntity> callback = manager.getUpdateUserCallback();
                // h is empty, so the putAll below adds nothing. For a nickname of "a" and no info,
                // the body is user[nickname]=a, user[info[bio]]=null, user[info[location]]=null.
                Map<String, String> h = new HashMap<>();
                HashMap copiedMap = MapsKt.hashMapOf(new Pair<>("user[nickname]", nickname), new Pair<>("user[info[bio]]", bio));
                copiedMap.put("user[info[location]]", location);
                copiedMap.putAll(h);
                // The update is enqueued asynchronously, with an empty second map and the session
                // manager's update callback.
                userService.updateUserInfo(copiedMap, new HashMap<>()).enqueue(callback);
            }
            // The page closes at once without waiting for the reply, and also closes when there
            // was no user to send.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignOut message) {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a fresh user from the cloud on every resume, but only when user JSON is stored
        // locally.
        if (CloudSyncManager.getUserJson(SettingActivity.this) != null) {
            CloudPresenter.refreshUser(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu on every page, but only the profile page gets the edit
        // menu with its done item.
        if (pageType == PAGE_TYPE_PROFILE) {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return true;
    }

    /**
     * Values read from the ARG_PAGE_TYPE extra. PAGE_TYPE_NONE is also what a missing key yields.
     */
    public static final int PAGE_TYPE_NONE = 0;
    public static final int PAGE_TYPE_BACKUP = 1;
    public static final int PAGE_TYPE_PROFILE = 2;
    public static final int PAGE_TYPE_CLOUD_SYNC = 3;
    public int pageType;
    /**
     * Request codes matched in onActivityResult. The backup requests are matched against other
     * codes further down.
     */
    public static final int REQUEST_CODE_SELECT_AVATAR = 11;
    public static final int REQUEST_CODE_SELECT_COVER = 12;
    public static final int REQUEST_CODE_CAMERA = 13;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every exception from the body, checked or not, is caught below and rethrown unchanged by
        // sneakyThrow. This is why the file and stream calls need no throws clause.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppUtils utils = AppUtils.Holder.INSTANCE;
            String authority = getPackageName() + ".fileProvider";
            // This switch runs for any result code. The picker branches only check that data
            // carries a URI, while the camera branch only checks that the result was not
            // cancelled.
            switch (requestCode) {
                case REQUEST_CODE_SELECT_AVATAR:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Avatar and camera images are loaded with 1000 by 1000 arguments and
                            // covers with 1600 by 1600, each handed to its own callback. The
                            // authority is the package name followed by .fileProvider.
                            utils.loadBitmap(1000, 1000, uri.toString(), new AvatarCropCallback(this, authority));
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_COVER:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            utils.loadBitmap(1600, 1600, uri.toString(), new CoverUploadCallback(utils, this));
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (resultCode != RESULT_CANCELED) {
                        // The camera result is read from the cache_avatar image file rather than
                        // from the result intent.
                        Uri uri = Uri.fromFile(AppHelper.getCacheImageFile("cache_avatar", this));
                        utils.loadBitmap(1000, 1000, uri.toString(), new AvatarUploadCallback(utils, this));
                    }
                    break;
                default:
                    break;
            }

            // Backup handling runs after the switch, only for RESULT_OK, and matches the request
            // code again independently of the switch.
            AbstractBackupManager backupManager = BackupManager2.getInstance(this);
            BackupFragment fragment = this.fragment;
            if (resultCode == RESULT_OK) {
                // After an import the backup list is refreshed, but only if the backup fragment
                // exists.
                if (requestCode == CSBaseBackUpHelper.IMPORT_FILE) {
                    backupManager.handleImportIntent(this, data);
                    if (fragment != null) {
                        fragment.refreshBackupList();
                    }
                } else if (requestCode == 10301) {
                    // Copies the exported backup into the location the user picked
                    Context context = backupManager.context;
                    File file = backupManager.getExportFile();
                    Uri backupUri = backupManager.getTempExportUri();
                    FileInputStream stream;
                    // Before Android Q the export is read from the file given by getExportFile.
                    // From Q on, it is read from the temp export URI through the manager's content
                    // resolver. A null file or URI leaves stream null and skips the copy.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (file != null) {
                            stream = new FileInputStream(file);
                        } else {
                            stream = null;
                        }
                    } else {
                        stream = (FileInputStream) (backupUri != null
                                ? context.getContentResolver().openInputStream(backupUri)
                                : null);
                    }
                    // try-with-resources closes the source stream on every exit, including the
                    // early return when no descriptor is opened.
                    if (stream != null) try (FileInputStream source = stream) {
                        Uri target = data != null ? data.getData() : null;
                        if (target != null) {
                            try {
                                // The picked target is opened in write mode, and a null descriptor
                                // ends the method.
                                ParcelFileDescriptor descriptor = backupManager.context.getContentResolver()
                                        .openFileDescriptor(target, "w");
                                if (descriptor == null) {
                                    return;
                                }
                                try (ParcelFileDescriptor pfd = descriptor) {
                                    FileChannel channel = stream.getChannel();
                                    FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                                    FileOutputStream outputStream = new FileOutputStream(fileDescriptor);
                                    FileChannel outputChannel = outputStream.getChannel();
                                    // Copies the whole source into the target's channel, starting
                                    // at position 0 for channel.size() bytes.
                                    channel.transferTo(0L, channel.size(), outputChannel);
                                    outputStream.close();
                                    channel.close();
                                    outputChannel.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (requestCode == 10303 && data != null) {
                    // Stores a picked URI as a custom backup directory.
                    Uri uri = data.getData();
                    if (uri != null) {
                        Toast.makeText(this, "uri is: " + uri, Toast.LENGTH_LONG).show();
                        Context applicationContext = getApplicationContext();
                        // Read and write access are made persistable so the URI stays usable after
                        // the app restarts.
                        applicationContext.getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String dir = uri.toString();
                        // Preferences are loaded first so the in-memory set holds the stored
                        // directories before one is added. A null set starts empty, and adding a
                        // URI already present leaves the set unchanged.
                        if (!AppPreferences.preferencesLoaded) {
                            AppPreferences.loadPreferences(this);
                        }
                        Set<String> dirs = AppPreferences.customBackupDirs;
                        if (dirs == null) {
                            dirs = new HashSet<>();
                        }
                        dirs.add(dir);
                        AppPreferences.customBackupDirs = dirs;
                        // The same set is also written under CS_PREFERENCE_CUSTOM_BACKUP_DIR.
                        // apply saves it asynchronously, so it outlives the process.
                        getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", MODE_PRIVATE).edit()
                                .putStringSet("CS_PREFERENCE_CUSTOM_BACKUP_DIR", dirs).apply();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets the ARG_PAGE_TYPE extra that onCreate reads. pageType should be one of the PAGE_TYPE
     * constants.
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("ARG_PAGE_TYPE", pageType);
        context.startActivity(intent);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast does nothing at
        // runtime, so the original Throwable is thrown as it is. The return type only lets callers
        // write throw, and the method never returns.
        throw (T) thrown;
    }
}
