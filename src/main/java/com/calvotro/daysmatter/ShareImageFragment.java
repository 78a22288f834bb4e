/*
 * Base fragment for a share-image screen. It inflates a fixed layout, sets up a horizontal list of
 * share types and an image switcher, then hands the root view to a subclass. Subclasses supply the
 * list items through getShareItems and finish their own views in setupViews. Both are called at
 * the end of onCreateView, after the shared views exist.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_app.R;

import java.util.List;

public abstract class ShareImageFragment extends BaseFragment {

    public FrameLayout viewContainer;

    public RecyclerView recyclerType;
    public ItemAdapter adapterType;
    public ImageSwitcher imageOverview;
    public View scrollContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_image, container, false);
        recyclerType = rootView.findViewById(R.id.recycler_type);

        imageOverview = rootView.findViewById(R.id.image_overview);
        scrollContainer =  rootView.findViewById(R.id.scroll_container);
        viewContainer = rootView.findViewById(R.id.view_container);
        LinearLayoutManager typeManager = new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerType.setLayoutManager(typeManager);

        // Supplies the views the ImageSwitcher swaps between when it shows a new image.
        imageOverview.setFactory(new ImageViewFactory(this));
        ShareImageViewHolderFactory holderFactory = new ShareImageViewHolderFactory(requireContext());
        adapterType = new ItemAdapter(holderFactory);
        recyclerType.setAdapter(adapterType);
        // getShareItems runs before setupViews, so building the items can't rely on anything a
        // subclass sets up in setupViews.
        adapterType.items = getShareItems();
        setupViews(rootView);
        return rootView;
    }

    public abstract List<ShareImageItem> getShareItems();

    public abstract void setupViews(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final ItemAdapter getTypeAdapter() {
        return adapterType;
    }

    public final RecyclerView getRecyclerType() {
        return recyclerType;
    }
}
