package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.models.recycler_items.AlbumPagePhotoItem

/** An event's cover takes the album list's whole row; a photo takes a third of it. */
class AlbumSpanSizeLookup(val context: Context) : GridLayoutManager.SpanSizeLookup() {
    private val list by lazy {
        (context as Activity).findViewById<RecyclerView>(R.id.activity_cam_albums_list)
    }

    override fun getSpanSize(position: Int): Int =
        if (list.adapter?.getItemViewType(position) == AlbumPagePhotoItem.VIEW_TYPE) 2 else 6
}
