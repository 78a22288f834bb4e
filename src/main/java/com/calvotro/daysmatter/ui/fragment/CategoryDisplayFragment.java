/*
 * Shows categories in a two-column grid. Items come from the shared ListDataLoader. Its cached
 * list is used when present; otherwise an asynchronous Realm transaction builds the page and a
 * callback hands the items back. A cache-invalidation event reloads at once when the page is
 * visible, or sets pendingLoad so that onResume or the next visible hint reloads. selectedId holds
 * the id of the list last applied, so a result with the same non-null id leaves the adapter
 * untouched.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.CategoryPageTask;
import com.calvotro.daysmatter.CategorySpanSizeLookup;
import com.calvotro.daysmatter.CloseOnErrorListener;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.ForwardingDatasCallback;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.ItemViewHolderFactory;
import com.calvotro.daysmatter.ListDataLoader;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CategoryDisplayFragment extends BaseFragment {

	public String selectedId;
	/**
	 * Created in setupRecyclerView during onCreateView; loadCategories assumes it exists.
	 */
	public ItemAdapter adapter;
	// Set when the list must be (re)loaded the next time the page is shown
	public boolean pendingLoad = true;

	@BindView(R.id.content) public RecyclerView mRecyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
		View view = inflater.inflate(R.layout.fragment_category_display, container, false);

		ButterKnife.bind(this, view);
		setupRecyclerView();
		return view;
	}

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		EventBus.getDefault().register(this);
	}

	public final void setupRecyclerView() {
		adapter = new ItemAdapter(new ItemViewHolderFactory(getContext()));
		GridLayoutManager mLayoutManager;

		// Two spans per row; CategorySpanSizeLookup, given this fragment, decides how many spans
		// each item takes.
		mLayoutManager = new GridLayoutManager(getContext(), 2);
		CategorySpanSizeLookup lookup = new CategorySpanSizeLookup(this);
		mLayoutManager.setSpanSizeLookup(lookup);

		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// pendingLoad starts true, so the first resume loads; clearing it first stops
		// setUserVisibleHint from starting a second load.
		if (pendingLoad) {
			pendingLoad = false;

			loadCategories();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onCreate already registers and onStop unregisters, so this check re-registers after a
		// stop without registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int screenHeightDp = newConfig.screenHeightDp;

		// Only the first adapter position is checked; findViewHolderForAdapterPosition returns
		// null when it is not laid out, and the instanceof test then skips it.
		int pos = 0;
		RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(pos);
		if (vh instanceof CategoryCoverGridItem.CategoryCoverGridViewHolder) {
			CategoryCoverGridItem.CategoryCoverGridViewHolder h = (CategoryCoverGridItem.CategoryCoverGridViewHolder) vh;
			View v = h.itemView;
			ScalableGridView g = (ScalableGridView) v.findViewById(R.id.category_icons);
			if (g != null) {
				// Sets the grid's own item list on it again after the configuration change.
				g.setGridItemList(g.getGridItemList());
			}
		}
	}

	public final void loadCategories() {
		// Exits when the fragment is not attached, since the loader needs a context.
		if (getContext() == null) {
			return;
		}

		ListDataLoader dateListDataLoader = ListDataLoader.getInstance(getContext());

		ListDataLoader.OnDatasLoadedListener listener = new ListDataLoader.OnDatasLoadedListener() {
			@Override
			public void onDatasLoaded(List<? extends ItemAdapter.ListItem> items, String id) {
				pendingLoad = false;

				// A null id always replaces the items; otherwise items apply only when the id
				// differs, e.g. selectedId "a" with id "a" is skipped, while id "b" applies and
				// stores "b".
				boolean needReload = id == null || !id.equals(selectedId);
				if (needReload) {
					adapter.items = items;
					adapter.notifyDataSetChanged();
					selectedId = id;
				}
			}
		};

		// Use the loader's cached result when there is one
		if (dateListDataLoader.label != null) {
			List cachedItems = dateListDataLoader.datas;
			// A null or empty cached list falls through to a fresh load.
			if (cachedItems != null && cachedItems.size() > 0) {
				listener.onDatasLoaded(dateListDataLoader.datas, dateListDataLoader.label);
				return;
			}
		}

		ForwardingDatasCallback callback = new ForwardingDatasCallback(dateListDataLoader, listener);

		RealmInstance instance = RealmInstance.getDefault();
		// Both the success callback and CloseOnErrorListener receive the instance, so it is closed
		// whether the transaction succeeds or fails.
		instance.executeTransactionAsync(
				new CategoryPageTask(
						dateListDataLoader,
						callback),
				instance::close,
				new CloseOnErrorListener(instance)
		);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusMessageInvalidateCache message) {
		// A hidden page only marks itself stale, so it does not reload until shown.
		if (isVisibleToUser()) {
			loadCategories();
		} else {
			pendingLoad = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint can arrive before the fragment is attached; pendingLoad then stays set and
		// onResume loads later.
		if (isVisibleToUser && pendingLoad && getContext() != null) {
			pendingLoad = false;

			loadCategories();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}
}
