package pl.com.cydavan

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.ClerkCounterFiscalPrintout
import pl.com.cydavan.stx.enums.ClerkCounterForeignCurrency
import pl.com.cydavan.stx.enums.ClerkCounterRegisteredCurrency
import pl.com.cydavan.stx.enums.ClerkCounterTotal
import pl.com.cydavan.stx.enums.FiscalPrints
import pl.com.cydavan.stx.enums.QuantityCounterKind
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.status_flags.FiscalStatusFlags
import pl.com.cydavan.tools.StatusFlagChecker

/**
 * Deprecated driver calls are used below, and the suppression covers the whole class.
 */
@Suppress("DEPRECATION")
class StatusCountersUsersTest : StandInConnection() {

    /**
     * Sets the standing answer to online status reads (ySR) for group 2 with the given hex digits
     * in subfield B.
     */
    private fun status(hex: String) = printer.answer("ySR", "S${RS}A2${RS}B$hex")

    @Test
    fun statusBits() {
        printer.answer("YSR", "S${RS}A2${RS}B0021")
        // B0021 is 0x21, so bits 0 and 5 are set and bit 4 is clear; each of the three calls sends
        // its own YSR|R2.
        assertTrue(driver.readStatusBit(2, 0))
        assertFalse(driver.readStatusBit(2, 4))
        assertTrue(driver.readStatusBit(2, 5))
        printer.answer("ySR", "S${RS}A3${RS}B0010")
        // The online variant uses ySR and the requested group, R3; B0010 is 0x10, so bit 4 is set.
        assertTrue(driver.readStatusBitOnline(3, 4))
        assertEquals("YSR|R2  YSR|R2  YSR|R2  ySR|R3", sentAll())
        printer.answer("YSR", "S${RS}A2${RS}B00000")
        assertTrue(driver.canPrint())
        assertTrue(driver.printControl(1))
        printer.answer("YSR", "S${RS}A2${RS}B00001")
        // With the lowest bit of B set, canPrint turns false; with every digit zero it was true.
        assertFalse(driver.canPrint())
        status("00000000" + "00000010")
        assertTrue(driver.isReceiptOpen())
        assertTrue(driver.isReceiptEnd())
        status("00000000" + "10020000")
        // Changing the second eight-digit word from 00000010 to 10020000 makes isReceiptEnd false.
        assertFalse(driver.isReceiptEnd())
        printer.answer("LPC", "B3")
        assertEquals(3, driver.checkIfFiscalPrintoutCanBeOpen(FiscalPrints.Receipt))
        printer.answer("LPC", "B")
        // An empty B value is read as 0 rather than rejected, and this call asks with LPC|A1.
        assertEquals(0, driver.receiptConditions())
        assertEquals("LPC|A1", sent("LPC"))
    }

    @Test
    fun statusFlagUsesTheFlagsWordIndex() {
        // The training-mode flag is taken from the fourth eight-digit word only. Setting the same
        // 8 in the first three words, with the fourth zero, is false.
        assertTrue(StatusFlagChecker.checkFlag("00000000" + "00000000" + "00000000" + "00000008", FiscalStatusFlags.FLAG_TRAINING_MODE))
        assertFalse(StatusFlagChecker.checkFlag("00000008" + "00000008" + "00000008" + "00000000", FiscalStatusFlags.FLAG_TRAINING_MODE))
        // This flag lies in the first word, so one word is enough input.
        assertTrue(StatusFlagChecker.checkFlag("08000000", FiscalStatusFlags.FLAG_SP_USER_LOGGED_IN))
        // 0x30000000 in the fourth word does not include the bit the training flag tests.
        assertFalse(StatusFlagChecker.checkFlag("00000000" + "00000000" + "00000000" + "30000000", FiscalStatusFlags.FLAG_TRAINING_MODE))
    }

