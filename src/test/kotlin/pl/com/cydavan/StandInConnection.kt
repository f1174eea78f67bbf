package pl.com.cydavan

import java.net.InetAddress
import java.net.Socket
import java.nio.charset.Charset
import org.junit.jupiter.api.AfterEach
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import stubs.StandInPrinter

/** Connects a CydavanDr to a fresh stand-in printer over loopback, as a caller would. */
abstract class StandInConnection {
    val printer = StandInPrinter()
    val socket = Socket(InetAddress.getLoopbackAddress(), printer.port).apply { soTimeout = 20 }
    val driver = CydavanDr(socket.getOutputStream(), socket.getInputStream()).apply { logOnConsole = false }

    /** The last frame the stand-in received with this descriptor, RS shown as '/' and US as ':'. */
    fun sent(descriptor: String) = printer.received(descriptor).last().toString().replace(RS, '/').replace(US, ':')

    /** Every frame the stand-in received, in order, shown as sent() shows one. */
    fun sentAll() = printer.received.joinToString("  ") { it.toString().replace(RS, '/').replace(US, ':') }

    @AfterEach
    fun disconnect() {
        socket.close()
        printer.close()
        Frame.charSet = Charset.forName("CP852")
        CommandsBase.oldCodePageParsing = false
    }

    companion object {
        const val RS = StandInPrinter.RS
        const val US = StandInPrinter.US
    }
}
