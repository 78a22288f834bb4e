package com.calvotro.daysmatter

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.activity.CamPhotoEditInfoActivity
import com.calvotro.daysmatter.ui.activity.LocationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

// The photo info screen's parts (CamPhotoEditInfoActivity): its bindings and handlers.

/** View binding of the photo info layout (layout/activity_cam_photo_edit_info). */
class CamPhotoEditInfoBinding(
    val root: LinearLayout, val locationInfoLayout: CSDrawableCenterButton, val dateInfoLayout: TextView,
    val cameraMemoEditText: EditText, val dateInfoDateText: TextView, val locationInfoText: TextView,
    val contentLayout: CSMaxWidthLinearLayout, val cameraPhotoEditConfirmButton: LinearLayout, val cameraMemoClearButton: LinearLayout
)

/** The toolbar's wrapper of the photo info layout; it binds no view of its own. */
class ToolbarLayoutBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ToolbarLayoutBinding(view)
    }
}

/** The decor view whose insets the screen's insets controller works on. */
typealias InsetsViewController = WindowInsetsHelper

fun CamPhotoEditInfoActivity.setToolbar() = setupToolbar()

/** Mode 1: the memo field takes the focus and the keyboard opens. */
class PostRunnable(val activity: CamPhotoEditInfoActivity) : Runnable {
    override fun run() {
        val memo = activity.binding.cameraMemoEditText
        memo.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(memo, 0)
    }
}

/** The photo's day: a date picker from the given day; the picked day is the photo's day in the album. */
class DateClickListener(val activity: CamPhotoEditInfoActivity, val calendar: Calendar) : View.OnClickListener {
    override fun onClick(v: View?) {
        DatePickerDialog(activity, { _, year, month, day ->
            activity.updateDate(Calendar.getInstance().apply { set(year, month, day) }, true)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/** The memo as typed is the photo's memo. */
class MemoTextWatcher(val activity: CamPhotoEditInfoActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        activity.photoModel?.memo = s?.toString()
    }
}

/** The place (kind 0): the place picker, whose answer comes back as request 1. */
class PhotoLocationClickListener(val kind: Int, val activity: CamPhotoEditInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.startActivityForResult(Intent(activity, LocationActivity::class.java), 1)
}

/** Clears the memo (kind 0). */
class MemoClearClickListener(val kind: Int, val activity: CamPhotoEditInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.binding.cameraMemoEditText.setText("")
}

/** Confirm (kind 0): the photo's day, place and memo are stored, the album screens refresh and the screen closes. */
class PhotoInfoConfirmClickListener(val kind: Int, val activity: CamPhotoEditInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = activity.photoModel ?: return
        RealmInstance.getDefaultInstance().use { RealmBackgroundImageModel.saveSync(activity, it, model, true) }
        EventBus.getDefault().post(EventBusMessageInvalidateCache())
        activity.finish()
    }
}

/** Trash: the photo leaves its album (store and file). */
suspend fun CamPhotoEditInfoActivity.deletePhotoObject() {
    val imageId = photoModel?.imageId ?: return
    withContext(Dispatchers.IO) { BackgroundPathResolver.deletePhotos(applicationContext, listOf(imageId)) }
}
