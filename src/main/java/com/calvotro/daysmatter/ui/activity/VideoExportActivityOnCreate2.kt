/*
 * Calls start on the given session starter from a suspending context, without switching
 * dispatcher.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.daysmatter.SessionStarter

suspend fun runOnCreateStep2(sessionStarter: SessionStarter) {
    sessionStarter.start()
}
