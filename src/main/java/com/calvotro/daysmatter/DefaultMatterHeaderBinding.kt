package com.calvotro.daysmatter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/default_matter_header (DefaultMatterHeader's rows). */
class DefaultMatterHeaderBinding(val root: LinearLayout, val image: ImageView, val count: TextView, val subtitle: TextView, val title: TextView)
