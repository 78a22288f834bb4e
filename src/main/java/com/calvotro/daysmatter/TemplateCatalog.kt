package com.calvotro.daysmatter

/**
 * The video templates an export can use (VideoTemplateRepository is the app's catalog).
 * VideoExportDraft.toExportRequest looks the draft's template and sub-template up here.
 */
interface TemplateCatalog {
    fun findTemplate(templateId: Int): Template?

    fun findSubTemplate(templateId: Int, subTemplateId: String): SubTemplate?

    data class Template(
        val id: Int,
        val isLive: Boolean,
        val defaultSubTemplateId: String?,
        val subTemplates: List<SubTemplate>,
    )

    data class SubTemplate(
        val id: String,
        val thumbnailName: String,
    )
}
