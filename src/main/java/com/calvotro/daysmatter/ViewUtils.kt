package com.calvotro.daysmatter

import android.app.Activity
import android.content.res.Resources
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.transition.Transition
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calvotro.clover_common.ViewHelper

/**
 * View helpers of the app's Kotlin screens: dp to pixels (under the several names the screens
 * use), click listeners that drop a repeated click, the back button and the system-bar insets.
 */
object ViewUtils {
    /**
     * A window that only passes a result on (the WeChat pay entry) shows nothing of its own: its
     * background is transparent; a given content view keeps clear of the system bars.
     */
    @JvmStatic
    fun initWindow(activity: Activity, contentView: View?) {
        activity.window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        contentView?.fitsSystemWindows = true
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun convertDPtoPX(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Float): Int = dpToPx(dp)

    /** A click listener that ignores a click coming too soon after the previous one. */
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) =
        ViewHelper.setOnClickListenerWithoutDuplicate(view, listener)

    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun setOnSingleClickListener(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun setOnClickListener(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun bind(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun setOnClickAction(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun setClickHandler(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    @JvmStatic
    fun setClickAction(view: View, listener: View.OnClickListener) = setOnClick(view, listener)

    /** The toolbar's navigation (back) button of a screen. */
    @JvmStatic
    fun setIconButtonListener(activity: BaseActivity2, listener: View.OnClickListener) = activity.toolbar.setNavigationOnClickListener(listener)

    /** Runs onBack when the back button is pressed while the activity is at least started. */
    @JvmStatic
    fun setOnBackPressed(activity: ComponentActivity, onBack: (OnBackPressedCallback) -> Unit) {
        activity.onBackPressedDispatcher.addCallback(activity) { onBack(this) }
    }

    @JvmStatic
    fun setOnBackPressedCallback(activity: ComponentActivity, onBack: (OnBackPressedCallback) -> Unit) =
        setOnBackPressed(activity, onBack)

    @JvmStatic
    fun addBackPressedCallback(activity: ComponentActivity, onBack: (OnBackPressedCallback) -> Unit) =
        setOnBackPressed(activity, onBack)

    @JvmStatic
    fun applySystemInsets(activity: ComponentActivity, outAction: (androidx.core.graphics.Insets) -> Unit) =
        applyInsets(activity) { top, left, right, bottom -> outAction(androidx.core.graphics.Insets.of(left, top, right, bottom)) }

    @JvmStatic
    fun applyWindowInsets(activity: ComponentActivity, outAction: (Int, Int, Int, Int) -> Unit) = applyInsets(activity, outAction)

    @JvmStatic
    fun applyInsetsListener(activity: ComponentActivity, outAction: (Int, Int, Int, Int) -> Unit) = applyInsets(activity, outAction)

    @JvmStatic
    fun setupWindowInsets(activity: ComponentActivity, outAction: (Int, Int, Int) -> Unit) =
        applyInsets(activity) { top, left, right, _ -> outAction(top, left, right) }

    /** Hands the system bars' insets (top, left, right, bottom) of the activity's content to outAction. */
    @JvmStatic
    fun applyInsets(activity: ComponentActivity, outAction: (Int, Int, Int, Int) -> Unit) {
        val content: View = activity.window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            outAction(bars.top, bars.left, bars.right, bars.bottom)
            insets
        }
    }

    /** Makes the links of textView's text tappable; a tapped link's URL goes to onLink. */
    @JvmStatic
    fun bindLink(textView: TextView, onLink: (String) -> Unit) {
        val text = android.text.SpannableString(textView.text)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onLink(span.url)
            }, text.getSpanStart(span), text.getSpanEnd(span), 0)
            text.removeSpan(span)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Hands the steps of the activity's window enter transition, if it has one, to listener. */
    @JvmStatic
    fun configure(activity: Activity, listener: Transition.TransitionListener) {
        activity.window.enterTransition?.addListener(listener)
    }
}

/** ViewUtils.setClickListener in the form its Kotlin callers use. */
fun View.setClickListener(listener: View.OnClickListener) = ViewUtils.setClickListener(this, listener)
