/*
 * Builds Handlers for a given Looper, asynchronous ones where the platform allows, and on first
 * access of the object tries once to build an asynchronous main-thread Handler, discarding any
 * failure.
 */
package com.calvotro.daysmatter

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainHandlerFactory {

    init {
        // 创建主线程 Handler 失败时忽略
        try {
            HandlerWrapper(createHandler(Looper.getMainLooper(), isAsynchronous = true), null, false)
        } catch (e: Throwable) {
        }
    }

    fun createHandler(looper: Looper, isAsynchronous: Boolean): Handler {
        if (!isAsynchronous) {
            return Handler(looper)
        }
        // On API 28 and above, the static Handler.createAsync factory is looked up and invoked
        // reflectively with a null receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsync.invoke(null, looper) as Handler
        }
        // Below API 28, the (Looper, Callback, Boolean) constructor is tried; if it is absent, a
        // plain synchronous Handler is returned instead.
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            return constructor.newInstance(looper, null, true) as Handler
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
    }
}
