package com.calvotro.daysmatter

import android.app.Activity
import android.view.View
import android.widget.TextView

// The pro guide's bottom button (ProGuideActivity.setupButton): cancel, next page, finish.

/** Closes the guide without pro; the result stays what the guide set. */
class GuideCloseClickListener(val activity: Activity, val kind: Int, val button: TextView) : (View) -> Unit {
    override fun invoke(view: View) = activity.finish()
}

/** Turns to the guide's next page. */
class GuideNextClickListener(val kind: Int, val activity: BaseUserGuideActivity) : (View) -> Unit {
    override fun invoke(view: View) = activity.viewPager.setCurrentItem(activity.viewPager.currentItem + 1, true)
}

/** Ends the guide on its last page. */
class GuideFinishAction(val activity: Activity, val button: TextView) : (View) -> Unit {
    override fun invoke(view: View) = activity.finish()
}
