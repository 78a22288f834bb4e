/*
 * Builds and shows the upgrade popup from the configured SKU list, the cloud sync status and the
 * icon provider. buildPopup inflates the layout and takes prices either from the billing price map
 * or from the SKU descriptions. The sync status chooses the confirm text, the background and the
 * click action. It then adds summary rows for each category, starts the icon and star animations
 * that the dismiss listener receives, and posts the popup for display on the clicked view. The
 * lateinit fields must be assigned before buildPopup runs, and popupRef holds the newest popup
 * weakly.
 */
package com.calvotro.daysmatter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import com.calvotro.clover_cloud.R
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.Random

object UpgradePopupHelper {
    @JvmField
    var useStorePrices: Boolean = false
    lateinit var skuList: List<SkuInfo>
    lateinit var windowListener: PayWindowListener
    lateinit var uiController: PayIconProvider
    lateinit var cloudNetController: CloudSyncClient
    var debugMode: Boolean = false

    /**
     * The reference is weak, so holding this object does not keep the popup or its activity alive;
     * it is replaced on each successful build.
     */
    @JvmField
    var popupRef: WeakReference<FadingPopupWindow>? = null

    fun buildPopup(context: Activity, viewClick: View): PopupWindow? {
        val popup = FadingPopupWindow(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cs_include_upgrade_window, null) as ViewGroup
        val descriptionView = view.findViewById<TextView>(R.id.text_confirm)
        val imageBg = view.findViewById<ImageView>(R.id.image_bg)!!
        val imageIcon = view.findViewById<ImageView>(R.id.image_icon)!!
        val imagePro = view.findViewById<ImageView>(R.id.image_pro_title)!!
        val textHidden = view.findViewById<TextView>(R.id.text_contact)!!
        val textSignIn = view.findViewById<TextView>(R.id.text_sign_in)!!
        val skuContainer = view.findViewById<ViewGroup>(R.id.view_select_sku)!!
        val lineView = view.findViewById<View>(R.id.view_line)!!
        val summaryContainer = view.findViewById<ViewGroup>(R.id.layout_summary)!!
        val size = skuList.size
        // With no SKUs nothing is shown and null is returned, although the layout has already been
        // inflated.
        if (size == 0) {
            return null
        }
        // This is filled only when there is exactly one SKU. With several SKUs, status 0 uses the
        // single confirm text and the prices appear in the rows instead.
        var selectedSkuPrice: String? = null
        if (size == 1) {
            selectedSkuPrice = if (useStorePrices) {
                BillingManager.getInstance(context.application).priceMap[skuList[0].sku]
            } else {
                null
            }
            if (selectedSkuPrice == null) {
                selectedSkuPrice = skuList[0].description
            }
        }
        // The sync status decides the text and style of the confirm button
        val syncStatus = CloudSyncManager.getSyncStatus(context)
        val hintTitle: String?
        var selectedIconRes = R.drawable.cs_btn_buy
        // Status 0 offers the purchase, 1 asks the user to sign in, and 2 thanks the user and
        // hides the sign-in text; any other value shows the purchase text with the price.
        when (syncStatus) {
            0 -> {
                hintTitle = if (selectedSkuPrice == null) {
                    context.getString(R.string.cs_buy_confirm_single)
                } else {
                    MessageFormat.format(context.getString(R.string.cs_buy_confirm), selectedSkuPrice)
                }
                if (size > 1) {
                    skuContainer.visibility = View.VISIBLE
                    lineView.visibility = View.GONE
                    // Works as a single-choice list: every row in the container is cleared, then
                    // the tapped row and its title are marked selected.
                    val skuClick: (View) -> Unit = { itemView ->
                        val iterator = skuContainer.children.iterator()
                        while (iterator.hasNext()) {
                            val child = iterator.next()
                            child.isSelected = false
                        }
                        itemView.isSelected = true
                        val textTitle = itemView.findViewById<View>(R.id.text_title)!!
                        textTitle.isSelected = true
                    }
                    for (skuInfo: SkuInfo in skuList) {
                        val itemPrice: String? = if (useStorePrices) {
                            BillingManager.getInstance(context.application).priceMap[skuInfo.sku]
                        } else {
                            null
                        }
                        val price = if (itemPrice == null) {
                            skuInfo.description
                        } else {
                            itemPrice
                        }
                        val itemView = inflater.inflate(R.layout.cs_sku_price, null)
                        itemView.findViewById<TextView>(R.id.text_title)!!.text = skuInfo.title
                        itemView.findViewById<TextView>(R.id.text_price)!!.text = price
                        itemView.findViewById<ImageView>(R.id.image_icon)!!
                            .setImageResource(skuInfo.position)
                        AppHelper.setThrottledClickListener(itemView, skuClick)
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        val border = AppHelper.dpToPxFromInt(8)
                        val radius = AppHelper.dpToPxFromInt(4)
                        // Negative top and bottom margins of 4dp make neighbouring rows overlap,
                        // while the 8dp side margins inset them.
                        layoutParams.setMargins(border, -radius, border, -radius)
                        skuContainer.addView(itemView, layoutParams)
                        // The first SKU is clicked as its row is added, so it starts out selected;
                        // indexOf finds the first equal entry.
                        if (skuList.indexOf(skuInfo) == 0) {
                            itemView.performClick()
                        }
                    }
                }
            }
            1 -> {
                hintTitle = context.getString(R.string.cs_pro_local_login)
                selectedIconRes = R.drawable.cs_btn_upgrade_signin
                descriptionView!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_signin, 0, 0, 0)
                val unboundView = view.findViewById<View>(R.id.text_unbound_hint)
                if (unboundView != null) {
                    unboundView.visibility = View.VISIBLE
                }
            }
            2 -> {
                hintTitle = context.getString(R.string.cs_thank_for_support)
                textSignIn.visibility = View.GONE
            }
            else -> {
                hintTitle = MessageFormat.format(
                    context.getString(R.string.cs_buy_confirm),
                    selectedSkuPrice
                )
            }
        }
        // The pro title icon depends on the sync status; the other two drawables do not.
        imagePro.setImageDrawable(uiController.getIconAt(context, syncStatus))
        imageIcon.setImageDrawable(uiController.getSelectedIcon(context))
        imageBg.background = uiController.getNormalIcon(context)

