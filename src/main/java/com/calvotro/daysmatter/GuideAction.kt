package com.calvotro.daysmatter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calvotro.clover_app.models.presentaion.HybridUrlOpener

/** What a guide screen's bottom button does when tapped (given to ButtonClickListener). */
interface GuideAction : (View) -> Unit

/** Pages the guide on to its next page. */
class NextPageAction(private val activity: BaseUserGuideActivity) : GuideAction {
    override fun invoke(view: View) = activity.viewPager.setCurrentItem(activity.viewPager.currentItem + 1, true)
}

/** Closes the guide from its button. */
class FinishAction(private val activity: Activity, private val button: TextView) : GuideAction {
    override fun invoke(view: View) = activity.finish()
}

/** The guide's button listener: runs the button's GuideAction with the tapped view. */
typealias ButtonClickListener = ClickFunctionListener

/** A link tapped in a guide page's text opens through the app's URL handling. */
class GuideLinkListener(private val activity: Activity, private val textView: TextView) : (String) -> Unit {
    override fun invoke(url: String) = AppHelper.dealWithUrl(activity, url, HybridUrlOpener)
}
