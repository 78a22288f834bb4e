/*
 * Shows one history card item, passed in the fragment arguments under VALUE_CARD_ITEM, as a card
 * with date, title, content and a years-ago line, plus share and close controls. onCreateView
 * inflates the layout and binds each required view into a HistoryCardBinding. It then fills the
 * views from the item and wires throttled click listeners: share receives the formatted date, and
 * taps on the content area and on the close button run CloseViewClickAction and
 * CloseActivityLambda. The binding is kept in a field that getBinding reads, so getBinding must
 * not be called before onCreateView has stored it.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;
import com.calvotro.daysmatter.models.HistoryCardItem;

import java.text.MessageFormat;
import java.util.Calendar;

import kotlin.text.StringsKt;

public final class HistoryCardFragment extends VisibleBaseFragment {
    public HistoryCardBinding binding;
    public HistoryCardItem cardItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without a parent and not attached; the returned root is later handed back as
        // the fragment's view.
        final View view = inflater.inflate(2131558550, null, false);
        HistoryCardBinding binding = null;
        // id of the view looked up last, reported if it is missing
        int missingId;
        // Each lookup first records its id in missingId, so a break leaves missingId naming the
        // view that failed: if secondImage is absent, missingId is 2131362166 and the later views
        // are never looked up.
        bindViews:
        {
            missingId = 2131361923;
            final ImageView buttonCloseView = (ImageView) view.findViewById(2131361923);
            if (buttonCloseView == null) break bindViews;
            missingId = 2131361932;
            final TextView buttonShareView = (TextView) view.findViewById(2131361932);
            if (buttonShareView == null) break bindViews;
            missingId = 2131361943;
            final CardView cardView = (CardView) view.findViewById(2131361943);
            if (cardView == null) break bindViews;
            missingId = 2131362165;
            final ImageView firstImage = (ImageView) view.findViewById(2131362165);
            if (firstImage == null) break bindViews;
            missingId = 2131362166;
            final ImageView secondImage = (ImageView) view.findViewById(2131362166);
            if (secondImage == null) break bindViews;
            missingId = 2131362222;
            final ConstraintLayout firstLayout = (ConstraintLayout) view.findViewById(2131362222);
            if (firstLayout == null) break bindViews;
            missingId = 2131362226;
            final ConstraintLayout secondLayout = (ConstraintLayout) view.findViewById(2131362226);
            if (secondLayout == null) break bindViews;
            missingId = 2131362236;
            final View firstLine = view.findViewById(2131362236);
            if (firstLine == null) break bindViews;
            missingId = 2131362239;
            final View secondLine = view.findViewById(2131362239);
            if (secondLine == null) break bindViews;
            missingId = 2131362529;
            final TextView firstText = (TextView) view.findViewById(2131362529);
            if (firstText == null) break bindViews;
            missingId = 2131362532;
            final TextView secondText = (TextView) view.findViewById(2131362532);
            if (secondText == null) break bindViews;
            missingId = 2131362583;
            final TextView thirdText = (TextView) view.findViewById(2131362583);
            if (thirdText == null) break bindViews;
            missingId = 2131362589;
            final TextView fourthText = (TextView) view.findViewById(2131362589);
            if (fourthText == null) break bindViews;
            missingId = 2131362651;
            final CSMaxWidthFrameLayout viewContentLayout = (CSMaxWidthFrameLayout) view.findViewById(2131362651);
            if (viewContentLayout == null) break bindViews;
            // Reached only when all 14 lookups succeed; the inflated root itself must be a
            // FrameLayout.
            binding = new HistoryCardBinding((FrameLayout) view, buttonCloseView, buttonShareView, cardView,
                    firstImage, secondImage, firstLayout, secondLayout, firstLine, secondLine,
                    firstText, secondText, thirdText, fourthText, viewContentLayout);
        }
        // binding stays null only when some lookup broke out. The error names the missing view's
        // resource, not its raw number.
        if (binding == null) {
            final String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater)");
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
        final Bundle arguments = this.getArguments();
        // cardItem is null when there are no arguments or the key is absent; then the whole
        // fill-in block is skipped and only the two close listeners are set.
        this.cardItem = ((arguments != null) ? arguments.getParcelable("VALUE_CARD_ITEM") : null);
        String dateStr = "";
        if (this.cardItem != null) {
            chooseFormat:
            {
                // The region picks which of two format codes formatDate gets; the date shown is
                // the current moment from Calendar.getInstance(), not a date taken from the card
                // item.
                if (DateTextFormatter.isChineseRegion(this.requireContext())) {
                    dateStr = AppHelper.formatDate(this.getHostContext(), Calendar.getInstance(), 12, false);
                    break chooseFormat;
                }
                dateStr = AppHelper.formatDate(this.getHostContext(), Calendar.getInstance(), 11, false);
            }
            this.getBinding().textDate.setText((CharSequence) dateStr);
            this.getBinding().textTitle.setText((CharSequence) this.cardItem.getTitle());
            this.getBinding().textContent.setText((CharSequence) this.cardItem.getContent());
            // Outside that region, the header image and its line are hidden rather than left
            // empty.
            if (!DateTextFormatter.isChineseRegion(this.requireContext())) {
                this.getBinding().imageHeader.setVisibility(View.GONE);
                this.getBinding().lineHeader.setVisibility(View.GONE);
            }
            // A yearsAgo of Integer.MAX_VALUE leaves textYearsAgo untouched.
            if (this.cardItem == null || this.cardItem.getYearsAgo() != Integer.MAX_VALUE) {
                // The count goes in as a String so MessageFormat applies no number grouping; this
                // keeps the text matchable by yearsDigits, whereas an Integer 1234 would be
                // formatted as 1,234.
                final String yearsAgoText = MessageFormat.format(this.getString(2131886374), new Object[]{String.valueOf(this.cardItem.getYearsAgo())});
                final String yearsDigits = String.valueOf(this.cardItem.getYearsAgo());
                Intrinsics.checkNotNullExpressionValue(yearsAgoText, "string");
                // The span covers the first occurrence of the digits: if the formatted text were
                // "On this day 25 years ago", start is 12 and end 14.
                final int start = StringsKt.indexOf(yearsAgoText, yearsDigits, 0, false);
                final int end = yearsDigits.length() + start;
                final int color = ContextCompat.getColor(this.requireContext(), 2131099913);
                final SpannableString spannableString = new SpannableString((CharSequence) yearsAgoText);
                // Only the digits are coloured and bolded.
                spannableString.setSpan((Object) new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan((Object) new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.getBinding().textYearsAgo.setText((CharSequence) spannableString);
            }
            final TextView buttonShare = this.getBinding().buttonShare;
            Intrinsics.checkNotNullExpressionValue(buttonShare, "binding.buttonShare");
            // The share action gets the same dateStr that is shown on the card.
            AppHelper.setThrottledClickListener(buttonShare, new ClickFunctionListener(new ShareHistoryCardAction(this, dateStr)));
        }
        final CSMaxWidthFrameLayout viewContent = this.getBinding().viewContent;
        Intrinsics.checkNotNullExpressionValue(viewContent, "binding.viewContent");
        AppHelper.setThrottledClickListener(viewContent, new ClickFunctionListener(new CloseViewClickAction(this)));
        final ImageView buttonClose = this.getBinding().buttonClose;
        Intrinsics.checkNotNullExpressionValue(buttonClose, "binding.buttonClose");
        AppHelper.setThrottledClickListener(buttonClose, new ClickFunctionListener(new CloseActivityLambda(this)));
        final FrameLayout root = this.getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return (View) root;
    }

    /**
     * Returns the binding stored by onCreateView, or throws an uninitialized-property exception if
     * it is not set yet; the trailing throw is never reached because that call always throws.
     */
    public final HistoryCardBinding getBinding() {
        final HistoryCardBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
