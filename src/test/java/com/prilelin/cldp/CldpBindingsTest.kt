package com.prilelin.cldp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The old-style cldp bindings over the native engine (libcldp's stand-in): a page loaded from its
 * definition asks the app's external operator for a cell's value through the foreign callback, tells
 * the page observer, and an MQTT message handed to the container reaches the cell of its topic.
 */
class CldpBindingsTest {
    private fun text(s: String) = ExternalValue(null, null, null, null, s, null)

    @Test
    fun pageCellsComeFromTheOperatorAndMqtt() {
        val cldp = Cldp()
        cldp.addContainer("/tmp", "test")
        val container = cldp.getContainer("test")
        val asked = mutableListOf<Int>()
        cldp.registerExternalOperator(object : ExternalScriptOperator {
            override fun evaluate_qim9Vi0(id: Int, evaluator: ScriptEvaluator): ExternalValue {
                asked += id
                return text("answer $id")
            }
        })
        val updated = mutableListOf<String>()
        container.registerPageObserver(object : PageObserver {
            override fun pageBeginLoadingFromNetwork(pageId: String) {}
            override fun pageEndLoadingFromNetwork(pageId: String, isSuccess: Boolean) {}
            override fun pageUpdated(pageId: String, isFinal: Boolean, changes: List<CellChange>) {
                updated += "$pageId:${changes.size}"
            }
        })

        val pageId = container.addPageFromExternal("cldp://cloud/storage", null, null)
        val cells = container.state().cellKeyValue()
        assertEquals(listOf(4001, 4002), asked)
        assertEquals(listOf("$pageId:4"), updated)
        assertEquals("storage_info", container.getCellType(pageId, "disk_usage"))
        assertEquals("answer 4001", cells.getValueForExternal("disk_usage", "value")?.text)

        container.handleMqttMessage("cloudpage/notice", "hello".toByteArray().map { it.toUByte() }, text(""), null)
        assertEquals("hello", cells.getValueForExternal("notice", "value")?.text)
        assertTrue(container.isPageLoaded(pageId))
    }
}
