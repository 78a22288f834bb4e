/*
 * Renders cloud-storage purchase options from CSIapProduct entries and runs the purchase flow that
 * starts from them. updateProductList clears the view and picks one of two layouts: a horizontal
 * strip of selectable cards, used when any product has a STORAGE_POLICY_QUANTITY entry, or a
 * vertical stack of upgrade rows. Both layouts end with the lazily built agreement-checkbox row.
 * Every buy click goes through startPayment, which stores the product id and button in fields,
 * then either pays at once or first asks for agreement in a dialog. payWithCurrentSku reads those
 * fields, and when UserSession is not ready it runs the pay call on a background executor behind a
 * loading popup held for at least three seconds.
 */
package com.calvotro.clover_cloud.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.iap.models.CSIapProduct
import com.calvotro.clover_cloud.iap.models.STORAGE_POLICY_QUANTITY
import com.calvotro.daysmatter.ActivityTracker
import com.calvotro.daysmatter.AppExecutors
import com.calvotro.daysmatter.CloudPayManager
import com.calvotro.daysmatter.ContextUtils
import com.calvotro.daysmatter.ExpandTransition
import com.calvotro.daysmatter.HorizontalProductItem
import com.calvotro.daysmatter.IncludeCheckAgreementBinding
import com.calvotro.daysmatter.IncludeHorizontalProductItemBinding
import com.calvotro.daysmatter.IncludeHorizontalProductListBinding
import com.calvotro.daysmatter.LoadingDialog
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.PaymentLoadingContentBinding
import com.calvotro.daysmatter.TransitionUtils
import com.calvotro.daysmatter.UpgradeItem
import com.calvotro.daysmatter.UserSession
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUpgradeItemBinding
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.convertToUpgrade
import io.sentry.config.OooO0O0
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.Future

class CSCloudProductListView : LinearLayout {

    /**
     * Read only inside updateProductList's row layout when no vip product matches, so it must be
     * set before that call; when true, rows from the third onward are hidden behind a "more" view.
     */
    var enableFold: Boolean = true

    /**
     * Holds the rows hidden by folding until the "more" view is clicked; that click shows them
     * again and empties this list.
     */
    private val foldedViews = ArrayList<View>()

    /**
     * Read at each updateProductList call: prefixed to card prices and passed to convertToUpgrade
     * for rows, so changing it affects only the next rebuild.
     */
    var currencySymbol = "¥"

