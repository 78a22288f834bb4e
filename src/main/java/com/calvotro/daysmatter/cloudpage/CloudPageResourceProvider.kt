/*
 * Supplies colours, images, strings and a background colour to the cloud page from two bundled
 * JSON assets that are read when the provider is constructed. The appearances file holds per-skin
 * objects that map keys to hex colours, image names and text. The config file, parsed with Gson,
 * maps a requested image name to an optional replacement name and colour key. The colour, image
 * and string lookups each read the skin object chosen by getAppearanceSkinType, and any failure in
 * them is logged and turned into null instead of propagating.
 */
package com.calvotro.daysmatter.cloudpage

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import com.prilelin.cldp.ShareSheetItem
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.daysmatter.AssetsController
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

@Keep
class CloudPageResourceProvider(context: Context, val assetsController: AssetsController) : CSCloudPageResourceProvider(context.applicationContext as Application) {
    private val TAG = "CloudPageResourceProvider"

    val appearancesJson: String =
        assetsController.readText("cl_assets_dmtr/android_cloudkit/appearances.json")
    val configJson: String =
        assetsController.readText("cl_assets_dmtr/android_cloudkit/dmtr_local_resource_config.json")
    /**
     * Parsed eagerly with no catch, so a malformed appearances file makes construction throw; the
     * config below instead falls back to null.
     */
    val jsonObject: JSONObject = JSONObject(appearancesJson)
    /**
     * A config that fails to parse becomes null; image lookups then use the raw name and apply no
     * tint.
     */
    val configObject: Map<String, Map<String, Any>>? =
        try {
            Gson()
                .fromJson<Map<String,Map<String,Any>>>(configJson, object : TypeToken<Map<String, Map<String, Any>>>() {}.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            CLLogHelper.errorLog("GSON", "fromJson error: json:" + configJson + " ", e)
            null
        }

    /**
     * Always returns "white", so the colour, image and string lookups all read the white object of
     * the appearances file.
     */
    private fun getAppearanceSkinType(): String {
        return "white"
    }

    override fun getCustomCloudPageActivityBgColor(): Int {
        return ContextCompat.getColor(context, R.color.color_ffffff)
    }

    override fun getCustomSheetItem(key: String, item: ShareSheetItem): View? {
        Logger.log("TAG") { "getCustomSheetItem key:$key item:$item" }
        return null
    }

    override fun getLocalColorByName(name: String): Int? {
        Logger.log(TAG) {
            "getLocalColorByName name:" + name +
                " skin:" + getAppearanceSkinType()
        }
        try {
            val skinObject = jsonObject.getJSONObject(getAppearanceSkinType())
            return if (skinObject.has(name)) {
                val value = skinObject.getString(name)
                Logger.log(TAG) { "getLocalColorByName key:$name value:$value }" }
                // Exactly "0" yields colour 0, which is fully transparent; any other value is
                // parsed as hex after adding '#', so "ff0000" becomes opaque red and a malformed
                // value throws into the catch and ends as null.
                if (value == "0") 0 else Color.parseColor("#$value")
            } else {
                Logger.log(TAG) { "getLocalColorByName key:$name not exist }" }
                null
            }
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "getLocalColorByName name:" + name + " Exception", e)
            }
        }
        return null
    }

    @SuppressLint("DiscouragedApi")
    override fun getLocalImageByName(name: String): Drawable? {
        Logger.log(TAG) { "getLocalImageByName key:$name " }
        try {
            val skinObject = jsonObject.getJSONObject(getAppearanceSkinType())
            // configs is null when the name has no entry or the config failed to parse; the raw
            // name is then used and no tint is applied.
            val configs = configObject?.get(name)
            val colorKey = configs?.get("color") as String?
            val color = if (colorKey != null && skinObject.has(colorKey)) {
                val colorStr = skinObject.getString(colorKey).let {
                    // Adds '#' only when it is missing; an empty string stays empty, fails
                    // parseColor and so means no tint rather than a failed lookup.
                    if (it.isNotEmpty() && it[0] != '#') "#$it" else it
                }
                try {
                    Color.parseColor(colorStr)
                } catch (e: Exception) {
                    null
                }
            } else null

            getLocalImageName(name, skinObject, configs)
                ?.also { imageName ->
                    // A few names map to fixed drawable resources; the rest are looked up by name
                    val resourceId = when (imageName) {
                        "dmtr.angle-left*l" -> 2131231565
                        "btn_subscribe" -> 2131231434
                        "btn_subscribe_pressed" -> 2131231435
                        else -> context.resources.getIdentifier(imageName, "drawable", context.packageName)
                    }
                    Logger.log(TAG) { "getLocalImageByName key:$name localImageName:$imageName id:$resourceId" }
                    // Zero from getIdentifier means no drawable has that name, and the method
                    // falls through to return null.
                    if (resourceId != 0) {
                        return context.getDrawable(resourceId)?.also { drawable ->
                            Logger.log(TAG) { "getLocalImageByName key:$name drawable:$drawable color:$color" }
                            // mutate() gives this drawable its own state, so the tint does not
                            // change other drawables loaded from the same resource.
                            color?.let { drawable.mutate().setTint(it) }
                        }
                    }
                }
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "getLocalImageByName name:" + name + " Exception", e)
            }
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the config's name if one is given, else the raw name. An empty name gives null, a name
     * found as a skin key is replaced by that key's value, and anything else is turned into a
     * resource-style name. For example, "Back Arrow" becomes "back_arrow", and "3D Icon" becomes
     * "3d_icon" and then "ad_icon", because a first character that is not a letter is replaced by
     * 'a'.
     */
    fun getLocalImageName(rawName: String, skinObject: JSONObject, configs: Map<String, Any>?): String? {
        val imageName = configs?.get("name") as String? ?: rawName
        return when {
            imageName.isEmpty() -> null
            skinObject.has(imageName) -> skinObject.getString(imageName)
            else -> imageName.lowercase(Locale.ROOT).replace(" ", "_").let {
                        if (!it[0].isLetter()) {
                            "a" + it.substring(1)
                        } else {
                            it
                        }
                    }.let {
                        // \W matches any character that is not an ASCII letter, digit or
                        // underscore, so "back-arrow" becomes "back_arrow".
                        Pattern.compile("\\W").matcher(it).replaceAll("_")
                    }
        }
    }

    /**
     * Uses the same skin lookup as getLocalColorByName but returns the stored text unchanged; a
     * missing key and a lookup error both give null.
     */
    override fun getLocalStringByName(name: String): String? {
        Logger.log(TAG) {
            "getLocalStringByName name:" + name +
                " skin:" + getAppearanceSkinType()
        }
        try {
            val skinObject = jsonObject.getJSONObject(getAppearanceSkinType())
            return if (skinObject.has(name)) {
                val value = skinObject.getString(name)
                Logger.log(TAG) { "getLocalStringByName key:$name value:$value }" }
                value
            } else {
                Logger.log(TAG) { "getLocalStringByName key:$name not exist }" }
                null
            }
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "getLocalStringByName name:" + name + " Exception", e)
            }
        }
        return null
    }

}
