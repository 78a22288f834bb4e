@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER")

package com.calvotro.daysmatter

import android.app.Activity
import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.StickerData
import com.calvotro.daysmatter.ui.activity.CamStickerEditActivity
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/*
 * The sticker screen's (CamStickerEditActivity) handlers, under the names its code calls them by.
 * An Int first argument is the case number of the compiled form; the sticker screen's is the only
 * case here. A trailing Any? argument is the coroutine's continuation slot, always null.
 */

/** Back: leave through finish(), which asks first when there are unsaved changes. */
class StickerEditBackPressedListener(val case: Int, val activity: CamStickerEditActivity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) = activity.finish()
}

/** The stickers tab: the sticker list shows. */
class StickerTabClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.showTab(activity.getBinding().tabTextMiddle)
}

/** The title tab: the photo's title field shows. */
class TitleTabClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.showTab(activity.getBinding().tabTextStart)
}

/** The date tab: the sticker's day shows, to be picked. */
class DateTabClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.showTab(activity.getBinding().tabTextEnd)
}

private fun CamStickerEditActivity.showTab(tab: View) {
    val binding = getBinding()
    for (each in listOf(binding.tabTextStart, binding.tabTextMiddle, binding.tabTextEnd)) each.isSelected = each == tab
    binding.recyclerView.visibility = if (tab == binding.tabTextMiddle) View.VISIBLE else View.GONE
    binding.editText.visibility = if (tab == binding.tabTextStart) View.VISIBLE else View.GONE
    binding.dateText.visibility = if (tab == binding.tabTextEnd) View.VISIBLE else View.GONE
}

/** The mode switch: the photo shows no sticker. */
class StickerOffClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.templateCallback(DMCStickerInfo.OFF_IDENTIFIER)
}

/** Clears the title. */
class TitleClearClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.getBinding().editText.setText("")
}

/** Takes the title: the sticker is drawn again. */
class TitleApplyClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val token = activity.currentTemplateId ?: return
        activity.lifecycleScope.launch { activity.applyTemplate(token, true) }
    }
}

/** A changed title is an unsaved change. */
class TitleChangeWatcher(val activity: CamStickerEditActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        activity.hasChanges = true
    }
}

/** The sticker's day: a picked day is shown and the sticker drawn again for it. */
class DatePickClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val day = activity.selectedCalendar
        DatePickerDialog(activity, { _, year, month, dayOfMonth ->
            activity.setSelectedDate(Calendar.getInstance().apply { set(year, month, dayOfMonth) })
            activity.hasChanges = true
            activity.currentTemplateId?.let { activity.lifecycleScope.launch { activity.applyTemplate(it, true) } }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/** A sticker moved or resized is an unsaved change. */
class StickerTransformListener(val activity: CamStickerEditActivity) : StickerView.StickerOperationListener {
    override fun onStickerDragFinished(sticker: StickerDrawable) {
        activity.hasChanges = true
    }

    override fun onStickerZoomFinished(sticker: StickerDrawable) {
        activity.hasChanges = true
    }
}

/** The log line of a picked sticker. */
class TemplateSelectedLog(val token: String) : () -> Any? {
    override fun invoke(): Any? = "template selected: $token"
}

/** "Don't save": closes without storing. */
class StickerNoSaveAction(val case: Int, val activity: CamStickerEditActivity) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) = activity.finishAfterDialog(dialog)
}

/** "Save" in the leave dialog. */
class SaveChangesAction(val case: Int, val activity: CamStickerEditActivity) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
        saveStickers(activity)
    }
}

/** The save button. */
class StickerSaveClickListener(val case: Int, val activity: CamStickerEditActivity) : View.OnClickListener {
    override fun onClick(view: View) = saveStickers(activity)
}

/**
 * Stores the photo's sticker as it stands (its place and size as ratios of the photo, its title and
 * day) in the album photo, tells the album screens, and closes.
 */
private fun saveStickers(activity: CamStickerEditActivity) {
    if (activity.isSaving) return
    val image = activity.backgroundImage ?: return activity.finishDirectly()
    activity.isSaving = true
    val binding = activity.getBinding()
    val title = binding.editText.text.toString().ifEmpty { null }
    val infos = if (activity.currentTemplateId == DMCStickerInfo.OFF_IDENTIFIER) {
        listOf(DMCStickerInfo(DMCStickerInfo.OFF_IDENTIFIER))
    } else {
        binding.photoView.stickerView.getStickerInfos()
    }
    image.stickerDataModel = StickerData().apply {
        infos.forEach { add(it.copy(title = title, timestamp = activity.selectedCalendar.timeInMillis.toDouble())) }
    }
    RealmInstance.getDefaultInstance().use { RealmBackgroundImageModel.saveSync(activity, it, image, true) }
    EventBus.getDefault().post(EventBusMessageInvalidateCache())
    activity.hasChanges = false
    activity.setResult(Activity.RESULT_OK)
    activity.finishDirectly()
}

/** Draws the template's sticker for the data and puts it on the photo at its first place. */
fun addTemplateSticker(photoView: DMCPhotoView, templateId: String, data: DMStickerData, unused: Any?): suspend CoroutineScope.() -> Unit = {
    val bitmap = photoView.stickerTemplateController.createStickerBitmap(photoView.context, photoView.stickerView, templateId, data)
    if (bitmap != null) photoView.addSticker(DMCStickerInfo(templateId), bitmap)
}

/**
 * The loaded photo on the sticker screen: its picture, the sticker list with the photo's sticker
 * selected, and that sticker where it was saved.
 */
fun showStickerData(activity: CamStickerEditActivity, data: DMStickerData, unused: Any?): suspend CoroutineScope.() -> Unit = {
    activity.stickerData = data
    val image = activity.backgroundImage
    val saved = image?.stickerDataModel?.let(ChunkedIterables::toStickerInfo)
    activity.currentTemplateId = saved?.stickerID
    val list = activity.stickerController.loadStickers(activity, saved?.stickerID, activity.templateCallback)
    activity.stickerList = list
    activity.stickerAdapter?.let {
        it.items = list
        it.notifyDataSetChanged()
    }
    if (saved != null) {
        activity.getBinding().editText.setText(saved.title)
        activity.hasChanges = false
    }
    activity.getBinding().photoView.showImage(image, data, activity)
}
