package com.calvotro.daysmatter

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.calvotro.daysmatter.ui.activity.CamPhotoEditorActivity
import com.calvotro.daysmatter.ui.activity.CamPhotoViewerActivity

/** The photo viewer's handlers (CamPhotoViewerActivity), under the names its code calls them by. */

/** The close button. */
class ExitClickListener(private val viewer: CamPhotoViewerActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = viewer.finish()
}

/** Back closes the viewer. */
class BackPressedListener(private val case: Int, private val viewer: CamPhotoViewerActivity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) = viewer.finish()
}

/** The action button: the shown photo in the editor (the extra CamPhotoEditorActivity reads). */
class ViewerActionClickListener(private val case: Int, private val viewer: CamPhotoViewerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val model = viewer.imageModel ?: return
        viewer.startActivity(Intent(viewer, CamPhotoEditorActivity::class.java).putExtra("VALUE_PHOTO_MODEL", model))
    }
}
