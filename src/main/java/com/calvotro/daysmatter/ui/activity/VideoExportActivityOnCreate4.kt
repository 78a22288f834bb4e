/*
 * Cleans the session's task store in two passes, the first over preparing tasks and the second
 * over stale ready tasks. Each pass reads the task list afresh, so the second pass does not see
 * tasks already removed by the first.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.daysmatter.ExportSession
import com.calvotro.daysmatter.ExportTaskState

// Removes preparing tasks, and ready tasks older than STALE_MILLIS, once both inputs pass isAlive.
suspend fun runOnCreateStep4(session: ExportSession) {
    val store = session.taskStore
    store.tasks()
        .filter { task -> task.state == ExportTaskState.PREPARING }
        .forEach { task ->
            val inputBAlive = session.isAlive(task.inputB)
            val inputAAlive = session.isAlive(task.inputA)
            // A failed removal is swallowed by runCatching, so one bad task does not stop the
            // remaining tasks from being checked.
            if (inputBAlive && inputAAlive) runCatching { store.removeTask(task.id) }
        }
    // The time is read once, so every ready task is judged against the same moment; a task exactly
    // STALE_MILLIS old is kept because the comparison is strict.
    val now = System.currentTimeMillis()
    store.tasks()
        .filter { task ->
            task.state == ExportTaskState.READY && now - task.createdAt > ExportSession.STALE_MILLIS
        }
        .forEach { task ->
            val inputAAlive = session.isAlive(task.inputA)
            val inputBAlive = session.isAlive(task.inputB)
            if (inputAAlive && inputBAlive) runCatching { store.removeTask(task.id) }
        }
}
