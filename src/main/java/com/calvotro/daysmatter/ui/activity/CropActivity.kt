/*
 * Runs a fixed-frame crop screen. It checks the shape, aspect-ratio and output-size extras, then
 * loads the source image from saved state or the intent in a coroutine. When OK is chosen, it
 * writes the crop as a JPEG in the cache directory and returns that file's URI as the result.
 * Failures end with RESULT_ERROR and a message extra. The imageLoaded and busy flags enable or
 * disable the OK item through invalidateOptionsMenu, and cropState carries a saved crop position
 * across recreation until the image has loaded.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.ActivityCropBinding
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.BitmapLoader
import com.calvotro.daysmatter.PermissionUtils
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SoftKeyboardController
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ui.view.FixedFrameCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

class CropActivity : BaseActivity() {

    private lateinit var binding: ActivityCropBinding

    private var sourceUri: Uri? = null
    /**
     * Holds a saved crop as the centre X and Y, each a fraction of the bitmap size, plus the scale
     * relative to minScale; it stays here until loadImage restores it, then it is cleared.
     */
    private var cropState: FloatArray? = null

    private var imageLoaded = false
    /**
     * True while loading or saving; it disables the OK item and makes a click on it do nothing.
     */
    private var busy = false
    private var outputWidth = 0
    private var outputHeight = 0
    private var outputQuality = 90

    private fun finishWithError(message: String) {
        // Skips setting a result once the activity is already finishing or destroyed, so a second
        // failure cannot overwrite the first.
        if (isFinishing || isDestroyed) return
        setResult(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, message))
        finish()
    }

    private fun loadImage(uri: Uri) {
        binding.overlay.visibility = View.VISIBLE
        setLoading(true)
        lifecycleScope.launch {
            try {
                val bitmap = BitmapLoader.loadBitmap(
                    this@CropActivity,
                    uri.toString()
                ) ?: throw IllegalStateException("Unable to load image")
                // A stale load, where the activity is finishing or sourceUri was changed by a
                // newer pick, is dropped without touching the views.
                if (isFinishing || isDestroyed || sourceUri != uri) {
                    return@launch
                }
                binding.cropView.setImageBitmap(bitmap)
                // Restored only after the bitmap is set, because the saved centre is stored as
                // fractions of the bitmap's size.
                cropState?.let { binding.cropView.restoreState(it) }
                cropState = null
                imageLoaded = true
                setLoading(false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                finishWithError(e.message ?: "Unable to load image")
            } catch (e: OutOfMemoryError) {
                finishWithError("Unable to load image")
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        busy = isLoading
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Causes onPrepareOptionsMenu to run again, so the OK item's enabled state follows busy.
        invalidateOptionsMenu()
    }

    override fun finish() {
        super.finish()
        // Pairs with the crop_enter transition started in onCreate.
        overridePendingTransition(0, R.anim.crop_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.crop_enter, 0)
        val rootView = layoutInflater.inflate(R.layout.activity_crop, null, false)

        // Thrown when a required child view is absent from the inflated layout
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        // crop_container is only checked for presence; no reference to it is kept.
        ViewFinder.findChildViewById(R.id.crop_container, rootView) as FrameLayout?
            ?: missingView(R.id.crop_container)
        val cropView = ViewFinder.findChildViewById(R.id.crop_view, rootView) as FixedFrameCropView?
            ?: missingView(R.id.crop_view)
        val progressBar = ViewFinder.findChildViewById(R.id.progress_bar, rootView) as ProgressBar?
            ?: missingView(R.id.progress_bar)
        val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar, rootView)
            ?: missingView(R.id.toolbar)
        ToolbarBinding.bind(toolbarView)
        val rootLayout = rootView as FrameLayout
        binding = ActivityCropBinding(rootLayout, cropView, progressBar)
        setContentView(rootLayout)
        setupToolbar()
        supportActionBar?.hide()
        toolbar.findViewById<TextView>(R.id.title)?.setText(R.string.crop_image)
        toolbar.setPadding(0, 0, ViewUtils.dpToPx(10), 0)
        toolbar.setNavigationOnClickListener { finish() }
        // The top inset pads the toolbar and the bottom inset pads the overlay, so that content
        // stays clear of the system bars.
        ViewUtils.applySystemInsets(this) { insets ->
            toolbar.updatePadding(top = insets.top)
            binding.overlay.updatePadding(bottom = insets.bottom)
        }

        // Pick the window controller implementation matching the platform version
        val keyboardController = SoftKeyboardController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val windowController = when {
            sdkInt >= 30 -> Api30InsetsController(window, keyboardController)
            sdkInt >= 26 -> Api26InsetsController(window, keyboardController)
            else -> LegacyInsetsController(window, keyboardController)
        }
        windowController.setAppearanceLightStatusBars(false)
        // Back goes through finish so the exit animation runs; the result stays at the default
        // unless it was set earlier.
        onBackPressedDispatcher.addCallback {
            finish()
        }

        val cropShape = intent.getIntExtra(EXTRA_CROP_SHAPE, CROP_SHAPE_RECTANGLE)
        // A circle forces a 1:1 ratio whatever the ratio extras say.
        val ratioX = when (cropShape == CROP_SHAPE_CIRCLE) {
            true -> 1
            false -> intent.getIntExtra(EXTRA_RATIO_X, 1)
        }
        val ratioY = when (cropShape == CROP_SHAPE_CIRCLE) {
            true -> 1
            false -> intent.getIntExtra(EXTRA_RATIO_Y, 1)
        }
        outputWidth = intent.getIntExtra(EXTRA_OUTPUT_WIDTH, 0)
        outputHeight = intent.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0)
        outputQuality = intent.getIntExtra(EXTRA_OUTPUT_QUALITY, 90)
        if (cropShape != CROP_SHAPE_CIRCLE && cropShape != CROP_SHAPE_RECTANGLE) {
            finishWithError("Invalid crop shape")
            return
        }
        // A quality outside 0..100 would make Bitmap.compress throw, so it is rejected here.
        if (ratioX <= 0 || ratioY <= 0 || outputQuality !in 0..100) {
            finishWithError("Invalid crop parameters")
            return
        }
        // The output size is optional: 0x0 keeps the crop's own size. Otherwise both values must
        // be positive and match the ratio, which is checked by cross-multiplying in Long so the
        // products cannot overflow Int. Example: at 16:9, 1600x900 passes because 1600*9 equals
        // 900*16, while 1600x901 fails.
        if (
            (outputWidth != 0 || outputHeight != 0) &&
            (
                outputWidth <= 0 ||
                outputHeight <= 0 ||
                outputWidth * ratioY.toLong() != outputHeight * ratioX.toLong()
                )
        ) {
            finishWithError("Invalid crop parameters")
            return
        }

        val frameView = binding.cropView
        require(cropShape == CROP_SHAPE_RECTANGLE || cropShape == CROP_SHAPE_CIRCLE)
        require(ratioX > 0 && ratioY > 0)
        frameView.cropShape = cropShape
        frameView.aspectRatioX = if (cropShape == CROP_SHAPE_CIRCLE) 1 else ratioX
        frameView.aspectRatioY = if (cropShape == CROP_SHAPE_CIRCLE) 1 else ratioY
        // The frame is recomputed only after the shape and ratio are both set.
        frameView.updateFrame()
        cropState = savedInstanceState?.getFloatArray(STATE_CROP)
        // The saved URI takes priority, so an image picked after launch survives recreation even
        // though the intent had none.
        sourceUri = savedInstanceState?.getParcelable<Uri>(STATE_SOURCE_URI)
            ?: intent.getParcelableExtra<Uri>(EXTRA_INPUT_URI)
        // With a source, loading starts and the permission branch below is skipped.
        sourceUri?.let {
            loadImage(it)
            return
        }
        // Only a fresh start with no URI reaches the check; the screen is cancelled when
        // PermissionUtils.checkStoragePermission returns false, while a recreated screen without a
        // URI just stays open.
        if (savedInstanceState == null &&
            !PermissionUtils.checkStoragePermission(this, REQUEST_STORAGE)
        ) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_crop, menu)
        // OK is enabled only once an image has loaded and nothing is in progress;
        // onPrepareOptionsMenu repeats this after each invalidation.
        menu.findItem(R.id.menu_ok)?.isEnabled = imageLoaded && !busy
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_ok)?.isEnabled = imageLoaded && !busy
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_SOURCE_URI, sourceUri)
        // Builds the saved crop from the current crop rect. Example: a rect centred at (500, 300)
        // in a 1000x600 bitmap, at twice minScale, saves [0.5, 0.5, 2.0]. With no bitmap or no
        // crop yet, it falls back to the pending cropState so a not-yet-restored position is kept.
        val cropState = binding.cropView.let { cropView ->
            val bitmap = cropView.bitmap ?: return@let null
            val croppedBitmap = cropView.cropImage()
            croppedBitmap?.rect?.let {
                floatArrayOf(
                    it.centerX() / bitmap.width,
                    it.centerY() / bitmap.height,
                    cropView.scale / cropView.minScale
                )
            }
        } ?: this.cropState
        outState.putFloatArray(STATE_CROP, cropState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_PICK_IMAGE results are handled here.
        if (requestCode != REQUEST_PICK_IMAGE) return
        val uri = data?.data
        // A cancelled or empty pick cancels the whole crop screen.
        if (resultCode == RESULT_OK && uri != null) {
            sourceUri = uri
            loadImage(uri)
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_ok) return super.onOptionsItemSelected(item)
        // Ignores a click that arrives before the menu refresh has disabled the item.
        if (!imageLoaded || busy) return true
        val croppedImage = binding.cropView.cropImage()
        if (croppedImage == null) {
            finishWithError("Unable to crop image")
            return true
        }
        // busy is set before the save starts so that a second OK tap is ignored.
        setLoading(true)
        lifecycleScope.launch {
            saveCroppedImage(this@CropActivity, croppedImage)
        }
        return true
    }

    /** Writes the crop (at the asked output size, as JPEG of the asked quality) and returns its file's URI. */
    private suspend fun saveCroppedImage(activity: CropActivity, croppedImage: FixedFrameCropView.CroppedImage) {
        try {
            // Scaling and JPEG encoding run on the IO dispatcher; setting the result and finishing
            // happen back on lifecycleScope's main thread.
            val file = withContext(Dispatchers.IO) {
                // Checking only outputWidth is enough, because onCreate's validation makes
                // outputHeight positive whenever outputWidth is.
                val bitmap = if (outputWidth > 0) Bitmap.createScaledBitmap(croppedImage.bitmap, outputWidth, outputHeight, true)
                    else croppedImage.bitmap
                // The timestamped name gives each save its own file in cacheDir.
                File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg").also { file ->
                    file.outputStream().use {
                        // A false return from compress becomes an IOException so it takes the same
                        // error path as a write failure.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, outputQuality, it)) {
                            throw IOException("Unable to save image")
                        }
                    }
                }
            }
            activity.setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
            activity.finish()
        } catch (e: IOException) {
            activity.finishWithError(e.message ?: "Unable to save image")
        }
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 1
        private const val REQUEST_STORAGE = 1
        /**
         * A custom result code, sent along with the EXTRA_ERROR message.
         */
        private const val RESULT_ERROR = 204
        private const val CROP_SHAPE_RECTANGLE = 0
        private const val CROP_SHAPE_CIRCLE = 1
        private const val EXTRA_ERROR = "error"
        private const val EXTRA_CROP_SHAPE = "shape"
        private const val EXTRA_RATIO_X = "ratioX"
        private const val EXTRA_RATIO_Y = "ratioY"
        private const val EXTRA_OUTPUT_WIDTH = "outputWidth"
        private const val EXTRA_OUTPUT_HEIGHT = "outputHeight"
        private const val EXTRA_OUTPUT_QUALITY = "outputQuality"
        private const val EXTRA_INPUT_URI = "sourceUri"
        private const val STATE_SOURCE_URI = "sourceUri"
        private const val STATE_CROP = "cropState"
    }
}
