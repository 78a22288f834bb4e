/*
 * Starts a mosquitto process on a free loopback port with anonymous access allowed. The
 * constructor blocks until that port accepts TCP connections, or throws after 10 s; stop ends the
 * process.
 */
package com.calvotro.clover_cloud.cloudpage

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.TimeUnit

/** Debian's mosquitto on a free 127.0.0.1 port for one test, up once it takes connections. */
class LocalBroker {
    /**
     * The OS picks a free port for a throwaway socket, which is closed at once so mosquitto can
     * bind that port.
     */
    val port: Int = ServerSocket(0).use { it.localPort }
    private val process: Process

    init {
        val conf = File.createTempFile("mosquitto", ".conf")
        conf.writeText("listener $port 127.0.0.1\nallow_anonymous true\n")
        // Takes the first of the two paths that is executable, otherwise the bare name found
        // through PATH.
        val exe = listOf("/usr/sbin/mosquitto", "/usr/bin/mosquitto").firstOrNull { File(it).canExecute() } ?: "mosquitto"
        process = ProcessBuilder(exe, "-c", conf.path).redirectErrorStream(true)
            .redirectOutput(File.createTempFile("mosquitto", ".log")).start()
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            // Probes by connecting; once the deadline passes, the last connection error is
            // rethrown.
            try { Socket("127.0.0.1", port).close(); break } catch (e: Exception) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(50)
            }
        }
    }

    fun stop() {
        process.destroy()
        // Waits at most 5 s for the process to end.
        process.waitFor(5, TimeUnit.SECONDS)
    }
}