        // Each category adds a title row followed by one row per item; a null item list gives only
        // the title.
        for (category in uiController.getCategories(context)) {
            val titleView =
                inflater.inflate(R.layout.cs_include_upgrade_summary, null) as TextView
            titleView.text = category.title
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val border = AppHelper.dpToPxFromInt(8)
            val radius = AppHelper.dpToPxFromInt(4)
            layoutParams.setMargins(border, radius, border, radius)
            summaryContainer.addView(titleView, layoutParams)
            val summaryItems = category.items
            if (summaryItems != null) {
                for (msg: String in summaryItems) {
                    val itemView =
                        inflater.inflate(R.layout.cs_include_upgrade_sub_summary, null) as TextView
                    itemView.text = msg
                    val itemParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    val itemBorder = AppHelper.dpToPxFromInt(8)
                    val itemRadius = AppHelper.dpToPxFromInt(4)
                    itemParams.setMargins(itemBorder, itemRadius, itemBorder, itemRadius)
                    summaryContainer.addView(itemView, itemParams)
                }
            }
        }
        if (descriptionView != null) {
            descriptionView.text = hintTitle
            descriptionView.setBackgroundResource(selectedIconRes)
        }
        // The contact text calls onBack and the sign-in text calls onHide on windowListener, both
        // with the activity.
        AppHelper.setSafeClickListener(
            textHidden,
            View.OnClickListener { windowListener.onBack(context) })
        AppHelper.setThrottledClickListener(
            textSignIn,
            { windowListener.onHide(context) })
        // These are the same views as descriptionView and skuContainer, looked up again; here the
        // confirm text must exist.
        val textPay = view.findViewById<TextView>(R.id.text_confirm)!!
        val imageIconView = view.findViewById<ImageView>(R.id.image_icon)!!
        val imageClose = view.findViewById<ImageView>(R.id.image_close)!!
        val textPayHint = view.findViewById<TextView>(R.id.text_alarm)
        val skuPriceGroup = view.findViewById<ViewGroup>(R.id.view_select_sku)!!
        // The close button passes code 0, while the confirm button under status 2 passes code 1.
        imageClose.setOnClickListener(DismissClickListener(0, popup))
        val anim1 = AnimatorInflater.loadAnimator(
            context,
            R.animator.cs_anim_upgrade_icon
        ) as ObjectAnimator
        anim1.target = imageIconView
        val starAnims = ArrayList<Animator>()
        val random = Random()
        // The layout must hold image_star1 to image_star4, which are found by name. Each star
        // starts after a random delay of 0 to 999 ms, so the stars do not pulse together.
        for (index in 1..4) {
            val starView: ImageView = view.findViewById<ImageView>(
                context.resources.getIdentifier(
                    "image_star${index}",
                    "id",
                    context.packageName
                )
            )!!
            val anim = AnimatorInflater.loadAnimator(
                context,
                R.animator.cs_animator_star
            ) as AnimatorSet
            anim.setTarget(starView)
            anim.startDelay = random.nextInt(1000).toLong()
            anim.start()
            starAnims.add(anim)
        }
        anim1.start()

        // The icon animator and all four star animators are handed to the dismiss listener
        // together.
        popup.setOnDismissListener(AnimatorDismissListener(anim1, starAnims))
        if (syncStatus == 2) {
            textPay.setOnClickListener(DismissClickListener(1, popup))
        } else {
            // When Alipay is available, the confirm text changes and the optional hint is shown.
            // PayClickHandler receives the status and the SKU group so it can act on the current
            // selection.
            if (AppHelper.isAlipayAvailable(cloudNetController.context)) {
                textPay.setText(R.string.cs_check_ali_pay_check)
                if (textPayHint != null) {
                    textPayHint.visibility = View.VISIBLE
                }
            }
            AppHelper.setThrottledClickListener(
                textPay,
                PayClickHandler(context, textPay, syncStatus, skuPriceGroup)
            )
        }
        popup.contentView = view
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.isTouchable = true
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        // This is set before the popup is shown, so popupRef already points at this popup while
        // its display is still pending.
        popupRef = WeakReference(popup)
        popup.setAnimationStyle(R.style.CSUpgradePopupAnim)
        // Posting with zero delay shows the popup on a later pass of the view's message queue, so
        // the popup is returned before it is visible.
        viewClick.postDelayed({ popup.showAtLocation(viewClick, Gravity.CENTER, 0, 0) }, 0L)
        return popup
    }
}
