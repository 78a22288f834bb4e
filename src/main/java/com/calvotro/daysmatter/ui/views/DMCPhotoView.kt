/*
 * Shows a background photo in a frame that stacks a shape-clipped image, a sticker layer sized to
 * the shown bitmap, and a centered progress bar. loadModel is the entry point: it picks the decode
 * size, scale type and corner shape, then either passes the model's original file to ImageLoader
 * with a SetImageCallback, or runs CamPresenter in the lifecycle owner's scope to build a filtered
 * or sticker-composited bitmap. The bitmaps produced in this class go through
 * setBitmapToImageViews, which cancels the pending empty-color post, refreshes the zoom
 * controller, resizes the sticker canvas and hides the progress bar. While zoom is on and the
 * image is not zoomed in, a downward single-finger drag moves and fades the view and, past a
 * threshold, finishes the hosting activity. setZoomEnabled has to run before loadModel, because
 * loadModel reads the zoom flag to choose MATRIX scaling.
 */
package com.calvotro.daysmatter.ui.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.calvotro.clover_app.models.CLStickerTemplateModel
import com.calvotro.daysmatter.AddStickerRunnable
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.ChunkedIterables
import com.calvotro.daysmatter.CoroutineLauncher
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.DelayedEmptyColorRunnable
import com.calvotro.daysmatter.EmptyColorRunnable
import com.calvotro.daysmatter.FilterList
import com.calvotro.daysmatter.FilterScope
import com.calvotro.daysmatter.FinishActivityAction
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.ImageOptions
import com.calvotro.daysmatter.ImageSize2
import com.calvotro.daysmatter.LifecycleScopes
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.MeasureSpecMode
import com.calvotro.daysmatter.SetImageCallback
import com.calvotro.daysmatter.StickerDrawable
import com.calvotro.daysmatter.StickerTemplateController
import com.calvotro.daysmatter.StickerView
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ZoomController
import com.calvotro.daysmatter.ZoomableFrameLayout
import com.calvotro.daysmatter.dpToPx
import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.google.android.material.imageview.ShapeableImageView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Child views are created in code, so attrs only reach ZoomableFrameLayout.
 */
