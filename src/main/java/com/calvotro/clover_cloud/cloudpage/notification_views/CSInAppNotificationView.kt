/*
 * Renders an in-app status notification from a style code and a loosely typed data map. It then
 * attaches itself to a parent layout and hands its showing and closing to helper runnables.
 * Callers call loadData first, which applies the style preset and then the data map, so the data
 * can replace the preset's icon and close-button placement. showInView then reads the position and
 * duration that loading stored, wires the close button, picks layout params that suit the parent
 * type and posts the show animation. Subclasses can extend other styles and data through two empty
 * hooks.
 */
package com.calvotro.clover_cloud.cloudpage.notification_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSAStringModel
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.left
import com.calvotro.clover_cloud.cloudpage.models.right
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.clover_cloud.cloudpage.utils.generateJsonByteExternalValue
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer
import com.calvotro.daysmatter.ActionRunner
import com.calvotro.daysmatter.CloseClickAction
import com.calvotro.daysmatter.IdGenerator
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.NotificationBinding
import com.calvotro.daysmatter.RoundedBitmapDrawable
import com.calvotro.daysmatter.ShowAnimationRunnable
import com.calvotro.daysmatter.ShowInViewLog
import com.calvotro.daysmatter.ShowInViewParamsLog
import com.calvotro.daysmatter.ViewPosition
import com.calvotro.daysmatter.dp
import com.calvotro.daysmatter.setOnClick

/**
 * Open so subclasses can override the two local hooks. All three constructors do the same setup,
 * because each needs its own super call.
 */
open class CSInAppNotificationView : FrameLayout, CSStatusNotificationView {
    private val TAG = "CSInAppNotificationView"
    /**
     * Both data and style are lateinit and are only set in loadData, so reading them before
     * loadData throws; setupViewData reads style.
     */
    override lateinit var data: Map<String, Any?>
    override lateinit var style: String
    /**
     * 0 places the notification at the top in showInView; any other value places it at the bottom.
     */
    override var showInViewPosition = 0
    override var identifier: String = ""
    override var isSingleton: Boolean = false
    /**
     * In seconds; showInView multiplies it by 1000, so the default of 3 becomes 3000.
     */
    override var duration: Long = 0
    val binding: NotificationBinding

    /**
     * Each constructor inflates the layout, gives the view a fresh random identifier and a
     * 3-second duration, and adds the layout as its child; loadData may later replace the
     * identifier and duration.
     */
    constructor(context: Context) : super(context) {
        binding = NotificationBinding.inflate(LayoutInflater.from(context))
        isSingleton = true
        identifier = IdGenerator.generateRandomId()
        duration = 3 // default 3s
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        binding = NotificationBinding.inflate(LayoutInflater.from(context))
        isSingleton = true
        identifier = IdGenerator.generateRandomId()
        duration = 3 // default 3s
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = NotificationBinding.inflate(LayoutInflater.from(context))
        isSingleton = true
        identifier = IdGenerator.generateRandomId()
        duration = 3 // default 3s
        addView(binding.root)
    }

    /**
     * Hook for subclasses. setupViewData calls it last, for every style except "0".
     */
    open fun setupLocalViewData() {

    }

    /**
     * Hook for subclasses. setupViewStyle calls it only for style codes other than "0", "1" and
     * "2".
     */
    open fun setupLocalViewStyle() {

    }

