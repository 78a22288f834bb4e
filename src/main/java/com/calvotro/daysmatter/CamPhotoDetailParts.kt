package com.calvotro.daysmatter

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.clover_common.CSShareHelper
import com.calvotro.daysmatter.ui.activity.CamPhotoDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// The photo detail screen's parts (CamPhotoDetailActivity): its binding, pages, share sheet and handlers.

/** View binding of layout/activity_cam_photo_detail. */
class PhotoDetailBinding(val root: LinearLayout, val pager: ViewPager2)

fun CamPhotoDetailActivity.initToolbar() = setupToolbar()

/** The toolbar's back arrow: closes the screen. */
class NavigationClickListener(val activity: CamPhotoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** A new page: the toolbar's menu is built again for it. */
class PageChangeListener(val activity: CamPhotoDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = activity.invalidateOptionsMenu()
}

/** The screen's system-bar insets (kind 0: photo detail): its content below the status bar. */
class PhotoDetailInsets(val kind: Int, val activity: CamPhotoDetailActivity) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(top: Int, left: Int, right: Int, bottom: Int) = activity.binding.root.setPadding(left, top, right, bottom)
}

/** One album photo of the detail pager, full size (VALUE_PHOTO_ID). */
class PhotoDetailFragment : Fragment() {
    val photoId: String? get() = arguments?.getString("VALUE_PHOTO_ID")
    val photoPath: String? get() = photoId?.let { CamPresenter(requireContext()).getPhoto(it)?.path }

    /** The photo's file when it is on this device: only such a photo is shared. */
    val shareTarget: File? get() = photoPath?.let { File(it) }?.takeIf { it.isFile }

    fun hostActivity(): FragmentActivity = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            id = R.id.photo_detail_image
            scaleType = ImageView.ScaleType.FIT_CENTER
            photoPath?.let { setImageBitmap(BitmapFactory.decodeFile(it)) }
        }
}

/** The share sheet of a photo: Share hands the picture to another app. */
class ShareSheetDialog : DialogFragment() {
    val photoPath: String? get() = arguments?.getString("VALUE_PHOTO_PATH")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setItems(arrayOf(getString(R.string.photo_detail_share))) { _, _ ->
            val bitmap = photoPath?.let { BitmapFactory.decodeFile(it) } ?: return@setItems
            CSShareHelper.shareTextImage(requireContext(), getString(R.string.photo_detail_share), "", "", bitmap, requireContext().packageName + ".fileProvider")
        }.create()
}

/** Unbind: the photo leaves its event's album, and the screen closes. */
class PhotoEventJob(val photoId: String, val activity: CamPhotoDetailActivity, val extra: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { BackgroundPathResolver.deletePhotos(activity.applicationContext, listOf(photoId)) }
        activity.finish()
    }
}
