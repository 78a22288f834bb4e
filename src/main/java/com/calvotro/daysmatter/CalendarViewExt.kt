package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import com.calvotro.daysmatter.utils.CommonApis
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The calendar's (CustomCalendarView) view helpers, as top-level calls. */
fun dp(dp: Int): Int = ViewUtils.dpToPx(dp)

/** A screen at least 600dp wide at its narrowest counts as a tablet. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** Runs action on a click; a repeated click too soon after is dropped. */
fun View.setClickAction(action: () -> Unit) = ViewUtils.setClickAction(this) { action() }

/** The day of this instant in the device's zone. */
fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

/** Address of an event icon's image on the maker's host (follows the cloud host setting). */
fun iconUrl(iconId: String): String = CommonApis.host("https://data.example/icons/") + iconId + ".png"

/** Runs onBack when the back button is pressed. */
fun androidx.activity.ComponentActivity.setOnBackPressed(onBack: () -> Unit) = ViewUtils.setOnBackPressed(this) { onBack() }

/** Runs action on a click; a repeated click too soon after is dropped. */
fun View.setOnSingleClickListener(action: () -> Unit) = ViewUtils.setOnSingleClickListener(this) { action() }
