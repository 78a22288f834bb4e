/*
 * A concrete ArrayList type of BookIconConfigItem entries, adding no members.
 */
package com.calvotro.daysmatter.models

class BookIconConfig : ArrayList<BookIconConfigItem>()