class DMCPhotoView(context: Context, attrs: AttributeSet?) :
    ZoomableFrameLayout(context, attrs) {

    /**
     * Bottom layer; addSticker checks whether its drawable is null to decide whether to retry
     * later, and setImageResource(0) is how reset and the missing-file path clear it.
     */
    private val imageView: ShapeableImageView = ShapeableImageView(context)
    /**
     * Drawn above imageView; setBitmapToImageViews sets its canvas width and height to each new
     * bitmap's size.
     */
    val stickerView: StickerView = StickerView(context)
    /**
     * Assigned in init because its size depends on dpToPx; hidden from creation, and hidden again
     * when a bitmap arrives or colorInt is null.
     */
    private val progressBar: ProgressBar

    var originImageWidth: Int = 0
    var originImageHeight: Int = 0
    var bitmapOrigin: Bitmap? = null
        private set
    /**
     * Set by the filter branch of loadModel and by applyEffect, while
     * photoAppliedWithStickerBitmap is set by the sticker branch; all three are dropped on detach.
     */
    var bitmapFilterApplied: Bitmap? = null
        private set
    var photoAppliedWithStickerBitmap: Bitmap? = null
        private set
    private var imageId: String? = null
    /**
     * Built from the application context so it does not keep the view's own context.
     */
    var camPresenter = CamPresenter(context.applicationContext)

    /**
     * Passed to FilterList.applyEffect; nulled on detach.
     */
    var filterScope: FilterScope? = null
    /**
     * Must be assigned before loadModel takes the sticker branch, which calls
     * getTemplateRepository and createStickerBitmap on it; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stickerTemplateController: StickerTemplateController

    /**
     * Placeholder color from the model's metadata; whether it is null decides if setEmptyColorView
     * schedules the color runnables or clears the background.
     */
    private var colorInt: Int? = null
    private val emptyColorRunnable = EmptyColorRunnable(this)
    private val delayedEmptyColorRunnable = DelayedEmptyColorRunnable(this)

    private var onStickerOperationListener: StickerView.StickerOperationListener? = null

    private var zoomEnabled = false
    private var zoomController: ZoomController? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN, shared by onInterceptTouchEvent and
     * onTouchEvent so both measure the drag from the same point.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Set once the intercept test claims a downward drag; onTouchEvent handles the drag only while
     * it is true.
     */
    private var isDragging = false
    /**
     * Applied straight to imageView, or handed to zoomController while zoom is on, because
     * imageView then uses MATRIX.
     */
    private var currentScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    companion object {
        private const val TAG = "DMCPhotoView"
    }

    /**
     * Returns null without asking stickerView for a bitmap when it holds no stickers.
     */
    val bitmapStickerTargetBitmap: Bitmap?
        get() {
            if (stickerView.stickerCount == 0) {
                return null
            }
            return stickerView.getTargetBitmap()
        }

    /**
     * Children are added image first, then stickers, then progress bar, so each later one draws on
     * top.
     */
    init {
        val imageParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        imageView.layoutParams = imageParams
        addView(imageView)
        bitmapOrigin?.let { bitmap ->
            stickerView.setCanvasWidth(bitmap.width)
            stickerView.setCanvasHeight(bitmap.height)
            stickerView.invalidate()
        }
        stickerView.setOnStickerOperationListener(onStickerOperationListener)
        stickerView.setOnStickerIdledListener(object : StickerView.onStickerIdledListener {
            override fun onIdled() {
            }
        })
        val stickerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        stickerView.layoutParams = stickerParams
        addView(stickerView)
        progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.visibility = View.GONE
        val sizeDp = 32
        val controlSize = dpToPx(sizeDp)
        val progressParams = FrameLayout.LayoutParams(
            controlSize,
            controlSize
        )
        progressParams.gravity = Gravity.CENTER
        progressBar.layoutParams = progressParams
        addView(progressBar)
    }

    /**
     * Turning zoom off only clears the flag and returns; turning it on builds a new ZoomController
     * over imageView every time, seeded with the current scale type.
     */
    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
        if (!enabled) {
            return
        }

        zoomController = ZoomController(imageView).also {
            it.setKeepTranslation(true)
            it.refresh()
            it.setScaleType(currentScaleType)
            it.setGestureListener(object : ZoomController.GestureListener {
                override fun onGestureBegin(controller: ZoomController) = Unit

                override fun onGestureEnd(controller: ZoomController) {
                }

                override fun onDrag(controller: ZoomController, dx: Float, dy: Float) = Unit

                override fun onFling(
                    controller: ZoomController, startX: Float, startY: Float,
                    velocityX: Float, velocityY: Float
                ) = Unit
            })
        }
    }

    /**
     * Kept in a field as well as handed to stickerView.
     */
    fun setStickerOperationListener(listener: StickerView.StickerOperationListener) {
        onStickerOperationListener = listener
        stickerView.setOnStickerOperationListener(listener)
    }

    /**
     * Clears the sticker layer before adding, so each call replaces the stickers already shown.
     */
    fun addSticker(stickerInfo: DMCStickerInfo, bitmap: Bitmap?) {
        stickerView.clearStickers()
        val stickerId = stickerInfo.stickerID
        val drawable = BitmapDrawable(resources, bitmap)
        val sticker = StickerDrawable(stickerId, drawable)
        if (imageView.drawable != null) {
            Logger.log(TAG) { "addSticker: $sticker" }
            stickerView.addSticker(sticker, stickerInfo)
            return
        }
        // The image is not shown yet, so try again a little later
        imageView.postDelayed(AddStickerRunnable(this, sticker, stickerInfo), 300L)
    }

    /**
     * With colorInt nulled first, setEmptyColorView takes its clearing branch: it cancels both
     * color runnables, drops the background and hides the progress bar. Then the image and
     * stickers are emptied.
     */
    fun reset() {
        removeCallbacks(emptyColorRunnable)
        colorInt = null
        setEmptyColorView(false)
        imageView.setImageResource(0)
        stickerView.clearStickers()
    }

    /**
     * With a color, pending posts are cancelled before reposting so repeated loads never stack
     * them. delayedEmptyColorRunnable runs after 200 ms when indicatorByDelay is true, or on the
     * next message-loop pass when false; emptyColorRunnable always runs after 200 ms unless
     * setBitmapToImageViews removes it first.
     */
    private fun setEmptyColorView(indicatorByDelay: Boolean) {
        val delay = if (indicatorByDelay) 200L else 0L
        val localColor = colorInt

        if (localColor != null) {
            removeCallbacks(delayedEmptyColorRunnable)
            removeCallbacks(emptyColorRunnable)
            postDelayed(delayedEmptyColorRunnable, delay)
            postDelayed(emptyColorRunnable, 200L)
        } else {
            imageView.background = null
            progressBar.visibility = View.GONE
            removeCallbacks(delayedEmptyColorRunnable)
            removeCallbacks(emptyColorRunnable)
        }
    }

    /**
     * Only the background changes; the image drawable is left as it is.
     */
    fun showEmptyColor() {
        val localColor = colorInt
        if (localColor != null) {
            imageView.setBackgroundColor(localColor)
            return
        }
        imageView.background = null
    }

    /**
     * Returns at once when the model or its imageId is null, leaving the current image and state
     * alone. Otherwise it stores imageId and colorInt, sets size, shape and scale, and starts one
     * of three loads: the original file through ImageLoader, a filtered bitmap, or a
     * sticker-composited bitmap. The last two finish asynchronously in lifecycleOwner's scope.
     */
    fun loadModel(
        model: RealmBackgroundImageModel?,
        isForZoom: Boolean = false,
        cornerDp: Int? = null,
        strokeWidthDp: Int? = null,
        stickerData: DMStickerData? = null,
        originBackground: Boolean = false,
        hdr: Boolean = false,
        lifecycleOwner: LifecycleOwner
    ) {
        if (model?.imageId == null) {
            return
        }

        imageId = model.imageId
        colorInt = model.metaDataModel?.colorInt

        val stickerModel = model.stickerDataModel
        // The id of the model's own sticker data is the starting sticker id; the sticker branch
        // may replace it with a default.
        val transStickerData = stickerModel?.let(ChunkedIterables::toStickerInfo)
        var defaultStickerId: String? = transStickerData?.stickerID

        val imageSize: ImageSize2
        // A cornerDp value gives a square decode size with that many dp, in pixels, on each side;
        // loadPreview relies on this.
        if (cornerDp != null) {
            val px = dpToPx(cornerDp)
            imageSize = ImageSize2(px, dpToPx(cornerDp))
        } else {
            // Edited dimensions win, falling back to the original width and height. A side with no
            // metadata value uses the view's current size capped at 1.5 times the screen, e.g. a
            // 2000 px wide view on a 1080 px screen gives min(2000, 1620) = 1620.
            val screenWidth = context.resources.displayMetrics.widthPixels
            val screenHeight = context.resources.displayMetrics.heightPixels
            var imageWidth = getWidth()
            var imageHeight = getHeight()
            val editedWidth = model.metaDataModel?.editedWidth ?: model.metaDataModel?.width
            val editedHeight = model.metaDataModel?.editedHeight ?: model.metaDataModel?.height
            if (editedWidth != null && editedHeight != null) {
                val ratio = editedHeight.toFloat() / editedWidth
                if (imageHeight == 0 && imageWidth != 0) {
                    imageHeight = (imageWidth * ratio).toInt()
                }
            }
            imageWidth = editedWidth ?: (kotlin.math.min(
                imageWidth, (screenWidth * 1.5).toInt()))
            imageHeight = editedHeight ?: (kotlin.math.min(
                imageHeight, (screenHeight * 1.5).toInt()))
            imageSize = ImageSize2(imageWidth, imageHeight)
        }

        // strokeWidthDp sets the radius of all four corners of the image's shape, converted to
        // pixels.
        if (strokeWidthDp != null) {
            val shapeModel = imageView.getShapeAppearanceModel()
                .toBuilder()
                .setAllCornerSizes(dpToPx(strokeWidthDp).toFloat())
                .build()
            imageView.setShapeAppearanceModel(shapeModel)
        }

        // Zoom-style loads crop to fill; the others fit inside and let the image view adjust its
        // bounds to the bitmap's aspect.
        if (isForZoom) {
            currentScaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            currentScaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setCropToPadding(false)
            imageView.setAdjustViewBounds(true)
        }
        // With zoom on, the image view uses MATRIX so ZoomController owns the transform and
        // applies currentScaleType itself.
        if (zoomEnabled) {
            imageView.scaleType = ImageView.ScaleType.MATRIX
            zoomController?.setScaleType(currentScaleType)
        } else {
            imageView.scaleType = currentScaleType
        }

        // The color placeholder is scheduled only for processed loads without zoom; its delay is
        // 200 ms for non-zoom-style loads and none for zoom-style ones.
        if (!originBackground && !zoomEnabled) {
            setEmptyColorView(!isForZoom)
        }

        // This path ignores imageSize and CamPresenter. ImageLoader decodes the file with memory
        // and disk caches on, in EXACTLY mode for zoom-style loads and NONE otherwise, and
        // SetImageCallback receives the effect, the model's sticker info and the stickerData
        // passed in.
        if (originBackground) {
            val filePath = BackgroundPathResolver.resolvePath(model)
            val metaDataModel = model.metaDataModel
            val effectModel = model.effectInfoModel
            val effectInfo = effectModel?.effectInfo
            val stickerDataModel = model.stickerDataModel
            val stickerInfo = stickerDataModel?.let(ChunkedIterables::toStickerInfo)
            val options = ImageOptions.ImageOptionsBuilder()
            options.setSkipMemoryCache(false)
            options.setSkipDiskCache(false)
            options.setSizeMode(if (isForZoom) MeasureSpecMode.EXACTLY else MeasureSpecMode.NONE)
            val shapeSize = options.build()

            // A model with no resolvable file leaves the view blank with no stickers instead of
            // keeping the previous photo.
            if (filePath == null) {
                imageView.setImageResource(0)
                stickerView.clearStickers()
                return
            }

            ImageLoader.getInstance().load(
                filePath, null, shapeSize,
                SetImageCallback(this, effectInfo, lifecycleOwner, stickerInfo, stickerData)
            )
            return
        }

        if (!originBackground) {
            // Non-zoom views set their height from the final aspect: finalHeight 750 over
            // finalWidth 1000 on a 400 px wide view gives 300 px. Without final metadata the
            // layout params are applied again unchanged.
            if (!isForZoom && !zoomEnabled) {
                val layoutParams = getLayoutParams() as ViewGroup.LayoutParams
                val metaDataModel = model.metaDataModel
                if (metaDataModel != null && metaDataModel.finalWidth > 0) {
                    val ratioFinal = metaDataModel.finalHeight
                        .toFloat() / metaDataModel.finalWidth
                    layoutParams.height = (getWidth() * ratioFinal).roundToInt()
                }
                setLayoutParams(layoutParams)
            }

            // With no sticker data on the model, the id falls back to the default DarkModeChecker
            // returns for this context.
            if (transStickerData == null) {
                defaultStickerId = DarkModeChecker.getDefaultStickerId(getContext())
                Logger.log(TAG) { "setImage add default sticker id:$defaultStickerId" }
            }
            // Takes the plain filter path when no stickerData was given or the id is the off
            // identifier, and composites a sticker otherwise. Each path stores its result in its
            // own field and shows it; a null result leaves the view as it was.
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(lifecycleOwner)) {
                if (stickerData == null ||
                    defaultStickerId == "DMCStickerInfoStickerOffIdentifier") {
                    val filterStart = System.currentTimeMillis()
                    Logger.log(TAG) { "start filter" }

                    val result = camPresenter.setFilterForPicture(imageId!!, hdr, imageSize)
                    if (result != null) {
                        Logger.log(TAG) { "filter cost:" + (System.currentTimeMillis() - filterStart) }
                        bitmapFilterApplied = result
                        setBitmapToImageViews(result)
                    }
                } else {
                    val stickerStart = System.currentTimeMillis()
                    Logger.log(TAG) { "start addSticker" }

                    // CamPresenter receives this provider and calls it itself, so the sticker
                    // bitmap is built only if and when it asks for it.
                    val stickerBitmapProvider: suspend () -> Bitmap? = {
                        Logger.log(TAG) { "start initStickerView" }
                        val bitmap = createStickerBitmap(defaultStickerId, stickerData)
                        if (bitmap != null) {
                            Logger.log(TAG) { "addSticker cost:" + (System.currentTimeMillis() - stickerStart) }
                        }
                        bitmap
                    }

                    // Template looked up by the same id; it may be null.
                    val template: CLStickerTemplateModel? = stickerTemplateController
                        .getTemplateRepository()
                        .getTemplate(context, defaultStickerId)

                    val result = camPresenter.setStickerForPicture(
                        imageId!!, hdr, imageSize,
                        stickerBitmapProvider,
                        template
                    )
                    if (result != null) {
                        Logger.log(TAG) { "finish addSticker cost:" + (System.currentTimeMillis() - stickerStart) }
                        photoAppliedWithStickerBitmap = result
                        setBitmapToImageViews(result)
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing id or the off identifier, so in those cases the provider yields
     * no sticker bitmap.
     */
    private suspend fun createStickerBitmap(stickerId: String?, stickerData: DMStickerData): Bitmap? {
        if (stickerId != null && stickerId != "DMCStickerInfoStickerOffIdentifier") {
            return stickerTemplateController.createStickerBitmap(
                context, stickerView, stickerId, stickerData
            )
        }
        return null
    }

    /** The model's original photo with its effects, as the editors show it. */
    fun showImage(model: RealmBackgroundImageModel?, stickerData: DMStickerData?, lifecycleOwner: LifecycleOwner) {
        // Runs the original-file path with fit-center scaling, no corner or size overrides and no
        // HDR.
        loadModel(model, stickerData = stickerData, originBackground = true, lifecycleOwner = lifecycleOwner)
    }

    /**
     * Loads a center-cropped processed bitmap with a square decode size taken from the cornerDp
     * argument. Because stickerData is null, the coroutine always takes the filter path.
     */
    fun loadPreview(
        model: RealmBackgroundImageModel?,
        strokeWidthDp: Int?,
        isRefreshCache: Boolean,
        lifecycleOwner: LifecycleOwner
    ) {
        // Every load reads the photo's file again, so a refresh needs nothing more.
        loadModel(model, true, 170, strokeWidthDp, null, false, false, lifecycleOwner)
    }

    /**
     * Suspends while FilterList builds the bitmap. A null result is still stored, but
     * setBitmapToImageViews ignores it, so the old image stays on screen.
     */
    suspend fun applyEffect(effectInfo: EffectInfo?) {
        bitmapFilterApplied = FilterList.applyEffect(effectInfo, context, filterScope)
        setBitmapToImageViews(bitmapFilterApplied)
    }

    /**
     * Drops the view's references to its bitmaps and filter scope; later applyEffect calls get a
     * null filterScope until it is set again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bitmapOrigin = null
        bitmapFilterApplied = null
        photoAppliedWithStickerBitmap = null
        filterScope = null
    }

    /**
     * Claims events only while zoom is on and the scale is at most 1.01, so a zoomed-in image
     * keeps its own gestures. A move qualifies when the finger went down farther than the touch
     * slop, more vertically than horizontally, with one pointer; with an 8 px slop, dx 5 and dy 20
     * qualify but dy -20 does not. The parent is then told not to intercept, and the rest of the
     * gesture reaches onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!zoomEnabled) {
            return super.onInterceptTouchEvent(ev)
        }

        val zc = zoomController
        val currentScale = zc?.currentScale() ?: 1f
        if (currentScale > 1.01f) {
            return super.onInterceptTouchEvent(ev)
        }

        val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.rawX
                touchDownY = ev.rawY
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.rawX - touchDownX
                val deltaY = ev.rawY - touchDownY
                if (deltaY > touchSlop && deltaY > abs(deltaX) && ev.pointerCount == 1) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * During a drag, each move follows the finger downward and fades the view toward half opacity:
     * a 250 px pull on a 1000 px view gives progress 0.25 and alpha 0.875. Positions above the
     * start point move nothing but are still consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) {
            return super.onTouchEvent(event)
        }

        if (!isDragging) {
            return super.onTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - touchDownY
                if (deltaY > 0) {
                    translationY = deltaY
                    val progress = (deltaY / height).coerceIn(0f, 1f)
                    alpha = 1f - progress * 0.5f
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val deltaY = event.rawY - touchDownY
                // A release past an eighth of the height dismisses, e.g. 125 px on a 1000 px view
                // (integer division). The exit animation only runs when the context, or a context
                // it wraps, is an Activity.
                if (deltaY > height / 8) {
                    val ah = findActivityHost(context)
                    if (ah != null) {
                        animate()
                            .translationY(height.toFloat())
                            .alpha(0f)
                            .setDuration(250)
                            .withEndAction(FinishActivityAction(ah))
                            .start()
                    }
                } else {
                    // A short release animates the view back to rest over 200 ms.
                    animate()
                        .translationY(0f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(200)
                        .start()
                }
                // Cleared on release so the next gesture has to pass the intercept test again.
                isDragging = false
                return true
            }
        }

        // Any other action during a drag is consumed as well.
        return true
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null when the chain ends
     * without one, as with an application context.
     */
    private fun findActivityHost(start: Context): Activity? {
        var c: Context? = start
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Null bitmaps are ignored, keeping the previous image. Otherwise the pending
     * emptyColorRunnable is cancelled before the bitmap is shown, and the zoom controller is
     * refreshed after it so it works from the new drawable.
     */
    fun setBitmapToImageViews(bitmap: Bitmap?) {
        if (bitmap == null) return
        removeCallbacks(emptyColorRunnable)
        imageView.setImageBitmap(bitmap)
        zoomController?.refresh()

        stickerView.setCanvasWidth(bitmap.width)
        stickerView.setCanvasHeight(bitmap.height)
        stickerView.invalidate()

        progressBar.visibility = View.GONE
        Logger.log(TAG) { "setBitmapToImageViews: $bitmap" }
    }

}
