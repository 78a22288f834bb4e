package com.calvotro.clover_cloud.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.ui.adapter.CSSettingListAdapter;

/**
 * Fragment: Handle user setting events in this fragment.
 */
public class CSUserSettingFragment extends CSBaseFragment {

    /** Listview: Setting List  **/
    public ListView settingList;
    /** User Entity. **/
    public CSUserEntity userEntity;
    /** Adapter which used to process with listview. **/
    public CSSettingListAdapter settingAdapter;
    /** Listener for CreateView event **/
    public CSSettingListAdapter.OnCreateViewListener createViewListener;

    /**
     * Constructor: uses the user setting layout.
     */
    public CSUserSettingFragment() {
        // The framework recreates fragments through this no-argument constructor, so the layout is
        // set here to survive recreation.
        setLayoutResId(R.layout.fragment_user_setting);
    }

    /**
     * Get New Instance of CS User Setting Fragment.
     * @param userEntity the user entity.
     * @param createViewListener the on create view event listener.
     * @return Instance of CS User Setting Fragment.
     */
    public static CSUserSettingFragment newInstance(
            CSUserEntity userEntity, CSSettingListAdapter.OnCreateViewListener createViewListener) {
        CSUserSettingFragment fragment = new CSUserSettingFragment();
        Bundle args = new Bundle();
        // Both values go through the argument Bundle so they survive recreation, and they are read
        // back in onCreate. This is why the listener interface extends Serializable, and any
        // implementation passed here must be serializable.
        args.putSerializable("CS_ARG_USER", userEntity);
        args.putSerializable("CS_ARG_CREATE_LISTENER", createViewListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {
        // User Setting List.
        settingList = rootView.findViewById(R.id.list_setting);

        // Setup List Adapter.
        settingAdapter = new CSSettingListAdapter(getActivity());
        settingList.setAdapter(settingAdapter);
        // Rows appear in this array's order; the separator sits between the two image rows and the
        // text fields.
        settingAdapter.setSettingTypes(new int[] {
                CSSettingListAdapter.CS_SETTING_TYPE_USER_AVATAR,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_COVER,
                CSSettingListAdapter.CS_SETTING_TYPE_LINE,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_NAME,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_ID,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_LOCATION,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_ABOUT,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_PASSWORD
        });
        // onCreate runs before onCreateView, so the entity and listener from the arguments are
        // already set here.
        settingAdapter.setUserEntity(userEntity);
        settingAdapter.setOnCreateViewListener(createViewListener);
    }

    /**
     * @return user entity.
     */
    public CSUserEntity getUser() {
        return userEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep any values set through setUser before this point.
        if (null != getArguments()) {
            userEntity = (CSUserEntity) getArguments().getSerializable("CS_ARG_USER");
            createViewListener = (CSSettingListAdapter.OnCreateViewListener)
                    getArguments().getSerializable("CS_ARG_CREATE_LISTENER");
        }
    }

    /**
     * Set User to fragment.
     * @param userEntity the user entity.
     * @return this fragment.
     */
    public CSUserSettingFragment setUser(CSUserEntity userEntity) {
        this.userEntity = userEntity;
        // Before the views exist the entity is only stored, and onInitViews passes it on later.
        // Once the adapter exists, the list is refreshed right away.
        if (null != settingAdapter) {
            settingAdapter.setUserEntity(this.userEntity);
            settingAdapter.notifyDataSetChanged();
        }
        return this;
    }
}
