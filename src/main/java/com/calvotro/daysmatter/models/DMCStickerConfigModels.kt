/*
 * Gives a list of sticker groups its own named class type.
 */
package com.calvotro.daysmatter.models

class DMCStickerConfigModels : ArrayList<DMCStickerConfigGroup>()
