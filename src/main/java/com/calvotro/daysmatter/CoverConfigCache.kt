package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.BookCoverConfig

/** The book cover config (book_cover.json), parsed once and kept for the cover grid. */
object CoverConfigCache {
    var config: BookCoverConfig? = null
}
