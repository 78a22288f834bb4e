/*
 * Turns a tree of hybrid ad models into an Android view hierarchy, and runs the motion effects and
 * dismiss transitions attached to those views. generateHybridView inflates the base presentation
 * layout and wires its close button. It then hands each child model to generateContentView, which
 * picks a view by model subclass, recurses into containers and stacks, and applies CSHybridLayout
 * margins, gravity and size. Effects are posted to run once a view is measured: rotation and
 * translation use ValueAnimators, and interpolating tilts the view from accelerometer and
 * magnetometer readings. Animators and sensor listeners are added to CSPresentationManager lists
 * so they can be released later, and currentBaseWidth is shared companion state reset on each
 * generateHybridView call.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.util.StateSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.calvotro.clover_app.CSVideoView
import com.calvotro.clover_app.R
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.CachedImageLoader
import com.calvotro.daysmatter.ImageCache
import com.calvotro.daysmatter.VideoCompletionListener
import com.calvotro.daysmatter.VideoPreparedListener
import com.nostra13.universalimageloader.core.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.annotations.JsonAdapter

/**
 * Base of every hybrid model. The same fields serve both the root presentation, read by
 * generateHybridView, and each child node, where generateContentView reads only views, radius,
 * effect and layout. style is carried but not read in this class.
 */
open class CSAdBaseHybridModel(val style: String? = null) {

    /**
     * Integer codes for transition_style and dismiss_transition_style. REVERSE makes the dismissal
     * mirror whatever transition_style says instead of naming a direction itself.
     */
    object CSTransitionStyle {
        const val FADE = 0
        const val TOP_TO_BOTTOM = 1
        const val BOTTOM_TO_TOP = 2
        const val LEFT_TO_RIGHT = 3
        const val RIGHT_TO_LEFT = 4
        const val NONE = 5
        const val REVERSE = 99
    }

    /**
     * With IN_VIEW, a tap on the close button runs showInViewDismissAnim before the completion
     * callback; POPUP only calls the completion.
     */
    object CSPosition {
        const val POPUP = 0
        const val IN_VIEW = 1
    }

    object ContentVerticalAlign {
        const val CENTER = 0
        const val TOP = 1
        const val BOTTOM = 2
    }

    /**
     * Child models, deserialized through CSHybridListSerializer. They are turned into views in
     * list order, and null or empty means no children.
     */
    @JsonAdapter(CSHybridListSerializer::class)
    var views: List<CSAdBaseHybridModel>? = null
    /**
     * Read only by showInViewDismissAnim. When false, the view is hidden at once with no
     * transition.
     */
    var animated: Boolean = false
    /**
     * Corner radius in dp. On the root it also gives the dialog container 2 dp elevation and a
     * white background; on a child it is applied only if the generated view is a CardView.
     */
    var radius: Int? = null
    var position: Int = CSPosition.POPUP
    var scroll_to_dismiss = false
    var scroll_to_present = false
    var content_vertical_align: Int = ContentVerticalAlign.CENTER
    /**
     * Design width in dp. It sets currentBaseWidth and the width of both the root view and its
     * content view, so 414 makes everything 414 dp wide whatever the screen.
     */
    var base_width: Double = 414.0
    var base_scale: Double = 3.0
    var parent_include_bottom_inset: Boolean = false
    var parent_skip_long_content: Boolean = false
    /**
     * Non-null by default, so the close button's margins, title and countdown are configured
     * unless the payload sets close to null.
     */
    var close: CSHybridClose? = CSHybridClose()
    var disappear_to_dismiss: Boolean = false
    /**
     * Defaults to REVERSE, so the dismissal mirrors transition_style unless a direction is given.
     */
    var dismiss_transition_style: Int = CSTransitionStyle.REVERSE
    /**
     * In this file it is only consulted when dismiss_transition_style is REVERSE, to choose the
     * mirrored slide.
     */
    var transition_style: Int = CSTransitionStyle.FADE
    var body_include_safe_area: Boolean = true
    /**
     * Applied after the view is posted. Its name selects rotation, interpolating or translation,
     * and translation runs only for image views.
     */
    var effect: CSHybridEffect? = null
    /**
     * Per-node margins, gravity and size in dp, plus the inside flag that decides how images are
     * sized.
     */
    var layout: CSHybridLayout? = null

