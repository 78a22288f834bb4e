/*
 * A concrete ArrayList type of BookCoverConfigItem entries, adding no members.
 */
package com.calvotro.daysmatter.models

class BookCoverConfig : ArrayList<BookCoverConfigItem>()
