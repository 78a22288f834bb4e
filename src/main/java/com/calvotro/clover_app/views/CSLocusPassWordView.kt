/*
 * Draws a square 3x3 pattern lock and turns a finger stroke across its dots into an ordered list
 * of dot indices. The first onDraw fits the grid into a square, loads and scales the bitmaps and
 * places the nine points. Every draw paints line bitmaps between selected points, then each
 * point's ring by its state (0 normal, 1 selected, 2 error). onTouchEvent builds selectedPoints;
 * on lift it either rejects a short pattern with a delayed clear, or disables input and hands the
 * indices to the listener. Input stays off until clearSelection runs through clearPassword or
 * scheduleClear.
 */
package com.calvotro.clover_app.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.calvotro.clover_app.R
import com.calvotro.daysmatter.BitmapUtils
import com.calvotro.clover_app.lockUtils.CSLockPoint
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class CSLocusPassWordView @JvmOverloads constructor(context: Context?, attr: AttributeSet?) : View(context, attr) {

    /**
     * After the first draw both hold the side of the square grid area, not the view's own size.
     */
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f

    /**
     * Set once and never reset, so a size change after the first draw keeps the old grid.
     */
    private var initialized: Boolean = false

    /**
     * 选中点外框原始图片
     */
    private lateinit var locus_round_original: Bitmap
    /**
     * 选中位点点击图片
     */
    private var roundClickBitmap: Bitmap? = null
    /**
     * 错误点击
     */
    private var roundErrorBitmap: Bitmap? = null
    /**
     * 选中位点之间连线
     */
    private var lineBitmap: Bitmap? = null
    /**
     * 选中位点之间连线半圆
     */
    private var lineSemicircleBitmap: Bitmap? = null
    /**
     * 选中位点之间连线-错误
     */
    private var lineErrorBitmap: Bitmap? = null
    /**
     * 选中位点之间连线半圆-错误
     */
    private var lineSemicircleErrorBitmap: Bitmap? = null

    /**
     * Shared by every bitmap draw; its alpha is switched to lineAlpha only while the lines are
     * drawn.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Indexed [row][column] and all null until the first onDraw; after that a point's index is row
     * * 3 + column, e.g. [1][2] is 5.
     */
    private val points: Array<Array<CSLockPoint?>> = Array(3) { arrayOfNulls(3) }
    /**
     * Points in the order the finger reached them; the contains check in onTouchEvent keeps each
     * point in it at most once.
     */
    val selectedPoints = ArrayList<CSLockPoint>()

    private val matrix = Matrix()

    /**
     * The delayed clear posted by scheduleClear, cancelled by a new scheduleClear or by the next
     * ACTION_DOWN.
     */
    private var pendingTask: Runnable? = null

    private var onDrawCompleteListener: ((List<Int>) -> Unit)? = null

    /**
     * Half the scaled ring height, used both as the hit radius and as the offset from a point's
     * center to its bitmap's top-left corner.
     */
    private var touchRadius: Float = 0f
    var passwordMinLength = 4
    /**
     * Alpha of the connecting lines; scheduleClear raises it to 130 while a pattern waits to be
     * cleared.
     */
    private var lineAlpha = 50
    /**
     * True only while a gesture that began on a point is in progress; moves are ignored otherwise.
     */
    private var touching: Boolean = false
    /*
     * 绘制后清除选中的点, 毫秒
     */
    @JvmField val clearDelay: Long = 1000
    /**
     * Turned off once a full pattern is delivered, so onTouchEvent ignores touches until
     * clearSelection turns it back on.
     */
    private var inputEnabled = true

    // 当前是否正在移动，但没有选中点
    var movingNoPoint = false
    // 当前正在移动的x坐标
    var moveingX = 0f
    // 当前正在移动的y坐标
    var moveingY = 0f

    fun setOnDrawCompleteListener(listener: (List<Int>) -> Unit) {
        onDrawCompleteListener = listener
    }

    /**
     * Forces the height to equal the width exactly, e.g. a 1080 px wide spec gives a 1080 px tall
     * view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 获取视图的宽度
        val width: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        // 设置view高度等于宽度
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas) {
        if (!initialized) {
            viewWidth = width.toFloat()
            viewHeight = height.toFloat()

            var paddingX = 0f
            var paddingY = 0f
            // Centers a square in the view, e.g. 1080 x 1200 gives paddingY 60 and a side of 1080.
            if (viewWidth > viewHeight) {
                // 宽度大于高度时以高度为边长, 左右留白
                paddingX = (viewWidth - viewHeight) / 2
                viewWidth = viewHeight
            } else {
                // 否则以宽度为边长, 上下留白
                paddingY = (viewHeight - viewWidth) / 2
                viewHeight = viewWidth
            }

            locus_round_original = BitmapFactory.decodeResource(resources, R.drawable.lock_round_original)
            roundClickBitmap = BitmapFactory.decodeResource(resources, R.drawable.lock_round_click)
            roundErrorBitmap = BitmapFactory
                .decodeResource(resources, R.drawable.lock_round_error)
            lineBitmap = BitmapFactory.decodeResource(resources, R.drawable.lock_line)
            lineSemicircleBitmap = BitmapFactory
                .decodeResource(resources, R.drawable.lock_line_semicircle)
            lineErrorBitmap = BitmapFactory.decodeResource(resources, R.drawable.lock_line_error)
            lineSemicircleErrorBitmap = BitmapFactory
                .decodeResource(resources, R.drawable.locus_line_semicircle_error)

            val width = if (viewWidth > viewHeight) viewHeight else viewWidth
            // A quarter of the side, e.g. 270 for 1080; the ring bitmap is never drawn wider than
            // this.
            val offset = width / 8.0f * 2

            var roundWidth = offset / 1.9f
            // Half the side's remainder modulo 16, added twice below, so the columns shift right
            // by the whole remainder, e.g. 1080 % 16 = 8 moves them 8 px.
            val paddingX2 = (width % 16) / 2.0f

            paddingX = paddingX + paddingX2 + paddingX2

            // Scales all seven bitmaps by one factor so the ring fits offset, e.g. a 300 px ring
            // and offset 270 give 0.9; smaller bitmaps are never enlarged.
            if (locus_round_original.width > offset) {
                val scale = 1.0f * offset / locus_round_original.width
                locus_round_original = BitmapUtils.zoom(locus_round_original, scale)
                roundClickBitmap = BitmapUtils.zoom(roundClickBitmap, scale)
                roundErrorBitmap = BitmapUtils.zoom(roundErrorBitmap, scale)
                lineBitmap = BitmapUtils.zoom(lineBitmap, scale)
                lineSemicircleBitmap = BitmapUtils.zoom(lineSemicircleBitmap, scale)
                lineErrorBitmap = BitmapUtils.zoom(lineErrorBitmap, scale)
                lineSemicircleErrorBitmap = BitmapUtils.zoom(lineSemicircleErrorBitmap, scale)
                roundWidth = locus_round_original.width / 1.9f
            }

            // Outer columns and rows sit roundWidth in from the square's edges and the middle ones
            // at its center.
            val column1 = paddingX + roundWidth
            val column2 = viewWidth / 2 + paddingX
            val column3 = paddingX + viewWidth - roundWidth

            val row1 = paddingY + roundWidth
            val row2 = viewHeight / 2 + paddingY
            val row3 = paddingY + viewHeight - roundWidth

            points[0][0] = CSLockPoint(column1, row1)
            points[0][1] = CSLockPoint(column2, row1)
            points[0][2] = CSLockPoint(column3, row1)
            points[1][0] = CSLockPoint(column1, row2)
            points[1][1] = CSLockPoint(column2, row2)
            points[1][2] = CSLockPoint(column3, row2)
            points[2][0] = CSLockPoint(column1, row3)
            points[2][1] = CSLockPoint(column2, row3)

            points[2][2] = CSLockPoint(column3, row3)

            // enumerate points
            var num = 0
            // Numbers the points row by row from 0 to 8; these indices make up the pattern passed
            // to the listener.
            for (n in points.indices) {
                for (point in points[n]) {
                    point!!.index = num
                    num += 1
                }
            }

            // The integer division happens first, e.g. a ring 81 px high gives 40.
            touchRadius = locus_round_original.height / 2 * 1.0f

            initialized = true
        }

        // Lines are drawn before the rings so each ring covers the line ends at its point.
        if (selectedPoints.size > 0) {
            val oldAlpha = paint.alpha
            paint.alpha = lineAlpha
            var prevP = selectedPoints[0]
            var i = 1
            val len = selectedPoints.size
            while (i < len) {
                val erection = selectedPoints[i]


                drawLine(canvas, prevP, erection)
                prevP = erection
                i++
            }
            // 如果当前点存在就连线
            // 如果当前点为空坐标,暂时未选中有效点时，也连线
            if (movingNoPoint) {
                // The finger position is cut to whole pixels before the segment is drawn.
                drawLine(canvas, prevP, CSLockPoint(moveingX.toInt().toFloat(), moveingY.toInt().toFloat()))
            }
            paint.alpha = oldAlpha
            lineAlpha = paint.alpha
        }

        // Each ring is centered on its point by subtracting touchRadius from both coordinates.
        for (row in points) {
            for (cell in row) {
                val p = cell
                val x = p!!.x
                val y = p.y

                if (p.state == 1) {
                    canvas.drawBitmap(roundClickBitmap!!, x - touchRadius, y - touchRadius, paint)
                } else if (p.state == 2) {
                    canvas.drawBitmap(roundErrorBitmap!!, x - touchRadius, y - touchRadius, paint)
                } else {
                    canvas.drawBitmap(locus_round_original, x - touchRadius, y - touchRadius, paint)
                }
            }
        }
    }

    // 按两点连线的角度旋转画布, 再绘制连线图片
    private fun drawLine(canvas: Canvas, prevP: CSLockPoint, erection: CSLockPoint) {

        // Distance between the two points, e.g. from (0,0) to (30,40) it is 50.
        val decorateL = sqrt(abs(prevP.x.toDouble() - erection.x) * abs(prevP.x.toDouble() - erection.x) + abs(prevP.y.toDouble() - erection.y) * abs(prevP.y.toDouble() - erection.y)).toFloat()

        // Degrees measured clockwise from the positive x axis, since screen y grows downward; e.g.
        // a step of +100 x, +100 y gives 45, and -100 x, +100 y gives 90 + 45 = 135; identical
        // points give 0.
        var angle: Float
        if (erection.x == prevP.x) {
            if (erection.y > prevP.y) {
                angle = 90f
            } else if (erection.y < prevP.y) {
                angle = 270f
            } else {
                angle = 0f
            }
        } else if (erection.y == prevP.y) {
            if (erection.x > prevP.x) {
                angle = 0f
            } else if (erection.x < prevP.x) {
                angle = 180f
            } else {
                angle = 0f
            }
        } else if (erection.x > prevP.x) {
            when {
                erection.y > prevP.y -> // 第一象限
                    angle = 0f + Math.toDegrees(atan2(abs(erection.y - prevP.y).toDouble(), abs(erection.x - prevP.x).toDouble())).toFloat()
                erection.y < prevP.y -> // 第四象限
                    angle = 360f - Math.toDegrees(atan2(abs(erection.y - prevP.y).toDouble(), abs(erection.x - prevP.x).toDouble())).toFloat()
                else -> angle = 0f
            }

        } else if (erection.x < prevP.x) {
            when {
                erection.y > prevP.y -> // 第二象限
                    angle = 90f + Math.toDegrees(atan2(abs(erection.x - prevP.x).toDouble(), abs(erection.y - prevP.y).toDouble())).toFloat()
                erection.y < prevP.y -> // 第三象限
                    angle = 270f - Math.toDegrees(atan2(abs(erection.x - prevP.x).toDouble(), abs(erection.y - prevP.y).toDouble())).toFloat()
                else -> angle = 0f
            }

        } else {
            angle = 0f
        }

        // Rotating about the start point lays the segment along the positive x axis, so the line
        // bitmap is drawn rightwards from prevP; the rotation is undone at the end so the rings
        // draw unrotated.
        canvas.rotate(angle, prevP.x, prevP.y)
        // The whole segment takes the start point's state.
        if (prevP.state == 2) {
            // Stretches the error line horizontally to the length minus the error semicircle's
            // width; only the line bitmap is drawn in this branch.
            matrix.setScale((decorateL - lineSemicircleErrorBitmap!!.width) / lineErrorBitmap!!.width, 1f)
            matrix.postTranslate(prevP.x, prevP.y - lineErrorBitmap!!.height / 2f)
            canvas.drawBitmap(lineErrorBitmap!!, matrix, paint)
        } else {
            // Stretches the line to end where the cap begins, e.g. length 300, cap 20 and a 10 px
            // line give scale 28, a 280 px line and the cap drawn from x + 280.
            matrix.setScale((decorateL - lineSemicircleBitmap!!.width) / lineBitmap!!.width, 1f)
            matrix.postTranslate(prevP.x, prevP.y - lineBitmap!!.height / 2f)
            canvas.drawBitmap(lineBitmap!!, matrix, paint)
            canvas.drawBitmap(lineSemicircleBitmap!!,
                prevP.x + decorateL - lineSemicircleBitmap!!.width,
                prevP.y - lineBitmap!!.height / 2f, paint)
        }
        canvas.rotate(-angle, prevP.x, prevP.y)
    }

    /**
     * A delay above 1 ms cancels any earlier pending clear, raises the line alpha, redraws and
     * posts a fresh clear; 0 or 1 clears at once.
     */
    private fun scheduleClear(delay: Long) {
        if (delay > 1) {
            if (null != pendingTask) {
                removeCallbacks(pendingTask)
            }
            lineAlpha = 130
            postInvalidate()
            // It runs later on the UI thread, which draws and touches the same list.
            pendingTask = object : Runnable {
                override fun run() {
                    clearSelection()
                    postInvalidate()
                }
            }
            postDelayed(pendingTask, delay)
        } else {
            clearSelection()
            postInvalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false for the down event means the view receives no further events of that
        // gesture.
        if (!inputEnabled) return false

        var doClearSelected = false
        var hitPoint: CSLockPoint? = null
        // 设置默认值
        movingNoPoint = false
        // 当前事件的触摸点
        val touchX = event.x
        val touchY = event.y

        when (event.action) {
            // Cancels a pending clear and wipes the old pattern, so a new stroke starts at once
            // even while an error pattern is still shown.
            MotionEvent.ACTION_DOWN -> {
                if (null != pendingTask) {
                    removeCallbacks(pendingTask)
                    pendingTask = null
                }

                // 清除选中的点
                clearSelection()

                hitPoint = findPointAt(touchX, touchY)
                if (hitPoint != null) {
                    touching = true
                }
            }
            MotionEvent.ACTION_MOVE -> if (touching) {
                hitPoint = findPointAt(touchX, touchY)
                if (null == hitPoint) {
                    movingNoPoint = true
                    moveingX = touchX
                    moveingY = touchY
                }
            }
            // The point under the finger on lift is looked up but never added, because
            // doClearSelected is set.
            MotionEvent.ACTION_UP -> {
                doClearSelected = true
                touching = false
                hitPoint = findPointAt(touchX, touchY)
            }
        }

        val points = selectedPoints
        if (!doClearSelected && touching && hitPoint != null) {
            if (points.contains(hitPoint)) {
                // 经过已选中的点且不是最后一个点时, 继续连线到手指位置
                if (points.size > 2) {
                    val checkingPoint = points[points.size - 1]
                    if (checkingPoint.index != hitPoint.index) {
                        movingNoPoint = true
                        moveingX = touchX
                        moveingY = touchY
                    }
                }
            } else {
                hitPoint.state = 1
                points.add(hitPoint)
            }
        }

        // One point is dropped silently; two up to passwordMinLength - 1 turn red, show a toast
        // and clear after clearDelay; at least passwordMinLength with a listener set disables
        // input and passes the indices, e.g. [0, 1, 2, 5]; with none selected nothing happens.
        if (doClearSelected) {
            if (points.size == 1) {
                clearSelection()
            } else if (points.size < passwordMinLength && points.size > 0) {
                for (point in points) {
                    point.state = 2
                }
                scheduleClear(clearDelay)
                Toast.makeText(context, "密码太短,请重新输入!", Toast.LENGTH_SHORT).show()
            } else if (onDrawCompleteListener != null && points.size >= passwordMinLength) {

                inputEnabled = false

                onDrawCompleteListener!!(if (points.size >= passwordMinLength) points.map { it.index } else emptyList())
            }
        }
        postInvalidate()

        return true
    }

    /**
     * Returns the first point in row order whose center lies strictly within touchRadius of the
     * touch, with the touch cut to whole pixels; null before the first draw or off every point.
     */
    private fun findPointAt(touchX: Float, touchY: Float): CSLockPoint? {
        for (row in points) {
            for (cell in row) {
                if (cell != null) {
                    val dx = cell.x - touchX.toInt()
                    val dy = cell.y - touchY.toInt()
                    val distance = sqrt((dy * dy + dx * dx).toDouble())
                    if (distance < touchRadius) {
                        return cell
                    }
                }
            }
        }
        return null
    }

    /**
     * Resets only the selected points to state 0, since those are the only ones onTouchEvent and
     * markError change, then empties the list and re-enables input.
     */
    private fun clearSelection() {
        val it = selectedPoints.iterator()
        while (it.hasNext()) {
            val p = it.next()
            p.state = 0
        }
        selectedPoints.clear()

        inputEnabled = true
    }

    /** Listener of the lock screens: the finished pattern as the dots' indices, e.g. "0125". */
    interface OnCompleteListener {
        fun onComplete(password: String)
    }

    /** The same listener under the name the app's own lock screen uses. */
    interface OnPasswordListener {
        fun onPasswordEntered(password: String)
    }

    /**
     * Replaces whatever listener was set before, including one from the other overload.
     */
    fun setOnCompleteListener(listener: OnCompleteListener) {
        setOnDrawCompleteListener { listener.onComplete(it.joinToString("")) }
    }

    fun setOnCompleteListener(listener: OnPasswordListener) {
        setOnDrawCompleteListener { listener.onPasswordEntered(it.joinToString("")) }
    }

    /** Key of the stored pattern in the preferences named after this class. */
    fun getCurrentKey(): String = "password"

    /** The stored pattern, empty when none is set. */
    fun getPassword(): String =
        context.getSharedPreferences(javaClass.name, Context.MODE_PRIVATE).getString(getCurrentKey(), "") ?: ""

    /** Stores a new pattern. */
    fun resetPassWord(password: String) {
        // commit writes synchronously on the calling thread; its success result is not checked.
        context.getSharedPreferences(javaClass.name, Context.MODE_PRIVATE).edit()
            .putString(getCurrentKey(), password).commit()
    }

    /** Shows the drawn dots as wrong. */
    fun markError() {
        // Neither clears the selection nor re-enables input; clearPassword does both.
        for (point in selectedPoints) {
            point.state = 2
        }
        postInvalidate()
    }

    /**
     * Keeps the current dots on screen for clearDelay, 1000 ms, before clearing them and
     * re-enabling input.
     */
    fun clearPassword() {
        scheduleClear(clearDelay)
    }

    fun clearPassword(delay: Long) {
        scheduleClear(delay)
    }
}
