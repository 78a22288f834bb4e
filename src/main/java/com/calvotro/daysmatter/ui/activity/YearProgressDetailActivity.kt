/*
 * Shows how far the current year has progressed, as a ProgressItem with the percentage split into
 * integer and decimal text plus a days-left description. onCreate inflates the layout, picks an
 * insets controller by API level, builds the item, hands it to ShareHelper with the layout, then
 * binds the share, image, download and back clicks. finish closes the screen with a
 * slide-out-bottom animation.
 */
package com.calvotro.daysmatter.ui.activity

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.ActivityYearProgressDetailBinding
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BackClickListener
import com.calvotro.daysmatter.DownloadClickListener
import com.calvotro.daysmatter.ImageClickListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.ProgressItem
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ShareCallback
import com.calvotro.daysmatter.ShareClickListener
import com.calvotro.daysmatter.ShareHelper
import com.calvotro.daysmatter.SwitcherFactory
import com.calvotro.daysmatter.TransitionListener
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import java.text.MessageFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

class YearProgressDetailActivity : BaseActivity2() {
    private lateinit var binding: ActivityYearProgressDetailBinding
    private var progressItem: ProgressItem? = null
    var shareBitmap: Bitmap? = null

    fun getBinding(): ActivityYearProgressDetailBinding {
        return binding
    }

    /**
     * The exit animation is applied after super.finish so that the screen slides down as it
     * closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.abc_slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityYearProgressDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.configure(this, TransitionListener())

        val insetsHelper = WindowInsetsHelper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Chooses the newest controller the device supports: 30 and above, 26 to 29, 23 to 25, or
        // the legacy one.
        val windowInsetsController = if (sdkInt >= 30) Api30InsetsController(window, insetsHelper)
        else if (sdkInt >= 26) Api26InsetsController(window, insetsHelper)
        else if (sdkInt >= 23) Api23InsetsController(window, insetsHelper)
        else LegacyInsetsController(window, insetsHelper)
        windowInsetsController.setAppearanceLightStatusBars(false)

        binding.switcher.setFactory(SwitcherFactory(this))

        // progress of the current year, split into integer and decimal percent parts
        val context = baseContext
        val item = ProgressItem()
        val date = LocalDate.now()
        val nowSeconds = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().epochSecond
        val yearStartSeconds = LocalDate.ofYearDay(date.year, 1).atStartOfDay()
            .atZone(ZoneId.systemDefault()).toInstant().epochSecond
        val nextYear = date.year + 1
        // Counts today as remaining; on day 183 of a 365-day year this gives 365 - 183 + 1 = 183.
        val daysLeft: Long = (date.lengthOfYear() - date.dayOfYear + 1).toLong()
        // Fraction of the year's seconds that have elapsed. At noon on day 183 of a 365-day year,
        // 182.5 days (15,768,000 s) out of 31,536,000 s gives 0.5.
        val progress = (nowSeconds - yearStartSeconds).toFloat() / (date.lengthOfYear() * 86400)
        // Locale.ENGLISH keeps '.' as the decimal separator, so the split below always yields two
        // parts: 0.5 becomes "50.00", which gives integerText "50" and decimalText ".00".
        val percentText = String.format(Locale.ENGLISH, "%.2f", 100 * progress)
        val parts = percentText.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        item.name = date.year.toString()
        item.title = context.getString(R.string.year_progress_title)
        item.isBuiltIn = true
        item.isCustom = false
        item.image = null
        item.progress = progress
        item.integerText = parts[0]
        item.decimalText = "." + parts[1]
        item.unitText = "%"
        // Fills the description with the next year's number and the days-left count.
        item.description = MessageFormat.format(context.resources.getString(R.string.year_progress_description), nextYear.toString(), daysLeft)
        progressItem = item

        // Passes the layout, the "year_progress" key and the built item to ShareHelper, with
        // ShareCallback handling the result.
        ShareHelper().share(
            this,
            binding.layout,
            "year_progress",
            progressItem,
            ShareCallback(2, this)
        )
        ViewUtils.bind(binding.imageView, ShareClickListener(this, 2))
        ViewUtils.bind(binding.layout1, ImageClickListener(1, this))
        ViewUtils.bind(binding.button, DownloadClickListener(this, 1))
        ViewUtils.bind(binding.button1, BackClickListener(1, this))
    }

    companion object {
        const val NO_FLAG = 0
    }
}