    @Test
    fun waitingReturnsWhenTheBitClears() {
        // A queued answer is used once, before the standing answer: one busy reply, then ready.
        // The wait returns after four YSR requests in all.
        printer.queue("YSR", "S${RS}A2${RS}B00001")
        printer.answer("YSR", "S${RS}A2${RS}B00000")
        driver.waitUntilPrintoutIsPossible(1000)
        assertEquals(4, printer.received("YSR").size)
        printer.queue("ySR", "S${RS}A2${RS}B" + "00000000" + "10020000")
        status("0".repeat(16))
        // The first poll sees the queued not-ended status and the next sees all zeros, so two ySR
        // requests are made.
        driver.waitUntilReceiptEn(1000)
        assertEquals(2, printer.received("ySR").size)
        printer.answer("YSR", "S${RS}A2${RS}B00001")
        // With the busy answer standing, a zero timeout throws instead of returning.
        assertThrows<CydavanDrException> { driver.waitUntilPrintoutIsPossible(0) }
    }

    @Test
    fun deviceErrorCarriesTheDevicesDescription() {
        // The open-receipt frame fails with error 2 and sub-message Z1, so the driver then asks
        // YER|T2 for the text.
        printer.error("LOR", 2, "Z1")
        printer.answer("YER", "UNO FIELD %s HERE")
        val e = assertThrows<PrinterException> { driver.openReceipt() }
        assertEquals(2, e.errorNumber)
        // The leading U is the answer's field tag; %s in the device text is replaced by the
        // sub-message.
        assertEquals("NO FIELD Z1 HERE", e.message)
        assertEquals("YER|T2", sent("YER"))
        // Read directly, the description keeps its %s placeholder.
        assertEquals("NO FIELD %s HERE", driver.readErrorDescription(2))
        assertEquals("NO FIELD %s HERE", driver.errorMessage(2))
    }

    @Test
    fun deviceErrorFallsBackToTheBuiltInText() {
        // A short timeout makes the unanswered YER read give up quickly.
        driver.timeOut = 50
        printer.error("LOR", 2, "Z1")
        printer.leaveUnanswered("YER")
        val e = assertThrows<PrinterException> { driver.openReceipt() }
        // With no device text, the built-in template is filled with Z1.
        assertEquals("BRAK POLA Z1", e.message)
        printer.error("YER", 1)
        // An error answer to YER also falls back to the built-in table; a code missing from it
        // gives "Unknown error ", trailing space included.
        assertEquals("BRAK POLA %s", driver.readErrorDescription(2))
        assertEquals("Unknown error ", driver.readErrorDescription(0x7FFF))
    }

    @Test
    fun staticErrorDescriptions() {
        assertEquals("BRAK POLA %s", CydavanDr.getErrorDescription(2))
        assertEquals("Unknown error ", CydavanDr.getErrorDescription(-1))
        assertEquals("BRAK POLA 7", CydavanDr.getErrorDescriptionWithErrorSubMsg(2, 7))
        // 0xFF0D is passed as a negative Short. Its text has no placeholder, so the sub-message
        // version returns it unchanged.
        assertEquals("BRAK ZASOBÓW", CydavanDr.getErrorDescription(0xFF0D.toShort()))
        assertEquals("BRAK ZASOBÓW", CydavanDr.getErrorDescriptionWithErrorSubMsg(0xFF0D.toShort(), 7))
        // For an unknown code the sub-message version throws, while the plain lookup of -1 above
        // returned text.
        assertThrows<PrinterException> { CydavanDr.getErrorDescriptionWithErrorSubMsg(0x7FFF, 7) }
    }