    companion object {

        /**
         * Base width in pixels. generateHybridView overwrites it on every call before building
         * children; until the first call it holds 414 dp converted when the companion initializes.
         */
        var currentBaseWidth: Int = 414.dpToPxFromInt()

        /**
         * Picks a Transition for dismissal and hides the view. REVERSE maps the entry style to its
         * opposite: an entry of TOP_TO_BOTTOM leaves as Slide(TOP), and LEFT_TO_RIGHT leaves as
         * Slide(START). NONE, or REVERSE with an entry of NONE or any unknown code, leaves
         * animation null, so the view just goes GONE.
         */
        fun showInViewDismissAnim(model: CSAdBaseHybridModel, view: View) {
            var animation: Transition? = null
            when (model.dismiss_transition_style) {
                CSTransitionStyle.NONE -> {
                }
                CSTransitionStyle.FADE -> {
                    animation = Fade()
                }
                CSTransitionStyle.TOP_TO_BOTTOM -> {
                    animation = Slide(Gravity.BOTTOM)
                }
                CSTransitionStyle.BOTTOM_TO_TOP -> {
                    animation = Slide(Gravity.TOP)
                }
                CSTransitionStyle.LEFT_TO_RIGHT -> {
                    animation = Slide(Gravity.END)
                }
                CSTransitionStyle.RIGHT_TO_LEFT -> {
                    animation = Slide(Gravity.START)
                }
                CSTransitionStyle.REVERSE -> {
                    when (model.transition_style) {
                        CSTransitionStyle.FADE -> {
                            animation = Fade()
                        }
                        CSTransitionStyle.TOP_TO_BOTTOM -> {
                            animation = Slide(Gravity.TOP)
                        }
                        CSTransitionStyle.BOTTOM_TO_TOP -> {
                            animation = Slide(Gravity.BOTTOM)
                        }
                        CSTransitionStyle.LEFT_TO_RIGHT -> {
                            animation = Slide(Gravity.START)
                        }
                        CSTransitionStyle.RIGHT_TO_LEFT -> {
                            animation = Slide(Gravity.END)
                        }
                    }
                }
            }

            // Sets GONE again once the transition ends, so the final state does not depend on the
            // transition framework restoring visibility.
            animation?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) { view.visibility = View.GONE }
            })

            // beginDelayedTransition has to run before the visibility change so the change is
            // animated. The cast needs the view to be attached to a ViewGroup parent and fails
            // otherwise.
            if (model.animated && animation != null) {
                val parentView = view.parent as ViewGroup
                TransitionManager.beginDelayedTransition(parentView, animation)
            }
            view.visibility = View.GONE
        }

        /**
         * Dispatches on effect.name. Translation is left to the image branch of
         * generateContentView because it needs the decoded bitmap, and unknown names do nothing.
         */
        fun dealWithEffect(effect: CSHybridEffect, view: View) {
            when (effect.name) {
                "interpolating" -> {
                    dealWithInterpolatingEffect(effect, view)
                }
                 "rotation" -> {
                     dealWithRotationEffect(effect, view)
                }
                "translation" -> {
                    // handled when the image view is generated
                }
            }
        }

        /**
         * Loops an image through its view by drawing two copies of the bitmap back to back and
         * sliding an image matrix across them. It must run after measurement, which is why the
         * image branch posts it. A non-zero axis_v selects vertical motion and takes priority over
         * axis_h; with both zero nothing happens.
         */
        fun dealWithTranslationEffect(effect: CSHybridEffect, originBitmap: Bitmap, view: ImageView) {
            if (effect.name == "translation") {
                if (effect.axis_h != 0 || effect.axis_v != 0 ) {
                    val viewWidth = view.measuredWidth
                    val viewHeight = view.measuredHeight
                    val bitmapWidth = originBitmap.width
                    val bitmapHeight = originBitmap.height

                    val viewRatio = viewWidth.toFloat() / viewHeight
                    val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight

                    // Pins the layout size to the measured size, so swapping in the double-length
                    // bitmap cannot make a wrap-content view grow.
                    val params = view.layoutParams
                    params.width = view.measuredWidth
                    params.height = view.measuredHeight

                    // One pass per effect.duration seconds at constant speed. A repeatCount of 10
                    // gives 11 passes, after which the image stays at the last frame.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.duration = effect.duration * 1000L
                    animator.repeatCount = 10
                    animator.interpolator = LinearInterpolator()

                    // save for dealloc
                    CSPresentationManager.animators.add(animator)

                    val matrix = Matrix()
                    var newBitmap: Bitmap
                    // Vertical scroll needs the bitmap to be relatively taller than the view
                    // (bitmapRatio not above viewRatio), so that after fitting the width the
                    // height overflows. Otherwise it returns before the bitmap or matrix is
                    // changed.
                    if (effect.axis_v != 0) {  // vertical
                        if (bitmapRatio > viewRatio) {
                            return
                        }
                        newBitmap = Bitmap.createBitmap(
                            bitmapWidth,
                            bitmapHeight * 2,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(newBitmap)
                        canvas.drawBitmap(originBitmap, 0f, 0f, null)
                        canvas.drawBitmap(originBitmap, 0f, bitmapHeight.toFloat(), null)

                        var xTranslation = 0

                        // Fits the bitmap width to the view width, so a 600 px wide bitmap in a
                        // 300 px view scales by 0.5.
                        val scaleNumber = viewWidth.toFloat() / bitmapWidth
                        matrix.setScale(scaleNumber, scaleNumber)

                        var fromValue = 0f
                        var toValue = 0f

                        // Worked example: bitmapHeight 1000, scale 0.5 and viewHeight 400. For -1
                        // the start offset is -(500 - 400) = -100 (bottom of the first copy at the
                        // view's bottom), and the motion adds up to -500, ending at -600 on the
                        // identical bottom of the second copy, so the image moves up. For 1 it
                        // starts at -500 (top of the second copy) and ends at 0 (top of the first
                        // copy), moving down. Any other value leaves both at 0 and the image
                        // still.
                        when (effect.axis_v) {
                            -1 -> {
                                toValue = -(bitmapHeight.toFloat() * scaleNumber - viewHeight)
                                fromValue = -bitmapHeight * scaleNumber
                            }
                            1 -> {
                                toValue = -bitmapHeight.toFloat() * scaleNumber
                                fromValue = bitmapHeight.toFloat() * scaleNumber
                            }
                        }

                        // Sets the resting offset. Each frame copies this matrix and adds the
                        // animated part, so offsets never accumulate between frames.
                        matrix.postTranslate(0f, toValue)

                        animator.addUpdateListener { animation ->
                            val currentMatrix = Matrix(matrix)
                            currentMatrix.postTranslate(0f, fromValue * animation.animatedFraction)
                            view.imageMatrix = currentMatrix
                        }

                        // Rebuilds the base matrix on every repeat, so each pass starts from the
                        // same offset.
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationRepeat(animation: Animator) {
                                xTranslation++
                                matrix.setScale(scaleNumber, scaleNumber)
                                matrix.postTranslate(0f, toValue)
                            }
                        })
                    } else { // horizontal
                        // Horizontal scroll needs the bitmap to be relatively wider than the view,
                        // so that after fitting the height the width overflows.
                        if (bitmapRatio < viewRatio) {
                            return
                        }

                        newBitmap = Bitmap.createBitmap(
                            bitmapWidth * 2,
                            bitmapHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(newBitmap)
                        canvas.drawBitmap(originBitmap, 0f, 0f, null)
                        canvas.drawBitmap(originBitmap, bitmapWidth.toFloat(), 0f, null)

                        var xTranslation = 0

                        // Fits the bitmap height to the view height, so a 400 px tall bitmap in a
                        // 200 px view scales by 0.5.
                        val scaleNumber = viewHeight.toFloat() / bitmapHeight
                        matrix.setScale(scaleNumber, scaleNumber)

                        var fromValue = 0f
                        var toValue = 0f

                        // Worked example: bitmapWidth 800, scale 0.5 (400 px scaled) and viewWidth
                        // 300. For -1 the image starts at -100 and ends at -500, moving left. For
                        // 1 it starts at -400 and ends at 0, moving right. Other values keep it
                        // still.
                        when (effect.axis_h) {
                            -1 -> {
                                toValue = -(bitmapWidth.toFloat() * scaleNumber - viewWidth)
                                fromValue = -bitmapWidth * scaleNumber
                            }
                            1 -> {
                                toValue = -bitmapWidth.toFloat() * scaleNumber
                                fromValue = bitmapWidth.toFloat() * scaleNumber
                            }
                        }

                        matrix.postTranslate(toValue, 0f)

                        animator.addUpdateListener { animation ->
                            val currentMatrix = Matrix(matrix)
                            currentMatrix.postTranslate(fromValue * animation.animatedFraction, 0f)
                            view.imageMatrix = currentMatrix
                        }

                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationRepeat(animation: Animator) {
                                xTranslation++
                                matrix.setScale(scaleNumber, scaleNumber)
                                matrix.postTranslate(toValue, 0f)
                            }
                        })
                    }

                    // The MATRIX scale type is what makes the view honour imageMatrix. The initial
                    // matrix is set before start so the first frame is already placed.
                    view.setImageBitmap(newBitmap)
                    view.scaleType = ImageView.ScaleType.MATRIX
                    view.imageMatrix = matrix

                    animator.start()
                }
            }
        }

        /**
         * Resolved from CSPresentationManager.context the first time an interpolating effect runs,
         * and then kept for the companion's lifetime.
         */
        private val sensorManager by lazy {
            CSPresentationManager.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }

        /**
         * Registers one listener for both the accelerometer and the magnetometer at game rate.
         * Every event from either sensor re-runs applyInterpolatingEffect with the latest pair.
         * The listener is stored in CSPresentationManager.sensorListeners so it can be
         * unregistered later, and the effect runs only if range_h or range_v is non-zero.
         */
        private fun dealWithInterpolatingEffect(effect: CSHybridEffect, view: View) {
            if (effect.name == "interpolating") {
                if (effect.range_h != 0 || effect.range_v != 0) {

                    val sensorEventListener = object : SensorEventListener {
                        private var accelerometerValues = FloatArray(3)
                        private var magneticFieldValues = FloatArray(3)

                        override fun onSensorChanged(event: SensorEvent) {
                            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                                // The values are copied because the platform may reuse SensorEvent
                                // objects. Until a sensor first reports, its array stays at zeros.
                                accelerometerValues = event.values.clone()
                            } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                                magneticFieldValues = event.values.clone()
                            }
                            applyInterpolatingEffect(effect, accelerometerValues, magneticFieldValues, view)
                        }

                        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                        }
                    }
                    // 注册accelerometer sensor
                    sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(
                        Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
                    // 注册magnetic sensor
                    sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(
                        Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME)

                    // save for dealloc
                    CSPresentationManager.sensorListeners.add(sensorEventListener)
                }
            }
        }

        /**
         * Spins the view one full turn per effect.duration seconds: +360 degrees when clockwise,
         * -360 otherwise. With a repeatCount of 10 that is 11 turns. A null clockwise or a zero
         * duration skips the effect.
         */
        private fun dealWithRotationEffect(effect: CSHybridEffect, view: View) {
            if (effect.name == "rotation") {
                if (effect.clockwise != null && effect.duration != 0) {

                    val direction = if(effect.clockwise!!) {
                        360f
                    } else {
                        -360f
                    }

                    val animator = ValueAnimator.ofFloat(0f,1f)

                    animator.duration = effect.duration * 1000L
                    animator.repeatCount = 10
                    animator.interpolator = LinearInterpolator()

                    animator.addUpdateListener { animation ->
                        view.rotation = direction * animation.animatedFraction
                    }
                    animator.start()

                    // save for dealloc
                    CSPresentationManager.animators.add(animator)
                }
            }
        }

        /**
         * Maps device tilt to a translation of targetView. Orientation comes from the rotation
         * matrix built from both readings. Roll (values[2]) divided by 180 scales range_h to give
         * translationX, and pitch (values[1]) divided by 90 scales range_v to give translationY.
         * Example: a roll of 45 degrees gives 0.25, so a range_h that converts to 60 px targets
         * translationX = 15 px.
         */
        fun applyInterpolatingEffect(effect: CSHybridEffect, accelerometerValues: FloatArray, magneticFieldValues: FloatArray, targetView: View) {

            val values = FloatArray(3)
            val rotate = FloatArray(9)

            SensorManager.getRotationMatrix(rotate, null, accelerometerValues, magneticFieldValues)

            // 感应方向变化的矩阵
            SensorManager.getOrientation(rotate, values)

            // values[1] : pitch （上下方向）
            values[1] = Math.toDegrees(values[1].toDouble()).toFloat()

            // values[2] : roll （左右方向）
            values[2] = Math.toDegrees(values[2].toDouble()).toFloat()

            val pitchMax = 90
            val rollMax = 180

            val multiplierPitch = (values[2] / rollMax).toDouble()
            val multiplierRoll = (values[1] / pitchMax).toDouble()

            val pitch = multiplierPitch.toFloat()
            val roll = multiplierRoll.toFloat()

            // Step limit: a new target is applied only if it lies within 2 dp of the current
            // translation. A larger jump is skipped for that event, so with the 15 px example
            // above and a view resting at 0, nothing moves if 2 dp is less than 15 px.
            val threshold = 2.dpToPxFromInt().toFloat()

            val rangeH = pitch * effect.range_h.dpToPxFromInt()
            val rangeV = roll * effect.range_v.dpToPxFromInt()

            // 判断 当前要移动的值和现在同在的值的差
            val offsetX = Math.abs(rangeH - targetView.translationX)
            val offsetY = Math.abs(rangeV - targetView.translationY)

            if (offsetX <= threshold) {
                targetView.translationX = rangeH
            }

            if (offsetY <= threshold) {
                targetView.translationY = rangeV
            }
        }

        // 这个方法会在所有ad类型view生成时候调用
        // 所以view需要的属性在这里设置
        // * 如果需要添加事件之类的还是在view配置的方法里添加
        private fun generateContentView(
            model: CSAdBaseHybridModel,
            parentModel: CSAdBaseHybridModel?,
            inflater: LayoutInflater,
            completion: () -> Unit
        ): View? {

            // The result stays null for model types not matched below, and a null return makes
            // every caller skip the child. The container, both stacks and the two title views call
            // back into this method for their children.
            var view: View? = null
            var layoutParams: ViewGroup.LayoutParams?
            when(model) {
                is CSContainerHybridView -> {

                    // A container is a CardView spanning the parent's width and wrapping its
                    // content's height.
                    val containerView = inflater.inflate(R.layout.cs_hybrid_container, null) as CardView
                    view = containerView
                    containerView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )

                    // Children get this container as their parent model, which exempts inside
                    // images from bitmap-based sizing, and the completion is forwarded so close
                    // views inside can dismiss.
                    model.views?.forEach {
                        val contentView = generateContentView(
                            it,
                            model,
                            inflater
                        ) { completion() }

                        contentView?.let {
                            // Every view returned by this method has layout params set at its end,
                            // so this read is not null. MATCH_PARENT and WRAP_CONTENT are
                            // negative, so only a child with a fixed pixel width, for example 600,
                            // makes the container wrap instead of filling the width.
                            if(it.layoutParams.width > 0) {
                                containerView.layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                            }

                            containerView.addView(it)
                        }
                    }
                }
                is CSTitleSubTitleHybridView -> {
                    view = generateTitleSubTitleView(model, inflater)
                }
                is CSImageHybridView -> {
                    val imageView = inflater.inflate(R.layout.cs_hybrid_image,null) as ShapeableImageView

                    // An image model without a url produces no view and is skipped by the caller.
                    if (model.url == null) {
                        return null
                    }

                    // Width precedence: model.width in dp, then layout.width in dp, then
                    // WRAP_CONTENT. For example, width 0 and layout.width 200 gives 200 dp in
                    // pixels.
                    var viewWidth = if(model.width > 0) {
                        model.width.dpToPxFromInt()
                    } else {

                        if ((model.layout?.width ?: 0) > 0) {
                            model.layout?.width?.dpToPxFromInt() ?: FrameLayout.LayoutParams.WRAP_CONTENT
                        } else {
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        }

                    }

                    // Height starts at 0 and gets a real value only from the bitmap sizing below,
                    // from layout.height at the end of this method, or, for inside images, from
                    // the title views' layout listener.
                    layoutParams = FrameLayout.LayoutParams(viewWidth, 0)
                    imageView.layoutParams = layoutParams
                    model.url?.let {
                        // Only a synchronous ImageCache lookup is used. If the bitmap is not
                        // cached, no image is set and the sizing and translation effect below are
                        // skipped.
                        val bitmap = ImageCache.instance?.getBitmap(it)

                        bitmap?.let { img ->
                            imageView.setImageBitmap(img)
                            // Sizes from the bitmap unless this is an inside image within a parent
                            // model. The bitmap is treated as a 3x asset: a 600x300 bitmap with no
                            // width becomes 200x100 dp. With viewWidth 900 px the ratio of 2 gives
                            // a height of 450 px instead.
                            if(model.layout == null || !model.layout!!.inside || parentModel == null) {
                                val ratio = img.width.toFloat() / img.height
                                var width = (img.width / 3).dpToPxFromInt()
                                var height = (img.height / 3).dpToPxFromInt()
                                if(viewWidth != FrameLayout.LayoutParams.WRAP_CONTENT) {
                                    height = (viewWidth / ratio).toInt()
                                    width = viewWidth
                                }
                                imageView.layoutParams.width = width
                                imageView.layoutParams.height = height
                            }

                            // 添加effect在设置完size后
                            model.effect?.let { effect ->
                                if(effect.name == "translation") {
                                    // Posted so measuredWidth and measuredHeight are available
                                    // when the translation matrix is built.
                                    imageView.post { dealWithTranslationEffect(effect, img, imageView) }
                                }
                            }
                        }
                    }

                    view = imageView
                }
                is CSConfirmButtonHybridView -> {
                    view = inflater.inflate(R.layout.cs_hybrid_text_confirm,null) as TextView
                    view.text = model.title
                    view.setTextColor(model.title_color.parseColor())
                    // outlineSpotShadowColor exists only from API 28, so older devices keep the
                    // default shadow colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        view.outlineSpotShadowColor = model.shadow_color.parseColor()
                    }
                    // shadow_height is used as raw pixels here, with no dp conversion.
                    view.elevation = model.shadow_height.toFloat()

                    val pressedBackground = inflater.context.getDrawable(R.drawable.cs_btn_confirm_pressed) as LayerDrawable
                    val solidDark = pressedBackground.findDrawableByLayerId(R.id.solid) as GradientDrawable
                    // pressed colour: button colour blended 10% towards black
                    val btnColor = model.btn_color.parseColor()
                    // Worked numbers: a button colour with alpha 255, red 200, green 100 and blue
                    // 50 becomes alpha 255, red 180, green 90 and blue 45. A half-transparent
                    // alpha of 128 moves to 140, because black's alpha is 255.
                    val alpha = Color.alpha(btnColor) * 0.9f + Color.alpha(Color.BLACK) * 0.1f
                    val red = Color.red(btnColor) * 0.9f + Color.red(Color.BLACK) * 0.1f
                    val green = Color.green(btnColor) * 0.9f + Color.green(Color.BLACK) * 0.1f
                    val blue = Color.blue(btnColor) * 0.9f + Color.blue(Color.BLACK) * 0.1f
                    solidDark.setColor(Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt()))
                    val shadowDark = pressedBackground.findDrawableByLayerId(R.id.shadow) as GradientDrawable
                    shadowDark.setColor(model.shadow_color.parseColor())

                    val normalBackground = inflater.context.getDrawable(R.drawable.cs_btn_confirm_normal) as LayerDrawable
                    val solidLight = normalBackground.findDrawableByLayerId(R.id.solid) as GradientDrawable
                    solidLight.setColor(model.btn_color.parseColor())
                    val shadowLight = normalBackground.findDrawableByLayerId(R.id.shadow) as GradientDrawable
                    shadowLight.setColor(model.shadow_color.parseColor())

                    // Pressed is added first because StateListDrawable uses the first matching
                    // state and WILD_CARD matches every state.
                    val states = StateListDrawable()
                    states.addState(intArrayOf(android.R.attr.state_pressed), pressedBackground)
                    states.addState(StateSet.WILD_CARD, normalBackground)
                    view.background = states
                }

                is CSBackgroundHybridView -> {
                    // A plain colour fill that matches its parent in both directions.
                    view = inflater.inflate(R.layout.cs_hybrid_background,null) as ShapeableImageView
                    view.setBackgroundColor(model.bg_color.parseColor())
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    view.layoutParams = layoutParams
                }
                is CSVideoPlayerHybridView -> {

                    // On Android 7.0 (API 24) and lower no video view is made and the child is
                    // skipped.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {  // 7.0
                        return null
                    } else {
                        val playerView = inflater.inflate(R.layout.cs_hybrid_video,null) as CSVideoView
                        view = playerView
                        playerView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )

                        model.url?.let { url ->
                            val uri = Uri.parse(url)
                            // Playback options come from the url's query. When absent, autorepeat
                            // and mute default to on, gravity to 0 and control to 0.
                            val autoRepeat = uri.getQueryParameter("autorepeat") ?: "1"
                            val forceMuteVideo = uri.getQueryParameter("mute") ?: "1"
                            val scaleType = uri.getQueryParameter("gravity") ?: "0"
                            val forceHideControlView = uri.getQueryParameter("control") ?: "0"
                            // ?autorepeat=1&mute=1&gravity=1&control=0

                            playerView.forceHideControlView = !forceHideControlView.toBooleanFlag()

                            playerView.forceMuteVideo = forceMuteVideo.toBooleanFlag()
                            playerView.autoRepeat = autoRepeat.toBooleanFlag()

                            // Gravity 1 selects CENTER_CLIP, 2 selects FIT_XY, and anything else,
                            // including the default 0, selects CENTER_INSIDE.
                            val resultScaleType = when(scaleType) {
                                "1" -> CSVideoView.ScaleType.CENTER_CLIP
                                "2" -> CSVideoView.ScaleType.FIT_XY
                                else -> CSVideoView.ScaleType.CENTER_INSIDE
                            }

                            playerView.scaleType = resultScaleType
                            val layoutType = CSVideoView.LayoutType.PART
                            // Resets the prepared flag and shows the loading bar before the URI is
                            // set and playback starts, so the prepared and completion listeners
                            // begin from a known state.
                            playerView.isPrepared = false
                            playerView.loadingProgressBar?.visibility = View.VISIBLE
                            playerView.updateLayout(playerView.context, layoutType)
                            playerView.videoView.setVideoURI(Uri.parse(url))
                            playerView.videoView.setOnPreparedListener(VideoPreparedListener(playerView))
                            playerView.videoView.setOnCompletionListener(VideoCompletionListener(playerView))
                            playerView.videoView.start()
                        }

                    }
                }

                is CSWebHybridView -> {
                    // Fills the parent's width and wraps its height. With a null url the WebView
                    // stays blank.
                    val webView = inflater.inflate(R.layout.cs_hybrid_web,null) as WebView
                    view = webView
                    webView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )

                    model.url?.let {
                        webView.loadUrl(it)
                    }
                }
                is CSTitleSubTitleBannerHybridView -> {
                    // The completion is passed on, so close views inside the banner can dismiss
                    // the presentation.
                    view = generateTitleSubTitleBannerView(model, inflater) { completion() }
                }
                is CSCloseHybridView -> {

                    // button_style 1 selects a round image button; any other value selects the
                    // text button with title and countdown. Both call completion through the
                    // throttled click helper, even when hidden.
                    if (model.button_style != 1) {
                        view = inflater.inflate(R.layout.cs_hybrid_close,null) as ViewGroup
                        if (model.hidden) {
                            view.visibility = View.GONE
                        }

                        view.setThrottledClickListener { completion() }

                        // The layout must contain text_close and text_countdown; the !! casts fail
                        // otherwise.
                        val title = view.findViewById<TextView>(R.id.text_close)!!
                        title.text = model.title
                        val countdown = view.findViewById<TextView>(R.id.text_countdown)!!

                        // The countdown is only shown as static text when positive; zero or
                        // negative hides it.
                        if (model.countdown > 0) {
                            countdown.text = model.countdown.toString()
                        } else {
                            countdown.visibility = View.GONE
                        }
                    } else {
                        view = inflater.inflate(R.layout.cs_hybrid_close_round,null) as ImageView
                        if (model.hidden) {
                            view.visibility = View.GONE
                        }
                        view.setThrottledClickListener { completion() }
                        view.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
                is CSHybridTextView -> {
                    // Text views keep this align gravity through the final layout step, because
                    // that step resets gravity to CENTER only for other model types.
                    view = inflater.inflate(R.layout.cs_hybrid_text,null) as TextView
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )

                    // align 0, 1 and 2 map to START, CENTER and END, and any other value falls
                    // back to CENTER.
                    layoutParams.gravity = when(model.align) {
                        0 -> Gravity.START
                        1 -> Gravity.CENTER
                        2 -> Gravity.END
                        else -> {
                            Gravity.CENTER
                        }
                    }

                    view.text = model.text
                    // font_size is in sp, since the Kotlin textSize setter calls
                    // setTextSize(float); setLines then fixes the height to exactly that many
                    // lines.
                    view.textSize = model.font_size.toFloat()
                    view.setLines(model.lines)
                    view.setTextColor(model.text_color.parseColor())
                    view.layoutParams = layoutParams
                }

                is CSHybridVStackView -> {
                    // The vertical stack wraps its content in both directions.
                    val stackView = inflater.inflate(R.layout.cs_hybrid_v_stack, null) as LinearLayout

                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Spacing is made with a fully transparent divider whose intrinsic height is
                    // the spacing. SHOW_DIVIDER_MIDDLE draws it only between children, so three
                    // children with spacing 8 get two 8 dp gaps. toInt() drops any fraction before
                    // the dp conversion.
                    val shapeDrawable = ShapeDrawable()
                    shapeDrawable.intrinsicHeight = model.spacing.toInt().dpToPxFromInt()
                    shapeDrawable.alpha = 0
                    stackView.dividerDrawable = shapeDrawable
                    stackView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                    // Children get a null parent model and an empty completion, so a close view
                    // inside a stack does not reach the caller's completion.
                    model.views?.forEach {
                       generateContentView(it, null, inflater) {}?.let {
                           stackView.addView(it)
                       }
                    }

                    // In a vertical stack the gravity aligns children across the width: 0 START, 1
                    // CENTER_HORIZONTAL, 2 END, and anything else START.
                    val gravity = when(model.align) {
                        0 -> Gravity.START
                        1 -> Gravity.CENTER_HORIZONTAL
                        2 -> Gravity.END
                        else -> {
                            Gravity.START
                        }
                    }

                    stackView.gravity = gravity
                    stackView.layoutParams = layoutParams
                    view = stackView
                }

                is CSHybridHStackView ->  {
                    val stackView = inflater.inflate(R.layout.cs_hybrid_h_stack, null) as LinearLayout

                    // The horizontal stack fills the parent's width, so weighted spacers have room
                    // to share.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Same transparent divider technique, using intrinsicWidth for horizontal gaps
                    // between children.
                    val shapeDrawable = ShapeDrawable()
                    shapeDrawable.intrinsicWidth = model.spacing.toInt().dpToPxFromInt()
                    shapeDrawable.alpha = 0
                    stackView.dividerDrawable = shapeDrawable
                    stackView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    model.views?.forEach {
                        generateContentView(it, null, inflater) {}?.let {
                            stackView.addView(it)
                        }
                    }

                    // In a horizontal stack the gravity aligns children across the height: 0 TOP,
                    // 1 CENTER_VERTICAL, 2 BOTTOM, and anything else TOP.
                    val gravity = when(model.align) {
                        0 -> Gravity.TOP
                        1 -> Gravity.CENTER_VERTICAL
                        2 -> Gravity.BOTTOM
                        else -> {
                            Gravity.TOP
                        }
                    }

                    stackView.gravity = gravity
                    stackView.layoutParams = layoutParams
                    view = stackView
                }

                is CSHybridSpacerView ->  {
                    // The weight of 1 lets a spacer take the free space in a stack. Because these
                    // are LinearLayout params, the FrameLayout margin and gravity step below
                    // leaves spacers untouched.
                    view = inflater.inflate(R.layout.cs_hybrid_spacer, null) as Space
                    view.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                }
            }

            // Unmatched model types and nulled branches end here, before any layout handling.
            if (view == null) {
                return view
            }

            // Views that set no params of their own get wrap-content FrameLayout params, so every
            // returned view carries layout params.
            layoutParams = view.layoutParams
            if (layoutParams == null) {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // 设置view的layout属性

            if (layoutParams is FrameLayout.LayoutParams) {
                // Margins and gravity apply only to FrameLayout params. Gravity follows which
                // edges are set: one side pins to that side, and both sides center on that axis.
                // Example: left 16 and top 8 give margins of 16 and 8 dp with START | TOP; with no
                // edges the gravity stays CENTER, or the text align gravity for a text view.
                val frame = layoutParams
                if (model !is CSHybridTextView) frame.gravity = Gravity.CENTER
                model.layout?.let {
                    frame.leftMargin = it.left?.dpToPxFromInt() ?: 0
                    frame.topMargin = it.top?.dpToPxFromInt() ?: 0
                    frame.rightMargin = it.right?.dpToPxFromInt() ?: 0
                    frame.bottomMargin = it.bottom?.dpToPxFromInt() ?: 0

                    if(it.left != null && it.right == null) frame.gravity =  Gravity.START
                    if(it.right != null && it.left == null) frame.gravity = Gravity.END
                    if(it.right != null && it.left !=  null) frame.gravity = Gravity.CENTER_HORIZONTAL

                    // Vertical flags are OR-ed onto the horizontal choice. Because
                    // CENTER_VERTICAL's bit is part of TOP and BOTTOM, CENTER with TOP resolves to
                    // horizontally centred and pinned to the top. With left only and no vertical
                    // edge the gravity is START alone, which FrameLayout places at the top.
                    if(it.top != null && it.bottom == null) frame.gravity = frame.gravity or Gravity.TOP
                    if(it.bottom != null && it.top == null) frame.gravity = frame.gravity or Gravity.BOTTOM
                    if(it.bottom != null && it.top != null) frame.gravity = frame.gravity or Gravity.CENTER_VERTICAL

                    if(frame.gravity == 0) frame.gravity = Gravity.CENTER

                    // layout.width and layout.height in dp override any size set earlier,
                    // including the bitmap-based image size.
                    it.width?.let { width ->
                        frame.width = width.dpToPxFromInt()
                    }

                    it.height?.let { height ->
                        frame.height = height.dpToPxFromInt()
                    }
                }

                // Reassigned so a newly created params object actually reaches the view.
                view.layoutParams = frame
            }

            // Only applied when the generated view is a CardView; for any other view class the
            // radius is ignored.
            model.radius?.let { radius ->
                if(view is CardView) {
                    (view as CardView).radius = radius.dpToPxFromInt().toFloat()
                }
            }

            // Copied into a val because view is a var. Posting delays the effect until the view is
            // attached and measured.
            val postedView: View = view
            postedView.post {
                model.effect?.let { effect ->
                    dealWithEffect(effect, postedView)
                }
            }

            return view
        }

        fun generateHybridView(
            hybridModel: CSAdBaseHybridModel,
            screenWidth: Int,
            screenHeight: Int,
            message_id: String? = null,
            isLandingPageContent: Boolean = false, completionBlock: () -> Unit
        ): View {
           // Shared currentBaseWidth is set before any child is built, so children built in this
           // call see this presentation's base width.
           currentBaseWidth = hybridModel.base_width.toInt().dpToPxFromInt()

            // The base layout must provide container_dialog, view_close, text_close,
            // text_countdown and view_content; the !! lookups below fail otherwise.
            val view = LayoutInflater.from(CSPresentationManager.context).inflate(R.layout
                .cs_ad_presentation_layout, null)!!

            view.layoutParams = ViewGroup.MarginLayoutParams(
                hybridModel.base_width.toInt().dpToPxFromInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val inflater = LayoutInflater.from(view.context)

            val container = view.findViewById<CardView>(R.id.container_dialog)!!

            // close view
            val close = view.findViewById<ViewGroup>(R.id.view_close)!!

            // For IN_VIEW the dismiss transition starts first and the completion is called right
            // after it in the same click, without waiting for the transition to finish.
            close.setThrottledClickListener {
                if (hybridModel.position == CSPosition.IN_VIEW) {
                    showInViewDismissAnim(hybridModel, view)
                }
                completionBlock()
            }
            // Close margins are in dp for top, right and bottom; the left margin is left as the
            // layout defines it. hidden removes the button but keeps its settings.
            hybridModel.close?.let {

                 if (it.hidden) {
                    close.visibility = View.GONE
                }


                val layout = close.layoutParams as ViewGroup.MarginLayoutParams
                layout.topMargin = it.top.dpToPxFromInt()
                layout.rightMargin = it.right.dpToPxFromInt()
                layout.bottomMargin = it.bottom.dpToPxFromInt()
                val title = view.findViewById<TextView>(R.id.text_close)!!
                title.text = it.title
                val countdown = view.findViewById<TextView>(R.id.text_countdown)!!

                if (it.countdown > 0) {
                    countdown.text = it.countdown.toString()
                } else {
                    countdown.visibility = View.GONE
                }
            }


            // A root radius turns the dialog container into a white rounded card with 2 dp
            // elevation; without it the layout's own styling stays.
            hybridModel.radius?.let { radius ->

                container.radius = radius.dpToPxFromInt().toFloat()
                container.cardElevation = 2.dpToPxFromInt().toFloat()
                container.setCardBackgroundColor(Color.WHITE)
            }


            // Top-level children get a null parent model but the real completion, so close views
            // at this level dismiss.
            hybridModel.views?.forEach {
                generateContentView(it, null, inflater) { completionBlock() }?.let {
                    container.addView(it)
                }
            }

            // A tap anywhere on the dialog container also calls completionBlock, the same as the
            // close button.
            container.setThrottledClickListener { completionBlock() }

            // The width is exact at screenWidth and the height is unbounded, so the measured
            // height is the content's natural height.
            var widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)

            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val contentView = view.findViewById<View>(R.id.view_content)!!
            // The content view is forced to the base width in pixels before measuring.
            contentView.layoutParams.width = hybridModel.base_width.toInt().dpToPxFromInt()
            view.measure(widthSpec, heightSpec)

            // Layout runs right after measure so child positions and measured sizes are valid when
            // the view is returned.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val res = view.measuredHeight

            // builds a short chain of the calling methods from the current stack trace
            val debugSb = StringBuilder()
            // Joins at most four stack frames from index 4 on with " <- ", giving a string such as
            // "X.a <- Y.b".
            val maxValue = 4
            var count = 0
            for (i in Thread.currentThread().stackTrace.indices) {
                val ste = Thread.currentThread().stackTrace[i]

                if (i >= 4 && !ste.methodName.contains("\\\$default")) {

                    // add arrow
                    if (count > 0) {
                        debugSb.append(" <- ")
                    }

                    // get caller class name
                    if (CSAdBaseHybridModel.Companion::class.java.name != ste.className)
                        // Frames inside this companion are listed by method name only.
                        debugSb.append(ste.className).append(".")

                    // get caller method name / hide $app_debug extension
                    debugSb.append(ste.methodName.replace("\\\$app_debug", ""))

                    count++
                    if (count >= maxValue) break
                }
            }

            debugSb.toString()

            // scale the content down when it does not fit into the base view
            if (contentView.measuredHeight > view.measuredHeight || contentView.measuredWidth > screenWidth) {
                // Fixes the root to its measured size so that scaling the content does not change
                // the outer size.
                view.layoutParams = ViewGroup.MarginLayoutParams(
                    view.measuredWidth,
                    view.measuredHeight
                )


                // One uniform factor for both axes, the smaller of the two ratios. A 1080x1500
                // root with 1242x1800 content gives min(0.833, 0.870) = 0.833, applied about the
                // content's default centre pivot.
                val scaleX = Math.min(
                    view.measuredHeight / contentView.measuredHeight.toFloat(),
                    view.measuredWidth / contentView.measuredWidth.toFloat()
                )

                contentView.scaleX = scaleX
                contentView.scaleY = scaleX
                if (contentView.measuredHeight > view.measuredHeight) {
                    if (view is ScrollView) {
                    }
                }
            }

            return view
        }

        private fun generateTitleSubTitleView(
            view: CSTitleSubTitleHybridView,
            inflater: LayoutInflater
        ): View {
            // Builds the title and subtitle card: text, header image, insets, then the main and
            // bottom containers of child models.
            val containerView =
                inflater.inflate(R.layout.cs_hybrid_title_subtitle, null) as ViewGroup

            val title = containerView.findViewById<TextView>(R.id.text_title)!!

            // A null or empty title or subtitle hides its TextView, so it takes no space; the
            // sizes are in sp.
            val titleIsEmpty = view.title.isNullOrEmpty()

            if (titleIsEmpty) {
                title.visibility = View.GONE
            } else {
                title.text = view.title
                title.setTextColor(view.title_color.parseColor())
                title.textSize = view.title_size
            }

            val subTitle = containerView.findViewById<TextView>(R.id.text_sub_title)!!
            val subTitleIsEmpty = view.subtitle.isNullOrEmpty()
            if (subTitleIsEmpty) {
                subTitle.visibility = View.GONE
            } else {
                subTitle.text = view.subtitle
                subTitle.setTextColor(view.subtitle_color.parseColor())
                subTitle.textSize = view.subtitle_size
            }

            val header = containerView.findViewById<ImageView>(R.id.image_header)!!

            // The header loads asynchronously through Universal Image Loader, and only when
            // ImageCache.instance exists. The cast requires that instance to be a
            // CachedImageLoader.
            ImageCache.instance?.let {
                ImageLoader.getInstance().displayImage(view.header, header, (it as CachedImageLoader).displayOptions)
            }


            // Insets are ordered top, left, bottom, right in dp, and missing entries count as 0.
            // For example [8, 16] gives top 8 and left 16 with bottom and right 0.
            view.insets?.let {
                val paddingTop = (it.getOrNull(0) ?: 0).dpToPxFromInt()
                val paddingLeft = (it.getOrNull(1) ?: 0).dpToPxFromInt()
                val paddingBottom = (it.getOrNull(2) ?: 0).dpToPxFromInt()
                val paddingRight = (it.getOrNull(3) ?: 0).dpToPxFromInt()

                containerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }

            val mainContainer = containerView.findViewById<CardView>(R.id.layout_main_container)!!


            view.main_container?.let {
                val containerModel = it

                // Negative side margins equal to the left and right insets let the main container
                // break out of the padding. With insets [8, 16, 8, 16] the 16 dp padding is
                // cancelled by a -16 dp margin, so the container reaches the outer edges.
                val mainContainerLp = mainContainer.layoutParams as ViewGroup.MarginLayoutParams

                // inset是图片需要打破的边距
                view.insets?.let { insets ->
                    mainContainerLp.leftMargin = -(insets.getOrNull(1) ?: 0).dpToPxFromInt()
                    mainContainerLp.rightMargin = -(insets.getOrNull(3) ?: 0).dpToPxFromInt()
                }

                it.radius?.let { radius ->
                    mainContainer.radius = radius.dpToPxFromInt().toFloat()
                }


                // Children get containerModel as parent, so inside images skip bitmap sizing and
                // are stretched to the main container's height instead.
                containerModel.views?.let { modelViews ->

                    modelViews.forEach { model ->
                        generateContentView(model, containerModel, inflater) {}?.let { contentView ->

                            if (model is CSImageHybridView && model.layout != null && model.layout!!.inside) {

                                // If the card is already laid out, the height can be copied now.
                                // Otherwise a one-shot layout listener copies mainContainer's
                                // measured height after the next layout pass.
                                if (containerView.isLaidOut && !containerView.isLayoutRequested) {
                                    // 用于图片拉伸
                                    contentView.layoutParams.height = mainContainer.measuredHeight
                                    mainContainer.requestLayout()
                                } else {

                                    containerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                        override fun onLayoutChange(
                                            v: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                        ) {
                                            // The listener removes itself first, so the
                                            // requestLayout it triggers does not run it again.
                                            v.removeOnLayoutChangeListener(this)
                                            contentView.layoutParams.height = mainContainer.measuredHeight
                                            mainContainer.requestLayout()
                                        }
                                    })
                                }
                            }

                            mainContainer.addView(contentView)
                        }
                    }

                }
            }

            // Bottom container children are added as generated, with no stretching and an empty
            // completion.
            val bottomContainer =
                containerView.findViewById<ViewGroup>(R.id.layout_bottom_container)!!

            view.bottom_container?.let {
                val containerModel = it

                containerModel.views?.let { modelViews ->
                    modelViews.forEach { model ->
                        generateContentView(model, containerModel, inflater) {}?.let { contentView ->
                            bottomContainer.addView(contentView)
                        }
                    }
                }
            }

            return containerView
        }


        /**
         * A banner variant of the title card. Only a null pretitle hides its view, while title and
         * subtitle are always set. mainContainer is a plain ViewGroup with no radius, and the
         * completion reaches both containers' children.
         */
        private fun generateTitleSubTitleBannerView(
            view: CSTitleSubTitleBannerHybridView,
            inflater: LayoutInflater,
            completionBlock: () -> Unit
        ): View {
            val containerView =
                inflater.inflate(R.layout.cs_hybrid_title_subtitle_banner, null) as ViewGroup

            // pre title
            val preTitle = containerView.findViewById<TextView>(R.id.text_pre_title)!!

            // An empty pretitle is not hidden; only null removes the view.
            if (view.pretitle == null) {
                preTitle.visibility = View.GONE
            } else {
                preTitle.text = view.pretitle
                preTitle.setTextColor(view.pretitle_color.parseColor())
                preTitle.textSize = view.pretitle_size
            }


            val title = containerView.findViewById<TextView>(R.id.text_title)!!
            title.text = view.title
            title.setTextColor(view.title_color.parseColor())
            title.textSize = view.title_size

            val subTitle = containerView.findViewById<TextView>(R.id.text_sub_title)!!
            subTitle.text = view.subtitle
            subTitle.setTextColor(view.subtitle_color.parseColor())
            subTitle.textSize = view.subtitle_size


            view.insets?.let {
                val paddingTop = (it.getOrNull(0) ?: 0).dpToPxFromInt()
                val paddingLeft = (it.getOrNull(1) ?: 0).dpToPxFromInt()
                val paddingBottom = (it.getOrNull(2) ?: 0).dpToPxFromInt()
                val paddingRight = (it.getOrNull(3) ?: 0).dpToPxFromInt()

                containerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }

            val mainContainer = containerView.findViewById<ViewGroup>(R.id.layout_main_container)!!


            view.main_container?.let {
                val containerModel = it

                // Same inset break-out as the title card: negative side margins cancel the left
                // and right padding.
                val mainContainerLp = mainContainer.layoutParams as ViewGroup.MarginLayoutParams

                // inset是图片需要打破的边距
                view.insets?.let { insets ->
                    mainContainerLp.leftMargin = -(insets.getOrNull(1) ?: 0).dpToPxFromInt()
                    mainContainerLp.rightMargin = -(insets.getOrNull(3) ?: 0).dpToPxFromInt()
                }

                containerModel.views?.let { modelViews ->

                    modelViews.forEach { model ->
                        generateContentView(model, containerModel, inflater) {
                            completionBlock()
                        }?.let { contentView ->

                            if (model is CSImageHybridView && model.layout != null && model.layout!!.inside) {

                                // Inside images stretch to mainContainer's height, either now or
                                // after the next layout via a self-removing listener.
                                if (containerView.isLaidOut && !containerView.isLayoutRequested) {
                                    // 用于图片拉伸
                                    contentView.layoutParams.height = mainContainer.measuredHeight
                                    mainContainer.requestLayout()
                                } else {

                                    containerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                        override fun onLayoutChange(
                                            v: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                        ) {
                                            v.removeOnLayoutChangeListener(this)
                                            contentView.layoutParams.height = mainContainer.measuredHeight
                                            mainContainer.requestLayout()
                                        }
                                    })
                                }
                            }

                            mainContainer.addView(contentView)
                        }
                    }

                }
            }

            // Unlike the title card, the bottom container's children here get the real completion,
            // so close views in it dismiss.
            val bottomContainer = containerView.findViewById<ViewGroup>(R.id.layout_bottom_container)!!

            view.bottom_container?.let {
                val containerModel = it

                containerModel.views?.let { modelViews ->
                    modelViews.forEach { model ->
                        generateContentView(model, containerModel, inflater) {
                            completionBlock()
                        }?.let { contentView ->
                            bottomContainer.addView(contentView)
                        }
                    }
                }
            }

            return containerView
        }

    }
}

// The dp, colour, flag and click helpers the model uses, on the app's AppHelper.
private fun Int.dpToPxFromInt(): Int = AppHelper.dpToPxFromInt(this)

/**
 * Every colour field goes through this, including nullable ones. How null or malformed text maps
 * to a colour is decided by AppHelper.parseHexColor.
 */
private fun String?.parseColor(): Int = AppHelper.parseHexColor(this)

/** A query flag: "1" is on, anything else off. */
private fun String.toBooleanFlag(): Boolean = this == "1"

/**
 * Close buttons and the dialog container register through AppHelper's throttled listener, and
 * action receives the clicked view.
 */
private fun View.setThrottledClickListener(action: (View) -> Unit) =
    AppHelper.setThrottledClickListener(this) { action(it) }
