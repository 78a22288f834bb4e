/*
 * Binds each row by copying data.get(position).get(from[i]) into the child view whose id is to[i],
 * for each index of to. Checkable views take Boolean values, and text views take the value's
 * toString(). Image views take an Integer resource id, a numeric string, or otherwise a URI
 * string. Filtering keeps rows where any bound field has a space-separated word starting with the
 * constraint, ignoring case. The first filter run copies the current list into originalData, and
 * every later run starts from that copy.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapListAdapter extends BaseAdapter implements Filterable {

    public int[] to;
    public String[] from;
    public int resource;
    public int dropDownResource;
    public LayoutInflater inflater;

    /**
     * Stays null until the first filter run, then holds the list as it was at that moment.
     */
    public ArrayList<Map<String, ?>> originalData;
    public List<? extends Map<String, ?>> data;
    public ListFilter filter;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MapListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        this.data = data;
        // Drop-down rows use the same resource as regular rows.
        this.dropDownResource = resource;
        this.resource = resource;
        this.from = from;
        this.to = to;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownResource);
    }

    public final View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View v;
        // A recycled view is rebound in place rather than inflated again.
        if (convertView == null) {
            v = inflater.inflate(resource, parent, false);
        } else {
            v = convertView;
        }

        Map dataSet = data.get(position);
        // A null map leaves the row exactly as it was inflated or last bound.
        if (dataSet == null) {
            return v;
        }
        String[] fromFields = from;
        int[] toFields = to;
        // The loop runs over to.length, so from needs at least that many keys, paired with to by
        // index.
        int count = toFields.length;

        for (int i = 0; i < count; i++) {
            View view = v.findViewById(toFields[i]);

            // Ids not present in the row are skipped without error.
            if (view != null) {
                Object value = dataSet.get(fromFields[i]);
                String text = value == null ? "" : value.toString();

                if (text == null) {
                    text = "";
                }

                // A Boolean sets the checked state. A checkable view that is also a TextView gets
                // the text for any other value, and any other checkable view throws.
                if (view instanceof Checkable) {
                    if (value instanceof Boolean) {
                        ((Checkable) view).setChecked((Boolean) value);
                    } else if (view instanceof TextView) {
                        ((TextView) view).setText(text);
                    } else {
                        throw new IllegalStateException(new StringBuilder().append(view.getClass().getName()).append(" should be bound to a Boolean, not a ").append(value == null ? "<unknown type>" : value.getClass()).toString());
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setText((CharSequence) text);
                } else if (view instanceof ImageView) {
                    // An Integer is used directly as a resource id. Other values are parsed as a
                    // number first, so text "42" becomes resource 42. Text that is not a number,
                    // such as a file path, is loaded with setImageURI instead.
                    if (value instanceof Integer) {
                        ((ImageView) view).setImageResource(((Integer) value).intValue());
                    } else {
                        try {
                            ((ImageView) view).setImageResource(Integer.parseInt(text));
                        } catch (NumberFormatException e) {
                            ((ImageView) view).setImageURI(Uri.parse(text));
                        }
                    }
                } else {
                    // Views that are neither checkable, text nor image views cannot be bound and
                    // raise IllegalStateException.
                    throw new IllegalStateException(view.getClass().getName() + " is not a  view " + "that can be bounds by this SimpleAdapter");
                }
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for every call.
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    public class ListFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method on a worker thread and publishResults on the UI thread, so
            // data is only swapped on the UI thread.
            FilterResults results = new FilterResults();

            if (originalData == null) {
                originalData = new ArrayList<>(data);
            }
            // A null or empty constraint restores the whole saved list.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<Map<String, ?>> list = originalData;
                results.values = list;
                results.count = list.size();
            } else {
                // The constraint is lowercased once and each word per comparison. For example,
                // "Ne" matches a field reading "the new year" through the word "new", while "ew"
                // matches nothing in it.
                String filter = constraint.toString().toLowerCase();

                ArrayList<Map<String, ?>> unfilteredValues = originalData;
                int count = unfilteredValues.size();
                ArrayList<Map<String, ?>> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    Map<String, ?> h = unfilteredValues.get(i);
                    if (h != null) {
                        int len = to.length;

                        fields:
                        for (int j = 0; j < len; j++) {
                            String fieldText = (String) h.get(from[j]);

                            String[] words = fieldText.split(" ");
                            int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                String word = words[k];

                                if (word.toLowerCase().startsWith(filter)) {
                                    newValues.add(h);
                                    // The labeled break stops at the first matching word, so a row
                                    // is added at most once even when several fields match.
                                    break fields;
                                }
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            data = (List<? extends Map<String, ?>>) results.values;
            // A non-empty result redraws the rows; an empty one marks the data invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
