/*
 * Holds every user choice for a video export as an immutable, parcelable draft and turns it into
 * an ExportRequest. toSourceSnapshot picks a live, album or countdown source from the saved source
 * state. toExportRequest then rebuilds that source with album sorting and a 99-item cap, and
 * checks the template and sub-template against a TemplateCatalog. A failed check is stored as
 * localError in the request rather than thrown. The parcel reader and writer must keep the same
 * field order, since Parcel data carries no field names.
 */
package com.calvotro.daysmatter.videoexport

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.daysmatter.AlbumSort
import com.calvotro.daysmatter.AlbumSpeed
import com.calvotro.daysmatter.AscendingDateComparator
import com.calvotro.daysmatter.ComparatorWrapper
import com.calvotro.daysmatter.CountdownSpeed
import com.calvotro.daysmatter.DescendingDateComparator
import com.calvotro.daysmatter.TemplateCatalog
import com.calvotro.daysmatter.VideoEffect

data class VideoExportDraft(
    val sourceState: VideoSourceStateSnapshot,
    val isLiveTemplate: Boolean,
    val templateId: Int,
    val subTemplateId: String?,
    val effect: VideoEffect,
    val countdownSpeed: CountdownSpeed,
    val albumSpeed: AlbumSpeed,
    val albumSort: AlbumSort,
    val primaryBackground: VideoImageSnapshot?,
    val endImage: VideoImageSnapshot?,
    val location: String,
    val note: String,
    val daysRangeChangedByPicker: Boolean,
) : Parcelable {

    /**
     * Returns a new draft with the given fields replaced; location and note are not parameters, so
     * they always carry over from this draft unchanged.
     */
    fun copyWith(
        sourceState: VideoSourceStateSnapshot = this.sourceState,
        isLiveTemplate: Boolean = this.isLiveTemplate,
        templateId: Int = this.templateId,
        subTemplateId: String? = this.subTemplateId,
        effect: VideoEffect = this.effect,
        countdownSpeed: CountdownSpeed = this.countdownSpeed,
        albumSpeed: AlbumSpeed = this.albumSpeed,
        albumSort: AlbumSort = this.albumSort,
        primaryBackground: VideoImageSnapshot? = this.primaryBackground,
        endImage: VideoImageSnapshot? = this.endImage,
        daysRangeChangedByPicker: Boolean = this.daysRangeChangedByPicker,
    ): VideoExportDraft = VideoExportDraft(
        sourceState = sourceState,
        isLiveTemplate = isLiveTemplate,
        templateId = templateId,
        subTemplateId = subTemplateId,
        effect = effect,
        countdownSpeed = countdownSpeed,
        albumSpeed = albumSpeed,
        albumSort = albumSort,
        primaryBackground = primaryBackground,
        endImage = endImage,
        location = location,
        note = note,
        daysRangeChangedByPicker = daysRangeChangedByPicker,
    )

    fun toExportRequest(catalog: TemplateCatalog): ExportRequest {
        // Rebuilds the snapshot chosen by toSourceSnapshot so the album case can be sorted, capped
        // or replaced by a countdown.
        val source = when (val snapshot = toSourceSnapshot()) {
            is VideoSourceSnapshot.Countdown -> VideoSourceSnapshot.Countdown(
                event = snapshot.event,
                startDay = snapshot.startDay,
                endDay = snapshot.endDay,
                dayGap = snapshot.dayGap,
            )
            is VideoSourceSnapshot.Album -> {
                val items = snapshot.items
                val fallbackCountdown = snapshot.fallbackCountdown
                // An album with no items falls back to a countdown over the saved selection's
                // startDay, endDay and dayGap, while usesAlbum in the request still reports album
                // mode.
                if (items.isEmpty()) {
                    VideoSourceSnapshot.Countdown(
                        event = snapshot.event.copy(),
                        startDay = fallbackCountdown.startDay,
                        endDay = fallbackCountdown.endDay,
                        dayGap = fallbackCountdown.dayGap,
                    )
                } else {
                    // Only DATE_ASCENDING sorts ascending; every other AlbumSort value uses the
                    // descending comparator.
                    val comparator: Comparator<VideoAlbumItemSnapshot> =
                        if (albumSort == AlbumSort.DATE_ASCENDING) AscendingDateComparator() else DescendingDateComparator()
                    // At most 99 album items go into the export.
                    val sortedItems = items
                        .sortedWith(ComparatorWrapper(comparator))
                        .take(99)
                    // With 120 items this keeps the first 99 in sorted order, while albumItemCount
                    // in the request still reports 120 from sourceState.
                    VideoSourceSnapshot.Album(
                        event = snapshot.event.copy(),
                        items = sortedItems.map { it.copy() },
                        fallbackCountdown = fallbackCountdown.copy(),
                    )
                }
            }
            is VideoSourceSnapshot.Live -> VideoSourceSnapshot.Live(
                event = snapshot.event.copy(),
                day = snapshot.day,
                albumItem = snapshot.albumItem?.copy(),
                usesAlbum = snapshot.usesAlbum,
            )
        }

        val template = catalog.findTemplate(templateId)
        // An explicit subTemplateId wins; otherwise the template's default is used, and when the
        // template is missing this stays null unless one was set.
        val resolvedSubTemplateId = subTemplateId ?: template?.defaultSubTemplateId
        // Checks run in order and the first match wins; after the null check, template is
        // non-null. The mode check compares the catalog template's isLive with whether a live
        // source was chosen, which follows isLiveTemplate. A null resolved sub-template id skips
        // the sub-template lookup.
        val localError = when {
            template == null -> ExportError.MissingTemplateError(templateId)
            template.isLive != (source is VideoSourceSnapshot.Live) -> ExportError.MismatchError("模板模式与影片来源不匹配")
            resolvedSubTemplateId != null && catalog.findSubTemplate(templateId, resolvedSubTemplateId) == null ->
                ExportError.MissingSubTemplateError(templateId, resolvedSubTemplateId)
            else -> null
        }

        // The request is built even when localError is set, so the error travels with it instead
        // of stopping the build.
        return ExportRequest(
            source = source,
            templateId = templateId,
            subTemplateId = resolvedSubTemplateId,
            effect = effect,
            countdownSpeed = countdownSpeed,
            albumSpeed = albumSpeed,
            albumSort = albumSort,
            primaryBackground = primaryBackground?.copy(),
            endImage = endImage?.copy(),
            location = location,
            note = note,
            daysRangeChangedByPicker = daysRangeChangedByPicker,
            usesAlbum = sourceState.usesAlbum,
            albumItemCount = sourceState.albumItems.size,
            localError = localError,
        )
    }

    /** The request this draft builds, resolved against the catalog for preview and labels. */
    fun resolveConfig(catalog: TemplateCatalog): VideoExportConfig = VideoExportConfig(toExportRequest(catalog))

    /**
     * Picks the source kind by priority: a live template wins over usesAlbum, and the countdown is
     * used only when neither applies. The sourceState values are passed through without copying or
     * sorting.
     */
    fun toSourceSnapshot(): VideoSourceSnapshot {
        val event = sourceState.event
        val selection = sourceState.countdownSelection
        val usesAlbum = sourceState.usesAlbum
        return when {
            isLiveTemplate -> VideoSourceSnapshot.Live(
                event = event,
                day = sourceState.liveDay,
                albumItem = sourceState.liveAlbumItem,
                usesAlbum = usesAlbum,
            )
            usesAlbum -> VideoSourceSnapshot.Album(
                event = event,
                items = sourceState.albumItems,
                fallbackCountdown = selection,
            )
            else -> VideoSourceSnapshot.Countdown(
                event = event,
                startDay = selection.startDay,
                endDay = selection.endDay,
                dayGap = selection.dayGap,
            )
        }
    }

    object Creator : Parcelable.Creator<VideoExportDraft> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. valueOf throws for an enum
         * name the enum does not have, and each !! read throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel): VideoExportDraft = VideoExportDraft(
            sourceState = VideoSourceStateSnapshot.CREATOR.createFromParcel(parcel),
            isLiveTemplate = parcel.readInt() != 0,
            templateId = parcel.readInt(),
            subTemplateId = parcel.readString(),
            effect = VideoEffect.valueOf(parcel.readString()!!),
            countdownSpeed = CountdownSpeed.valueOf(parcel.readString()!!),
            albumSpeed = AlbumSpeed.valueOf(parcel.readString()!!),
            albumSort = AlbumSort.valueOf(parcel.readString()!!),
            primaryBackground = if (parcel.readInt() == 0) null else VideoImageSnapshot.CREATOR.createFromParcel(parcel),
            endImage = if (parcel.readInt() == 0) null else VideoImageSnapshot.CREATOR.createFromParcel(parcel),
            location = parcel.readString()!!,
            note = parcel.readString()!!,
            daysRangeChangedByPicker = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<VideoExportDraft?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        sourceState.writeToParcel(dest, flags)
        // Booleans are written as 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if (isLiveTemplate) 1 else 0)
        dest.writeInt(templateId)
        dest.writeString(subTemplateId)
        // Enums are stored by name rather than ordinal, so reordering constants keeps old parcels
        // readable but renaming one breaks them.
        dest.writeString(effect.name)
        dest.writeString(countdownSpeed.name)
        dest.writeString(albumSpeed.name)
        dest.writeString(albumSort.name)
        // A 0 or 1 marker precedes each nullable image so the reader knows whether an image body
        // follows.
        if (primaryBackground == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            primaryBackground.writeToParcel(dest, flags)
        }
        if (endImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            endImage.writeToParcel(dest, flags)
        }
        dest.writeString(location)
        dest.writeString(note)
        dest.writeInt(if (daysRangeChangedByPicker) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoExportDraft> = VideoExportDraft.Creator
    }
}
