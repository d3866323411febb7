package com.ralratro.cmd

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Starts the mod through the host launcher, as the README's start command does, in a working directory of its own
 * holding a copy of the example config under run/. Each play() is one game session fed the given lines.
 */
class Game(val dir: File = Files.createTempDirectory("cmd-game").toFile()) {
    init {
        // These paths are relative to the test's working directory, with the example config taken
        // from ../run/config.
        File("../run/config").copyRecursively(File(dir, "config"), overwrite = true)
        File(dir, "config/cobblemonmythicaldungeon/data").deleteRecursively() // what ./start left there, not example config
    }

    fun file(path: String) = File(dir, path)

    /**
     * [balance] is the starting balance of the Impactor stand-in's accounts. A line may also be a `() -> Unit`: it is run
     * while the game goes on, once the lines before it are played (e.g. a config file edited by an admin).
     */
    fun play(vararg lines: Any, level: Int = 4, balance: Int = 0): String {
        // target/classpath.txt must already exist; the compiled classes are appended to it.
        val classpath = File("target/classpath.txt").readText().trim() + File.pathSeparator + File("target/classes").absolutePath
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-Dimpactor.startingBalance=$balance", "-cp", classpath, "stubhost.Launcher", "--level", level.toString())
            .directory(dir)
            .redirectErrorStream(true)
            .start()
        // StringBuffer is synchronized, because the reader thread appends while this thread polls
        // it.
        val read = StringBuffer()
        // Draining stdout on its own thread keeps the game from blocking on a full pipe while
        // input is still being written.
        val reader = Thread { process.inputStream.bufferedReader().forEachLine { read.append(it).append('\n') } }.apply { start() }
        process.outputStream.bufferedWriter().use { input ->
            for (line in lines) {
                if (line is Function0<*>) {
                    // The "> tick 1" echoes are counted before sending a tick. Once the count
                    // grows, every earlier line has been played. If the reader dies, the loop
                    // stops waiting.
                    val synced = read.split("> tick 1\n").size
                    input.write("tick 1\n")
                    input.flush()
                    while (read.split("> tick 1\n").size == synced && reader.isAlive) Thread.sleep(10)
                    line()
                } else {
                    input.write("$line\n")
                }
            }
        }
        // Closing the input above ends the session; both the join and the waitFor are bounded at
        // 60 seconds.
        reader.join(60_000)
        val output = read.toString()
        check(process.waitFor(60, TimeUnit.SECONDS)) { "the game did not end:\n$output" }
        check(process.exitValue() == 0) { "the game ended with ${process.exitValue()}:\n$output" }
        return output
    }
}
