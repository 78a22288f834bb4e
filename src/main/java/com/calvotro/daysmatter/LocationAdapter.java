package com.calvotro.daysmatter;

/**
 * The location screen's list adapter: its items come from LocationActivity.buildLocationItems,
 * and selectedLocation is the place marked as picked.
 */
public class LocationAdapter extends ItemAdapter {
    public String selectedLocation;

    public LocationAdapter(ViewHolderFactory viewHolderFactory) {
        super(viewHolderFactory);
    }
}
