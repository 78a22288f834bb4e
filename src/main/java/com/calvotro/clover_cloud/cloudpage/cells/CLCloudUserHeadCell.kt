/*
 * Shows a user header: a full-width cover image behind the inflated layout, a circular avatar,
 * nickname, username and an optional about text. generateInnerView inflates the layout and keeps
 * its binding. setUpDataModel fills that binding from the model's string values and image loads,
 * and setUpConfig styles the view it is given from a CLCloudUserHeadConfig. The cover view is
 * created in init, and onLayout resizes it after a changed layout so its bottom lines up with the
 * avatar's bottom edge. Tapping the cover sends the keyed action "avatar_action" for this page and
 * cell.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.left
import com.calvotro.clover_cloud.cloudpage.models.right
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.daysmatter.CircleBitmapDrawable
import com.calvotro.daysmatter.CsCloudPageUserHeadBinding
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ViewUtils

class CLCloudUserHeadCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CLCloudPageCell<CLCloudUserHeadConfig>(context, attrs, defStyleAttr) {
    private val TAG = "UserHeadCell"

    /**
     * Set only by generateInnerView; until then setUpDataModel and onLayout do nothing.
     */
    var binding: CsCloudPageUserHeadBinding? = null
    /**
     * Created in init and inserted as child 0, so by default draw order it is drawn first, under
     * the inflated content.
     */
    var coverImageView: ImageView? = null

    override fun generateInnerView(): View {
        binding = CsCloudPageUserHeadBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_user_head, null, false))
        return binding!!.root
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Recomputes only after a changed layout; assigning the cover's layoutParams below
        // requests another layout, and this check keeps unchanged passes from redoing the work.
        if (!changed) return
        binding?.let { binding ->
            val avatar = binding.avatarView
            val cover = coverImageView ?: return
            // Window coordinates make the two views comparable even under different parents; e.g.
            // cover top 100, avatar top 300 and avatar height 80 give a cover height of 280.
            val outAvatar = IntArray(2)
            val outCover = IntArray(2)
            avatar.getLocationInWindow(outAvatar)
            cover.getLocationInWindow(outCover)
            val params = cover.layoutParams
            // Stretch the cover down to the bottom edge of the avatar
            params.height = outAvatar[1] - outCover[1] + avatar.measuredHeight
            Logger.log(TAG) { "outAvatar:${outAvatar[1]} height:${params.height} outCover:${outCover[1]} measuredHeight:${binding.avatarView.measuredHeight}" }
            cover.layoutParams = params
        }
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        binding?.let { binding ->
            val aboutLayout = binding.aboutLayout
            val avatar = binding.avatarView
            // A missing avatar value skips loading; a failed load is ignored, and only a non-null
            // bitmap replaces the image, wrapped in CircleBitmapDrawable.
            val avatarUri = model.getStringValue("avatar")
            avatarUri?.let { uri ->
                ImageLoaderHolder.imageLoader?.loadImage(uri, object : ImageLoaderHolder.LoadingListener {
                    override fun onLoadingFailed(uri: String?, view: View?) {
                    }

                    override fun onLoadingComplete(uri: String?, view: View?, bitmap: Bitmap?) {
                        bitmap?.let {
                            avatar.setImageDrawable(CircleBitmapDrawable(bitmap))
                        }
                    }
                })
            }
            // Cover loading and the click handler exist only while the cover view is set, which
            // init always does.
            coverImageView?.let { cover ->
                val coverUri = model.getStringValue("cover")
                coverUri?.let { uri ->
                    ImageLoaderHolder.imageLoader?.loadImage(uri, object : ImageLoaderHolder.LoadingListener {
                        override fun onLoadingFailed(uri: String?, view: View?) {
                        }

                        override fun onLoadingComplete(uri: String?, view: View?, bitmap: Bitmap?) {
                            bitmap?.let {
                                cover.setImageBitmap(bitmap)
                            }
                        }
                    })
                }
                // The safe calls mean nothing is sent if requireCloudpageController or its
                // container yields null.
                ViewUtils.setClickAction(cover) { v ->
                    CSCloudPageController.requireCloudpageController()?.container?.performCellKeyedAction(pageId, cellId, "avatar_action", null, null)
                }
            }
            val username = binding.usernameView
            username.text = model.getStringValue("username")
            setTextColorByName(cellManager.resourceProvider, username, "user.subtitle")
            val nickname = binding.nicknameView
            nickname.text = model.getStringValue("nickname")
            setTextColorByName(cellManager.resourceProvider, nickname, "user.title")
            val about = binding.aboutView
            val aboutText = model.getStringValue("about")
            // Null or empty about text hides the whole about layout with GONE, so it takes no
            // space; the old text is not cleared.
            if (aboutText?.isNotEmpty() == true) {
                about.text = aboutText
                aboutLayout.visibility = View.VISIBLE
            } else {
                aboutLayout.visibility = View.GONE
            }
            setTextColorByName(cellManager.resourceProvider, about, "text")
        }
    }

    override fun setUpConfig(config: CLCloudUserHeadConfig, view: View?, cellManager: CSCloudPageCellManager) {
        // view must be non-null; it is bound afresh here rather than reusing the stored binding.
        val binding = CsCloudPageUserHeadBinding.bind(view!!)
        val bottomLayout = binding.bottomView
        val avatarView = binding.avatarView

        val bottom_background_image = config.bottom_background_image
        bottom_background_image?.let {
            val drawable = cellBgNamed(cellManager.resourceProvider, it)
            if (drawable != null) {
                bottomLayout.background = drawable
            }
        }
        val bottomEdge = config.bottom_background_edge
        // The four edge values become left, top, right and bottom padding of the bottom area,
        // whether or not a bottom image was found.
        bottomLayout.setPadding(bottomEdge.left, bottomEdge.top, bottomEdge.right, bottomEdge.bottom)

        // avatar_size is in dp and sets both width and height on the existing params, making the
        // avatar square.
        config.avatar_size?.let {
            val layoutParams = avatarView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = ViewUtils.dp(it)
            layoutParams.height = ViewUtils.dp(it)
        }

        val bg = config.bg
        bg?.name?.let {
            val drawable = cellBgNamed(cellManager.resourceProvider, it)
            if (drawable != null) {
                // The 8dp padding on every side keeps the avatar image inside the named
                // background, and is applied only when that drawable resolves.
                avatarView.background = drawable
                avatarView.setPadding(ViewUtils.dp(8), ViewUtils.dp(8), ViewUtils.dp(8), ViewUtils.dp(8))
            }
        }
    }

    init {
        coverImageView = ImageView(context)
        // Starts at WRAP_CONTENT height until onLayout sets it; CENTER_CROP fills the view and
        // crops overflow.
        coverImageView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        coverImageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverImageView, 0)
    }
}
