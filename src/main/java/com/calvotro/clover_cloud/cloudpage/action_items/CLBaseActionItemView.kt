/*
 * Builds the clickable action items of a cloud page. The companion's dealWithAis turns raw maps
 * into models and asks the cell manager for one view per model. It attaches a click handler that
 * sends the item's action to the current page controller, then replaces the container's children
 * with the new views. Each view is filled through setUp, which stores style and parentKey,
 * inflates the base layout, applies spacing and background, fills title, subtitle and icon, and
 * finally calls the subclass hook customItem. Background and text-color choices are recorded as
 * view tags on the item so other code can read them later.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.left
import com.calvotro.clover_cloud.cloudpage.models.right
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer
import com.calvotro.daysmatter.ActionItemBaseBinding
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ViewUtils
import com.google.gson.Gson

/**
 * A new instance has no children; the item layout is added only when setUp runs, through
 * setUpBaseConfig. Subclasses must supply customItem.
 */
abstract class CLBaseActionItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) :
    FrameLayout(
        context,
        attrs,
        defStyleAttr,
    ) {
    /**
     * Set only in setUp; aisColorByDesign and the background lookups read it, so calling them
     * before setUp throws UninitializedPropertyAccessException.
     */
    lateinit var style: String
    /**
     * Copied from setUp; null when the item belongs to no keyed container.
     */
    var parentKey: String? = null

    companion object {
        val TAG: String = CLBaseActionItemView::class.java.simpleName
        /**
         * Tag value that getAISContentView searches for; a child view must carry exactly this tag
         * to be found.
         */
        const val CS_AIS_CONTENT: String = "cs_cloud_ais_content"

        /**
         * Appends the views in list order, so the on-screen order matches the order of the input
         * maps.
         */
        private fun addAis(
            aisContainer: CSAisContainer,
            ais: List<CLBaseActionItemView>,
        ) {
            ais.forEach { ai ->
                aisContainer.addView(ai)
            }
        }

        /**
         * Convenience overload that takes the page, cell and sender ids from the cell;
         * notificationViewId stays null here, so clicks send no append context.
         */
        fun dealWithAis(
            cell: CLCloudPageCell<*>,
            aisContainer: CSAisContainer,
            cellManager: CSCloudPageCellManager,
            ais: List<Map<String, Any?>>,
            parentKey: String? = null,
        ) {
            dealWithAis(
                pageId = cell.pageId,
                cellId = cell.cellId,
                senderId = cell.senderId,
                aisContainer,
                cellManager,
                ais,
                parentKey
            )
        }

        /**
         * A map that generateFromMap rejects, or for which the cell manager returns no view, is
         * skipped silently; the remaining items keep their input order. The container is cleared
         * only after every new view has been built.
         */
        fun dealWithAis(
            pageId: String? = null,
            cellId: String? = null,
            senderId: String? = null,
            aisContainer: CSAisContainer,
            cellManager: CSCloudPageCellManager,
            ais: List<Map<String, Any?>>,
            parentKey: String? = null,
            notificationViewId: String? = null
        ) {
            // Evaluates to parentKey itself, so each call overwrites the container key, resetting
            // it to null when no key is passed.
            aisContainer.containerKey = parentKey ?: null
            val aisViews = mutableListOf<CLBaseActionItemView>()
            ais.forEach { ai ->
                val aiModel = CSActionItemModel.generateFromMap(ai) ?: return@forEach
                cellManager.generateActionItemByModel(aiModel, aisContainer)
                    ?.let { aiView ->
                        aiModel.action?.let { action ->
                            val appendContext = notificationViewId?.let {
                                ctxNotificationViewId->
                                if(ctxNotificationViewId.isEmpty()){
                                    return@let null
                                }
                                val json = """
                                { "ctx_notification_view_id":"${ctxNotificationViewId}" }
                            """.trimIndent()
                                CldpExts.generateJsonByteExternalValue(json)

                            }
                            Logger.debug(TAG) {
                                "dealWithAis append_context:${
                                    appendContext?.let {
                                        it.stringValue()
                                    }
                                } append_context:$appendContext \n action:$action"
                            }
                            // A click action is set only when the model has both action and
                            // actionValue; an item lacking either is still shown but gets no
                            // handler from this code.
                            aiModel.actionValue?.let {
                                ViewUtils.setOnClickAction(aiView) { _ ->
                                    val aiInfo = Gson().toJson(ai)
                                    val aiInfoExternal = CldpExts.generateJsonByteExternalValue(aiInfo)
                                    Logger.debug(TAG) { "ais clicked:$aiModel ,map:$ai ,containerKey:${parentKey} \n info:${aiInfoExternal?.stringValue()}" }
                                    // currentController is read when the click happens, not when
                                    // the view is bound, so the action goes to whichever
                                    // controller is current at that moment.
                                    CSCloudPageController.currentController
                                        .performCellActionItemScriptAsync(
                                            pageId,
                                            cellId,
                                            aiModel.actionValue,
                                            null,
                                            senderId = senderId,
                                            actionItemContainerKey = parentKey,
                                            actionItemInfo = aiInfoExternal,
                                            appendContext = appendContext
                                        )
                                }

                            }

                        }

                        aisViews.add(aiView)
                    }
            }
            Logger.debug(TAG){"dealWithAis items:$aisViews"}
            // Old children are removed right before the new ones are added, so a list with no
            // valid items leaves the container empty.
            aisContainer.removeAllViews()
            addAis(aisContainer, aisViews)
        }
    }

    /**
     * findViewWithTag checks this view and all its descendants; returns null when no view carries
     * the tag.
     */
    fun getAISContentView(): View? = findViewWithTag(CS_AIS_CONTENT)


    /**
     * Delegates to the provider with the stored style; the pair holds the color value and its
     * name, or is null when the provider has no match.
     */
    fun aisColorByDesign(
        provider: CSCloudPageResourceProvider,
        design: String,
        pos: String,
        state: String? = null
    ): Pair<Int, String>? {
        return provider.aisColorByDesign(style, design, pos, state)
    }

    /**
     * Inflated with a null parent, so the layout_* attributes on the XML root are not applied.
     * Overrides must still return a view with the ActionItemBaseBinding ids, because
     * setUpBaseConfig and setUpItemData bind to it.
     */
    open fun generateView(): View {
        return ActionItemBaseBinding
            .bind(LayoutInflater.from(context).inflate(R.layout.cs_action_item_base, null, false))
            .root
    }

    abstract fun customItem(
        config: CSBaseActionItemConfig,
        view: View,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider
    )

    fun playAnim(imageView: View) {
    }

    /**
     * Besides setting the color, stores the color's name under cs_ais_text_color_name so later
     * code can tell which named color the text uses.
     */
    fun TextView.setAisTextColorByDesign(
        provider: CSCloudPageResourceProvider,
        design: String,
        pos: String,
        state: String? = null
    ) {
        aisColorByDesign(provider, design, pos, state)?.let { aisTextColorByDesign ->
            setTextColor(aisTextColorByDesign.first)
            setTag(R.id.cs_ais_text_color_name, aisTextColorByDesign.second)
        }
    }

    /**
     * The order matters: style must be stored before setUpBaseConfig looks up backgrounds with it,
     * and customItem runs last so it can override anything set before. Each call adds another item
     * view, because setUpBaseConfig adds one without removing earlier ones.
     */
    fun setUp(
        style: String,
        config: CSBaseActionItemConfig,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider,
        parentKey: String?
    ) {
        Logger.debug(TAG) { "start setup: style:$style parentKey:$parentKey model：$model config:$config" }
        Logger.debug(TAG) { "start setup action：${model.actionValue?.stringValue()} " }

        // 存储style,parentKey
        this.style = style
        this.parentKey = parentKey

        // generate ai view
        val view = generateView()

        // 配置基础view包括背景和图标排布等
        setUpBaseConfig(config, model, view, resourceProvider)
        // 配置图标和标题内容
        setUpItemData(view, model, resourceProvider)
        // 自定义设置选项
        customItem(config, view, model, resourceProvider)

        Logger.debug(TAG) { "end setup: style:$style" }
    }

    /**
     * Applies the edge, the icon and title margins and the fonts, picks the background from either
     * config.bg or the design images, and adds the item view to this frame.
     */
    open fun setUpBaseConfig(
        config: CSBaseActionItemConfig,
        model: CSActionItemModel,
        itemView: View,
        resourceProvider: CSCloudPageResourceProvider
    ) {

        val binding = ActionItemBaseBinding.bind(itemView)
        val subtitle = binding.subtitle
        val title = binding.title
        val imageView = binding.icon
        val randomAnimLayout = binding.root
        // 配置边距、排列方式,背景等通用配置
        randomAnimLayout.setPadding(
            config.edge.left,
            config.edge.top,
            config.edge.right,
            config.edge.bottom
        )

        // set spacing placeholder
        val spacingHolderWidth: Int =
            if (model.isTitleNullOrEmpty) 0 else ViewUtils.dpToPx(config.spacing.toInt())

        // 设置图标边距
        (imageView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            Logger.debug(TAG) { "setUpBaseConfig spacing:${config.spacing}" }
            val imageEdge = config.image_edge
            leftMargin = imageEdge.left
            topMargin = imageEdge.top
            rightMargin = imageEdge.right + spacingHolderWidth
            bottomMargin = imageEdge.bottom
        }

        // 设置title边距
        (title.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Without title_edge, the title keeps the margins from the layout.
            val titleEdge = config.title_edge ?: return@apply
            leftMargin = titleEdge.left
            topMargin = titleEdge.top
            rightMargin = titleEdge.right
            bottomMargin = titleEdge.bottom
        }

        (subtitle.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Set only when a title is present; the value is truncated to whole dp, e.g. 4.7
            // becomes 4 dp.
            config.subtitle_spacing
                ?.toDouble()?.let { it ->
                    if (!model.isTitleNullOrEmpty) {
                        leftMargin = ViewUtils.dpToPx(it.toInt())
                    }
                }
        }
        // 配置字体
        if (model.isTitleAString.not()) {
            config.font?.applyToTextView(title)
        }
        // 配置字体
        if (model.isSubtitleAString.not()) {
            config.subfont?.applyToTextView(subtitle)
        }

        Logger.debug(TAG) { "customItem config:${config} bg:${config.bg}" }
        // Either the entity in config.bg or the design images from the resource provider supply
        // the background, never both.
        if (!config.design_bg_enable) {
            // Without a bg entry that has a name, this branch leaves the background and tags
            // untouched.
            config.bg?.takeIf { it.name != null }?.let { bgEntity ->
                // 配置背景
                var bgDrawable =
                    resourceProvider.generateBgDrawable(
                        bgEntity,
                        design = model.design,
                        style = style
                    )

                // StateListDrawable uses the first state set that matches, so the pressed drawable
                // is added first and the empty set, which matches any state, comes last as the
                // default. If the pressed drawable cannot be built, the plain background is kept.
                config.bg_pressed?.let { pressedBg->
                   val drawable =   resourceProvider.generateBgDrawable(pressedBg, design = model.design, style = style)
                    drawable?.let {
                        bgDrawable =
                            StateListDrawable().apply {
                                addState(
                                    intArrayOf(
                                        android.R.attr.state_pressed
                                    ),
                                    drawable
                                )
                                addState(
                                    intArrayOf(
                                    ),
                                    bgDrawable
                                )
                            }

                    }

                }

                Logger.debug(TAG) { "customItem bg:${config.bg} bgDrawable:$bgDrawable" }

                // Assigned even when null, which clears any earlier background; the tags are
                // written only when a drawable exists.
                randomAnimLayout.background = bgDrawable
                bgDrawable?.let {
                    randomAnimLayout.setTag(R.id.cs_ais_bg_entity,bgEntity)
                    randomAnimLayout.setTag(R.id.cs_ais_design,model.design)
                    randomAnimLayout.setTag(R.id.cs_ais_style,style)
                }


            }
        } else {
            // Uses the "normal" and "pressed" images for the current style and design; if neither
            // resolves, the background is left unchanged.
            val bgDrawable =
                resourceProvider.getImageByAisDesign(style, model.design, "bg", "normal")
            val pressedBgDrawable =
                resourceProvider.getImageByAisDesign(style, model.design, "bg", "pressed")

            // Without a pressed image the normal drawable is used alone; with one, pressed comes
            // first and WILD_CARD matches every other state.
            var stateListDrawable = pressedBgDrawable?.let {
                val drawable = StateListDrawable()
                drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedBgDrawable)
                drawable.addState(StateSet.WILD_CARD, bgDrawable)
                drawable
            }
            val drawable = stateListDrawable ?: bgDrawable
            Logger.debug(TAG) {
                "customItem design_bg_enable:${config.design_bg_enable} style:$style design:${model.design} bgDrawable:$drawable"
            }
            drawable?.let { d->
                randomAnimLayout.background = d
                // Padding is set again after the background, so config.edge overrides any padding
                // the drawable carries.
                randomAnimLayout.setPadding(
                    config.edge.left,
                    config.edge.top,
                    config.edge.right,
                    config.edge.bottom
                )
                randomAnimLayout.setTag(R.id.cs_ais_design,model.design)
                randomAnimLayout.setTag(R.id.cs_ais_style,style)
            }
        }
        // This is the only place the item view is added, so an override that skips super must add
        // it itself.
        addView(itemView)
    }

    open fun setUpItemData(
        itemView: View,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider
    ) {
        // 配置图像内容
        val binding = ActionItemBaseBinding.bind(itemView)
        val icon = binding.icon
        val title = binding.title
        // The fix*Height calls come right after each text is set, so they work on the final
        // content.
        title.text = model.styledTitle
        model.fixTitleHeight(title)
        val subtitle = binding.subtitle
        subtitle.text = model.styledSubTitle
        model.fixSubTitleHeight(subtitle)

        if (model.isTitleNullOrEmpty) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
        }

        if (model.isSubtitleNullOrEmpty) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.visibility = View.VISIBLE
        }


        // With no icon name the icon is hidden and the method returns, skipping the padding and
        // the image lookup; title and subtitle visibility are already set by then.
        val name = model.icon ?: run {
            icon.visibility = View.GONE
            return
        }
        icon.visibility = View.VISIBLE


        // Checks the model's own style, not the stored style field; matching items get 8 dp of
        // padding on every side.
        if (model.style.contains("no_border_nav")) {
            icon.setPadding(
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8)
            )
        }
        // If the name does not resolve, the icon stays visible and keeps whatever drawable it
        // already had.
        resourceProvider.getImageByName(name)?.let { image ->
            icon.setImageDrawable(image)
        }
    }


}
