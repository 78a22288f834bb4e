package com.calvotro.daysmatter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup

/** Where an in-app notification of the cloud page stands in its parent. */
enum class ViewPosition { TOP, BOTTOM }

/** Opens an in-app notification's action link: an app route (AppRouter) or else the link itself. */
object ActionRunner {
    @JvmStatic
    fun run(context: Context, url: String, done: () -> Unit) {
        val uri = Uri.parse(url)
        if (AppRouter.routes.containsKey(uri.path)) {
            AppRouter.open(url)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        done()
    }
}

/** Slides an in-app notification out towards its edge, takes it off its parent and tells onDismiss. */
class CloseClickAction(
    private val view: View,
    private val position: ViewPosition,
    private val parent: ViewGroup,
    private val onDismiss: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val to = if (position == ViewPosition.TOP) -view.height.toFloat() else view.height.toFloat()
        view.animate().translationY(to).alpha(0f).setDuration(200).withEndAction {
            parent.removeView(view)
            onDismiss()
        }.start()
    }
}

/** Shows an added in-app notification sliding in from its edge; it closes itself after closeAfter ms (0: stays). */
class ShowAnimationRunnable(
    private val view: View,
    private val position: ViewPosition,
    private val closeAfter: Long,
    private val parent: ViewGroup,
    private val onDismiss: () -> Unit
) : Runnable {
    override fun run() {
        view.translationY = if (position == ViewPosition.TOP) -view.height.toFloat() else view.height.toFloat()
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).setDuration(200).start()
        if (closeAfter > 0) view.postDelayed({ CloseClickAction(view, position, parent, onDismiss).onClick(view) }, closeAfter)
    }
}

/** Log text: where an in-app notification is put. */
class ShowInViewLog(private val parent: ViewGroup, private val position: ViewPosition, private val margin: Int) : () -> String {
    override fun invoke() = "showInView parent:$parent position:$position margin:$margin"
}

/** Log text: the layout params an in-app notification is added with. */
class ShowInViewParamsLog(private val params: ViewGroup.LayoutParams) : () -> String {
    override fun invoke() = "showInView layoutParams:$params"
}
