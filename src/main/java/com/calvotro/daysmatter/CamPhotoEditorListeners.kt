/*
 * Handles the photo editor's input. Tab and option listeners only switch which panel and slider
 * are visible. Effect listeners change editor.effectInfo in place, set isEdited and call
 * scheduleAutoHide, and AutoHideTask later renders whatever effectInfo holds at that moment. The
 * listeners share the editor's effectInfo, effectInfoData, metaData, imageModel and isEdited.
 * PhotoSaveClickListener stores only when isEdited is set, and PhotoClickListener passes the
 * current effects on to the crop screen.
 */
package com.calvotro.daysmatter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.EffectInfoData
import com.calvotro.daysmatter.ui.activity.CamPhotoCropActivity
import com.calvotro.daysmatter.ui.activity.CamPhotoEditorActivity
import kotlinx.coroutines.launch

// The photo editor's listeners, written from their names, the views they are set on and the
// editor's own comments: a tab shows its panel, a slider sets its effect, and each change is
// rendered through scheduleAutoHide (AutoHideTask).

/** Renders the editor's effects into its photo view. */
class AutoHideTask(private val editor: CamPhotoEditorActivity) : Runnable {
    override fun run() {
        // The render runs in the editor's lifecycleScope, so it ends with the editor. It reads
        // effectInfo when it runs, not when it was scheduled.
        editor.lifecycleScope.launch { editor.binding.photoView.applyEffect(editor.effectInfo) }
    }
}

private fun CamPhotoEditorActivity.showPanel(tab: View, panel: View) {
    // Only the given tab is selected. A view that is not one of these four leaves all four
    // unselected.
    listOf(binding.button, binding.photoTab, binding.tintTab, binding.itemTab).forEach { it.isSelected = it == tab }
    // Only the given panel is shown and the other two are GONE.
    listOf(binding.recyclerView, binding.sliderPanel, binding.optionPanel).forEach {
        it.visibility = if (it == panel) View.VISIBLE else View.GONE
    }
}

private fun CamPhotoEditorActivity.showSlider(bar: View) {
    // Only the given bar is visible. The bars keep their progress while they are hidden.
    listOf(binding.brightnessBar, binding.contrastBar, binding.saturationBar, binding.sharpnessBar).forEach {
        it.visibility = if (it == bar) View.VISIBLE else View.GONE
    }
}

/** The filters tab. */
class ClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showPanel(v, editor.binding.recyclerView)
}

/** The adjustments tab. */
class TintClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showPanel(v, editor.binding.sliderPanel)
}

/** The blur options tab. */
class ItemClickCallback(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showPanel(v, editor.binding.optionPanel)
}

/** The photo tab: the crop screen opens on the photo with its effects so far (request code requestCode). */
class PhotoClickListener(private val requestCode: Int, private val editor: CamPhotoEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val model = editor.imageModel ?: return
        // copy keeps the other fields of the stored EffectInfoData and replaces only effectInfo.
        // With no stored data it starts from a default EffectInfoData.
        model.effectInfoModel = (editor.effectInfoData ?: EffectInfoData()).copy(effectInfo = editor.effectInfo)
        // These assignments change the editor's own imageModel, so it keeps these effects even if
        // the crop screen is left without a result.
        model.metaDataModel = editor.metaData
        // The crop screen's answer comes back to the editor under requestCode.
        editor.startActivityForResult(
            Intent(editor, CamPhotoCropActivity::class.java).putExtra("VALUE_PHOTO_MODEL", model), requestCode
        )
    }
}

/** Brightness, contrast, saturation and sharpness pick their slider. */
class SelectClickListener(private val editor: CamPhotoEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) = editor.showSlider(editor.binding.brightnessBar)
}

class ContrastClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showSlider(editor.binding.contrastBar)
}

class ThemeApplier(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showSlider(editor.binding.saturationBar)
}

class NoiseClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = editor.showSlider(editor.binding.sharpnessBar)
}

/** The focus blur on or off. */
class BlurClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        editor.isEdited = true
        // This toggles the blur. BLUR_TYPE_NULL becomes BLUR_TYPE_FOCUS, and any other type, FOCUS
        // included, becomes BLUR_TYPE_NULL.
        editor.updateBlurType(if (editor.effectInfo.blurType == EffectInfo.BLUR_TYPE_NULL) EffectInfo.BLUR_TYPE_FOCUS else EffectInfo.BLUR_TYPE_NULL)
    }
}

/** Takes the taps on the bar's blank button. */
class NoOpListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}

