/*
 * Lets the user rotate and crop the image described by the model passed in the intent, then
 * returns the edit as an activity result. onCreate reads the rotation and saved crop state from
 * the model's effect info, decodes the bitmap on the IO dispatcher, and puts the saved crop
 * rectangle back on the crop view once queued view work has run. The rotate button and the
 * proportion list change the shared rotated and selectedProportion fields, which the crop view
 * setters read. Confirm maps the view's crop rectangle into the rotated frame, stores it as
 * offsets and sizes in units based on the origin width, and returns the crop status and metadata.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.CamPhotoCropBinding
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ProportionItemBinding
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.CropStatus
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.EffectInfoData
import com.calvotro.daysmatter.models.MetaData
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.toInteger
import com.calvotro.daysmatter.ui.application.AppApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class CamPhotoCropActivity : BaseActivity() {
    private var proportionAdapter: ProportionAdapter? = null
    private lateinit var binding: CamPhotoCropBinding
    private var model: RealmBackgroundImageModel? = null
    private var edited: Boolean = false
    private var bitmap: Bitmap? = null
    /**
     * Quarter turns; the rotate button keeps it in 0..3, and setRotation maps it to 0, 90, 180 or
     * 270 degrees. A stored value outside 0..3 makes rotatedWidth and rotatedHeight return 0 and
     * setRotation return 0 degrees.
     */
    private var rotated: Int = 0
    /**
     * Case index for setAspectProportion: 0 is a free crop with no overlay and 1 to 5 are fixed
     * ratios. The default of 1 is the 6:6 case.
     */
    private var selectedProportion: Int = 1
    private lateinit var effectInfo: EffectInfo
    private lateinit var metaData: MetaData
    val camPresenter by lazy { CamPresenter(applicationContext) }

    /**
     * Width of the bitmap as it is shown after rotation, because odd turns swap the sides. For
     * example, a 4000x3000 bitmap with rotated 1 gives 3000 here and 4000 from rotatedHeight. Both
     * are 0 until the bitmap has loaded.
     */
    private val rotatedWidth: Int
        get() {
            return when (rotated) {
                0, 2 -> bitmap?.width ?: 0
                1, 3 -> bitmap?.height ?: 0
                else -> 0
            }
        }
    private val rotatedHeight: Int
        get() {
            return when (rotated) {
                0, 2 -> bitmap?.height ?: 0
                1, 3 -> bitmap?.width ?: 0
                else -> 0
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
        // screen stays open (as in CamEventActivity).
        @Suppress("UNUSED_VARIABLE")
        val initialized = AppApplication.initialized

        super.onCreate(savedInstanceState)
        model = intent.getSerializableExtra("VALUE_PHOTO_MODEL") as? RealmBackgroundImageModel
        // Falls back to a fresh EffectInfo when the model, its effect info model or its effectInfo
        // is null, so later code can change effectInfo without null checks.
        effectInfo = (model?.effectInfoModel ?: EffectInfoData()).effectInfo ?: EffectInfo()
        metaData = model?.metaDataModel ?: MetaData()
        rotated = effectInfo.rotated
        selectedProportion = effectInfo.cropStatus?.selectedProportion ?: 1
        val root = layoutInflater.inflate(R.layout.cam_photo_crop, null, false)
        binding = CamPhotoCropBinding.bind(root)
        setContentView(binding.root)
        setupToolbar()
        // Back finishes without calling setResult, so the caller gets the default cancelled result
        // and nothing is saved.
        ViewUtils.addBackPressedCallback(this) { finish() }
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController?.isAppearanceLightStatusBars = false
        supportActionBar?.setDisplayShowTitleEnabled(false)
        getToolbar().findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.crop)
        // The callback stores the tapped index before applying it, so confirm saves the last
        // proportion chosen.
        proportionAdapter = ProportionAdapter(selectedProportion) {
            selectedProportion = it
            setAspectProportion(it)
        }
        binding.proportionList.apply {
            layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = proportionAdapter
        }
        ViewUtils.setOnClickListener(binding.rotateButton) {
            // Wraps after the fourth turn, so 3 becomes 0.
            rotated = (rotated + 1) % 4
            setRotation(rotated)
        }
        lifecycleScope.launch {
            // Without a model no bitmap is loaded, the crop view stays empty, and the menu is not
            // invalidated.
            val model = model ?: return@launch
            val presenter = camPresenter
            val imageId = model.imageId!!
            val width = metaData.width ?: 0
            val height = metaData.height ?: 0
            // Decoding runs off the main thread, and execution returns to lifecycleScope's main
            // dispatcher before the views are touched.
            bitmap = withContext(Dispatchers.IO) {
                presenter.loadBitmap(imageId, width, height)
            }
            binding.cropImageView.run {
                setOnCropWindowChangedListener {
                    Logger.log(TAG) { "onCropWindowChanged rotated:$rotated" }
                }
                setImageBitmap(bitmap)
                // Rotation is applied after setImageBitmap so that it acts on the image that was
                // just set.
                this@CamPhotoCropActivity.setRotation(rotated)

                val cropStatus = effectInfo.cropStatus
                if (cropStatus != null && bitmap != null) {
                    // This goes through applyAspectRatio, which resets the crop and sets cropRect
                    // to null, so the saved rectangle can only be applied later, inside post.
                    setAspectProportion(cropStatus.selectedProportion)
                    Logger.log(TAG) {
                        "故事状态 selectedProportion：${cropStatus.selectedProportion} left:${cropStatus.contentOffsetX}" +
                                " top:${cropStatus.contentOffsetY}"
                    }
                    // Posting runs the restore after the work already queued on the view, so the
                    // reset above cannot overwrite the restored rectangle. Worked example: with a
                    // 4000-wide bitmap, origin 382 and scale 2, pixels = 4000/764 ≈ 5.236. An
                    // offset of 191 with imageWidth 764 then gives left 1000 and right
                    // (191+382)·5.236 = 3000.
                    post {
                        // Confirm stores offsets and sizes in units in which the rotated bitmap is
                        // originImageWidth * imageScale wide; this is one unit in bitmap pixels.
                        val pixels = rotatedWidth / (cropStatus.originImageWidth * cropStatus.imageScale)
                        when (rotated) {
                            0, 2 -> binding.cropImageView.cropRect = (
                                Rect(
                                    (cropStatus.contentOffsetX * pixels).roundToInt(),
                                    (cropStatus.contentOffsetY * pixels).roundToInt(),
                                    ((cropStatus.contentOffsetX + cropStatus.imageWidth / cropStatus.imageScale) * pixels).roundToInt(),
                                    ((cropStatus.contentOffsetY + cropStatus.imageHeight / cropStatus.imageScale) * pixels).roundToInt(),
                                )
                            )
                            // For odd turns the stored X and Y axes are swapped, so the rectangle
                            // is built on the axes of the unrotated bitmap.
                            1, 3 -> binding.cropImageView.cropRect = (
                                Rect(
                                    (cropStatus.contentOffsetY * pixels).roundToInt(),
                                    (cropStatus.contentOffsetX * pixels).roundToInt(),
                                    ((cropStatus.contentOffsetY + cropStatus.imageHeight / cropStatus.imageScale) * pixels).roundToInt(),
                                    ((cropStatus.contentOffsetX + cropStatus.imageWidth / cropStatus.imageScale) * pixels).roundToInt(),
                                )
                            )
                        }
                        Logger.log(TAG) { "cropRect:${binding.cropImageView.cropRect} rotated:$rotated" }
                    }
                    // This runs before the posted block, so it logs the rectangle left by the
                    // aspect reset and not the restored one.
                    Logger.log(TAG) { "cropRect:$cropRect" }
                } else {
                    // With no saved crop, or no decoded bitmap, the crop opens at 6:6.
                    setAspectProportion(1)
                }
            }
            // Rebuilds the menu through onCreateOptionsMenu once loading has finished.
            invalidateOptionsMenu()
        }
    }

    private fun setRotation(rotation: Int) {
        binding.cropImageView.rotatedDegrees = (
            when (rotation) {
                1 -> 90
                2 -> 180
                3 -> 270
                else -> 0
            }
        )
    }

    /**
     * The overlay is turned on first, so leaving the free case 0 shows it again. Indices outside
     * 0..5 only show the overlay and keep the previous ratio.
     */
    private fun setAspectProportion(index: Int) {
        binding.cropImageView.isShowCropOverlay = true
        when (index) {
            0 -> {
                binding.cropImageView.clearAspectRatio()
                binding.cropImageView.isShowCropOverlay = false
            }
            1 -> applyAspectRatio(6, 6)
            2 -> applyAspectRatio(6, 7)
            3 -> applyAspectRatio(3, 2)
            4 -> applyAspectRatio(16, 9)
            5 -> applyAspectRatio(65, 24)
        }
    }

    /**
     * The reset also undoes rotation, so the rotation is applied again before the ratio is set.
     * Clearing cropRect afterwards drops any explicit rectangle left from before.
     */
    private fun applyAspectRatio(x: Int, y: Int) {
        binding.cropImageView.resetCropRect() // 重置旋转和大小变化

        setRotation(rotated)
        binding.cropImageView.setAspectRatio(x, y)
        binding.cropImageView.cropRect = null
    }

    /**
     * Inflates the edit menu, which holds the confirm item handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit, menu)
        return true
    }

    /**
     * Only confirm sets a result. Home and back finish with the default cancelled result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.confirm -> {
                val width = rotatedWidth
                val height = rotatedHeight
                // Ratio of the rotated frame. For example, 4000x3000 with rotated 1 gives
                // 3000/4000 = 0.75.
                val imageAspect = width.toDouble() / height.toDouble()
                // Reuses a positive origin width that was stored earlier, otherwise 382. The
                // origin height follows the image ratio, for example 382/0.75 ≈ 509.3.
                val originImageWidth =
                    effectInfo.cropStatus?.originImageWidth.takeIf { it != null && it > 0 }
                        ?: 382.0 // default when no origin width is stored
                val originImageHeight = originImageWidth / imageAspect

                // A crop status is created only when none exists; an existing one takes the
                // newly selected proportion.
                if (effectInfo.cropStatus == null) {
                    effectInfo.cropStatus = CropStatus().apply {
                        selectedProportion = this@CamPhotoCropActivity.selectedProportion
                        this.originImageWidth =
                            originImageWidth
                    }
                } else {
                    effectInfo.cropStatus?.selectedProportion = selectedProportion
                }
                // The rotation is saved whatever the proportion is.
                effectInfo.rotated = rotated
                // Proportion 0 means no crop. The crop status is dropped, and the edited size is
                // set, with width and height swapped, only for odd turns; otherwise it is null.
                if (effectInfo.cropStatus?.selectedProportion == 0) {
                    effectInfo.cropStatus = null
                    metaData.editedWidth = if (rotated == 1 || rotated == 3) {
                        metaData.height
                    } else {
                        null
                    }
                    metaData.editedHeight = if (rotated == 1 || rotated == 3) {
                        metaData.width
                    } else {
                        null
                    }
                } else {
                    // A null rectangle leaves the offsets, sizes and edited dimensions as they
                    // were before.
                    val rect: Rect? = binding.cropImageView.cropRect
                    if (rect != null) {
                        // cropRect is on the unrotated bitmap; map it into the rotated frame
                        val cropRect = when (rotated) {
                            0 -> rect
                            // Example for a 4000x3000 bitmap: rect (1000,500,3000,1500) becomes
                            // (3000−1500, 1000, 3000−500, 3000) = (1500,1000,2500,3000). That is a
                            // 1000x2000 crop inside the 3000-wide rotated frame.
                            1 -> Rect(
                                bitmap!!.height - rect.bottom,
                                rect.left,
                                bitmap!!.height - rect.top,
                                rect.right,
                            )
                            3 -> Rect(
                                rect.top,
                                bitmap!!.width - rect.right,
                                rect.bottom,
                                bitmap!!.width - rect.left,
                            )
                            2 -> Rect(
                                bitmap!!.width - rect.right,
                                bitmap!!.height - rect.bottom,
                                bitmap!!.width - rect.left,
                                bitmap!!.height - rect.top,
                            )
                            else -> rect
                        }

                        // Factor by which the crop must be enlarged to fill the rotated width. The
                        // example above gives 3000/1000 = 3.
                        val scale = rotatedWidth.toDouble() / cropRect.width()
                        effectInfo.cropStatus?.imageScale = scale

                        // Offsets are first taken as fractions of the rotated size, then given in
                        // origin units times the scale. For example, 1500/3000 = 0.5 gives
                        // 0.5·382·3 = 573.
                        val contentOffsetXPercent =
                            cropRect.left.toDouble() / rotatedWidth.toDouble()
                        val contentOffsetYPercent =
                            cropRect.top.toDouble() / rotatedHeight.toDouble()
                        effectInfo.cropStatus?.contentOffsetX =
                            contentOffsetXPercent * originImageWidth * scale
                        effectInfo.cropStatus?.contentOffsetY =
                            contentOffsetYPercent * originImageHeight * scale
                        // The rect's size in the same units, times the scale, as the restore in
                        // onCreate divides it by the scale.
                        effectInfo.cropStatus?.imageWidth = originImageWidth * scale
                        // Keeps the crop's own aspect ratio. The example gives 382·3·2000/1000 =
                        // 2292.
                        effectInfo.cropStatus?.imageHeight =
                            originImageWidth * scale * cropRect.height() / cropRect.width()

                        // The edited size is the crop in bitmap pixels of the rotated frame, here
                        // 1000x2000.
                        metaData.editedWidth = cropRect.width().toInteger()
                        metaData.editedHeight = cropRect.height().toInteger()
                    }
                }
                edited = true
                // The caller reads the edit back under these extra keys. The crop status is null
                // when no crop applies.
                setResult(
                    RESULT_OK,
                    Intent()
                        .putExtra("RESULT_EDITED", edited)
                        .putExtra("RESULT_ROTATED", effectInfo.rotated)
                        .putExtra("RESULT_CROP_STATUS", effectInfo.cropStatus)
                        .putExtra("RESULT_META_DATA", metaData)
                )
                finish()
            }
            android.R.id.home -> finish()
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows one row for each entry of CropStatus.proportionTypeList and tracks the highlighted
     * position. When a different row is tapped, it passes that adapter position to selectListener.
     */
    class ProportionAdapter(
        proportionIndex: Int,
        private val selectListener: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * indexOf returns -1 when proportionIndex matches no entry's first component, and then no
         * row is highlighted until one is tapped.
         */
        private var selectedIndex = CropStatus.proportionTypeList.map { it.first }
            .indexOf(proportionIndex)

        override fun getItemCount(): Int {
            return CropStatus.proportionTypeList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding =
                ProportionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ProportionViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ProportionViewHolder
            val selected = selectedIndex == position
            viewHolder.itemView.isSelected = selected
            val realX = CropStatus.proportionTypeList[position].second
            val realY = CropStatus.proportionTypeList[position].third
            // The label depends only on the entry's second and third values. Any pair not listed
            // here is shown as XPan.
            viewHolder.textView.text = when {
                realX == 0 && realY == 0 -> "None"
                realX == 6 && realY == 6 -> "6:6"
                realX == 6 && realY == 7 -> "6:7"
                realX == 3 && realY == 2 -> "3:2"
                realX == 16 && realY == 9 -> "16:9"
                else -> "XPan"
            }
            // Aspect ratio for the preview box of each row. The no-crop entry uses 52:70.
            val ratio = when {
                realX == 0 && realY == 0 -> "52:70"
                realX == 6 && realY == 6 -> "6:6"
                realX == 6 && realY == 7 -> "6:7"
                realX == 3 && realY == 2 -> "3:2"
                realX == 16 && realY == 9 -> "16:9"
                else -> "65:24"
            }
            // Copies the item's constraints, changes only the preview image's dimension ratio, and
            // applies them back to the same layout before relayout.
            val constraintSet = ConstraintSet()
            val layout = (viewHolder.itemView as? ConstraintLayout)
            constraintSet.clone(layout)
            constraintSet.getConstraint(viewHolder.imageView.id)
                .layout.dimensionRatio = ratio
            constraintSet.applyTo(layout)
            layout?.setConstraintSet(null)
            layout?.requestLayout()
            // The listener is replaced on each bind and captures the position that was bound then.
            ViewUtils.setOnClickListener(viewHolder.itemView) {
                val proportionIndex = position
                // Tapping the highlighted row does nothing. Otherwise the listener runs first, and
                // then only the old and new rows are rebound to move the highlight.
                if (proportionIndex != selectedIndex) {
                    val previous = selectedIndex
                    selectedIndex = proportionIndex
                    selectListener.invoke(proportionIndex)
                    notifyItemChanged(previous)
                    notifyItemChanged(proportionIndex)
                }
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            // Scrolls to the row that was highlighted at start so it is visible when the list
            // attaches.
            recyclerView.layoutManager?.scrollToPosition(selectedIndex)
        }

        inner class ProportionViewHolder(binding: ProportionItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val textView = binding.textView
            val imageView = binding.imageView
        }
    }

    companion object {
        private const val TAG = "CamPhotoCropActivity"
    }
}