    /**
     * Applies each recognised key only when it is present. Keys read with a plain as cast, such as
     * duration or icon, throw ClassCastException if they hold another type, while keys read with
     * as? are skipped. The order matters: identifier is read before the ais lists and the actions
     * use it.
     */
    private fun setupViewData(data: Map<String, Any?>, cellManager: CSCloudPageCellManager) {

        val title = data["title"]

        // A plain string is used as is, and a map is parsed as a CSAStringModel and styled through
        // the resource provider. Anything else, including a missing key, sets the title to null.
        val titleString = if (title is String) {
            title
        } else if (title is Map<*, *>) {
            // Parse CSAString
            CSAStringModel.convertFromMap(title as Map<String, Any>)
                ?.getStyledString(cellManager.resourceProvider)
        } else {
            null
        }

        Logger.debug(TAG) {
            "setupViewData data[\"title\"]:$title type:${data["title"]?.javaClass?.simpleName} title:$titleString"
        }
        binding.titleView.text = titleString

        // "subtitle" falls back to "content"
        var content = data["subtitle"] ?: data["content"]

        val subtitle = if (content is String) {
            content
        } else if (content is Map<*, *>) {
            // Parse CSAString
            CSAStringModel.convertFromMap(content as Map<String, Any>)
                ?.getStyledString(cellManager.resourceProvider)
        } else {
            null
        }

        // hide subtitle if it is empty
        if (subtitle == null || subtitle.isBlank()) {
            binding.subtitleView.visibility = View.GONE
        } else {
            binding.subtitleView.text = subtitle
        }

        (data["duration"] as Number?)?.also { this.duration = it.toLong() }

        (data["showInViewPosition"] as Number?)?.also { this.showInViewPosition = it.toInt() }

        // also set position
        (data["position"] as Number?)?.also { this.showInViewPosition = it.toInt() }

        (data["identifier"] as String?)?.also { this.identifier = it }

        (data["icon"] as String?)?.also { iconUrl ->
            val drawable = cellManager.resourceProvider.getImageByName(iconUrl)
            binding.iconView.setImageDrawable(drawable)
        }

        (data["avatar"] as String?)?.also { avatar ->
            // make iconview = 40dp*40dp
            binding.iconView.updateLayoutParams {
                width = 40.dp
                height = 40.dp
            }
            ImageLoaderHolder.imageLoader?.also {


                it.displayImage(avatar, object : ImageLoaderHolder.LoadingListener {
                    override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
                        bitmap?.also {
                            binding.iconView.setImageDrawable(
                                RoundedBitmapDrawable(
                                    it,
                                    20.dp, 40.dp
                                )
                            )
                        }
                    }

                    // A failed load leaves whatever drawable the icon already had.
                    override fun onLoadingFailed(imageUri: String?, view: View?) {
                    }

                })
            }
        }


        (data["content_bg_image"] as String?)?.also {
            val drawable = cellManager.resourceProvider.getImageByName(it)
            binding.contentBg.background = drawable
        }

        // Only true switches to two lines; false or a missing key keeps the layout's own maxLines.
        if (data["two_line_title"] as Boolean? == true) {
            binding.titleView.maxLines = 2
        }

