// Device stand-in's console: reads tablet commands on standard input, one a line, and answers each with the screen and a line "---".
package stubs.tablet

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.PrintStream
import kotlin.system.exitProcess

/** Started by stubs/run through [main]; runs inside Robolectric as its one test. Not a test of the suite (no Test in its name). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TabletConsole {
    @Test
    fun run() {
        val out = System.getProperties()["tablet.out"] as? PrintStream ?: System.out
        fun reply(body: String) {
            out.print(body)
            out.println("---")
            out.flush()
        }
        val tablet = Tablet()
        reply(attempt { tablet.start(); tablet.command("screen") })
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine() ?: break
            if (line.trim() == "quit") {
                reply("")
                break
            }
            reply(attempt { tablet.command(line) })
        }
        attempt { tablet.close(); "" }
    }

    private fun attempt(block: () -> String): String = try {
        block()
    } catch (e: Throwable) {
        generateSequence(e) { it.cause }.joinToString("\n", postfix = "\n") { "error: $it" }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.getProperties()["tablet.out"] = System.out
            System.setOut(System.err)
            val result = JUnitCore().run(TabletConsole::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
