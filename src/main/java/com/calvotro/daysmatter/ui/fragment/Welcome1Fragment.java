package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.WelcomeActivity;

/**
 * The welcome's first page (written from Welcome1Fragment_ViewBinding and WelcomeActivity): the
 * greeting texts the pager's transformer shifts, and a button that moves on to the tab-style page.
 */
public class Welcome1Fragment extends BaseFragment {
    @BindView(R.id.button_confirm)
    public Button buttonConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome1, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void OnConfirmClick() {
        ((WelcomeActivity) getActivity()).getViewPager().setCurrentItem(1);
    }
}
