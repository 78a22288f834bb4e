/*
 * Shows one child page inside R.id.container, chosen by whether a user is present: a PopupFragment
 * for state 0, otherwise a UserSignedFragment that receives the user. The page is loaded lazily.
 * When the fragment first becomes visible, setUserVisibleHint calls refreshPage if the fragment is
 * added. If it is not yet added, it sets pendingLoad so that onCreateView does the load once the
 * view exists. dataLoaded limits this automatic load to once. onCreateView inflates the layout
 * only the first time and afterwards returns the same cached view.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.BaseFragment;
import androidx.fragment.app.FragmentManager;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.PopupFragment;

public class UserFragment extends VisibleBaseFragment {
    private static final String ARG_PARAM_STATE = "state";
    private static final String ARG_PARAM_USER_ENTITY = "ARG_USER_ENTITY";

    /**
     * 0 means no user and any other value means signed in. It is read from the arguments and
     * rewritten by each showPage call.
     */
    public int state;
    public CSUserEntity user;
    public BaseFragment currentPage;
    public boolean dataLoaded = false;
    public boolean pendingLoad = false;
    public ViewGroup container;
    public boolean hasBeenVisible = false;

    public UserFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt(ARG_PARAM_STATE);
            // If the key is absent, user stays null, so a later refreshPage picks state 0.
            user = (CSUserEntity) bundle.getSerializable(ARG_PARAM_USER_ENTITY);
        }
    }

    public void showPage(int state, CSUserEntity user) {
        // 0: not signed in, otherwise signed in
        if (state == 0) {
            currentPage = new PopupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_PARAM_INIT_TYPE", 0);
            bundle.putInt("ARG_PARAM_PAGE_TYPE", 1);
            currentPage.setArguments(bundle);
            // The user argument is ignored here, and the stored user is cleared, so a following
            // refreshPage also yields state 0 until a user is set again.
            this.user = null;
        } else {
            currentPage = new UserSignedFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserSignedFragment.ARG_PARAM_USER, user);
            currentPage.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A later call (a sign-in or sign-out, maybe while another screen is on top) replaces the page shown.
        fragmentTransaction.replace(R.id.container, currentPage, null);
        // Commits even if the host's state was already saved; such a change can be lost if the
        // activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds the layout. Later calls reuse the same view, so child
        // pages and bindings survive view recreation.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_user, container, false);
            ButterKnife.bind(this, this.container);
            onViewReady();
            if (pendingLoad && !dataLoaded) {
                refreshPage();
                pendingLoad = false;
                dataLoaded = true;
            }
        } else {
            // A view can have only one parent. Without removing it from the old parent, returning
            // the cached view for a new parent would throw an IllegalStateException.
            ViewGroup parent = (ViewGroup) this.container.getParent();
            if (null != parent) {
                parent.removeView(this.container);
            }
        }
        return this.container;
    }

    public void onViewReady() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded) {
            if (isAdded()) {
                LayoutInflater.from(getContext());
                refreshPage();
                dataLoaded = true;
            } else {
                // The view is not ready, so the load is deferred to onCreateView.
                pendingLoad = true;
                dataLoaded = false;
            }
        }
        if (!hasBeenVisible && isVisibleToUser) {
            hasBeenVisible = true;
        }
    }

    public void refreshPage() {
        // For example, a non-null user gives state 1 and a UserSignedFragment, while a null user
        // gives state 0 and a PopupFragment.
        state = null != user ? 1 : 0;
        showPage(state, user);
    }
}
