/*
 * Shows a photo model passed in through the launching intent and lets the user edit its album
 * date, location and memo, writing changes back onto that model. onCreate reads the mode and model
 * from the intent, inflates and binds the layout, styles the system bars and toolbar, then fills
 * the date, location and memo views from the model before attaching listeners. updateDate and
 * updateLocation both refresh the on-screen text, and they write to photoModel only when their
 * save flag is true. onCreate passes false to both, so the initial fill leaves the model
 * unchanged. A picked location arrives through onActivityResult with request code 1, and the trash
 * menu item deletes the photo and returns to MainActivity.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.BackClickListener
import com.calvotro.daysmatter.CamPhotoEditInfoBinding
import com.calvotro.daysmatter.DateClickListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.PhotoLocationClickListener
import com.calvotro.daysmatter.MemoClearClickListener
import com.calvotro.daysmatter.deletePhotoObject
import com.calvotro.daysmatter.setToolbar
import com.calvotro.daysmatter.MemoTextWatcher
import com.calvotro.daysmatter.PhotoInfoConfirmClickListener
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.CalendarUtil
import com.calvotro.daysmatter.InsetsViewController
import com.calvotro.daysmatter.PostRunnable
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ToolbarLayoutBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.Location
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import kotlinx.coroutines.launch
import java.util.Calendar

class CamPhotoEditInfoActivity : BaseActivity2() {

    /**
     * Model being edited; every later write in updateDate and updateLocation goes through this
     * reference.
     */
    var photoModel: RealmBackgroundImageModel? = null
    /**
     * Read from the intent in onCreate; only the value 1 changes behaviour, by posting a runnable
     * on the memo field.
     */
    var mode = MODE_DEFAULT
    /**
     * Last location name shown; updateLocation and onActivityResult both assign it.
     */
    var location: String? = null
    /**
     * Assigned only from a location picker result in onActivityResult; longitude is passed on but
     * not kept as a field.
     */
    var latitude: String? = null

    /**
     * Assigned in onCreate; updateDate and updateLocation read it, so they depend on onCreate
     * having got past the model check.
     */
    lateinit var binding: CamPhotoEditInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mode = intent.getIntExtra("VALUE_MODE", MODE_DEFAULT)
        // The as? cast yields null for an absent or mismatched extra, and the elvis return then
        // ends onCreate before any layout is set or binding is assigned.
        photoModel = intent.getSerializableExtra("VALUE_PHOTO_MODEL") as? RealmBackgroundImageModel ?: return

        val view = layoutInflater.inflate(2131558438, null, false)

        // Reports a required child view that is absent from the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required lookup that returns null throws through missingView, naming the resource
        // in the message.
        val locationInfoLayout = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.location_info_layout, view)
            ?: missingView(R.id.location_info_layout)
        val dateInfoLayout = ViewFinder.findChildViewById<TextView>(R.id.date_info_layout, view)
            ?: missingView(R.id.date_info_layout)
        val cameraMemoEditText = ViewFinder.findChildViewById<EditText>(2131362939, view)
            ?: missingView(2131362939)
        val dateInfoDateText = ViewFinder.findChildViewById<TextView>(2131363038, view)
            ?: missingView(2131363038)
        val locationInfoText = ViewFinder.findChildViewById<TextView>(2131363039, view)
            ?: missingView(2131363039)
        ViewFinder.findChildViewById<TextView>(2131363050, view) ?: missingView(2131363050)
        ViewFinder.findChildViewById<TextView>(2131363052, view) ?: missingView(2131363052)
        val toolbarView = ViewFinder.findChildViewById<View>(2131363092, view)
            ?: missingView(2131363092)
        ToolbarLayoutBinding.bind(toolbarView)
        ViewFinder.findChildViewById<LinearLayout>(2131363157, view) ?: missingView(2131363157)
        val contentLayout = ViewFinder.findChildViewById<CSMaxWidthLinearLayout>(2131363160, view)
            ?: missingView(2131363160)
        val cameraPhotoEditConfirmButton = ViewFinder.findChildViewById<LinearLayout>(2131363167, view)
            ?: missingView(2131363167)
        val cameraMemoClearButton = ViewFinder.findChildViewById<LinearLayout>(2131363192, view)
            ?: missingView(2131363192)

        // The root is cast to LinearLayout here, which throws ClassCastException if the inflated
        // root is any other type.
        binding = CamPhotoEditInfoBinding(
            view as LinearLayout, locationInfoLayout, dateInfoLayout, cameraMemoEditText,
            dateInfoDateText, locationInfoText, contentLayout, cameraPhotoEditConfirmButton, cameraMemoClearButton
        )
        setContentView(binding.root)

        setToolbar()

        ViewUtils.setIconButtonListener(this, BackClickListener(0, this))

        // Pick the system bar appearance controller for the running API level
        val insetsViewController = InsetsViewController(window.decorView)
        // The first matching branch wins, so on API 28 Api26InsetsController is used, and below 23
        // the legacy controller is used.
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 30) Api30InsetsController(window, insetsViewController)
        else if (sdkInt >= 26) Api26InsetsController(window, insetsViewController)
        else if (sdkInt >= 23) Api23InsetsController(window, insetsViewController)
        else LegacyInsetsController(window, insetsViewController))
            .setLightAppearance(false)

        toolbar.setPadding(0, 0, ViewUtils.convertDPtoPX(10), 0)
        // The action bar title is hidden and the text goes on the toolbar's own TextView, which is
        // looked up as nullable so that a missing view skips setText.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val titleView = toolbar.findViewById<TextView?>(2131363095)
        titleView?.setText(R.string.cam_photo_edit_title)

        if (mode == 1) {
            // post queues the runnable on the view's message queue, so it runs after this onCreate
            // pass and not inline.
            binding.cameraMemoEditText.post(PostRunnable(this))
        }

        photoModel?.let { model ->
            val metaDateCalendar = Calendar.getInstance().apply {
                // creationDate is multiplied by 1000, so it is treated as seconds: 1,700,000,000
                // becomes 1,700,000,000,000 ms. Missing metadata or date falls back to 0 ms.
                timeInMillis = model.metaDataModel?.creationDate?.toLong()?.times(1000) ?: 0L
            }
            val dateInAlbumCalendar = Calendar.getInstance().apply {
                timeInMillis = photoModel!!.dateInAlbum
            }

            // Only year, month and day are compared, in the default time zone, so 09:00 and 21:30
            // on the same day count as a match.
            if (dateInAlbumCalendar.get(Calendar.YEAR) == metaDateCalendar.get(Calendar.YEAR)
                 && dateInAlbumCalendar.get(Calendar.MONTH) == metaDateCalendar.get(Calendar.MONTH)
                 && dateInAlbumCalendar.get(Calendar.DAY_OF_MONTH) == metaDateCalendar.get(Calendar.DAY_OF_MONTH))
            {
                // Hide the date field when the album date falls on the photo's creation day
                binding.dateInfoLayout.visibility = View.GONE
            } else {
                binding.dateInfoLayout.visibility = View.VISIBLE
            }

            // The date listener is given the creation-date calendar, not the album date shown in
            // the text.
            ViewUtils.setOnClickListener(binding.dateInfoLayout, DateClickListener(this, metaDateCalendar))
            updateDate(dateInAlbumCalendar, false)

            // The save flag is false, so the stored location is only displayed, not rewritten.
            updateLocation(photoModel?.locationModel?.getLocationName(), photoModel?.locationModel?.latitude, photoModel?.locationModel?.longitude, false)

            binding.cameraMemoEditText.setText(photoModel?.memo)
        }

        // Listeners are attached after setText above, so the initial memo fill does not reach
        // MemoTextWatcher.
        binding.cameraMemoEditText.addTextChangedListener(MemoTextWatcher(this))
        ViewUtils.setOnClickListener(binding.locationInfoLayout, PhotoLocationClickListener(0, this))
        ViewUtils.setOnClickListener(binding.cameraMemoClearButton, MemoClearClickListener(0, this))
        ViewUtils.setOnClickListener(binding.cameraPhotoEditConfirmButton, PhotoInfoConfirmClickListener(0, this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_cam_photo_edit_actions, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.cam_photo_edit_trash -> {
                lifecycleScope.launch {
                    // The navigation below runs in the same coroutine, so it starts only after
                    // deletePhotoObject returns.
                    deletePhotoObject()

                    val intent = Intent(this@CamPhotoEditInfoActivity, MainActivity::class.java)
                    // CLEAR_TOP removes activities above an existing MainActivity, and
                    // finishAffinity then finishes this activity and those below it with the same
                    // affinity.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finishAffinity()
                }
            }
        }
        // Both handled items fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 carries the location picker result. A cancel or null data leaves both the
        // text and the model unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                location = data.getStringExtra("location")
                latitude = data.getStringExtra("latitude")
                val longitude = data.getStringExtra("longitude")
                // The save flag is true, so the picked place is written into photoModel.
                updateLocation(location, latitude, longitude, true)
            }
        }
    }

    fun updateLocation(location: String?, latitude: String?, longitude: String?, saveInMode: Boolean) {
        this.location = location
        binding.locationInfoText.setText(location)

        if (saveInMode) {
            // Only all three values being null clears the location; any single non-null value
            // keeps a Location.
            if (location == null && latitude == null && longitude == null) {
                photoModel?.locationModel = null
            } else {
                // The existing Location is reused so that the fields not written below keep their
                // values.
                val locationModel = photoModel?.locationModel ?: Location()
                // ("Home", null, null) sets only customPlaceMark. ("Cafe", "1.2", "3.4") sets the
                // coordinates and placeMark. If just one coordinate is null, the else branch still
                // runs and writes that null.
                if (latitude == null && longitude == null) {
                    locationModel.customPlaceMark = location
                } else {
                    locationModel.latitude = latitude
                    locationModel.longitude = longitude
                    locationModel.placeMark = location
                }
                // Reassigned so that a newly created Location is attached to the model.
                photoModel?.locationModel = locationModel
            }
        }
    }

    /**
     * The text is always refreshed. When saving, the same millisecond value goes to both
     * dateInAlbum and updateStickerInfoTimestamp.
     */
    fun updateDate(date: Calendar, saveInMode: Boolean) {
        binding.dateInfoDateText.text = CalendarUtil.formatDate(this, date, 2, false)
        if (saveInMode) {
            photoModel?.dateInAlbum = date.timeInMillis
            photoModel?.updateStickerInfoTimestamp(date.timeInMillis)
        }
    }

    companion object {
        /**
         * Fallback for a missing VALUE_MODE extra.
         */
        const val MODE_DEFAULT = 0
    }
}
