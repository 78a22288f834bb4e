/*
 * Extends CategoryItem into a category row that shows its item count, its icon and a one-line
 * preview of its first date card. The copy constructor goes through getCategoryId, so a missing ID
 * is generated before it is copied. DisplayCategoryViewHolder binds the name through the parent
 * holder and sets the count. It then asks DateCardRepository for the category's cards and writes
 * the summary inside that callback. Finally it loads the icon from the string icon and sets the
 * click listener.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.DateCardRepository;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.DisplayCategoryClickListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.StringBuilders;
import com.calvotro.daysmatter.models.DateCardItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DisplayCategoryItem extends CategoryItem {
    public static final int VIEW_TYPE = 2131558615;

    /**
     * Copies only buildInId, categoryId, name, the string icon, num and createAt. On the copy,
     * iconId, coverUrl, iconUrl, order, summary and hasChanged start at their defaults.
     */
    public DisplayCategoryItem(CategoryItem categoryItem) {
        this(categoryItem.getBuildInId(), categoryItem.getCategoryId(), categoryItem.getName(), categoryItem.getIcon(), categoryItem.getNum(), categoryItem.getCreateAt());
    }

    public DisplayCategoryItem(int buildInId, String categoryId, String name, String icon, int num, long createAt) {
        super(buildInId, categoryId, name, icon, num, createAt);
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    /**
     * An implementation of {@link com.calvotro.daysmatter.ItemAdapter.ItemViewHolder} for DisplayCategoryItem.
     */
    public static class DisplayCategoryViewHolder extends BaseCategoryViewHolder {

        public DisplayCategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(CategoryItem item) {
            super.bindTo(item);

            setText(R.id.textView_category_number, String.valueOf(item.getNum()));
            // The summary is written from this listener, not here. onDataNotAvailable leaves the
            // summary view as it was.
            DateCardRepository.getInstance(itemView.getContext())
                    .loadDateCards(item.getCategoryId(), new DateCardRepository.DateCardListener() {
                        @Override
                        public void onDataNotAvailable() {

                        }

                        @Override
                        public void onDatasLoaded(List<DateCardItem> dateCardItems, String categoryId) {
                            TextView textSummary = (TextView) getView(R.id.textView_category_summary);
                            // Only the first card in the list is previewed. A null or empty list
                            // takes the else branch.
                            if (dateCardItems != null && dateCardItems.size() > 0) {
                                DateCardItem cardItem = dateCardItems.get(0);
                                String title = cardItem.getTitle();
                                String text = DateTextFormatter.formatCardText(cardItem, false, itemView.getContext());
                                // For a card that is not today, the day count and its plural word
                                // are appended. For example, 5 days gives the formatted text, then
                                // " 5 ", then the quantity string picked for 5.
                                if (!cardItem.isToday()) {
                                    text = StringBuilders.newStringBuilder(text).append(" ").append(cardItem.getDays()).append(" ")
                                            .append(itemView.getResources().getQuantityString(2131755009, cardItem.getDays())).toString();
                                }

                                SpannableString spannableString = new SpannableString(text);
                                // indexOf returns -1 when the title is not in the text, and the
                                // check below then leaves the text uncoloured.
                                int indexStart = text.indexOf(title);
                                int indexEnd = indexStart + title.length();
                                if (indexStart >= 0 && indexEnd < spannableString.length()) {
                                    spannableString.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(2131099950)),
                                            indexStart, indexEnd, 0);
                                }
                                textSummary.setText(spannableString);

                                // Hide the summary once laid out if it does not fit on a single line
                                textSummary.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {

                                                if (textSummary.getLineCount() > 1) {
                                                    textSummary.setVisibility(View.GONE);
                                                } else {
                                                    textSummary.setVisibility(View.VISIBLE);
                                                }

                                                // Removing the listener after its first call keeps
                                                // later layouts of this view from re-running the
                                                // line check.
                                                textSummary.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            }
                                        });

                            } else {
                                // Clears the text and restores visibility, because the layout
                                // listener from an earlier bind may have set this view to GONE.
                                setText(R.id.textView_category_summary, "");
                                textSummary.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // The icon image comes from the string icon passed through DateCardUtils.buildIconUrl,
            // not from iconId.
            ImageLoader.getInstance().displayImage(DateCardUtils.buildIconUrl(item.getIcon()),
                    (ImageView) getView(R.id.image_view_category));

            ViewHelper.setOnClickListenerWithoutDuplicate(itemView,
                    new DisplayCategoryClickListener(this, item));
        }
    }
}
