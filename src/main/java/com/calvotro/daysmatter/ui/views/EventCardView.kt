/*
 * Renders one event as a card. bind() fills in the title, due date, colour background and
 * day-count font, and can show a precise-time panel. If there is a background image, it loads it
 * and switches the text to the style sheet's colour mode; otherwise it restores the default
 * colours. A java.util.Timer updates the precise panel once per second, and bind,
 * onAttachedToWindow and onDetachedFromWindow all use countdownTimer, so a new task replaces the
 * old one and detaching stops it. On API 33 and above, applyTransparentBackground can insert a
 * CardOverlayView at child index 0, and the measure overrides size it to the card minus 30dp on
 * each side. setFontFamily, fillWidth and restartCountdown rely on state stored by bind, so they
 * do little or nothing before the first bind.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.CalendarUtil
import com.calvotro.daysmatter.CardBackgrounds
import com.calvotro.daysmatter.CardClickListener
import com.calvotro.daysmatter.CardOverlayView
import com.calvotro.daysmatter.ColorClickListener2
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.CountdownTask
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.DateItemBinding
import com.calvotro.daysmatter.DelayedAction
import com.calvotro.daysmatter.DueDateClickListener
import com.calvotro.daysmatter.EventCardBinding
import com.calvotro.daysmatter.GlassCameraConfig
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.ImageOptions
import com.calvotro.daysmatter.ImageSize2 as ImageSize
import com.calvotro.daysmatter.ImageViewTarget
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.TextAutoSizer
import com.calvotro.daysmatter.TypefaceCompat
import com.calvotro.daysmatter.ViewCorner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.EventStyleSheetModel
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import java.text.MessageFormat
import java.util.Calendar
import java.util.Timer

/**
 * 事件卡片视图
 * 用于在列表中展示事件信息，包括标题、日期、倒计时等
 */
class EventCardView : FrameLayout {
    /**
     * Inflated once in the constructor. Its root is the first child of this FrameLayout, and the
     * overlay is later inserted below it.
     */
    private val binding: EventCardBinding
    
    /**
     * Holds the Timer that runs the once-per-second CountdownTask. It is null while no precise
     * panel is counting. bind replaces it, and detaching cancels it and clears it.
     */
    private var countdownTimer: Timer? = null
    /**
     * Set true when bind loads a background image. While it is true, applyColorBackground does
     * nothing, so a later colour choice does not paint over the image.
     */
    private var backgroundLoaded = false
    /**
     * Set only when bind shows the precise panel. A later bind that hides the panel does not reset
     * it, which is why restartCountdown also checks isPreciseCanShow.
     */
    private var dateBinding: DateItemBinding? = null
    
    private var cardItem: DateCardItem? = null
    var mBackgroundImageModel: RealmBackgroundImageModel? = null
    /**
     * Replaced on every bind, either from the background model's styleSheet or with a fresh
     * default. applyFont reads its fontId and textColor.
     */
    var mEventStyleSheetModel: EventStyleSheetModel = EventStyleSheetModel()

    /** 卡片外边距 */
    val cardPadding: Int = ViewUtils.dp(8)
    
    /** 为 true 时让日期面板撑满卡片宽度 */
    var fullWidth: Boolean = false

    /** 是否强制使用高对比度（白色）数字 */
    private var highContrast: Boolean = false

    /** 覆盖层，挂载在 FrameLayout 最底层作为卡片背景 */
    private var overlayView: CardOverlayView? = null

    /** 覆盖层关联的容器 */
    private var parentGroup: ViewGroup? = null

    /** 是否需要在下次挂载时重建覆盖层 */
    private var needsRebuild: Boolean = false

    /** 是否已有待处理的覆盖层挂载 Runnable（防重入） */
    private var overlayPending: Boolean = false

