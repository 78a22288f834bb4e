/*
 * Holds one action item described by a loosely typed map and derives display values from it.
 * generateFromMap reads the map key by key and keeps a value only when it has the expected Kotlin
 * type. It turns title and subtitle maps into CSAStringModel, and serializes the action list to
 * JSON to build actionValue. The read-only properties then resolve title and subtitle to a
 * CharSequence, map design to a color and report emptiness. The fix height methods hand a TextView
 * to a CSAStringModel title or subtitle.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.graphics.Color
import android.widget.TextView
import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.daysmatter.NumberParser

/**
 * Title and subtitle are typed Any because generateFromMap stores either a plain String or a
 * CSAStringModel there, and the getters below branch on that runtime type.
 */
data class CSActionItemModel(
    val style: String,
    val identifier: String? = null,

    val design: String = CLCloudActionItemDesignDefault,
    val title: Any? = null, //astring model or string model
    val subtitle: Any? = null,
    val icon: String? = null,
    val icon_hl: String? = null,
    val icon_url: String? = null,
    val loading: Boolean = false,

    val sound: String? = null,
    val sound_feedback: String? = null,

    val badge: String? = null,

    val hit_expand: Double? = null,
    val inset_h: Double? = null,
    val inset_v: Double? = null,

    val track_id: String? = null,
    val exclusive_touch: Boolean? = null,

    val accessibility_label: String? = null,
    val accessibility_trait: Int? = null,

    val _animate_icon: String? = null,
    val _animate_replace_icon: String? = null,
    val _animate_type: Int? = null,

    val action: ArrayList<Any>? = null,
    val actionValue: ExternalValue? = null,

    val latitude: String? = null,
    val longitude: String? = null,
    val location_ratio_x: Double? = null,
    val location_ratio_y: Double? = null,
    val token: String? = null,
    /// <summary>
    /// tip_id : tip id
    /// </summary>
    val tip_id: String? = null,
    val tip_style: String? = null,
    val tip_title: String? = null,
) {
    companion object {
        /**
         * These are the accepted values of design; generateFromMap falls back to the default one
         * when the map has no String under the design key.
         */
        const val CLCloudActionItemDesignDefault = "default"
        const val CLCloudActionItemDesignPrimary = "primary"
        const val CLCloudActionItemDesignSecondary = "secondary"
        const val CLCloudActionItemDesignTip = "tip"

        const val CLCloudActionItemDesignSuccess = "success"
        const val CLCloudActionItemDesignInfo = "info"
        const val CLCloudActionItemDesignWarning = "warning"
        const val CLCloudActionItemDesignDanger = "danger"

        fun generateFromMap(source: Map<String, Any?>): CSActionItemModel? {
            // A missing or non-String style is the only case that makes the whole item null; every
            // other key is optional.
            val style = source["style"] as? String ?: return null
            var title: Any? = source["title"] as? String
            var action = source["action"] as? ArrayList<Any>
            // The action list is serialized even when the key is absent, so actionValue is always
            // built from Gson's output for whatever action holds, including null.
            val arrStr = CSCloudPageController.gson.toJson(action)
            var actionValue = CldpExts.generateJsonByteExternalValue(arrStr)
            (source["title"] as? Map<String, Any?>)?.let { titleMap ->
                CSAStringModel.convertFromMap(titleMap)?.let {
                    // A title map replaces the String read above; if convertFromMap returns null
                    // the title stays null, since a map never casts to String.
                    title = it
                }
            }
            var subTitle: Any? = source["subtitle"] as? String
            (source["subtitle"] as? Map<String, Any?>)?.let { titleMap ->
                CSAStringModel.convertFromMap(titleMap)?.let {
                    subTitle = it
                }
            }
            // A location ratio accepts either a String parsed through NumberParser or a Double,
            // and the Double wins when present; an Int such as 1 matches neither and leaves the
            // ratio null.
            var location_ratio_x = (source["location_ratio_x"] as? String)?.let {
                NumberParser.parseDouble(it)
            }
            (source["location_ratio_x"] as? Double)?.let {
                location_ratio_x = it
            }

            var location_ratio_y = (source["location_ratio_y"] as? String)?.let {
                NumberParser.parseDouble(it)
            }
            (source["location_ratio_y"] as? Double)?.let {
                location_ratio_y = it
            }

            // Other numeric keys are taken only with their exact boxed type, so hit_expand given
            // as Int 4 becomes null, and so does accessibility_trait given as Long 2. icon_hl,
            // sound and sound_feedback are not read and keep their null defaults.
            return CSActionItemModel(
                identifier = source["identifier"] as? String,
                style = style,
                design = (source["design"] as? String) ?: CLCloudActionItemDesignDefault,
                title = title,
                subtitle = subTitle,
                icon = source["icon"] as? String,
                icon_url = source["icon_url"] as? String,
                loading = (source["loading"] as? Boolean) ?: false,
                badge = source["badge"] as? String,
                hit_expand = source["hit_expand"] as? Double,
                inset_h = source["inset_h"] as? Double,
                inset_v = source["inset_v"] as? Double,
                track_id = source["track_id"] as? String,
                exclusive_touch = source["exclusive_touch"] as? Boolean,
                accessibility_label = source["accessibility_label"] as? String,
                accessibility_trait = source["accessibility_trait"] as? Int,
                action = action,
                actionValue = actionValue,
                _animate_icon = source["_animate_icon"] as? String,
                _animate_replace_icon = source["_animate_replace_icon"] as? String,
                _animate_type = source["_animate_type"] as? Int,
                latitude = source["latitude"] as? String,
                longitude = source["longitude"] as? String,
                location_ratio_x = location_ratio_x,
                location_ratio_y = location_ratio_y,
                token = source["token"] as? String,
                tip_id = source["tip_id"] as? String,
                tip_style = source["tip_style"] as? String,
                tip_title = source["tip_title"] as? String,
            )
        }
    }

    /**
     * A String title is returned as is, a CSAStringModel is rendered through getStyledString, and
     * any other value yields null.
     */
    val styledTitle: CharSequence?
        get() {
            (title as? String)?.let {
                return it
            }
            (title as? CSAStringModel)?.let {
                return it.getStyledString()
            }
            return null
        }

    val styledSubTitle: CharSequence?
        get() {
            (subtitle as? String)?.let {
                return it
            }
            (subtitle as? CSAStringModel)?.let {
                return it.getStyledString()
            }
            return null
        }

    val designColor: Int
        get() {
            // Every branch, including else, returns Color.RED, so a change to one branch affects
            // only that design.
            return when (design) {
                CLCloudActionItemDesignPrimary -> Color.RED
                CLCloudActionItemDesignSecondary -> Color.RED
                CLCloudActionItemDesignTip -> Color.RED
                CLCloudActionItemDesignSuccess -> Color.RED
                CLCloudActionItemDesignInfo -> Color.RED
                CLCloudActionItemDesignWarning -> Color.RED
                CLCloudActionItemDesignDanger -> Color.RED
                else -> Color.RED
            }
        }

    /**
     * Only a String or Map title is checked for emptiness; anything else, including null or a
     * CSAStringModel, reports true.
     */
    val isTitleNullOrEmpty: Boolean
        get() {
            (title as? String)?.let {
                return it.isNullOrEmpty()
            }
            (title as? Map<*, *>)?.let {
                return it.isNullOrEmpty()
            }
            return true
        }

    /**
     * Unlike isSubtitleAString, a Map title is not inspected here; only a CSAStringModel can give
     * true.
     */
    val isTitleAString: Boolean
        get() {
            (title as? CSAStringModel)?.let {
                return it.isAString
            }
            return false
        }

    /**
     * Does nothing unless title is a CSAStringModel, in which case the TextView is passed to its
     * fixHeight.
     */
    fun fixTitleHeight(textView: TextView) {
        this.title.run {
            (this as? CSAStringModel)?.fixHeight(textView)
        }
    }

    /**
     * Follows the same rule as isTitleNullOrEmpty, so a CSAStringModel subtitle also counts as
     * empty.
     */
    val isSubtitleNullOrEmpty: Boolean
        get() {
            (subtitle as? String)?.let {
                return it.isNullOrEmpty()
            }
            (subtitle as? Map<*, *>)?.let {
                return it.isNullOrEmpty()
            }
            return true
        }

    /**
     * True when subtitle is a CSAStringModel whose isAString is set, or a Map whose
     * cldp_astring_flag is the Long 1. For a Map, an Int 1 or a Double 1.0 gives false.
     */
    val isSubtitleAString: Boolean
        get() {
            (subtitle as? CSAStringModel)?.let {
                return it.isAString
            }
            (subtitle as? Map<String, Any?>)?.let {
                return (it["cldp_astring_flag"] as? Long) == 1L
            }
            return false
        }

    //todo color

    fun fixSubTitleHeight(textView: TextView) {
        // Mirrors fixTitleHeight for the subtitle: a String or null subtitle leaves the TextView
        // untouched.
        this.subtitle.run {
            (this as? CSAStringModel)?.fixHeight(textView)
        }
    }

}
