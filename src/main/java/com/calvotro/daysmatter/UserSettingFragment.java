/*
 * Shows the user settings list. On creation it reads the user, page type and listener from the
 * arguments and logs an open event. View setup then builds the adapter and gives it the item types
 * for the page type, the user and the listener.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;

public class UserSettingFragment extends BaseTabFragment {

    public UserSettingFragment() {
        this.layoutResId = R.layout.fragment_user_setting;
    }
    public ListView listView;
    public CSUserEntity user;
    public int pageType;
    public UserSettingAdapter adapter;
    public UserSettingAdapter.UserSettingListener listener;
    public boolean retryRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        // Without arguments, the fields keep their defaults, so pageType is 0 and the full list is
        // shown with a null user and a null listener.
        if (argument != null) {
            user = (CSUserEntity) argument.getSerializable("CS_ARG_USER");
            pageType = argument.getInt("CS_ARG_PAGE_TYPE");
            listener = (UserSettingAdapter.UserSettingListener) argument.getSerializable("CS_ARG_CREATE_LISTENER");
        }
        AppHelper.trackMainEvent("app","open_fragment", "CSUserSettingFragment", null);
    }

    @Override
    public void onRetry() {
        // A retry only sets the flag; the list is not rebuilt here.
        retryRequested = true;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup layout) {
        listView = layout.findViewById(R.id.list_setting);
        adapter = new UserSettingAdapter(getActivity());
        listView.setAdapter(adapter);
        int[] temp;
        // Item types shown in the list; page type 0 is the full settings page
        if (pageType == 0) {
            temp = new int[]{100, 101, 200, 102, 103, 109, 104, 105, 200, 108, 107, 200, 111};
        } else {
            temp = new int[]{103, 109, 200, 107, 200, 110};
        }
        adapter.itemTypes = temp;
        adapter.user = user;
        adapter.listener = listener;
    }
}
