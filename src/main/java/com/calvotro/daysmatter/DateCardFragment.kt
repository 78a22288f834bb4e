package com.calvotro.daysmatter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvotro.daysmatter.models.DateCardItem

/** The date card page of an event's album screen (argument "VALUE_DATE_CARD"): the event's title line. */
class DateCardFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cam_overview, container, false)
        @Suppress("DEPRECATION")
        val card = arguments?.getParcelable<DateCardItem>("VALUE_DATE_CARD")
        if (card != null) view.findViewById<TextView>(R.id.title).text = DateTextFormatter.formatCardTitle(card, requireContext())
        return view
    }
}