    @Test
    fun counters() {
        printer.answer("SAR", "D${RS}AA10,00${US}B4,50${RS}E14,50")
        // Rate B's value 4,50 under field D, subfield A, becomes 450 hundredths; the request is
        // SAR|C1.
        assertEquals(450, driver.readAmountCounter(TaxRateSymbol.B, AmountCountersKind.CountersForReceiptFromLastDailyReport))
        // Sends C1 then C2 and adds E from both answers: 1450 + 1450 = 2900.
        assertEquals(2900, driver.readTotal())
        // Sends C2 then C1 and adds rate B from both: 450 + 450 = 900.
        assertEquals(900, driver.readSellTotal(TaxRateSymbol.B))
        // Asking C7 for rate A against this same answer throws.
        assertThrows<CydavanDrException> { driver.readAmountCounter(TaxRateSymbol.A, AmountCountersKind.PaymentValueFromLastDailyReport) }
        assertEquals(listOf("C1", "C1", "C2", "C2", "C1", "C7"), printer.received("SAR").map { it.fields.single() })
        printer.answer("SQR", "B17")
        printer.answer("SER", "J42")
        assertEquals(17, driver.readQuantityCounter(QuantityCounterKind.DailyInvoice))
        assertEquals(42, driver.receiptNumber())
        // This reads the same SQR|A2 counter as DailyInvoice, so it also gives 17, while
        // receiptNumber takes J from SER.
        assertEquals(17, driver.invoiceNumber())
        assertEquals(17, driver.getNumberOfReceiptsFromLastDate())
        assertEquals(listOf("A2", "A2", "A1"), printer.received("SQR").map { it.fields.single() })
        printer.error("SQR", 1)
        // An error answer gives 0 instead of an exception.
        assertEquals(0, driver.getNumberOfReceiptsFromLastDate())
        printer.answer("SVR", "A1", "B12,34")
        // Invoice is sent as SVR|A1 and B12,34 becomes 1234.
        assertEquals(1234, driver.getLastReceiptValue(ReceiptOrInvoice.Invoice))
        assertEquals("SVR|A1", sent("SVR"))
    }

    @Test
    fun clerkCounters() {
        printer.answer("LCR", "UA19,99")
        assertEquals(1999, driver.readClerkCounters(ClerkCounterTotal.Total))
        printer.answer("LCR", "U${RS}A1,00${RS}B2,55${RS}C3${RS}D4${RS}E5${RS}F241231080000${RS}G7,00${RS}H4,35")
        assertEquals(255, driver.readClerkCounters(ClerkCounterRegisteredCurrency.RegisteredCurrency, 2))
        // Index 2 is read from subfield B (255), index 9 from G (700), and foreign currency 8 from
        // H (435), each with its own T request.
        assertEquals(700, driver.readClerkCounters(ClerkCounterRegisteredCurrency.RegisteredCurrency, 9))
        assertEquals(435, driver.readClerkCounters(ClerkCounterForeignCurrency.ForeignCurrency, 8))
        assertEquals(3, driver.readClerkCounters(ClerkCounterFiscalPrintout.NumberOfInvoiceIssued))
        // The shift start comes from subfield F of the T11 answer, returned as its twelve digits.
        assertEquals("241231080000", driver.readClerkShiftStartTime().toString())
        assertEquals(listOf("T1", "T2", "T2", "T3", "T11", "T11"), printer.received("LCR").map { it.fields.single() })
    }

    @Test
    fun users() {
        driver.loginUser("anna", "secret")
        driver.logoutUser()
        status("08000000")
        // The word 08000000 sets the flag checked in statusFlagUsesTheFlagsWordIndex, read with
        // ySR|R2.
        assertTrue(driver.isUserLoggedIn())
        printer.answer("yUR", "A2", "Bbob")
        assertEquals("bob", driver.readAdditionalUser(2))
        driver.writeAdditionalUser(3, "eve")
        printer.answer("YHR", "A1", "BJohn", "C0", "D0", "E0")
        assertEquals("John", driver.readUser(1).firstText)
        // Sends two frames: YNW with the code in field F, then YOW with the name in field K.
        driver.writeECRCashierCode("AB12", "Kasia")
        printer.answer("YOR", "KKasia")
        // false is sent as G1.
        assertEquals("Kasia", driver.readOperatorName(false))
        // true is sent as G0.
        driver.writeOperatorName("Ola", true)
        assertEquals("OLU|Aanna|Bsecret  OLU|C  ySR|R2  yUR|A2  yUW|A3|Beve  YHR|A1  YNW|FAB12  YOW|KKasia  YOR|G1  YOW|KOla|G0", sentAll())
    }
}
