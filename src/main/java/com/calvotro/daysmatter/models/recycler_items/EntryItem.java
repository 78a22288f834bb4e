/*
 * Pairs one date card with a list of child cards and shows the card's day count and title.
 * ViewHolder checks at construction that four child views exist and wraps them, with the root, in
 * a DateCardViewHolder. On each bind it fills the three texts and picks backgrounds by whether the
 * card is out of date. It then installs a throttled click handler that opens DetailActivity with
 * the child cards and this holder's position.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DateCardViewHolder;
import com.calvotro.daysmatter.FunctionBase;
import com.calvotro.daysmatter.ItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EntryItem extends ItemAdapter.ListItem {
    private final DateCardItem dateCardItem;
    private final List<DateCardItem> childItems;

    public EntryItem(DateCardItem dateCardItem, List<? extends DateCardItem> dateCardItems) {
        this.dateCardItem = dateCardItem;
        // The list reference is stored as given, so later changes to the caller's list show up in
        // getChildItems.
        this.childItems = (List<DateCardItem>) dateCardItems;
    }

    public final List<DateCardItem> getChildItems() {
        return this.childItems;
    }

    public final DateCardItem getDateCardItem() {
        return this.dateCardItem;
    }

    @Override
    public int getLayoutId() {
        // The view type constant lives in EntryItemKt rather than in this class.
        return EntryItemKt.VIEW_TYPE;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for EntryItem.
     */
    public static final class ViewHolder extends ItemAdapter.ItemViewHolder<EntryItem> {
        private final DateCardViewHolder binding;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Look up every required child view; report the first missing one by its resource name
            int missingId = 2131362027;
            // missingId is set before each lookup. If this view or any later one is absent, the
            // nested checks fall through to the throw, which names the ID that failed.
            FrameLayout contentLayout = (FrameLayout) itemView.findViewById(2131362027);
            if (contentLayout != null) {
                missingId = 2131362028;
                TextView titleView = (TextView) itemView.findViewById(2131362028);
                if (titleView != null) {
                    missingId = 2131362029;
                    TextView subtitleView = (TextView) itemView.findViewById(2131362029);
                    if (subtitleView != null) {
                        missingId = 2131362031;
                        TextView footerView = (TextView) itemView.findViewById(2131362031);
                        if (footerView != null) {
                            // The root itemView is cast to FrameLayout and stored as the binding's
                            // frameLayout, which bindTo later uses as the click target.
                            DateCardViewHolder newBinding = new DateCardViewHolder((FrameLayout) itemView, contentLayout,
                                    titleView, subtitleView, footerView);
                            Intrinsics.checkNotNullExpressionValue(newBinding, "bind(itemView)");
                            this.binding = newBinding;
                            return;
                        }
                    }
                }
            }
            String resourceName = itemView.getResources().getResourceName(missingId);
            // Construction fails outright here, so a holder never exists with a null binding.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bindTo(EntryItem itemModel) {
            Intrinsics.checkNotNullParameter(itemModel, "itemModel");
            DateCardItem dateCardItem = itemModel.getDateCardItem();
            // The footer shows the formatted title, the title view the day count, and the subtitle
            // the quantity string chosen for that count. For example, 3 days puts "3" in titleView
            // and the plural form for 3 below it.
            this.getBinding().footerView.setText(dateCardItem.getFormattedTitle(this.itemView.getContext()));
            this.getBinding().titleView.setText(String.valueOf(dateCardItem.getDays()));
            this.getBinding().subtitleView.setText(this.itemView.getContext().getResources()
                    .getQuantityString(2131755014, dateCardItem.getDays()));
            // Both branches set both backgrounds, so a rebind replaces whatever the previous card
            // left.
            if (dateCardItem.isOutOfDate()) {
                this.getBinding().titleView.setBackground(this.itemView.getContext().getResources().getDrawable(
                        2131230897));
                this.getBinding().subtitleView.setBackground(this.itemView.getContext().getResources().getDrawable(
                        2131230900));
            } else {
                this.getBinding().titleView.setBackground(
                        this.itemView.getContext().getResources().getDrawable(2131230891));
                this.getBinding().subtitleView.setBackground(this.itemView.getContext().getResources()
                        .getDrawable(2131230894));
            }

            FrameLayout root = this.getBinding().frameLayout;
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            // A new handler is created on every bind and captures the item model, so a click opens
            // the child list of the item bound most recently.
            final class ChildItemClickHandler extends FunctionBase implements Function1<View, Unit> {
                public final EntryItem itemModel;

                public ChildItemClickHandler(EntryItem item) {
                    super(1);
                    this.itemModel = item;
                }

                public final Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // getPosition is read at click time, not at bind time, so the index is the
                    // holder's position when it is tapped.
                    DetailActivity.startWithDateCards(ViewHolder.this.itemView.getContext(),
                            (ArrayList<DateCardItem>) this.itemModel.getChildItems(), ViewHolder.this.getPosition());
                    return Unit.INSTANCE;
                }
            }
            AppHelper.setThrottledClickListener(root, new ChildItemClickHandler(itemModel)::invoke);
        }

        public final DateCardViewHolder getBinding() {
            return this.binding;
        }
    }
}
