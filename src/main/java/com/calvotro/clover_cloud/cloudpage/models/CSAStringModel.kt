/*
 * Turns a JSON-shaped map into styled text for a TextView. Gson fills this HashMap from a string
 * or from another map. getStyledString walks the "content" list, or the "astring" list when
 * "content" is missing. It appends plain strings as they are and turns each map entry that has a
 * "t" text into a SpannableString with bold, size, scale, baseline, color, shadow and typeface
 * spans. Along the way it raises maxFontSize and scaledInFss, which fixHeight reads, so fixHeight
 * only acts after getStyledString has run. Colors and fonts need the optional resource provider;
 * without it, no color or shadow span is added and no font asset is loaded.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UpdateAppearance
import android.util.Log
import android.widget.TextView

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.math.max

class CSAStringModel : HashMap<Any, Any>() {
    /**
     * True only when cldp_astring_flag holds a number equal to 1, so an integer 1 that Gson read
     * as 1.0 still matches.
     */
    val isAString: Boolean get() = (this["cldp_astring_flag"] as? Number)?.toDouble() == 1.0
    /**
     * Largest fss seen by getStyledString, never below 1. fixHeight does nothing while it stays 1.
     */
    var scaledInFss: Float = 1f
    /**
     * Largest adjusted fs seen, starting at 0. It is not reset between getStyledString calls.
     */
    var maxFontSize: Int = 0

    companion object {
        const val TAG = "CSAStringModel"
        val gson = Gson()

        fun convertFromString(source: String): CSAStringModel? {
            try {
                // Malformed JSON is caught here and logged through Log.e only when debug logging
                // is on. The outer catch turns any other exception into null.
                val model: CSAStringModel? = try {
                    gson.fromJson<CSAStringModel>(source, object : TypeToken<CSAStringModel>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    if (Logger.debugEnabled) {
                        Log.e("GsonHelper", "fromJson error", e)
                    }
                    null
                }
                return model
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Copies a generic map by writing it to JSON and parsing that back as a CSAStringModel, so
         * nested values come back in Gson's own types. Null input or any exception gives null.
         */
        fun convertFromMap(map: Map<*, *>?): CSAStringModel? {
            if (map != null) {
                try {
                    val model = CSAStringModel()
                    model.putAll(map as Map<out Any, Any>)
                    return gson.fromJson<CSAStringModel>( gson.toJson(map), CSAStringModel::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

    }

    private fun addSpan(spannableString: SpannableString, span: Any) {
        // Each span covers the whole segment, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing onto text inserted at either edge.
        spannableString.setSpan(span, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun getAString(): ArrayList<*>? {
        // content wins over astring. A value that is not an ArrayList counts as absent; JSON
        // arrays that Gson parsed into ArrayList qualify.
        return (this as Map<Any, Any>)["content"] as? ArrayList<*> ?: (this as Map<Any, Any>)["astring"] as? ArrayList<*>
    }

    private fun getFontNameByMapping(fontName: String?): String? {
        // Replaces three known font names with a bundled substitute. Any other name, including
        // null, is returned unchanged.
        return mapOf(
                "Avenir-Black" to "Roboto-Bold",
                "Verdana-Bold" to "NotoSans-Bold",
                "Courier-Bold" to "DMSerifText-Regular")[fontName] as String? ?: fontName
    }

    /**
     * The pixel value is negated before it becomes baselineShift, so a positive pixel value moves
     * the text up. Setting it for both drawing and measuring keeps the line metrics in step with
     * the drawn position.
     */
    class BaselineOffsetSpan(private val offset: Int) : MetricAffectingSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.baselineShift = (-ViewUtils.toPx(offset))
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.baselineShift = (-ViewUtils.toPx(offset))
        }
    }

    /**
     * Changes appearance only and leaves measurement alone. It puts a shadow layer on the paint
     * while the text is drawn.
     */
    class ShadowSpan(
            private val radius: Float, private val dx: Float,
            private val dy: Float, private val shadowColor: Int
    ) : CharacterStyle(), UpdateAppearance {
        override fun updateDrawState(tp: TextPaint) {
            tp.setShadowLayer(radius, dx, dy, shadowColor)
        }

    }

    /**
     * Sets a Typeface object directly, for versions before API 28 where TypefaceSpan accepts only
     * a family name. Setting it for both drawing and measuring keeps the widths matching the drawn
     * glyphs.
     */
    class TypefaceSpanCompat(private val typeface: Typeface?) : MetricAffectingSpan() {

        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    /**
     * Takes the text before the first hyphen as the weight name. A null name, or a name not in the
     * table, gives 400. For example, "X-Bold" gives prefix "X" and so 400, while "Bold-X" gives
     * 700. Keys with spaces, such as "Semi Bold", match only a prefix that contains that space.
     */
    private fun getFontWeightByNameMapping(fontName: String?): Int {
        val prefix: String = fontName?.split("-")?.firstOrNull() ?: "Normal"
        Logger.info(TAG, "getFontWeightByNameMapping weightName:$prefix")
        return mapOf(
                "Thin" to 100,
                "Hairline" to 100,
                "Extra Light" to 200,
                "Ultra Light" to 200,
                "Light" to 300,
                "Normal" to 400,
                "Regular" to 400,
                "Medium" to 500,
                "Semi Bold" to 600,
                "Demi Bold" to 600,
                "Bold" to 700,
                "Extra Bold" to 800,
                "Ultra Bold" to 800,
                "Black" to 900,
                "Heavy" to 900,
                "Extra Black" to 950,
                "Ultra Black" to 950)[prefix] ?: 400

    }

    fun fixHeight(textView: TextView) {
        if (scaledInFss == 1f) {
            return
        }
        val fm = textView.paint.fontMetrics
        // Natural line height of the paint's font: descent minus the negative ascent, plus
        // leading.
        var lineHeight = fm.descent - fm.ascent + fm.leading
        // Checks the gap on the smaller side: the gap below descent when the gap above ascent is
        // bigger, and the gap above ascent otherwise. When that gap is under its threshold, the
        // current layout height times 1.2 replaces the metric height. For example, with a top gap
        // of 4, a bottom gap of 1 and a height of 50, the result is 60.
        if (fm.ascent - fm.top > fm.bottom - fm.descent) {
            if (fm.bottom - fm.descent < 1.3) lineHeight = textView.layoutParams.height * 1.2f
        } else {
            if (fm.ascent - fm.top < 1.5f) {
                lineHeight = textView.layoutParams.height * 1.2f
            }
        }
        textView.layoutParams.height = lineHeight.toInt()
    }

    /**
     * Returns null when neither list key is present. Otherwise it returns a builder with the
     * segments in list order. Items that are neither maps nor strings, and maps without t, add
     * nothing.
     */
    fun getStyledString(resourceProvider: CSCloudPageResourceProvider? = null): CharSequence? {
        val astring = getAString();
        if (astring != null) {
            Logger.info(TAG, "getStyledString astring:$astring")
            val sb = SpannableStringBuilder()
            astring.forEachIndexed { index, item ->
                Logger.debug(TAG) { "getStyledString item:$item type:${item!!.javaClass.canonicalName}" }
                when (item) {
                    is Map<*, *> -> {
                        (item as Map<Any, Any?>)["t"]?.let {
                            // t must be a String; any other type throws a ClassCastException,
                            // which is not caught here.
                            val span = SpannableString(it as String);
                            // Only an explicit true adds bold here. A missing value or false
                            // leaves the weight to fw or fn below.
                            if ((item["b"] as Boolean?) == true) {
                                addSpan(span, StyleSpan(Typeface.BOLD));
                            }
                            // A missing fs means 13. Any other size is cut to 90 percent and
                            // truncated: 20 becomes 18, and 15 becomes 13 because 13.5 is
                            // truncated. An explicit 13 stays 13.
                            var fs = (item["fs"] as? Number)?.toInt() ?: 13
                            if (fs != 13) fs =(fs * 0.9).toInt()
                            maxFontSize = max(maxFontSize, fs)
                            // true makes the size density-independent pixels.
                            addSpan(span, AbsoluteSizeSpan(fs, true));

                            (item["fss"] as? Number)?.toFloat()?.let {
                                addSpan(span, RelativeSizeSpan(it));
                                scaledInFss = max(scaledInFss, it)
                            }

                            item["blo"]?.let {
                                // blo is truncated to a whole number before BaselineOffsetSpan
                                // converts it to pixels.
                                addSpan(span, BaselineOffsetSpan((it as Number).toInt()));
                            }

                            item["lc"]?.let {
                                val colorName = it as String
                                // The color name is resolved by the resource provider. With no
                                // provider, or no match, no color span is added.
                                resourceProvider?.getColorByName(colorName)?.let {
                                    addSpan(span, ForegroundColorSpan(it));
                                }
                            }


                            (item["hsd"] as? Number)?.toInt()?.let {
                                // A shadow is drawn only when hsd is 1, the color name resolves,
                                // and both the offset list and the radius are present. sdof is
                                // read as dx then dy.
                                if (it == 1) {
                                    val sdc = (item["sdc"] as String?)?.let {
                                        resourceProvider?.getColorByName(it)
                                    }
                                    val sdof = item["sdof"] as ArrayList<*>?
                                    val sdr = (item["sdr"] as Number?)?.toFloat()
                                    if (sdc != null && sdof != null && sdr != null) {
                                        addSpan(span, ShadowSpan(sdr, (sdof[0] as Number).toFloat(), (sdof[1] as Number).toFloat(), sdc))
                                    }
                                }
                            }

                            val fontName = item["fn"] as? String;
                            // Avenir-Black  ==> Roboto-Bold
                            val fontNameMapped = getFontNameByMapping(fontName)
                            if (fontName != null) {
                                Logger.info(TAG, "fontName:" + fontName + " fontNameMapped:" + fontNameMapped)
                            }
                            val toLoadFontName: String? = fontNameMapped
                            val typefaceList: Typeface?;
                            // Loads the name plus ".ttf" from the app assets. A null or empty name
                            // gives Typeface.DEFAULT. A missing asset is logged and also falls
                            // back to DEFAULT. With no provider or context, the result is null.
                            typefaceList = resourceProvider?.context?.assets?.let { assets ->
                                if (toLoadFontName.isNullOrEmpty()) {
                                    Typeface.DEFAULT
                                } else {
                                    try {
                                        Typeface.createFromAsset(assets, toLoadFontName + ".ttf")
                                    } catch (e: RuntimeException) {
                                        Logger.info(TAG, "Font asset not found:$toLoadFontName.ttf")
                                        Typeface.DEFAULT
                                    }
                                }

                            };

                            // An explicit fw takes priority; otherwise the weight comes from the
                            // mapped font name's prefix.
                            val androidFW: Int = (item["fw"] as? Number)?.let {
                                it.toDouble().toAndroidFontWeight()
                            } ?: getFontWeightByNameMapping(fontNameMapped)

                            // From API 28, Typeface.create joins the loaded family with the exact
                            // weight. Older versions can only set the typeface and stand in bold
                            // for any weight above 400, so exactly 400 stays regular.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val typeface = Typeface.create(typefaceList, androidFW, false);
                                addSpan(span, TypefaceSpan(typeface));
                            } else {
                                addSpan(span, TypefaceSpanCompat(typefaceList));
                                if (androidFW > 400) {
                                    addSpan(span, StyleSpan(Typeface.BOLD));
                                }
                            }

                            sb.append(span);
                        }
                    }
                    is String -> {
                        sb.append(item.toString());
                    }
                }
            }
            return sb;
        } else {
            return null
        }
    }

}