        (data["title_inset_left"] as Number?)?.also { inset ->
            binding.titleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The raw number is used as pixels, truncated to Int, with no dp conversion.
                leftMargin = inset.toInt()
            }
        }



        // A missing key defaults to 0, so setCloseButtonPos(0) runs on every load, even when the
        // style preset already applied it.
        binding.setCloseButtonPos(((data["close_button_position"] as Number?) ?: 0).toInt())


        // build margin of icon
        data["icon_insets"]?.also {
            Logger.debug(TAG) {
                "  data[\"icon_insets\"] :$it class:${it.javaClass.simpleName}"
            }
            // Every element must be a Number, or the cast throws. The floats then become margins
            // through the left, top, right and bottom extensions on FloatArray.
            if (it is List<*>) {
                val insetFloatArray = it.map { value -> (value as Number).toFloat() }.toFloatArray()
                Logger.debug(TAG) {
                    "  toFloatArray:$insetFloatArray class:${insetFloatArray.javaClass.simpleName}"
                }

                binding.iconView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = insetFloatArray.left
                    topMargin = insetFloatArray.top
                    rightMargin = insetFloatArray.right
                    bottomMargin = insetFloatArray.bottom
                }

            }
        }

        // perform action
        (data["action"] as? ArrayList<*>)?.also { performAction(it) }

        (data["background_action"] as? ArrayList<*>)?.also { performAction(it) }


        // build ais if they have
        (data["ais_tips"] as? List<*>)?.also {
            // Each list is filtered to maps by setAis and tagged with its key and the current
            // identifier.
            binding.aisTipsContainer.setAis(it, cellManager, "ais_tips", identifier)
        }

        (data["ais"] as? List<*>)?.also {
            binding.aisContainer.setAis(it, cellManager, "ais", identifier)
        }


        (data["action_url"] as? String)?.also { url ->
            val button = TextView(context).apply {
                // set text of button
                val buttonText = data["button_title"] as? CharSequence
                // Falls back to the cs_sign_in string when button_title is missing or is not a
                // CharSequence.
                text = buttonText ?: context.getString(R.string.cs_sign_in)
                setTextColor(context.resources.getColor(R.color.text_white))
                background = context.getDrawable(R.drawable.cs_bg_notification_btn)

                gravity = Gravity.CENTER
                setPadding(4.dp, 8.dp, 4.dp, 8.dp)
                minWidth = 54.dp

                setOnClick {
                    // Tapping runs the url through ActionRunner with an empty completion lambda.
                    ActionRunner.run(context, url) {}
                }
            }
            // Added after any ais items built above, so the button follows them in the container.
            binding.aisContainer.addView(button)

        }

        // Only an explicit true hides the close button; false or a missing key leaves it as it is.
        if ((data["hideCloseButton"] as? Boolean) == true) {
            binding.closeButton.visibility = View.GONE
        }

        // Style "0" skips the local data hook. Every other style, including "1" and "2", runs the
        // hook after all the keys above.
        if (style == "0") {
        } else {
            setupLocalViewData()
        }
    }

    /**
     * Every style gets the close icon first. "0" and "1" are full presets with a background, white
     * text, a transparent content background, an icon and close position 0. "2" only swaps in the
     * success background and leaves the rest as the layout defines it.
     */
    private fun setupViewStyle(style: String) {
        binding.closeButton.setImageResource(R.drawable.cs_ico_notifi_close)

        when (style) {
            "0" -> {
                binding.root.setBackgroundResource(R.drawable.cs_bg_notifi_error)
                binding.titleView.setTextColor(Color.WHITE)
                binding.subtitleView.setTextColor(Color.WHITE)
                binding.contentBg.setBackgroundColor(Color.TRANSPARENT)

                binding.iconView.setImageResource(R.drawable.cs_ico_notifi_error)
                binding.setCloseButtonPos(0)

            }

            "1" -> {
                binding.root.setBackgroundResource(R.drawable.cs_bg_notifi_success)
                binding.titleView.setTextColor(Color.WHITE)
                binding.subtitleView.setTextColor(Color.WHITE)
                binding.contentBg.setBackgroundColor(Color.TRANSPARENT)

                binding.iconView.setImageResource(R.drawable.cs_ico_notifi_success)
                binding.setCloseButtonPos(0)

            }

            "2" -> {
                binding.root.setBackgroundResource(R.drawable.cs_bg_notifi_success)

            }

            else -> {
                setupLocalViewStyle()
            }
        }
    }

    /**
     * Closing goes through the close button's click listener, which showInView sets to a
     * CloseClickAction. This class attaches no CloseClickAction before showInView has run.
     */
    override fun dismiss() {

        binding.closeButton.performClick()
    }

    override fun loadData(
        style: String,
        data: Map<String, Any?>,
        cellManager: CSCloudPageCellManager
    ) {
        // Stored before setupViewData runs, because that method reads the style field to decide
        // whether to call the local data hook.
        this.style = style
        this.data = data

        // The style goes first so the data map can replace the preset's icon and close-button
        // placement.
        setupViewStyle(style)

        setupViewData(data, cellManager)
    }


    /**
     * bottomMargin is the offset from whichever parent edge the notification is pinned to.
     */
    override fun showInView(
        parentView: ViewGroup,
        bottomMargin: Int,
        onDismiss: () -> Unit
    ) {

        val closeButtonId = this.binding.closeButton.id
        // Example: showInViewPosition 0 gives TOP, while 1 or -1 gives BOTTOM; a duration of 5
        // gives a closeAfter of 5000.
        val viewPosition = if (this.showInViewPosition == 0) ViewPosition.TOP else ViewPosition.BOTTOM
        val closeAfter = this.duration * 1000

        // add close listener
        findViewById<View>(closeButtonId)?.also { closeView: View ->
            closeView.setOnClick(CloseClickAction(this, viewPosition, parentView, onDismiss))
        }

        Logger.debug("CSStatusNotificationManager", ShowInViewLog(parentView, viewPosition, bottomMargin))


        // With a ConstraintLayout parent, the view spans the full width pinned to both side edges,
        // then pins to the top or bottom edge. For TOP, the bottomMargin argument becomes the top
        // margin.
        val viewLayoutParams = if (parentView is ConstraintLayout) {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

                when (viewPosition) {
                    ViewPosition.BOTTOM -> {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        this.bottomMargin = bottomMargin
                    }

                    ViewPosition.TOP -> {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        this.topMargin = bottomMargin
                    }
                }
            }
        } else if (parentView is FrameLayout) {
            // A FrameLayout parent uses START gravity combined with TOP or BOTTOM instead of
            // constraints.
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                when (viewPosition) {
                    ViewPosition.BOTTOM -> {
                        gravity = Gravity.START or Gravity.BOTTOM
                        this.bottomMargin = bottomMargin
                    }

                    ViewPosition.TOP -> {
                        gravity = Gravity.START or Gravity.TOP
                        this.topMargin = bottomMargin
                    }
                }
            }
        } else {
            // Any other parent gets plain margin params, where the offset is always a top margin,
            // whatever the position.
            MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT).apply {
                this.topMargin = bottomMargin
            }
        }

        Logger.debug("CSStatusNotificationManager", ShowInViewParamsLog(viewLayoutParams))
        // Added invisible, and the posted ShowAnimationRunnable runs after the parent's queued
        // work, once this view is attached with its params.
        this.visibility = View.INVISIBLE
        parentView.addView(this, viewLayoutParams)
        parentView.post(ShowAnimationRunnable(this, viewPosition, closeAfter, parentView, onDismiss))
    }


    /**
     * Only position 0 has an effect, and any other value leaves the current constraints. For 0, it
     * aligns the close button's bottom with contentAnchor, zeroes its right and top margins, and
     * ends aisContainer at the close button's left edge; id here resolves to the close button's
     * id.
     */
    fun NotificationBinding.setCloseButtonPos(pos: Int) {
        when (pos) {
            0 -> {
                closeButton.run {
                    updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomToBottom = binding.contentAnchor.id
                        rightMargin = 0
                        topMargin = 0
                    }
                    aisContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        rightToLeft = id
                    }
                }

            }
        }
    }

    /**
     * filterIsInstance drops non-map elements before the list reaches dealWithAis, which also gets
     * the container key and the notification id.
     */
    fun CSAisContainer.setAis(aisList: List<*>, cellManager: CSCloudPageCellManager, containerKey: String, notificationViewId: String) {
        CLBaseActionItemView.dealWithAis(
            aisContainer = this, cellManager = cellManager,
            ais = aisList.filterIsInstance<Map<String, Any?>>(), parentKey = containerKey, notificationViewId = notificationViewId)
    }

    /**
     * Serialises the action list to JSON with the shared gson and turns it into an external value;
     * if that conversion gives null, nothing is wired. Otherwise each tap on the notification asks
     * the current controller, if there is one, to run the script asynchronously. When "action" and
     * "background_action" are both present, this method runs twice, and the second call sets the
     * click handler last.
     */
    private fun performAction(actionList: ArrayList<*>) {
        actionList.let {
            val scriptString = CSCloudPageController.gson.toJson(it)
            val externalValue = scriptString.generateJsonByteExternalValue()
            externalValue?.also {
                // Example: identifier abc gives the context { "ctx_notification_view_id":"abc" },
                // while an empty identifier passes null instead.
                val externalDateValue = identifier?.takeIf { it.isNotEmpty() }?.let {
                    // identifier is written as an escaped JSON string
                    """
                                    { "ctx_notification_view_id":${CSCloudPageController.gson.toJson(identifier)} }
                                """.trimIndent().generateJsonByteExternalValue()
                }
                setOnClick {
                    CSCloudPageController.currentController
                        ?.performCellActionItemScriptAsync(null, null, externalValue, null, null, null, null, externalDateValue)
                }
            }
        }
    }


}
