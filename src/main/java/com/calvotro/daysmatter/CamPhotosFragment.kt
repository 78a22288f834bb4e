/*
 * Lists one event's album photos in a RecyclerView. onCreateView sets up the list and calls
 * reload, which refills the photos list from CamPresenter.getPhotos and tells the adapter. The
 * adapter reads that same list, so rows change only after reload. Each row shows the photo's day
 * and its edited file when one exists, or else the original, and a tap opens it in the viewer.
 */
package com.calvotro.daysmatter

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.activity.CamPhotoViewerActivity
import java.text.DateFormat
import java.util.Date

/**
 * The photos page of an event's album screen (argument "VALUE_EVENT_ID"): the album's photos as a
 * timeline, oldest first, each with its day.
 */
class CamPhotosFragment : Fragment() {
    /**
     * This is the one list the adapter reads. Only reload changes it.
     */
    val photos = ArrayList<RealmBackgroundImageModel>()
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cam_photos, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = TimelineAdapter()
        reload()
        return view
    }

    /** Reads the album's photos again. */
    fun reload() {
        // Without an event id the list is left unchanged.
        val eventId = arguments?.getString("VALUE_EVENT_ID") ?: return
        // Returns only when both tests fail, that is before onCreateView. Inside onCreateView,
        // view is still null but recyclerView is set, so the load goes ahead. Without this check
        // the lateinit access would throw.
        if (view == null && !::recyclerView.isInitialized) return
        photos.clear()
        photos.addAll(CamPresenter(requireContext().applicationContext).getPhotos(eventId))
        // Every row is bound again, because the whole list was replaced.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    inner class TimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cam_timeline_photo, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val photo = photos[position]
            // dateInAlbum is in milliseconds and is shown in the default locale's medium date
            // format.
            holder.itemView.findViewById<TextView>(R.id.time).text =
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(photo.dateInAlbum))
            // An edited photo shows its saved edit (CamPresenter.saveEdited).
            val edited = CamPresenter(requireContext().applicationContext).editedFile(photo.imageId).takeIf { it.isFile }
            holder.itemView.findViewById<ImageView>(R.id.photo_image_view).setImageBitmap(BitmapFactory.decodeFile(edited?.path ?: photo.path))
            // A tapped row shows its photo full screen (the timeline rows' onPhotoClickListener).
            ViewUtils.setClickListener(holder.itemView) {
                // photo is captured at bind time, so a recycled row gets a new listener each time
                // it is bound again.
                startActivity(Intent(requireContext(), CamPhotoViewerActivity::class.java).putExtra("VALUE_IMAGE_ID", photo.imageId))
            }
        }
    }
}
