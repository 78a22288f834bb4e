/*
 * Wraps HiWearLog.logClickEvent as a three-String function object that reports its owner class,
 * name and JVM signature through FunctionReferenceImpl; LOG_CLICK_EVENT is a shared instance for
 * callers that expect a (String, String, String) -> Unit.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.daysmatter.HiWearLog
import kotlin.jvm.internal.FunctionReferenceImpl

class LogClickEventFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<String, String, String, Unit> {
    override fun invoke(category: String, action: String, label: String) {
        HiWearLog.logClickEvent(category, action, label)
    }

    companion object {
        @JvmField
        val LOG_CLICK_EVENT = LogClickEventFunction(3, HiWearLog::class.java,
            "logClickEvent", "logClickEvent(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0)
    }
}
