/*
 * Checks the driver's transport against the printer of StandInConnection: each test scripts
 * answers, calls the driver, then inspects the received frames, covering both logging paths,
 * charset agreement and the timeout.
 */
package pl.com.cydavan

import java.io.BufferedWriter
import java.io.StringWriter
import java.nio.charset.Charset
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.ReceiptItem
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.exceptions.CydavanDrException

class DriverTest : StandInConnection() {

    @Test
    fun commandIsAnsweredUnderItsFrameIdAndLogged() {
        // Logging goes through logBuffer into a StringWriter, so it must be flushed before its
        // text is read, or buffered lines may be missing.
        val log = StringWriter()
        driver.logBuffer = BufferedWriter(log)
        printer.answer("XCR", "A241231153005")
        val time = driver.readTime()
        driver.logBuffer!!.flush()
        // A241231153005 splits into two-digit parts: year 24, month 12, day 31, then 15:30.
        assertEquals(listOf(24, 12, 31, 15, 30), listOf(time.year, time.month, time.day, time.hour, time.min))
        // The frame header sent with XCR must read as a non-negative number.
        assertTrue(printer.received("XCR").last().header.toLong() >= 0)
        assertTrue(log.toString().contains("send: stx|"))
        assertTrue(log.toString().contains("Odebrano: stx|"))
        assertEquals(CydavanDr.version, "2.00.20")
        val console = java.io.ByteArrayOutputStream()
        val stdout = System.out
        // Console output is caught by swapping System.out; finally puts it back even if readTime
        // throws.
        System.setOut(java.io.PrintStream(console))
        try { driver.logOnConsole = true; driver.readTime() } finally { System.setOut(stdout) }
        assertTrue(console.toString().contains("send stx|"))
    }

    @Test
    fun charsetAndOldCodePageParsingSetTheTextEncoding() {
        val item = ReceiptItem("Żółw", TaxRateSymbol.A, 100, 1, 0, "szt", 100)
        driver.addReceiptItem(item)
        assertTrue(sent("LIT").contains("AŻółw"))

        // Only the driver switches to windows-1250 here, so the printer decodes with its own
        // charset and the text no longer matches.
        driver.charset = Charset.forName("windows-1250")
        driver.addReceiptItem(item)
        assertNotEquals(true, sent("LIT").contains("AŻółw"))
        printer.charset = Charset.forName("windows-1250")
        driver.addReceiptItem(item)
        assertTrue(sent("LIT").contains("AŻółw"))

        @Suppress("DEPRECATION")
        driver.oldCodePageParsing = true
        driver.addReceiptItem(item)
        assertTrue(sent("LIT").contains("AŻółw"))
        assertEquals(4, printer.received("LIT").size)
    }

    @Test
    fun unansweredCommandEndsInTimeout() {
        // XCR is received but never answered, so readTime must throw with the message timeout, and
        // only after timeOut ms.
        printer.leaveUnanswered("XCR")
        driver.timeOut = 200
        val start = System.currentTimeMillis()
        val e = assertThrows<CydavanDrException> { driver.readTime() }
        assertEquals("timeout", e.message)
        assertTrue(System.currentTimeMillis() - start >= 200)
    }
}
