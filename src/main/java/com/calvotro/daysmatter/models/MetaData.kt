/*
 * Holds image metadata: an ARGB colour as 8 hex digits, original and edited sizes, and creation
 * and modification times in seconds. It is serialised to JSON under the dotted names and passed
 * between Android components as a Parcelable. generateByBitmap builds one from a bitmap by
 * downscaling it, quantizing its pixels into swatches and scoring them against six colour targets.
 * writeToParcel and Creator must stay in step field by field.
 */
package com.calvotro.daysmatter.models

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import android.util.SparseBooleanArray
import androidx.core.graphics.toColorInt
import com.calvotro.daysmatter.ColorCutQuantizer
import com.calvotro.daysmatter.ColorQuantizer
import com.calvotro.daysmatter.ColorQuantizer.Swatch
import com.calvotro.daysmatter.ColorTarget
import com.calvotro.daysmatter.logd
import com.google.gson.annotations.SerializedName
import kotlin.math.abs
import kotlin.math.sqrt

data class MetaData(
  @SerializedName("image.color")
  var color: String? = null,
  @SerializedName("image.width")
  var width: Int? = null,
  @SerializedName("image.height")
  var height: Int? = null,
  @SerializedName("image.edited.width")
  var editedWidth: Int? = null,
  @SerializedName("image.edited.height")
  var editedHeight: Int? = null,
  @SerializedName("image.edited.color")
  var editedColor: String? = null,
  @SerializedName("image.creation.date")
  var creationDate: Double? = null,
  @SerializedName("image.modification.date")
  var modificationDate: Double? = null
) : Parcelable {
	companion object {
		@JvmField
		val  CREATOR: Parcelable.Creator<MetaData> = Creator()

		/**
		 * Returns null for a null bitmap and throws for a recycled one. Width and height come from
		 * the given bitmap, not the scaled copy. creationDate is the given milliseconds cut to
		 * whole seconds, e.g. 1500 ms becomes 1.0.
		 */
		fun generateByBitmap(bitmap: Bitmap?, milliseconds: Long): MetaData? {
			bitmap ?: return null
			var originBmp: Bitmap = bitmap
			var targets: ArrayList<ColorTarget> = ArrayList<ColorTarget>()
			var filters: ArrayList<ColorQuantizer.Filter> = ArrayList()

			if (bitmap.isRecycled) {
				throw IllegalArgumentException("Bitmap is not valid")
			}

			filters.add(ColorQuantizer.DEFAULT_FILTER)
			targets.add(ColorTarget.TARGET_A)
			targets.add(ColorTarget.TARGET_B)
			targets.add(ColorTarget.TARGET_C)
			targets.add(ColorTarget.TARGET_D)
			targets.add(ColorTarget.TARGET_E)
			targets.add(ColorTarget.TARGET_F)

			// Images above 112*112 pixels are scaled by the square root of the area ratio, e.g.
			// 1000x500 gives 0.1584 and a 159x80 copy after rounding up. Smaller images keep scale
			// -1 and are read as they are.
			val resizeArea = 112 * 112
			val width = bitmap.width
			val height = bitmap.height
			val bitmapArea = width * height
			val scale = if (bitmapArea > resizeArea) sqrt((resizeArea).toDouble() / bitmapArea) else -1.0
			if (scale > 0.0) {
				val sourceBitmap: Bitmap = originBmp
				originBmp = Bitmap.createScaledBitmap(
					originBmp, Math.ceil((sourceBitmap.width * scale)).toInt(),
					Math.ceil((sourceBitmap.height * scale)).toInt(), false
				)
			}

			val w = originBmp.width
			val h = originBmp.height
			val pixels = IntArray(w * h)
			originBmp.getPixels(pixels, 0, w, 0, 0, w, h)

			val cutQuantizer = ColorCutQuantizer(
				pixels,
				if (filters.isEmpty()) null else filters.toTypedArray()
			)

			val colors = cutQuantizer.swatches

			// Only the scaled copy is recycled, after its swatches are built; the caller's bitmap
			// stays usable.
			if (originBmp != bitmap) {
				originBmp.recycle()
			}

			// Records the rgb of swatches already given to a target, so later targets cannot pick
			// the same one.
			val swatchesTemp = SparseBooleanArray()
			val swatches = ArrayMap<ColorTarget, Swatch?>()

			// The largest population scales each population score to at most 1; this is null when
			// there are no swatches.
			fun findMaxPopulation(): Swatch? {
				var maxPopulation = Int.MIN_VALUE
				var maxSwatch: Swatch? = null
				for (i in colors.indices) {
					val swatch = colors[i]
					val population = swatch.population
					if (population > maxPopulation) {
						maxPopulation = population
						maxSwatch = swatch
					}
				}
				return maxSwatch
			}

			val maxPopulationSwatch = findMaxPopulation()

			for (target in targets) {
				val targetColors = target.weights
				val saturationRange = target.saturationRange
				val lightnessRange = target.lightnessRange
				var totalWeight = 0f
				// Weights are rewritten in place so the positive ones sum to 1, e.g. [1, 2, 1]
				// becomes [0.25, 0.5, 0.25]; zero or negative weights add nothing to the score.
				for (targetColor in targetColors) {
					if (targetColor > 0) {
						totalWeight += targetColor
					}
				}
				if (totalWeight != 0f) {
					for (i in targetColors.indices) {
						if (targetColors[i] > 0) {
							targetColors[i] = targetColors[i] / totalWeight
						}
					}
				}

				var bestScore = 0f
				var bestSwatch: Swatch? = null
				for (swatch in colors) {
					val hsl = swatch.hsl
					val saturation = hsl[1]
					// Each range holds minimum, target and maximum at indices 0, 1 and 2.
					if (saturation < saturationRange[0] || saturation > saturationRange[2]) {
						continue
					}
					val lightness = hsl[2]
					if (lightness < lightnessRange[0] || lightness > lightnessRange[2]) {
						continue
					}

					if (swatchesTemp[swatch.rgb]) {
						continue
					}

					// Calculate the scores for each property

					val population = maxPopulationSwatch?.population ?: 1

					val swatchHsl = swatch.hsl

					var saturationScore = 0f
					var luminanceScore = 0f
					var populationScore = 0f

					// A score rises as the swatch nears the target value, e.g. saturation 0.7
					// against target 0.5 with weight 0.5 gives 0.5 * 0.8 = 0.4.
					if (targetColors[0] > 0) {
						saturationScore = targetColors[0] * (1 - abs(swatchHsl[1] - saturationRange[1]))
					}
					if (targetColors[1] > 0) {
						luminanceScore = targetColors[1] * (1 - abs(swatchHsl[2] - lightnessRange[1]))
					}
					if (targetColors[2] > 0) {
						populationScore = targetColors[2] * (swatch.population / population.toFloat())
					}

					val score = saturationScore + luminanceScore + populationScore

					// The first eligible swatch is taken even at score 0; after that only a
					// strictly higher score replaces it, so ties keep the earlier swatch.
					if (bestSwatch == null || score > bestScore) {
						bestSwatch = swatch
						bestScore = score
					}
				}
				bestSwatch?.let { swatchesTemp.append(it.rgb, true) }
				swatches[target] = bestSwatch
			}

			swatchesTemp.clear()

			// TARGET_A picks first, before any exclusions exist; light grey is used when no swatch
			// fits it.
			val colorInt = swatches.get(ColorTarget.TARGET_A)?.rgb ?: Color.LTGRAY

			val a: Int = 0xff and (colorInt shr 24)
			val r: Int = 0xff and (colorInt shr 16)
			val g: Int = 0xff and (colorInt shr 8)
			val b:Int = (0xff and colorInt)

			// Alpha, red, green, blue as two uppercase hex digits each, e.g. 0xFF336699 becomes
			// "FF336699".
			val color = String.format("%02X%02X%02X%02X", a, r, g, b)
			logd("BitmapExt") { color }

			return MetaData(
				color = color,
				width = bitmap.width,
				height = bitmap.height,
				creationDate = (milliseconds / 1000).toDouble(),
				modificationDate = (System.currentTimeMillis() / 1000).toDouble()
			)
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes; named arguments run left to right. A flag
	 * of 0 means null with no value after it.
	 */
	class Creator : Parcelable.Creator<MetaData> {

		override fun createFromParcel(parcel: Parcel): MetaData {
			return MetaData(
				color = parcel.readString(),
				width = if (parcel.readInt() == 0) null else parcel.readInt(),
				height = if (parcel.readInt() == 0) null else parcel.readInt(),
				editedWidth = if (parcel.readInt() == 0) null else parcel.readInt(),
				editedHeight = if (parcel.readInt() == 0) null else parcel.readInt(),
				editedColor = parcel.readString(),
				creationDate = if (parcel.readInt() == 0) null else parcel.readDouble(),
				modificationDate = if (parcel.readInt() == 0) null else parcel.readDouble(),
			)
		}

		override fun newArray(size: Int): Array<MetaData?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * A null or malformed color fails to parse, e.g. "#null", and yields null with a log line.
	 */
	val colorInt: Int?
		get() {
			return try {
				"#${color}".toColorInt()
			} catch (e:  IllegalArgumentException) {
				logd("MetaData") { "image.color:${color} is illegal" }
				null
			}
		}

	/**
	 * The edited size wins over the original, with 0 when neither is set.
	 */
	val finalWidth: Int
		get() {
			return  this.editedWidth ?: (this.width ?: 0)

		}

	val finalHeight: Int
		get() {
			return this.editedHeight ?: (this.height ?: 0)
		}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(color)
		if (width == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(width!!)
		}

		if (height == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(height!!)
		}

		if (editedWidth == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(editedWidth!!)
		}

		if (editedHeight == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(editedHeight!!)
		}

		dest.writeString(editedColor)

		if (creationDate == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(creationDate!!)
		}

		if (modificationDate == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(modificationDate!!)
		}
	}
}