    companion object {

        /**
         * Copies the item's texts onto a card. The hint shows for bought or selected items, and is
         * otherwise INVISIBLE rather than GONE, so it keeps its space and cards keep the same
         * height.
         */
        private fun bindHorizontalItem(
            binding: IncludeHorizontalProductItemBinding,
            item: HorizontalProductItem
        ) {
            with(binding) {
                textSize.text = item.size
                textUnit.text = item.unit
                textPrice.text = item.price

                textHint.text = item.hint
                root.isSelected = item.selected
                textHint.visibility = if (item.bought) {
                    View.VISIBLE
                } else if (item.selected) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }

        /**
         * Takes the view explicitly because it lives in the companion. It stores the product id
         * and button on the view before anything else, because payWithCurrentSku reads them from
         * those fields rather than from parameters. With no usable activity it returns without
         * storing anything.
         */
        private fun startPayment(
            view: CSCloudProductListView,
            buyButtonView: TextView?,
            productId: String?
        ) {
            val mActivity = view.resolveActivity()
            if (mActivity == null) {
                Logger.log("CloudProductListView") {
                    "startPayment skipped: activity is null"
                }
                return
            }

            // Stored before either branch so that a later confirm click in the dialog pays for
            // this product; a second startPayment call overwrites both values.
            view.pendingPayUrl = productId
            view.buyButtonView = buyButtonView

            // A checked agreement box skips the dialog entirely; otherwise payment waits for the
            // dialog's confirm button.
            if (view.checkAgreementBinding.check.isChecked) {
                view.payWithCurrentSku()
            } else {
                Logger.log("CloudProductListView") { "startPayment dialog: " + mActivity }
                val dialogView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.cs_confirm_agreement_dialog, null, false)

                // Each lookup throws a NullPointerException naming the missing id; text_content
                // and title are only checked for presence and are not kept.
                val imageClose = ViewFinder.findChildViewById<ImageView>(R.id.image_close, dialogView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.image_close)
                    )
                val textConfirm = ViewFinder.findChildViewById<TextView>(R.id.text_confirm, dialogView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.text_confirm)
                    )
                ViewFinder.findChildViewById<TextView>(R.id.text_content, dialogView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.text_content)
                    )
                ViewFinder.findChildViewById<TextView>(R.id.title, dialogView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.title)
                    )

                // The cast throws ClassCastException if the dialog layout's root is not a
                // FrameLayout.
                val dialog = AlertDialog.Builder(mActivity)
                    .setView(dialogView as FrameLayout)
                    .create()

                // The dismiss listener is removed before dismissing, so on this path onStartPay
                // comes only from payWithCurrentSku and not a second time from the dismissal.
                ViewUtils.setOnClick(textConfirm) {
                    dialog.setOnDismissListener(null)
                    view.payWithCurrentSku()
                    dialog.dismiss()
                }

                ViewUtils.setOnClick(imageClose) {
                    dialog.dismiss()
                }

                // A transparent window background lets the inflated layout's own background show
                // instead of the dialog's default frame.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Runs on every dismissal except via the confirm button, which clears it first,
                // so onStartPay fires even when no payment starts.
                dialog.setOnDismissListener {
                    view.onStartPay?.invoke()
                }
                dialog.show()
            }
        }
    }

    /**
     * Set by setAgreementUrls and read only once, by checkAgreementBinding's lazy initializer, to
     * attach the link targets.
     */
    private var cloudUrl: String? = null
    private var tosUrl: String? = null
    /**
     * Holds a product id despite its name; set by startPayment and read by payWithCurrentSku,
     * which does nothing while it is null.
     */
    private var pendingPayUrl: String? = null
    /**
     * Passed to CloudPayManager.pay and used as the loading popup's anchor while it is attached to
     * a window.
     */
    private var buyButtonView: TextView? = null
    /**
     * Drawable resource id applied as the start drawable of the horizontal layout's confirm
     * button; the row layout ignores it.
     */
    private var payButtonIcon: Int? = null
    /**
     * Read at click time by the agreement links, so a listener set after the agreement row was
     * built still receives clicks.
     */
    private var agreementClickListener: ((Context, String) -> Unit)? = null

    /**
     * Fired after a pay attempt is started, and also when the agreement dialog is closed without
     * confirming.
     */
    private var onStartPay: (() -> Unit)? = null

    /**
     * Built once, on the first access, which is the final addView in updateProductList. Links are
     * attached only if tosUrl and cloudUrl are both non-null at that moment; otherwise
     * text_agreement keeps its layout text, and later setAgreementUrls calls do not rebuild it.
     */
    private val checkAgreementBinding by lazy {
        val mContext = context
        val view = LayoutInflater.from(mContext).inflate(R.layout.cs_include_check_agreement, null, false)

        val check = ViewFinder.findChildViewById<CheckBox>(R.id.check_agreement, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.check_agreement)
            )
        val textAgreement = ViewFinder.findChildViewById<TextView>(R.id.text_agreement, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text_agreement)
            )
        val binding = IncludeCheckAgreementBinding(view as LinearLayout, check, textAgreement)

        tosUrl?.let { url ->
            cloudUrl?.let { userUrl ->
                // 点击时再读取监听，以便之后设置的监听也能生效
                val onUrlClick: (Context, String) -> Unit = { clickContext, clickUrl ->
                    agreementClickListener?.invoke(clickContext, clickUrl)
                }
                val spannable = SpannableString(mContext.getString(R.string.cs_sync_purchase_check)).apply {
                    // Picks one of two pairs of character ranges according to
                    // OooO0O0.OooO0O0(mContext). The first range opens tosUrl and the second opens
                    // cloudUrl. Each range must lie within the string's length, or setSpan throws
                    // IndexOutOfBoundsException.
                    val span = if (OooO0O0.OooO0O0(mContext)) {
                        Pair(7, 11) to Pair(13, 21)
                    } else {
                        Pair(20, 32) to Pair(41, 71)
                    }

                    this.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onUrlClick(mContext, url)
                            }
                        },
                        span.first.first, span.first.second,
                        0
                    )
                    this.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onUrlClick(mContext, userUrl)
                            }
                        },
                        span.second.first, span.second.second,
                        0
                    )
                }
                textAgreement.text = spannable
                // Without LinkMovementMethod, the TextView does not route touches to the
                // ClickableSpans and the links do nothing.
                textAgreement.movementMethod = LinkMovementMethod.getInstance()
                // A click on the agreement text flips the checkbox, so the sentence also works as
                // the checkbox's label.
                ViewUtils.setOnClick(textAgreement) {
                    binding.check.isChecked = !binding.check.isChecked
                }
            }
        }

        // The row is inflated with a null parent and so has no layout params; WRAP_CONTENT lets
        // the parent's CENTER_HORIZONTAL gravity center it.
        binding.root.layoutParams =
            LinearLayoutCompat.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

        binding
    }

    /**
     * Every child added later is stacked vertically and centered horizontally because of these two
     * settings.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Replaces any earlier listener rather than adding another one.
     */
    fun setOnStartPayListener(onStartPay: () -> Unit) {
        this.onStartPay = onStartPay
    }

    fun setPayButtonIcon(icon: Int) {
        payButtonIcon = icon
    }

    /**
     * Prefers the activity wrapped in the view's context and falls back to
     * ActivityTracker.topActivity. It returns null when neither exists or the chosen activity is
     * finishing or destroyed, and callers then stop before showing any dialog or starting a
     * payment.
     */
    private fun resolveActivity(): Activity? {
        val activity = (
            ContextUtils.unwrap(context) as? Activity
                ?: ActivityTracker.topActivity
            )
            ?: return null
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log("CloudProductListView") {
                "resolveActivity skipped: invalid activity:$activity finishing:${activity.isFinishing} destroyed:${activity.isDestroyed}"
            }
            return null
        }
        return activity
    }

    /**
     * Splits on UserSession.isReady. When ready, pay runs immediately on the calling thread.
     * Otherwise pay is delayed on a background thread while a full-screen loading popup covers the
     * wait.
     */
    private fun payWithCurrentSku() {
        val productId = pendingPayUrl ?: return
        val activity = resolveActivity() ?: return

        if (UserSession.isReady(context)) {
            CloudPayManager.getInstance(context).pay(activity, buyButtonView, productId, 0)
            onStartPay?.invoke()
        } else {
            // The popup anchors to the buy button only while that button is attached to a window;
            // otherwise it uses the activity's decor view and logs the fallback.
            val parentView = buyButtonView?.takeIf { it.isAttachedToWindow } ?: activity.window.decorView
            if (parentView !== buyButtonView) {
                Logger.log("CloudProductListView") { "payWithCurrentSku fallback parentView:${parentView.javaClass.simpleName} activity:$activity" }
            }

            // Colors two ranges of the loading text with cs_text_black; the offsets are chosen by
            // the same OooO0O0 check and must stay within the string's length.
            val contentView = PaymentLoadingContentBinding.inflate(LayoutInflater.from(context))
            contentView.title.text = SpannableString(context.getString(R.string.cs_payment_loading_content)).apply {
                val color = context.resources.getColor(R.color.cs_text_black)
                val span = if (OooO0O0.OooO0O0(context)) {
                    Pair(5, 7) to Pair(8, 12)
                } else {
                    Pair(7, 14) to Pair(17, 24)
                }

                setSpan(ForegroundColorSpan(color), span.first.first, span.first.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(color), span.second.first, span.second.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Resolved here, before the jobs start, so the background job and the callbacks only
            // use the captured string.
            val failedText: String? = context.getString(R.string.cs_pay_failed)
            val dialogContentView = contentView.root

            // These locals are captured and mutated by both background jobs and by the main-thread
            // callbacks. isManualCanceled suppresses toasts and the automatic dismiss, and
            // loadingDialogShowTime anchors the three-second minimum display.
            var isDialogShowing = false
            var isManualCanceled = false
            var loadingDialogShowTime = 0L
            var dialog: LoadingDialog? = null
            var jobResult: Unit? = null
            val mainExecutor = AppExecutors.main()

            // Waits 2000ms, then calls pay off the main thread. When the user closes the popup,
            // cancel(true) interrupts the sleep; the InterruptedException lands in the catch, and
            // its toast is skipped because isManualCanceled was already set.
            val payFuture = AppExecutors.background().submit(Runnable {
                try {
                    Logger.log("CSJobExecutor") { "bg | job start" }
                    Thread.sleep(2000)
                    jobResult = CloudPayManager.getInstance(context)
                        .pay(activity, buyButtonView, productId, 0)
                } catch (exception: Exception) {
                    Logger.log("CSJobExecutor") { "bg | job threw exception:${exception.stackTraceToString()}" }
                    mainExecutor.execute {
                        jobResult = null
                        Logger.log("CSJobExecutor") { "main | job exception toast" }
                        failedText?.takeIf { !isManualCanceled }?.let {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                } finally {
                    // jobSuccess only feeds the logs; the dismiss below happens whether the job
                    // succeeded or not.
                    val jobSuccess = jobResult != null
                    Logger.log("CSJobExecutor") { "bg | job finish success:$jobSuccess, isNeedLoadingDialog:true, isShowing:$isDialogShowing" }

                    // 至少加载显示的时间
                    val sleepDuration = 3000L - (System.currentTimeMillis() - loadingDialogShowTime)
                    if (sleepDuration > 0) {
                        Logger.log("CSJobExecutor") { "bg | job finish keep dialog showing for another ${sleepDuration}ms" }
                        Thread.sleep(sleepDuration)
                    }

                    // 至少加载显示的时间后，dismiss
                    mainExecutor.execute {
                        Logger.log("CSJobExecutor") { "main | job finish success:$jobSuccess, dismiss dialog after 3000ms, isManualCanceled: $isManualCanceled" }
                        if (!isManualCanceled) {
                            dialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                        }
                    }
                }
            })

            // Declared before being assigned so that the dismiss listener created inside the job
            // can cancel the job itself.
            var dialogDelayJob: Future<*>? = null
            // Records the show time, then skips the popup when the pay job has already finished;
            // otherwise it posts the popup's creation to the main thread.
            dialogDelayJob = AppExecutors.background().submit(Runnable {
                Logger.log("CSJobExecutor") { "bg | dialogDelayJob start" }
                Thread.sleep(0L)
                Logger.log("CSJobExecutor") { "bg | dialogDelayJob delayed 0ms" }

                // Taken on the background thread before posting, so the three-second window counts
                // from here rather than from when the popup actually appears.
                loadingDialogShowTime = System.currentTimeMillis()
                if (payFuture.isDone) {
                    Logger.log("CSJobExecutor") { "bg | job already done, do not show dialog" }
                    return@Runnable
                }
                // 显示dialog
                mainExecutor.execute {
                    Logger.log("CSJobExecutor") { "main | show dialog" }
                    val loadingDialog = LoadingDialog(activity).apply {
                        this.contentView = dialogContentView
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        isTouchable = true
                        isFocusable = true
                        isOutsideTouchable = false
                        // Any dismissal within 3000ms of the show time counts as a manual cancel.
                        // Example: a back press at T+1200 gives 1800 > 0, so a failure toast shows
                        // and both jobs are cancelled with interruption. The automatic dismissal
                        // also cancels them, but by then both have finished.
                        setOnDismissListener {
                            isManualCanceled = 3000L - (System.currentTimeMillis() - loadingDialogShowTime) > 0L
                            Logger.log("CSJobExecutor") { "main | dialog dismiss, isManualCanceled: $isManualCanceled" }
                            if (isManualCanceled) {
                                failedText?.let {
                                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                                }
                            }
                            isDialogShowing = false
                            payFuture.cancel(true)
                            dialogDelayJob?.cancel(true)
                        }
                    }
                    // The popup fills the anchor's window, centered, with zero offset.
                    loadingDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0)
                    dialog = loadingDialog
                    isDialogShowing = true
                }
            })

            // Fires as soon as the jobs are scheduled, before the delayed pay call has run.
            onStartPay?.invoke()
        }
    }

    /**
     * Takes effect on the agreement links only when called before checkAgreementBinding is first
     * read; the click listener, in contrast, can be replaced at any time.
     */
    fun setAgreementUrls(
        tosUrl: String,
        cloudUrl: String,
        clickListener: ((Context, String) -> Unit)?
    ) {
        this.tosUrl = tosUrl
        this.cloudUrl = cloudUrl
        agreementClickListener = clickListener
    }

    /**
     * Intro and button background are overwritten only when non-null, so the layout defaults stay
     * otherwise. The buy button starts a payment only for a purchasable item with a non-null
     * productId; in every other case the click does nothing.
     */
    private fun bindUpgradeItem(
        contentView: ViewUpgradeItemBinding,
        upgrade: UpgradeItem
    ) {
        with(contentView) {
            textHint.text = upgrade.hint
            textSize.text = upgrade.size
            textUnit.text = upgrade.unit
            upgrade.intro?.let {
                textIntro.text = it
            }
            textBuyButton.text = upgrade.buttonText

            upgrade.buttonBackground?.let {
                textBuyButton.setBackgroundResource(it)
            }

            ViewUtils.setOnClick(textBuyButton) {
                if (upgrade.purchasable) {
                    val statusUrl = upgrade.productId
                    if (null != statusUrl) {
                        startPayment(this@CSCloudProductListView, textBuyButton, statusUrl)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all children from the product list. validProductType marks the owned product and
     * expiredProductType the lapsed one; either decides the hint texts, the vip row and the
     * selection state.
     */
    @SuppressLint("SetTextI18n")
    fun updateProductList(
        list: List<CSIapProduct>,
        validProductType: String?,
        expiredProductType: String?
    ) {
        // Clears first so repeated calls rebuild from scratch; the agreement row, which is the
        // same instance every time, is detached here and re-added at the end.
        removeAllViews()
        Logger.log("CSCloudProductListView") { "updateProductList validProductType:$validProductType" }
        Logger.log("CSCloudProductListView") { "updateProductList expiredProductType:$expiredProductType" }
        list.forEach {
            Logger.log("CSCloudProductListView") { "updateProductList Product:${it.product_type} - $it " }
        }

        // Looked up only when at least one type is given, and takes the first product matching
        // either type.
        val vipProduct = if (validProductType != null || expiredProductType != null) {
            list.find { it.product_type == validProductType || it.product_type == expiredProductType }
        } else null

        // Horizontal whenever any product has a quantity, except a one-product list whose only
        // entry is the vip product. Example: a single product with a quantity whose type equals
        // validProductType falls back to the row layout.
        val isHorizontalStyle = list.any { it.storage_policy?.get(STORAGE_POLICY_QUANTITY) != null }
            .let {
                if (it && list.size == 1 && vipProduct != null) {
                    false
                } else it
            }
        Logger.log("CSCloudProductListView") { "isHorizontalStyle  $isHorizontalStyle" }
        if (isHorizontalStyle) {
            val view = LayoutInflater.from(context).inflate(R.layout.cs_include_horizontal_product_list, null, false)
            val scroll_view = ViewFinder.findChildViewById<HorizontalScrollView>(R.id.scroll_view, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.scroll_view)
                )
            val textConfirm = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.text_confirm, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.text_confirm)
                )
            val view_container = ViewFinder.findChildViewById<LinearLayout>(R.id.view_container, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.view_container)
                )
            val binding = IncludeHorizontalProductListBinding(
                view as LinearLayout,
                scroll_view, textConfirm, view_container
            )

            addView(binding.root)

            binding.textConfirm.text = context.getString(R.string.cs_pro_iap_subscribe_now)

            // Captured by every card's click handler to keep a single selection. lastState and
            // lastBinding let the previous card be deselected, and selectProduct is what the
            // confirm button buys; it stays null until a card is clicked.
            var lastState: HorizontalProductItem? = null
            var lastBinding: IncludeHorizontalProductItemBinding? = null
            var selectProduct: CSIapProduct? = null
            var selectedIndex = -1
            binding.scrollView.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                isHorizontalScrollBarEnabled = false
            }

            list.forEachIndexed { index, product ->
                val view = LayoutInflater.from(context).inflate(R.layout.cs_include_horizontal_product_item, null, false)
                val textHint = ViewFinder.findChildViewById<TextView>(R.id.text_hint, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.text_hint)
                    )
                val textPrice = ViewFinder.findChildViewById<TextView>(R.id.text_price, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.text_price)
                    )
                val textSize = ViewFinder.findChildViewById<AppCompatTextView>(R.id.text_size, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.text_size)
                    )
                val textUnit = ViewFinder.findChildViewById<AppCompatTextView>(R.id.text_unit, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.text_unit)
                    )
                ViewFinder.findChildViewById<LinearLayout>(R.id.view_title, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.view_title)
                    )
                val contentBinding = IncludeHorizontalProductItemBinding(
                    view as ConstraintLayout,
                    textHint, textPrice, textSize, textUnit
                )

                val mCurrentView = contentBinding.root

                val isCurrentProduct = product.product_type == validProductType
                val isExpired = product.product_type == expiredProductType
                // Scrolls the card right after the current product into view. With selectedIndex
                // starting at -1, card 0 is requested first unless it is the current product.
                // Example: current product at index 2 means card 3 is requested as well. post
                // defers the request until layout has given the card its size.
                if (isCurrentProduct) selectedIndex = index
                if (selectedIndex + 1 == index) {
                    mCurrentView.post {
                        val itemRoot = contentBinding.root
                        itemRoot.requestRectangleOnScreen(Rect(0, 0, itemRoot.width, itemRoot.height))
                    }
                }
                // The same for every card: true whenever either type was passed in.
                val isUpgradable = validProductType != null ||
                    expiredProductType != null
                Logger.log("CSCloudProductListView") { "isCurrentProduct $isCurrentProduct isExpired $isExpired isUpgrade $isUpgradable" }
                // Period codes 0 to 3 map to day, week, month and year; any other code gives an
                // empty unit after the slash.
                val periodUnit = when (product.period_unit) {
                    0 -> context.getString(R.string.cs_pro_iap_period_unit_day)
                    1 -> context.getString(R.string.cs_pro_iap_period_unit_week)
                    2 -> context.getString(R.string.cs_pro_iap_period_unit_month)
                    3 -> context.getString(R.string.cs_pro_iap_period_unit_year)
                    else -> ""
                }
                // The amount goes through its string form to BigDecimal. Zero becomes "0";
                // otherwise trailing zeros are stripped, and toPlainString avoids exponent form.
                // Example: 12.50 becomes "12.5", and 100.00, which strips to 1E+2, prints as
                // "100".
                val price = product.amount?.toString()?.toBigDecimal().let {
                    it?.let {
                        if (it.signum() == 0) {
                            BigDecimal(BigInteger.ZERO, 0)
                        } else {
                            it.stripTrailingZeros()
                        }.toPlainString()
                    }
                }
                // Checked in order, so an expired match shows the renewal tip even if it also
                // matches the valid type.
                val upgradeHint = when {
                    isExpired -> context.getString(R.string.cs_pro_iap_tip_renewal)
                    isCurrentProduct -> context.getString(R.string.cs_pro_iap_tip_bought)
                    isUpgradable -> context.getString(R.string.cs_pro_iap_tip_upgrade)
                    else -> context.getString(R.string.cs_pro_iap_tip_buy)
                }
                // The last argument is false for the owned product, which keeps that card from
                // being selected by clicks.
                val state = HorizontalProductItem(
                    product.storage_policy?.get(STORAGE_POLICY_QUANTITY)?.toString() ?: "",
                    context.getString(R.string.cs_pro_iap_unit_photos),
                    "$currencySymbol$price / $periodUnit", upgradeHint, product.product_id, !isCurrentProduct
                )

                Logger.log("CSCloudProductListView") { "CSIapProductListView.item $state" }

                // Set after construction so the first bind already shows the hint on the owned
                // card.
                if (isCurrentProduct) {
                    state.bought = true
                }
                bindHorizontalItem(contentBinding, state)
                ViewUtils.setOnClick(mCurrentView) {
                    // Clicks on a non-selectable or already-selected card are ignored; otherwise
                    // this card is selected and rebound, the previous one is cleared and rebound,
                    // and the confirm label is updated.
                    if (state.selectable && !state.selected) {
                        state.selected = true
                        bindHorizontalItem(contentBinding, state)
                        lastState?.let { previous ->
                            previous.selected = false
                            lastBinding?.let {
                                bindHorizontalItem(it, previous)
                            }
                        }
                        lastBinding = contentBinding
                        lastState = state
                        selectProduct = product
                        // The label becomes the subscribe text plus the selected card's price
                        // text.
                        binding.textConfirm.text = (
                            context.getString(R.string.cs_pro_iap_subscribe_now) +
                                " " + contentBinding.textPrice.text
                            )
                    }
                }

                // Each card has a fixed size of 110 by 76 dp with 5 dp side margins.
                val viewWidth = ViewUtils.dpToPx(110)
                val viewHeight = ViewUtils.dpToPx(76)
                val mLayoutParams = LinearLayout.LayoutParams(viewWidth, viewHeight).apply {
                    marginStart = ViewUtils.dpToPx(5)
                    marginEnd = ViewUtils.dpToPx(5)
                }

                binding.viewContainer.addView(mCurrentView, mLayoutParams)
            }
            payButtonIcon?.let {
                binding.textConfirm.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            }

            // Does nothing until a card has been selected and that product has a non-null
            // product_id.
            ViewUtils.setOnClick(binding.textConfirm) {
                selectProduct?.let {
                    it.product_id?.let {
                        startPayment(this@CSCloudProductListView, binding.textConfirm, it)
                    }
                }
            }

            // Ends the horizontal layout with the agreement row and returns, so the row-layout
            // code below never runs for it.
            addView(checkAgreementBinding.root)
            return
        }

        // With a vip match, only that product is shown first, flagged as default buy or renewal;
        // without one, every product becomes a plain row.
        vipProduct?.let {
            val vipView = ViewUpgradeItemBinding.inflate(LayoutInflater.from(context))
            bindUpgradeItem(
                vipView,
                it.convertToUpgrade(
                    context,
                    currencySymbol,
                    isDefaultBuy = it.product_type == validProductType,
                    isDefaultRenewal = it.product_type == expiredProductType
                )
            )
            addView(vipView.root)

        } ?: run {
            list.forEach {
                val view = ViewUpgradeItemBinding.inflate(LayoutInflater.from(context))
                bindUpgradeItem(
                    view,
                    it.convertToUpgrade(
                        context,
                        currencySymbol
                    )
                )
                addView(view.root)
            }
        }

        // After the vip row, the remaining products are listed below an inserted
        // cs_include_upgrade_item_view; the view and the rows are added only when at least one
        // other product exists.
        if (vipProduct != null) {
            if (validProductType != null) {
                val upgradeProducts = list.filter { it.product_type != vipProduct.product_type }
                if (upgradeProducts.isNotEmpty()) {
                    ((LayoutInflater.from(context).inflate(R.layout.cs_include_upgrade_item_view, null, false)
                        ?: throw NullPointerException("rootView")) as LinearLayoutCompat).let {
                        addView(it)
                    }
                    upgradeProducts.forEach {
                        val view = ViewUpgradeItemBinding.inflate(LayoutInflater.from(context))
                        bindUpgradeItem(
                            view,
                            it.convertToUpgrade(
                                context,
                                currencySymbol
                            )
                        )
                        addView(view.root)
                    }
                }
            } else {
                // Only the expired type was given here, so products of that type are excluded from
                // the list below the vip row.
                val upgradeProducts = list.filter { it.product_type != expiredProductType }
                if (upgradeProducts.isNotEmpty()) {
                    ((LayoutInflater.from(context).inflate(R.layout.cs_include_upgrade_item_view, null, false)
                        ?: throw NullPointerException("rootView")) as LinearLayoutCompat).let {
                        addView(it)
                    }
                    upgradeProducts.forEach {
                        val view = ViewUpgradeItemBinding.inflate(LayoutInflater.from(context))
                        bindUpgradeItem(
                            view,
                            it.convertToUpgrade(
                                context,
                                currencySymbol
                            )
                        )
                        addView(view.root)
                    }
                }
            }
        } else {
            // Runs only without a vip product, before the agreement row is added, so childCount
            // counts product rows only. Example: 5 rows means rows 2, 3 and 4 are hidden, and the
            // "more" view is added at index 5.
            if (enableFold && childCount > 2) {
                for (i in 2 until childCount) {
                    val view = getChildAt(i)
                    foldedViews.add(view)
                    view.visibility = GONE
                }

                ((LayoutInflater.from(context).inflate(R.layout.cs_include_more_item_view, null, false)
                    ?: throw NullPointerException("rootView")) as FrameLayout).let {
                    // The click animates the layout, hides the "more" view, shows the folded rows
                    // and empties the list, so later clicks find nothing to show.
                    ViewUtils.setOnClick(it) {
                        TransitionUtils.animateLayout(this, ExpandTransition())
                        it.visibility = GONE
                        foldedViews.forEach {
                            it.visibility = View.VISIBLE
                        }
                        foldedViews.clear()
                    }

                    addView(it)
                }
            }
        }

        // Added last so the agreement checkbox always sits below the product rows.
        addView(checkAgreementBinding.root)
    }
}
