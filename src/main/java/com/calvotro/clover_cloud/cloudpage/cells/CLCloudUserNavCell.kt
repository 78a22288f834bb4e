/*
 * Builds a fixed-height navigation row with the user's nickname, username and a circular avatar,
 * plus action items on both sides. setUpDataModel binds the root it receives, fills the texts and
 * their named colors, applies the nav background through setUpNavBg, loads the avatar and fills
 * the left and right containers from the model's "ais_left" and "ais_right" values. setUpConfig
 * only sets the row height to NAV_HEIGHT. setUpNavBg picks background and shadow drawables by
 * names derived from the page's sub-appearance and stacks them into one drawable.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.CircleBitmapDrawable
import com.calvotro.daysmatter.CsCloudPageUserNavBinding
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.StringFormatter
import com.calvotro.daysmatter.ViewUtils

class CLCloudUserNavCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CLCloudPageBackgroundCellView<CLCloudUserNavConfig>(context, attrs, defStyleAttr) {
    override fun generateInnerView(): View {
        // The binding is not kept; setUpDataModel and setUpConfig each rebind the root view they
        // receive.
        val binding = CsCloudPageUserNavBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_user_nav, null, false))
        return binding.root
    }

    override fun setUpDataModel(model: CSCellModel, rootView: View?, cellManager: CSCloudPageCellManager) {
        val binding = CsCloudPageUserNavBinding.bind(rootView!!)
        val nickname = binding.nicknameView
        nickname.text = model.getStringValue("nickname")
        setTextColorByName(cellManager.resourceProvider, nickname, "user.title")
        val username = binding.usernameView
        username.text = model.getStringValue("username")
        setTextColorByName(cellManager.resourceProvider, username, "user.subtitle")
        setUpNavBg(binding.root, cellManager, pageId)

        val avatar = binding.avatarView
        // A missing avatar value skips loading; only a non-null bitmap replaces the image, and
        // failures are ignored.
        val avatarUri = model.getStringValue("avatar")
        avatarUri?.let {
            ImageLoaderHolder.imageLoader?.loadImage(it, object : ImageLoaderHolder.LoadingListener {
                override fun onLoadingFailed(uri: String?, view: View?) {
                }

                override fun onLoadingComplete(uri: String?, view: View?, bitmap: Bitmap?) {
                    bitmap?.let {
                        avatar.setImageDrawable(CircleBitmapDrawable(bitmap))
                    }
                }
            })
        }
        // Unlike the head cell, this reads currentController.container directly to send
        // "avatar_action" for this page and cell.
        ViewUtils.setClickAction(avatar) {
            val viewModel = CSCloudPageController.currentController.container
            viewModel.performCellKeyedAction(pageId, cellId, "avatar_action", null, null)
        }
        // Each side is filled only when the model has its action-item value; otherwise that
        // container is left as it was.
        val leftModel = model.getAisValue("ais_left")
        leftModel?.let {
            CLBaseActionItemView.dealWithAis(this, binding.leftContainer, cellManager, it)
        }
        val rightModel = model.getAisValue("ais_right")
        rightModel?.let {
            CLBaseActionItemView.dealWithAis(this, binding.rightContainer, cellManager, it)
        }
    }

    override fun setUpConfig(config: CLCloudUserNavConfig, view: View?, cellManager: CSCloudPageCellManager) {
        val bind = CsCloudPageUserNavBinding.bind(view!!)
        val params = bind.root.layoutParams
        // The height is always NAV_HEIGHT; the config's avatar_height is not read here.
        params.height = NAV_HEIGHT
    }

    companion object {
        /**
         * Converted from dp once, when the companion object is initialised.
         */
        val NAV_HEIGHT: Int = ViewUtils.dp(56)
        fun View.setUpNavBg(navView: View, cellManager: CSCloudPageCellManager, pageId: String) {
            val subAppearance = cellManager.getSubAppearance(pageId)
            // With a null or empty sub-appearance the names are "nav.bg" and "nav.shadow";
            // otherwise they are formatted from "nav.", the sub-appearance and the suffix.
            val bgName = if (subAppearance == null || subAppearance.isEmpty()) "nav.bg" else StringFormatter.format("nav.", subAppearance, ".bg")
            val shadowName = if (subAppearance == null || subAppearance.isEmpty()) "nav.shadow" else StringFormatter.format("nav.", subAppearance, ".shadow")
            var bgDrawable: Drawable? = null
            var shadowDrawable: Drawable? = null
            val bgBg = this.backgroundColorView
            // The color view is cleared first, so it stays transparent when no background drawable
            // resolves.
            if (bgBg != null) bgBg.setBackgroundColor(Color.TRANSPARENT)
            bgDrawable = CLCloudPageCell.cellBgNamed(cellManager.resourceProvider, bgName)
            bgDrawable?.let {
                // The shadow is looked up only when a background exists.
                shadowDrawable = CLCloudPageCell.cellBgNamed(cellManager.resourceProvider, shadowName)
                shadowDrawable?.let {
                    var height = it.intrinsicHeight
                    // Shadow height is capped at 4dp; e.g. a 20px shadow where 4dp is 8px gives
                    // 8px.
                    height = Math.min(height, ViewUtils.dp(4))
                    // Shadow layer sits at the bottom, the background ends above it
                    bgDrawable = LayerDrawable(arrayOf(shadowDrawable!!, bgDrawable!!)).apply {
                        // Layer 0 (shadow) is drawn first, pinned to the bottom at that height,
                        // while layer 1 (background) is inset by the same height from the bottom,
                        // so the two do not overlap.
                        setLayerInset(1, 0, 0, 0, height)
                        setLayerGravity(0, Gravity.BOTTOM)
                        setLayerInset(0, 0, 0, 0, 0)
                        setLayerHeight(0, height)
                        setPaddingMode(LayerDrawable.PADDING_MODE_STACK)
                    }
                }
                // Without a shadow the plain background drawable is applied as it is.
                val bgBg = this.backgroundColorView
                if (bgBg != null) {
                    bgBg.setBackgroundWithoutPadding(bgDrawable!!)
                }
            }
        }
    }
}