    /** 卡片可点击状态 */
    var cardClickable: Boolean = true
        set(value) {
            field = value
            // Mirrored onto the inflated root, because bind attaches the card click listener to
            // that root and not to this FrameLayout.
            binding.root.isClickable = value
        }

    private var textColorMode: Int = NO_COLOR_MODE

    private var labels: ArrayList<String>? = null

    /** 标题点击回调 */
    var onTitleClicked: (() -> Unit)? = null

    /**
     * The layout is inflated without a parent, so its root has no layout params of its own. The
     * params built below give it full width, wrapped height and an 8dp margin on every side inside
     * this FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val rootBinding = EventCardBinding.inflate(LayoutInflater.from(context))
        binding = rootBinding
        
        // 设置布局参数，添加四周边距
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = cardPadding
        params.topMargin = cardPadding
        params.rightMargin = cardPadding
        params.bottomMargin = cardPadding
        rootBinding.root.layoutParams = params
        
        // 将根视图添加到 FrameLayout
        addView(rootBinding.root)
        
        // 设置初始可点击状态
        rootBinding.root.isClickable = cardClickable
    }

    /** 设置倒计时数字的字体与颜色 */
    private fun applyFont(binding: EventCardBinding, cardItem: DateCardItem) {
        // A null fontId falls back to fontA. fontA is also the only id for which the text branch
        // below sets colour and shadow; other fonts keep whatever colour they already had.
        val fontId = mEventStyleSheetModel.fontId ?: "fontA"

        // 文字颜色模式为 0 时使用白色数字
        val isHighContrast = mEventStyleSheetModel.textColor == 0

        // 强制高对比度时同样使用白色数字
        val isHighContrastRep = isHighContrast || this.highContrast
        
        val imageView = binding.countdownText
        // Receives the day count, the combined high-contrast flag and the inverse of the forced
        // flag. A non-null result is handed to setFontResult and the plain text is cleared; null
        // means the digits are drawn as ordinary text.
        val gwFont = GlassCameraConfig.resolveFont(
            context, 
            fontId, 
            cardItem.days, 
            isHighContrastRep, 
            false,
            true,
            !this.highContrast
        )
        
        val daysStr = cardItem.days.toString()
        
        if (gwFont != null) {
            imageView.text = null
        } else {
            // 默认字体 fontA 时设置文字颜色与阴影
            if (fontId == "fontA") {
                // For example, when textColor is 0 or highContrast is forced, the digits become
                // white with a 30px dark-gray shadow. Otherwise they take the colour resource and
                // the shadow is cleared.
                val color = if (isHighContrastRep) Color.WHITE else ContextCompat.getColor(context, 2131099774)
                imageView.setTextColor(color)
                if (isHighContrastRep) {
                    imageView.setShadowLayer(30f, 0f, 2f, Color.DKGRAY)
                } else {
                    imageView.setShadowLayer(0f, 0f, 0f, 0)
                }
            }

            applyTypeface(binding)
            imageView.setScaledText(daysStr, false)
        }
        // Called on both paths with the length of the decimal string. For days = 123 that length
        // is 3.
        imageView.setFontResult(gwFont, daysStr.length)
    }

    /** The card's day count in the font fontId (EditColorActivity's font list). */
    fun setFontFamily(context: Context, fontId: String) {
        // This stores the id even before a bind, but bind replaces mEventStyleSheetModel, so a
        // font set before bind is lost. After bind, the font is reapplied immediately.
        mEventStyleSheetModel.fontId = fontId
        cardItem?.let { applyFont(binding, it) }
    }

    /**
     * 设置字体
     */
    private fun applyTypeface(binding: EventCardBinding) {
        //设置一个默认的粗字体
        val boldTypeface: Typeface = TypefaceCompat.create(context, Typeface.SANS_SERIF, 500)

        //字体资源加载失败时使用粗字体
        val typeface: Typeface? = try {
            // Any exception while loading the font resource falls back to the weight-500
            // sans-serif typeface.
            ResourcesCompat.getFont(context, R.font.roboto)
        } catch (ignored: Exception) {
            boldTypeface
        }

        // Only dark mode uses the loaded font. Light mode always uses the bold fallback.
        if (DarkModeChecker.isDarkMode(context)) {
            binding.countdownText.typeface = typeface
        } else {
            binding.countdownText.typeface = boldTypeface
        }
    }

