/*
 * Resolves named images, colors, strings and ints for cloud pages, handing each raw lookup to
 * abstract local getters that subclasses supply. The design helpers build dotted
 * "btn.style.design.pos" keys and retry with a fallback style. The AisDesign wrappers always use
 * "fill" as that fallback. generateBgDrawable combines these: it loads a named background and,
 * when it is a GradientDrawable, applies fill color, corner radius and border from design colors.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Application
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat

import com.prilelin.cldp.ShareSheetItem
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.action_items.BgEntity
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.Logger

//注册图片资源名称和加载图片资源
//注册颜色资源名称和加载颜色资源
abstract class CSCloudPageResourceProvider(val context: Application) {
    private val TAG = "CSCloudPageResourceProvider"

    /**
     * Hook for a subclass to supply its own view for a share sheet key; the base returns null.
     */
    open fun getCustomSheetItem(key: String, item: ShareSheetItem): View? {
        return null
    }

    /**
     * Returns the color paired with the key that produced it, so callers can tell whether the
     * primary or the fallback name matched; null when neither resolves.
     */
    fun aisColorByDesign(
        style: String,
        design: String,
        pos: String,
        fallbackStyle: String? = null
    ): Pair<Int, String>? {
        // For example, style "outline", design "d1" and pos "bg" give "btn.outline.d1.bg", and
        // fallbackStyle "fill" then tries "btn.fill.d1.bg".
        val name = "btn.$style.$design.${pos}"
        com.calvotro.daysmatter.Logger.log(TAG) {
            "aisColorByDesign name:$name fallbackStyle：$fallbackStyle"
        }
        getColorByName(name)?.run {
            com.calvotro.daysmatter.Logger.log(TAG) { "aisColorByDesign name:$name getColorByName:$this" }
            return Pair(this, name)
        }
        if (fallbackStyle != null) {
            val fallbackName = "btn.$fallbackStyle.$design.${pos}"
            getColorByName(fallbackName)?.run {
                com.calvotro.daysmatter.Logger.log(TAG) {
                    "aisColorByDesign name:$name getColorByfallbackName:$fallbackName color:$this"
                }
                return Pair(this, fallbackName)
            }
        }
        com.calvotro.daysmatter.Logger.log(TAG) { "aisColorByDesign name:$name return null" }
        return null
    }

    fun aisImageByDesign(
        style: String,
        design: String,
        pos: String,
        status: String? = null,
        fallbackStyle: String? = null
    ): Pair<Drawable, String>? {
        // Same scheme as colors, with the status appended; a null status is rendered by the string
        // template as the text "null", so the key ends in ".null".
        val name = "btn.$style.$design.${pos}.${status}"
        com.calvotro.daysmatter.Logger.log(TAG) {
            "aisImageByDesign name:$name fallbackStyle：$fallbackStyle"
        }
        getImageByName(name)?.run {
            com.calvotro.daysmatter.Logger.log(TAG) { "aisImageByDesign name:$name getImageByName:$this" }
            return Pair(this, name)
        }
        if (fallbackStyle != null) {
            val fallbackName = "btn.$fallbackStyle.$design.${pos}.${status}"
            getImageByName(fallbackName)?.run {
                com.calvotro.daysmatter.Logger.log(TAG) {
                    "aisImageByDesign name:$name getImageByfallbackName:$fallbackName image:$this"
                }
                return Pair(this, fallbackName)
            }
        }
        com.calvotro.daysmatter.Logger.log(TAG) { "aisImageByDesign name:$name return null" }
        return null
    }

    /**
     * Returns null when the entity has no name or no image is registered under it; a drawable that
     * is not a GradientDrawable comes back unchanged.
     */
    fun generateBgDrawable(bgEntity: BgEntity, design: String, style: String): Drawable? {
        bgEntity.name?.let { bgName ->
            val bgDrawable = getImageByName(bgName) ?: return null
            Logger.log(TAG) {
                "generateBgDrawable name:$bgName drawable:$bgDrawable"
            }
            (bgDrawable as? GradientDrawable)?.let { bg ->
                Logger.log(TAG) {
                    "generateBgDrawable name:$bgName style:$style design:$design getColorByAisDesign:${getColorByAisDesign(
                        style,
                        design,
                        "bg"
                    )} "
                }

                // Fill, radius and border are each applied only when their value resolves, so the
                // drawable keeps its own setting otherwise.
                getColorByAisDesign(style, design, "bg")?.also {
                    bg.setColor(it)
                }
                bgEntity.radius?.also {
                    bg.cornerRadius = ViewUtils.dpToPx(it).toFloat()
                }
                // A stroke needs both a border width on the entity and a resolvable "border"
                // color; if either is missing, no stroke is drawn.
                bgEntity.border?.also {
                    getColorByAisDesign(style, design, "border")?.also { color ->
                        bg.setStroke(
                            ViewUtils.dpToPxFloat(it.toFloat()),
                            color
                        )
                    }

                }
            }
            return bgDrawable
        }
        return null
    }

    fun playSoundByName(soundName: String) {
    }

    fun getImageByAisDesign(style: String, design: String, pos: String, status: String): Drawable? {
        return aisImageByDesign(style, design, pos, status, "fill")?.first
    }

    fun getColorByAisDesign(style: String, design: String, pos: String): Int? {
        return aisColorByDesign(style, design, pos, "fill")?.first
    }


    fun getStringByName(name: String): String? {
        return getLocalStringByName(name)
    }

    /**
     * A missing name gives null, and text that does not parse as an Int throws
     * NumberFormatException, which the catch turns into null.
     */
    fun getIntByName(name: String): Int? {
        return try {
            val s = getLocalStringByName(name)
            s?.toInt()
        }catch (e:Exception) {
            null
        }
    }

    abstract fun getLocalStringByName(name: String): String?

    fun getImageByName(name: String): Drawable? {
        val image: Drawable? = getLocalImageByName(name)
            ?: if (name == "cl.fill.rounded.resize") {
                ContextCompat.getDrawable(context, R.drawable.cs_bg_fill_button)?.mutate()
            } else {
                null
            }
        Logger.log(TAG) { "getImageByName name:$name result:$image" }
        return image
    }

    abstract fun getLocalImageByName(name: String): Drawable?

    fun getColorByName(name: String): Int? {
        return getLocalColorByName(name)
    }

    abstract fun getLocalColorByName(name: String): Int?

    open fun getCustomCloudPageActivityBgColor(): Int? {
        return null
    }

}
