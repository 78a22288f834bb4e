package com.calvotro.daysmatter

/** One block of the upgrade window's summary: its title and the item lines under it (or none). */
class Pair2<out A, out B>(val title: A, val items: B)
