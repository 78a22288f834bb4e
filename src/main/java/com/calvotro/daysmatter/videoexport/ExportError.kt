package com.calvotro.daysmatter.videoexport

/**
 * Why a request can't be exported, found while it is built (VideoExportDraft.toExportRequest). It
 * is kept in the request, not thrown.
 */
sealed class ExportError(val message: String) {
    class MissingTemplateError(val templateId: Int) : ExportError("missing template $templateId")

    class MismatchError(message: String) : ExportError(message)

    class MissingSubTemplateError(val templateId: Int, val subTemplateId: String) :
        ExportError("missing sub-template $subTemplateId of template $templateId")
}
