/*
 * Defines one presentation item with id localPro and, when asked to show it, adds a
 * subclass-supplied view to the activity's window through the WindowManager as a full-width,
 * non-focusable overlay anchored at the top-left. Subclasses provide the view and the id of the
 * child whose click dismisses it. The shown view is held in the companion's presentationView. The
 * dismiss callback clears that reference, and an ON_DESTROY observer on the hosting activity
 * removes the popup only if the reference still points at this view.
 */
package com.calvotro.clover_app.helpers.presentation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.calvotro.clover_app.models.presentaion.GlobalVariantsEntity
import com.calvotro.daysmatter.AnchorPosition
import com.calvotro.daysmatter.BasePresentationFactory
import com.calvotro.daysmatter.DismissAction
import com.calvotro.daysmatter.PopupDismissAction
import com.calvotro.daysmatter.PopupDismissRunnable
import com.calvotro.daysmatter.dismissPopup
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.ClickFunctionListener

abstract class CSBaseLocalProPresentationController(
    context: Application
) : BasePresentationFactory(context) {

    val presentationItem = CSPresentationItemModel(id = "localPro").apply {
        triggers = arrayListOf(
            "app_launch",
            "TRIGGER_TYPE_LOCAL_PRO"
        )
        priority = 10000
        raw_conditions = arrayListOf(CSPresentationConditionsModel().apply {
            from_install_max_show_times = 2
            contains_in_global_variables = GlobalVariantsEntity(arrayListOf("local_pro"))
        })
    }

    abstract fun getContentViewId(): Int
    abstract fun createContentView(): View

    companion object {
        /**
         * Stored in the companion, so every instance and subclass shares one slot; a later show
         * overwrites the reference left by an earlier one.
         */
        var presentationView: View? = null
    }

    /**
     * Ignores currentAppStartInfo and returns a one-element list holding the same presentationItem
     * instance on each call.
     */
    override fun buildItems(currentAppStartInfo: CSAppStartInfoModel): List<CSPresentationItemModel> {
        return arrayListOf(presentationItem)
    }

    override fun showInActivity(
        activity: Activity,
        item: CSPresentationItemModel,
        onDismiss: (() -> Unit)?,
        onShown: () -> Unit
    ) {
        // onShown is invoked before any view work, so it is reported even if addView below throws.
        onShown.invoke()

        val window = activity.window
        val view = createContentView()
        val viewId = getContentViewId()
        val anchorPosition = AnchorPosition.TOP
        // Runs the caller's onDismiss first, then clears the shared reference so the destroy
        // observer has nothing left to remove.
        val callback = {
            onDismiss?.invoke()
            presentationView = null
        }
        val popupDismissCallback =
            PopupDismissAction(view, anchorPosition, window.decorView as FrameLayout, callback)
        // If the layout has no child with viewId, findViewById returns null and no dismiss
        // listener is attached.
        view.findViewById<View>(viewId)?.let { AppHelper.setThrottledClickListener(it, ClickFunctionListener(
            DismissAction(
                popupDismissCallback
            )
        )) }
        val mWindowManager = window.decorView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mLayoutParams = WindowManager.LayoutParams().apply {
            // 设置布局参数
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.TRANSLUCENT
            // FLAG_NOT_FOCUSABLE leaves key input with the activity's own window, and
            // FLAG_LAYOUT_NO_LIMITS lets the overlay extend past the screen edges.
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
        // The view is added hidden. The posted runnable receives the same window manager, anchor
        // and dismiss action and runs on the UI thread after this method returns.
        view.visibility = View.INVISIBLE
        mWindowManager.addView(view, mLayoutParams)
        view.post(
            PopupDismissRunnable(
                view,
                mWindowManager,
                anchorPosition,
                0L,
                popupDismissCallback
            )
        )
        presentationView = view
        // Remove the popup when the hosting activity is destroyed
        (activity as? ComponentActivity)?.lifecycle?.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    // The identity check skips removal when a later show has replaced
                    // presentationView, so destroying this activity removes only the popup it
                    // added.
                    presentationView?.takeIf { it === view }?.let {
                        dismissPopup(
                            activity,
                            it
                        )
                        presentationView = null
                    }
                }
            })
    }
}