    /**
     * 设置透明背景并挂载覆盖层；
     * API 33 以下、未设置容器或挂载失败时移除覆盖层并恢复默认背景
     */
    fun applyTransparentBackground() {
        val group = parentGroup
        // Below API 33, or when no container is set, this removes any overlay and restores the
        // default background. needsRebuild is cleared so that a stale request does not fire later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || group == null) {
            needsRebuild = false
            removeOverlay()
            return
        }

        val result = runCatching {
            // bind sets needsRebuild in full-width mode. Dropping the old overlay here makes
            // attachOverlay create a fresh one and size it from the current card.
            if (needsRebuild) {
                removeOverlay()
                needsRebuild = false
            }
            attachOverlay(group)
            // With the background cleared, the 30dp padding on every side matches the 30dp inset
            // that sizeOverlay removes from each side of the overlay.
            background = null
            setPadding(ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30))
        }

        // A failure in any step above removes the overlay. The default background resource is
        // restored because the background may already have been nulled.
        result.onFailure { e ->
            if (Logger.enabled) Log.e("EventCardView", "applyTransparentCameraBackground failed", e)
            removeOverlay()
        }
    }

    /**
     * 将卡片内部的日期显示布局撑满宽度并居中文字
     * 需在 bind() 创建日期面板之后调用
     */
    fun fillWidth() {
        // Does nothing if bind has never inflated the precise panel. Otherwise it must run after
        // that inflation, which bind handles when fullWidth is set.
        val dateItem = dateBinding ?: return
        val dateCardView = dateItem.root
        val rootParams = dateCardView.layoutParams
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dateCardView.layoutParams = rootParams
        // Only the bottom padding is zeroed. The other three sides keep their current values.
        dateCardView.setPadding(
            dateCardView.paddingLeft,
            dateCardView.paddingTop,
            dateCardView.paddingRight,
            0
        )

        val resources = this.context.resources
        val primaryColor = resources.getColor(2131100572)
        val yellowColor = resources.getColor(2131100571)

        // 标签：居中、撑满宽度、自动缩放字号
        val labels: List<TextView> =
            listOf(dateItem.yearLabel, dateItem.monthLabel, dateItem.dayLabel, dateItem.weekLabel)
        // Year, month, day and week labels are centred across the full width and auto-sized. The
        // hour, minute and second labels below only change colour.
        labels.forEach { it ->
            it.setTextColor(primaryColor)
            it.gravity = Gravity.CENTER
            val params = it.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = params
            TextAutoSizer.configure(it, 14, 24, 1, 2)
        }

        // 时分秒标签：只设置颜色
        val numLabels: List<TextView> =
            listOf(dateItem.hourLabel, dateItem.minuteLabel, dateItem.secondLabel)
        numLabels.forEach { it ->
            it.setTextColor(primaryColor)
        }

        // 数字值：居中、撑满宽度
        val values: List<TextView> =
            listOf(dateItem.yearValue, dateItem.monthValue, dateItem.dayValue, dateItem.weekValue)
        values.forEach {
            it.setTextColor(yellowColor)
            it.gravity = Gravity.CENTER
            val params = it.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = params
        }
    }

    /**
     * 挂载覆盖层到卡片底层
     */
    private fun attachOverlay(group: ViewGroup) {
        // The overlay is created once and reused afterwards. Its corner radius and foreground are
        // set only at creation.
        var view = overlayView
        if (view == null) {
            view = CardOverlayView(context)
            ViewCorner.setRadius(view, resources.getDimension(2131166089))
            view.foreground = ResourcesCompat.getDrawable(
                resources,
                2131231180,
                null
            )
            overlayView = view
        }
        if (view.parent == null) {
            // If the card already has a laid-out size, the overlay is sized and inserted at index
            // 0 so it draws beneath the card content. Otherwise a DelayedAction is posted, and
            // overlayPending keeps more than one from being queued until removeOverlay resets the
            // flag.
            if (width > 0 && height > 0) {
                sizeOverlayToView(this, view)
                addView(view, 0)
            } else if (!overlayPending) {
                overlayPending = true
                post(DelayedAction(this, 1, view))
            }
        } else {
            // An overlay that is already attached is only resized.
            sizeOverlayToView(this, view)
        }
        // The anchor group and the listener's onAttach run on every call, including calls where
        // insertion was deferred.
        view.anchorGroup = group
        view.listener?.onAttach(group)
    }

    /**
     * 移除覆盖层
     */
    private fun removeOverlay() {
        // Clearing the flag lets the next attachOverlay queue a fresh post.
        overlayPending = false
        overlayView?.let {
            removeView(it)
            overlayView = null
        }
        // 恢复默认背景资源
        if (background == null) {
            setBackgroundResource(2131231181)
        }
    }

    /**
     * 设置颜色背景（已加载背景图时不处理）
     */
    fun applyColorBackground(id: String) {
        // With no item bound yet, isOutOfDate defaults to false.
        if (!backgroundLoaded) {
            val cardBg = binding.cardBackground
            val isOutOfDate = cardItem?.isOutOfDate() ?: false
            val bg = CardBackgrounds.getBackground(id, isOutOfDate)
            cardBg.background = bg
        }
    }

    /**
     * 应用文字颜色到 DateItemBinding
     */
    private fun applyTextColors(binding: DateItemBinding, mode: Int) {
        val resources = context.resources
        val white = Color.WHITE
        val black = Color.BLACK

        // 数字值颜色
        val valueColor = when (mode) {
            // Mode 1 gives one value colour and black labels. Any other mode, including 0, gives
            // the other value colour and white labels.
            1 -> {
                 resources.getColor(2131100570)
            }
            else -> {
                resources.getColor(2131100571)
            }
        }

        val isDark = mode == 1

        // 标签：模式 1 为黑色，其余为白色
        val labelColor = if (isDark) black else white
        binding.monthLabel.setTextColor(labelColor)
        binding.dayLabel.setTextColor(labelColor)
        binding.weekLabel.setTextColor(labelColor)
        binding.yearLabel.setTextColor(labelColor)
        binding.hourLabel.setTextColor(labelColor)
        binding.minuteLabel.setTextColor(labelColor)
        binding.secondLabel.setTextColor(labelColor)

        binding.yearValue.setTextColor(valueColor)
        binding.monthValue.setTextColor(valueColor)
        binding.dayValue.setTextColor(valueColor)
        binding.weekValue.setTextColor(valueColor)
    }

    /**
     * 绑定事件数据
     */
    fun bind(data: DateCardItem, backgroundModel: RealmBackgroundImageModel?, showOutOfCount: Boolean) {
        // The style sheet must be resolved before applyFont further down, because applyFont reads
        // its fontId and textColor.
        this.cardItem = data

        this.mBackgroundImageModel = backgroundModel

        if (backgroundModel != null) {
            // A null model or a null styleSheet both give a default EventStyleSheetModel.
            mEventStyleSheetModel = backgroundModel.styleSheet ?: EventStyleSheetModel()
        } else {
            mEventStyleSheetModel = EventStyleSheetModel()
        }

        val file = BackgroundPathResolver.resolvePath(this.mBackgroundImageModel)

        val binding = binding
        val txtTitle = binding.titleText
        val txtPlaceholder = binding.placeholder
        val previewLayout = binding.preciseContainer
        val backImageView = binding.backgroundImage
        val cardview = binding.cardBackground

        // 日期文本
        val txtDate = binding.dueDateText

        // This formatted title is replaced below when showOutOfCount is true.
        txtTitle.text = data.getFormattedTitle(context)
        binding.iconView.visibility = View.GONE

        //相同的padding完美居中

        val startPadding = resources.getDimensionPixelSize(2131165291)
        // The same dimension is used at both ends so that the title text stays centred.
        val endPadding = resources.getDimensionPixelSize(2131165291)

        //保持垂直填充不变
        txtTitle.setPadding(
            startPadding,
            txtTitle.getPaddingTop(),
            endPadding,
            txtTitle.getPaddingBottom()
        )

        // Overdue items use the action_left pattern and the others use DateCard_CardContent. In
        // both, MessageFormat fills argument 0 with eventName.
        if (showOutOfCount) {
            if (data.isOutOfDate()) {
                txtTitle.text = MessageFormat.format(
                    context.getString(R.string.action_left),
                    data.eventName
                )
            } else {
                txtTitle.text = MessageFormat.format(
                    context.getString(R.string.DateCard_CardContent),
                    data.eventName
                )
            }
        }

        val dateString = data.getDueDateString(context)
        txtDate.text = dateString

        // 设置日期文本点击事件
        ViewUtils.setClickListener(txtDate, DueDateClickListener(this, binding, data))

        // 设置颜色作为卡片背景
        ViewUtils.setClickListener(cardview, ColorClickListener2(this))
        val colorId = data.getColorId()
        // Chosen from the item's colour id and its overdue flag. The image branch below replaces
        // it with transparent.
        val background = CardBackgrounds.getBackground(colorId, data.isOutOfDate())
        cardview.background = background

        // The image branch below may then override the countdown colour and shadow set here.
        applyFont(binding, data)

        // 根据 precise 设置显示精确时间面板
        if (data.isPreciseCanShow) {
            previewLayout.visibility = View.VISIBLE

            //预览布局还没有任何子项加载自定义布局

            if (previewLayout.childCount == 0) {

                //动态膨胀自定义视图
                val canBeSeeView = LayoutInflater.from(context).inflate(2131558688, null, false)

                //获取视图绑定类
                dateBinding = DateItemBinding.bind(canBeSeeView)

                //添加布局
                previewLayout.addView(canBeSeeView)
            } else {
                //从布局的子代中检索视图绑定类
                dateBinding = DateItemBinding.bind(previewLayout.getChildAt(0))
            }

            // 让日期面板撑满卡片宽度
            if (fullWidth) {
                fillWidth()
            }

            // Always non-null here, because both inflation branches above assign dateBinding.
            val value: DateItemBinding = this.dateBinding!!

            val calendar = Calendar.getInstance()
            CalendarUtil.clearTime(calendar)

            // The target date moves one day forward unless the item is overdue or days is 0. For a
            // future event with days = 3, tomorrow's date is handed to CountdownTask; for days = 0
            // it stays today.
            if (!data.isOutOfDate() && data.days != 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }

            //避免resource/memory泄漏
            if (countdownTimer != null) {
                // The previous timer is cancelled so that rebinding a reused card does not leave
                // two tasks updating the same panel.
                countdownTimer!!.cancel()
            }

            countdownTimer = Timer()
            // A delay of 0 and a period of 1000 ms mean the first run happens immediately on the
            // Timer's own thread, then once per second.
            countdownTimer!!.schedule(CountdownTask(this, value, calendar, data), 0, 1000)
        } else {
            // 隐藏精确时间面板并停止计时
            previewLayout.visibility = View.GONE
            // The timer is nulled as well as cancelled, so the field again means that nothing is
            // counting.
            if (countdownTimer != null) {
                countdownTimer!!.cancel()
                countdownTimer = null
            }
        }
        // 背景图片路径存在时加载背景图
        if (file != null) {

            // 设置背景图片
            var imageSize =
                context.getResources().getDimension(2131165290).toInt()

            val optionB = ImageOptions.ImageOptionsBuilder()
            // The width comes from a dimension resource and the height is fixed at 500.
            optionB.size = ImageSize(imageSize, 500)
            val option = ImageOptions(optionB)

            val imageLoader = ImageLoader.getInstance()
            backImageView.visibility = View.VISIBLE
            imageLoader.load(
                file,
                ImageViewTarget(backImageView),
                option,
                null
            )

            //背景图片被加载，重要标志
            backgroundLoaded = true

            // 隐藏占位图
            txtPlaceholder.visibility = View.GONE

            //背景透明
            cardview.setBackgroundColor(Color.TRANSPARENT)


            // The date text's background is cleared so the image shows through. The no-image
            // branch restores that background.
            txtDate.setBackgroundColor(Color.TRANSPARENT)

            val bg = mBackgroundImageModel!!
            // Re-read from the same model stored at the start of bind.
            mEventStyleSheetModel = bg.styleSheet ?: EventStyleSheetModel()

            //根据卡片背景应用合适的文本色
            when (mEventStyleSheetModel.textColor) {
                //白色阴影
                0 -> {
                    // For textColor 0, the title, count and date are white with a 12px gray shadow
                    // offset by 4,4. For 1, the title and count are black and the date is white.
                    // Any other value keeps the colours set by applyFont or an earlier bind.
                    val dateColor = Color.WHITE
                    txtTitle!!.setTextColor(Color.WHITE)
                    binding.countdownText.setTextColor(dateColor)
                    txtDate!!.setTextColor(Color.WHITE)
                    val radius = 12f
                    val dx = 4f
                    val dy = 4f
                    val shadowColor = Color.GRAY
                    binding.countdownText.setShadowLayer(radius, dx, dy, shadowColor)
                    txtTitle.setShadowLayer(radius, dx, dy, shadowColor)
                    txtDate.setShadowLayer(radius, dx, dy, shadowColor)
                }

                //黑色文字
                1 -> {
                    txtTitle!!.setTextColor(Color.BLACK)
                    binding.countdownText.setTextColor(Color.BLACK)
                    txtDate!!.setTextColor(Color.WHITE)
                }
            }

            // 同步更新 DateItemBinding 文字颜色
            dateBinding?.let { applyTextColors(it, mEventStyleSheetModel.textColor) }
        } else {
            //隐藏背景图片和设置默认颜色以及隐藏背景加载
            backImageView.visibility = View.GONE
            // Resetting the flag lets applyColorBackground change the card colour again.
            backgroundLoaded = false
            txtPlaceholder.visibility = View.VISIBLE

            // 设置默认文本色
            txtTitle!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    2131100534
                )
            )
            txtTitle.setShadowLayer(0f, 0f, 0f, 0)
            txtDate!!.setTextColor(ContextCompat.getColor(context, 2131100541))
            txtDate.setShadowLayer(0f, 0f, 0f, 0)
            // This restores the date background, which the image branch of an earlier bind may
            // have made transparent.
            txtDate.setBackgroundResource(2131231048)

            // 日期面板使用模式 1 的文字颜色
            dateBinding?.let { applyTextColors(it, 1) }

        }

        // 设置卡片整体点击事件
        binding.root.setOnClickListener(CardClickListener(this, binding, data))

        // 标记下次挂载覆盖层时重建
        if (fullWidth) {
            // The next applyTransparentBackground call then discards the overlay and builds a new
            // one for this item.
            needsRebuild = true
        }
    }

    /**
     * The overlay gets an exact 0×0 size here, so FrameLayout's wrap-content size depends only on
     * the card content. onMeasure measures the overlay properly afterwards.
     */
    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // 覆盖层在 onMeasure 中单独测量，这里只给它 0 尺寸的 EXACTLY 测量
        if (child === overlayView) {
            child.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            )
            return
        }
        super.measureChildWithMargins(
            child, parentWidthMeasureSpec, widthUsed,
            parentHeightMeasureSpec, heightUsed
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 手动测量覆盖层
        val view = overlayView
        if (view != null) {
            // Runs after super has fixed the card's size, so the overlay is sized from the final
            // measuredWidth and measuredHeight.
            sizeOverlay(view, measuredWidth, measuredHeight)
            val params = view.layoutParams
            val wSpec = MeasureSpec.makeMeasureSpec(params.width.coerceAtLeast(0), MeasureSpec.EXACTLY)
            val hSpec = MeasureSpec.makeMeasureSpec(params.height.coerceAtLeast(0), MeasureSpec.EXACTLY)
            view.measure(wSpec, hSpec)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the countdown that onDetachedFromWindow stopped, for example when a list
        // reattaches a card.
        restartCountdown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, the Timer thread would keep running its task after the view has left the
        // window.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /** 重新挂载时恢复精确时间面板的倒计时 */
    private fun restartCountdown() {
        val data = cardItem ?: return
        val value = dateBinding ?: return
        // Nothing happens when the panel is not shown, or when bind has already started a timer
        // while the card was attached.
        if (!data.isPreciseCanShow || countdownTimer != null) return
        val calendar = Calendar.getInstance()
        CalendarUtil.clearTime(calendar)
        // The same date rule as bind: one day forward unless the item is overdue or days is 0.
        if (!data.isOutOfDate() && data.days != 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        countdownTimer = Timer()
        countdownTimer!!.schedule(CountdownTask(this, value, calendar, data), 0, 1000)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val view = overlayView ?: return
        // Keeps the overlay's layout params in step with every change of the card's size.
        sizeOverlayToView(this, view)
    }

    /**
     * 按卡片尺寸减去两侧各 30dp 设置覆盖层尺寸并居中，结果为负时按 0 处理。
     */
    private fun sizeOverlay(overlayView: CardOverlayView, cardWidth: Int, cardHeight: Int) {
        // For example, with dp(30) = 90px and a 400×300 card, the overlay becomes 220×120 and
        // centred. On a 150px-wide card the width goes negative and is clamped to 0.
        val contentWidth = (cardWidth - ViewUtils.dp(30) * 2).coerceAtLeast(0)
        val contentHeight = (cardHeight - ViewUtils.dp(30) * 2).coerceAtLeast(0)
        val params = overlayView.layoutParams as? LayoutParams
        // The early return avoids assigning new LayoutParams, which would request another layout,
        // matters because this also runs from onMeasure.
        if (params != null &&
            params.width == contentWidth &&
            params.height == contentHeight &&
            params.gravity == Gravity.CENTER
        ) {
            return
        }
        overlayView.layoutParams = LayoutParams(contentWidth, contentHeight).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * 优先使用宿主的当前尺寸，尺寸未知时退回测量尺寸。
     */
    private fun sizeOverlayToView(host: EventCardView, overlayView: CardOverlayView) {
        // Before the first layout, width and height are 0, so the measured size from the last
        // measure pass is used instead.
        val cardWidth = host.width.takeIf { it > 0 } ?: host.measuredWidth
        val cardHeight = host.height.takeIf { it > 0 } ?: host.measuredHeight
        sizeOverlay(overlayView, cardWidth, cardHeight)
    }

    /**
     * 启用状态同步到 ViewBinding 持有的子 View。
     */
    override fun setEnabled(enabled: Boolean) {
        // Enabled state does not pass down to children by itself, so the bound root, background
        // and date text are updated directly.
        super.setEnabled(enabled)
        binding.root.isEnabled = enabled
        binding.cardBackground.isEnabled = enabled
        binding.dueDateText.isEnabled = enabled
    }

    companion object {
        const val NO_COLOR_MODE = 0
    }
}