/** The adjustments back to their defaults (filter and crop stay). */
class EffectResetClickListener(private val editor: CamPhotoEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val defaults = EffectInfo()
        // The filter, blur type and metadata are left unchanged.
        editor.effectInfo.brightness = defaults.brightness
        editor.effectInfo.contrast = defaults.contrast
        editor.effectInfo.saturation = defaults.saturation
        editor.effectInfo.sharpness = defaults.sharpness
        // These lines are the inverses of the slider listeners below. Brightness b gives progress
        // b*100+30, and contrast c gives c*100-50, so a contrast of 1.0 gives 50. toInt truncates
        // toward zero.
        editor.binding.brightnessBar.progress = (defaults.brightness * 100 + 30).toInt()
        editor.binding.contrastBar.progress = (defaults.contrast * 100).toInt() - 50
        editor.binding.saturationBar.progress = (defaults.saturation * 100).toInt()
        editor.binding.sharpnessBar.progress = (defaults.sharpness * 100).toInt()
        // Setting progress in code reaches onProgressChanged with fromUser false, which
        // EffectSeekBarListener ignores, so these values are not applied a second time.
        editor.isEdited = true
        // A delay of 0 is used here instead of the sliders' AUTO_HIDE_DELAY.
        editor.scheduleAutoHide(0)
    }
}

/** Saves the edited photo (CamPresenter.saveEdited) and closes the editor. */
class PhotoSaveClickListener(private val editor: CamPhotoEditorActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val model = editor.imageModel
        // Without an edit nothing is stored and no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (model != null && editor.isEdited) {
            // This builds the same effect data that PhotoClickListener hands to the crop screen.
            val data = (editor.effectInfoData ?: EffectInfoData()).copy(effectInfo = editor.effectInfo)
            CamPresenter(editor.applicationContext).saveEdited(model, data, editor.metaData)
            editor.setResult(Activity.RESULT_OK)
        }
        editor.finish()
    }
}

/** Back closes the editor without saving. */
class BackPressedCallback(private val editor: CamPhotoEditorActivity) : (OnBackPressedCallback) -> Unit {
    /**
     * Closes without setResult, so any unsaved effects are dropped.
     */
    override fun invoke(callback: OnBackPressedCallback) = editor.finish()
}

/** A filter picked in the row. */
class FilterSelectListener(private val index: Int, private val editor: CamPhotoEditorActivity) : FilterAdapter.OnFilterSelected {
    override fun onFilterSelected(filterId: Int) {
        // The filter id is stored as given. The render is scheduled with no delay, the same as a
        // reset.
        editor.effectInfo.filter = filterId
        editor.isEdited = true
        editor.scheduleAutoHide(0)
    }
}

/** A slider's change sets its effect (the inverse of the editor's progress mapping) and renders it. */
abstract class EffectSeekBarListener(private val editor: CamPhotoEditorActivity) : SeekBar.OnSeekBarChangeListener {
    abstract fun apply(effect: EffectInfo, progress: Int)

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user count. Progress set in code, for example by
        // EffectResetClickListener, changes nothing here.
        if (!fromUser) return
        apply(editor.effectInfo, progress)
        editor.isEdited = true
        // Each drag step schedules a render AUTO_HIDE_DELAY ms (300) later.
        editor.scheduleAutoHide(AUTO_HIDE_DELAY)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

    companion object {
        const val AUTO_HIDE_DELAY = 300L
    }
}

class SharpnessSeekBarListener(editor: CamPhotoEditorActivity) : EffectSeekBarListener(editor) {
    /**
     * Progress 50 gives a sharpness of 0.5.
     */
    override fun apply(effect: EffectInfo, progress: Int) { effect.sharpness = progress / 100f }
}

class BrightnessSeekBarListener(editor: CamPhotoEditorActivity) : EffectSeekBarListener(editor) {
    /**
     * Progress 30 gives a brightness of 0, and progress 0 gives -0.3.
     */
    override fun apply(effect: EffectInfo, progress: Int) { effect.brightness = (progress - 30) / 100f }
}

class ContrastSeekBarListener(editor: CamPhotoEditorActivity) : EffectSeekBarListener(editor) {
    /**
     * Progress 0 gives a contrast of 0.5, and progress 50 gives 1.0.
     */
    override fun apply(effect: EffectInfo, progress: Int) { effect.contrast = (progress + 50) / 100f }
}

class SaturationSeekBarListener(editor: CamPhotoEditorActivity) : EffectSeekBarListener(editor) {
    /**
     * Progress 100 gives a saturation of 1.0.
     */
    override fun apply(effect: EffectInfo, progress: Int) { effect.saturation = progress / 100f }
}
