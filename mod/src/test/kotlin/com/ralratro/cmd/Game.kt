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
        File("../run/config").copyRecursively(File(dir, "config"), overwrite = true)
        File(dir, "config/cobblemonmythicaldungeon/data").deleteRecursively() // what ./start left there, not example config
    }

    fun file(path: String) = File(dir, path)

    /** [balance] is the starting balance of the Impactor stand-in's accounts. */
    fun play(vararg lines: String, level: Int = 4, balance: Int = 0): String {
        val classpath = File("target/classpath.txt").readText().trim() + File.pathSeparator + File("target/classes").absolutePath
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-Dimpactor.startingBalance=$balance", "-cp", classpath, "stubhost.Launcher", "--level", level.toString())
            .directory(dir)
            .redirectErrorStream(true)
            .start()
        process.outputStream.bufferedWriter().use { it.write(lines.joinToString("\n", postfix = "\n")) }
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor(60, TimeUnit.SECONDS)) { "the game did not end:\n$output" }
        check(process.exitValue() == 0) { "the game ended with ${process.exitValue()}:\n$output" }
        return output
    }
}
