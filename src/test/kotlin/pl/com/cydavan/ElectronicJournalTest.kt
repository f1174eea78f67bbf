/*
 * Exercises the journal calls on scripted answers: search and print by number, date or last
 * document, online via dPC and dCR, offline via DPC and DCR, plus receipt copies read through file
 * commands.
 */
package pl.com.cydavan

import java.io.ByteArrayOutputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.exceptions.CydavanDrException

class ElectronicJournalTest : StandInConnection() {

    private val from = DateTimeType(24, 1, 2)
    private val to = DateTimeType(24, 1, 9)

    /**
     * Each dCR answer is one list entry and an empty one ends the list, so lists of 3, 2 and 1
     * entries make six dCR frames.
     */
    @Test
    fun search() {
        printer.queue("dCR", "IAB")
        printer.queue("dCR", "ICD")
        assertEquals(listOf("AB", "CD", ""), driver.searchEJPrintouts(1, 5, PrintoutsFilter.ReceiptFromRange, 2, 4))
        printer.queue("dCR", "IEF")
        assertEquals(listOf("EF", ""), driver.searchEJPrintouts(from, to, PrintoutsFilter.FiscalPrints))
        assertEquals(listOf(""), driver.searchEJPrintouts(ReceiptOrInvoice.Invoice, PrintoutsFilter.AllPrintsFromRange, 1, 2))
        // ReceiptFromRange without its two numbers throws before any frame is sent.
        assertThrows<CydavanDrException> { driver.searchEJPrintouts(1, 5, PrintoutsFilter.ReceiptFromRange) }
        // Offline answers come as hex, so I4142 gives AB and I43 gives C.
        printer.queue("DCR", "I4142")
        printer.queue("DCR", "I43")
        assertEquals(listOf("AB", "C", ""), driver.searchEJPrintoutsOffline(1, 5, PrintoutsFilter.NotFiscal))
        driver.searchEJPrintoutsOffline(from, to, PrintoutsFilter.DailyReport)
        driver.searchEJPrintoutsOffline(ReceiptOrInvoice.Receipt, PrintoutsFilter.CanceledReceipt)
        printer.queue("DCR", "I4142")
        @Suppress("DEPRECATION") driver.EJPrintouts(PrintoutsFilter.ReceiptFromRange, 7, 1, 2)
        // substring(4) drops dPC|; numbers go as YC and D, dates as YA and B in yymmdd, and the
        // Invoice search carries no Z field.
        assertEquals(listOf("YC1/D5|ZF2/G4|d", "YA240102/B240109|ZC|d", "YF|d"), printer.received("dPC").map { it.toString().substring(4).replace(RS, '/') })
        assertEquals(listOf("YC1/D5|ZB|d", "YA240102/B240109|ZA|d", "YE|d", "YC7/D7|ZF1/G2|d"), printer.received("DPC").map { it.toString().substring(4).replace(RS, '/') })
        assertEquals(6, printer.received("dCR").size)
        assertEquals(7, printer.received("DCR").size)
    }

    /**
     * Print requests need no answers and end without d; InvoiceFromRange sends its numbers as H
     * and I, not F and G.
     */
    @Test
    fun printCopies() {
        driver.printEJPrintouts(1, 5, PrintoutsFilter.CanceledInvoice)
        driver.printEJPrintouts(from, to, PrintoutsFilter.InvoiceFromRange, 1, 3)
        driver.printEJPrintouts(ReceiptOrInvoice.Receipt, PrintoutsFilter.AllPrintsFromRange, 1, 3)
        driver.printEJPrintoutsOffline(1, 5, PrintoutsFilter.NotFiscal)
        driver.printEJPrintoutsOffline(from, to, PrintoutsFilter.DailyReport)
        driver.printEJPrintoutsOffline(ReceiptOrInvoice.Invoice, PrintoutsFilter.CanceledReceipt)
        assertEquals("dPC|YC1/D5|ZE  dPC|YA240102/B240109|ZH1/I3  dPC|YE  DPC|YC1/D5|ZB  DPC|YA240102/B240109|ZA  DPC|YF", sentAll())
    }

    @Test
    fun receiptCopies() {
        // The path in field g reaches fOP without its backslashes, and the E5 handle from fOP is
        // reused by every fRE and fCL.
        printer.answer("dPC", "g/\\ej/\\r1.txt")
        printer.answer("fOP", "E5")
        printer.queue("fRE", "G" + "41".repeat(450))
        printer.queue("fRE", "G4243")
        // A full 450-byte chunk brings another fRE; the two-byte chunk is the last before fCL and
        // fUM.
        assertEquals("A".repeat(450) + "BC", driver.readReceipt())
        val files = "fMO|A1  fOP|A1|C/ej/r1.txt|D03  fRE|E5|A1|F450  fRE|E5|A1|F450  fCL|A1|E5  fUM|A1"
        assertEquals("dPC|YE|d  $files", sentAll())
        printer.received.clear()
        printer.queue("fRE", "G414243")
        assertEquals("ABC", driver.readEReceipt(3, 7))
        // Arguments 3 and 7 give YC7/D7, ZF3/G3 and an extra f1; a three-byte answer needs one
        // fRE.
        assertEquals("dPC|YC7/D7|ZF3/G3|d|f1  " + files.replace("  fRE|E5|A1|F450  fRE", "  fRE"), sentAll())
        val out = ByteArrayOutputStream()
        printer.queue("fRE", "G4445")
        driver.readReceipt(out, 3, 7)
        printer.queue("fRE", "G46")
        driver.readEReceipt(out)
        assertEquals("DEF", out.toString())
        assertThrows<CydavanDrException> { driver.readReceipt(3, null) }
    }

    @Test
    fun removeLastJob() {
        printer.answer("EJD", "A12")
        assertEquals(12, driver.removeEJLastJobWithPrintoutsId())
        assertEquals("EJD", sentAll())
    }
}
