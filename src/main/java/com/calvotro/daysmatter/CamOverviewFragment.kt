package com.calvotro.daysmatter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The overview page of an event's album screen (argument "VALUE_EVENT_ID"): how many photos it holds. */
class CamOverviewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cam_overview, container, false).also { reload(it) }

    /** Counts the album's photos again. */
    fun reload(view: View? = this.view) {
        val eventId = arguments?.getString("VALUE_EVENT_ID")
        val count = if (eventId == null) 0 else CamPresenter(requireContext().applicationContext).getPhotos(eventId).size
        view?.findViewById<TextView>(R.id.title)?.text = resources.getQuantityString(R.plurals.cam_photo_count, count, count)
    }
}
