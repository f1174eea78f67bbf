/*
 * Drives receipts, invoices, packages, payments, taxi rides, non-fiscal printouts and article
 * checks through the driver and compares the received frames, shown with / and : for the
 * separators; amounts are hundredths, so 450 goes out as 4,50.
 */
package pl.com.cydavan

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.PackSaleItemOrReturnItem
import pl.com.cydavan.stx.enums.PackageItem
import pl.com.cydavan.stx.enums.PaymentData
import pl.com.cydavan.stx.enums.PaymentKind
import pl.com.cydavan.stx.enums.PaymentOrChange
import pl.com.cydavan.stx.enums.PaymentSetOrAddOrSubtract
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.ReceiptItem
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxiContractPriceData
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.exceptions.CydavanDrException

@Suppress("DEPRECATION")
class SalesDocumentsTest : StandInConnection() {

    /**
     * Subfield A of D holds 10,00 and 4,50 split by US, and E holds the 14,50 total; rate All
     * reads E, rate A reads 10,00.
     */
    private val openTotal = "D${RS}AA10,00${US}B4,50${RS}E14,50"

    @Test
    fun receipt() {
        printer.answer("SAR", openTotal)
        driver.openReceipt(true)
        // Quantity 1500 with three decimals goes out as C1,500, and 4,50 times 1,500 gives the
        // stated 675 as E6,75; extra lines go under H and the item discount under I, A1 marking a
        // discount.
        driver.addReceiptItem(ReceiptItem("Bread", TaxRateSymbol.A, 450, 1500, 3, "kg", 675, arrayOf("rye", "fresh")),
            DiscountSurchargeInfo(50, AmountOrPercent.Amount, DiscountOrSurcharge.Discount, TaxRateSymbol.A, "promo"))
        driver.addReceiptItem("Milk", TaxRateSymbol.B, arrayOf(), 2, 0, "l", 500, 1000)
        // Removing sends the same LIT with F0 where adding sends F1.
        driver.removeReceiptItem(ReceiptItem("Milk", TaxRateSymbol.B, 500, 1, 0, "l", 500))
        driver.addDiscountToAnyItem("Milk", 120, TaxRateSymbol.B, "d")
        driver.addSurchargeToAnyItem("Milk", 30, TaxRateSymbol.B, "s")
        // Subtotal discounts and surcharges use LDS: a percent goes in C, 1000 as 10,00, an amount
        // in B, and rate C adds field CC.
        driver.addDiscountToSubtotal(1000, AmountOrPercent.Percent)
        driver.addSurchargeToSubtotal(250, AmountOrPercent.Amount, TaxRateSymbol.C, "x")
        driver.printSubtotal()
        assertEquals(1450, driver.readOpenReceiptOrInvoiceTotalizers(TaxRateSymbol.All))
        assertEquals(1000, driver.readOpenReceiptOrInvoiceTotalizers(TaxRateSymbol.A))
        // Both totalizer reads and the close send SAR|C3, and the close pays the 14,50 total as
        // LCL|RA14,50.
        driver.closeReceipt()
        assertEquals("LOR|Z0  " +
            "LIT|GABread/BA/C1,500/D4,50/E6,75/F1/Gkg/HArye:Bfresh/IA1:B0,50:Dpromo  " +
            "LIT|GAMilk/BB/C2/D5,00/E10,00/F1/Gl  LIT|GAMilk/BB/C1/D5,00/E5,00/F0/Gl  " +
            "LIS|JAA1:B1,20:Dd/B1/C2/DMilk  LIS|JAA0:B0,30:Ds/B1/C2/DMilk  " +
            "LDS|IAA1:C10,00/B1  LDS|IAA0:B2,50:Dx/B1/CC  LPS  SAR|C3  SAR|C3  SAR|C3  LCL|RA14,50", sentAll())
    }

    /**
     * An item or item discount at rate All is refused before any frame goes out, the item with
     * error number 2.
     */
    @Test
    fun itemWithAllTaxRatesIsRefusedBeforeSending() {
        val e = assertThrows<CydavanDrException> { driver.addReceiptItem(ReceiptItem("X", TaxRateSymbol.All, 1, 1, 0, "", 1)) }
        assertEquals(2, e.errorNumber)
        assertThrows<CydavanDrException> { driver.addDiscountToAnyItem("X", 1, TaxRateSymbol.All, "") }
        assertTrue(printer.received.isEmpty())
    }

    /**
     * A zero value sends no LDS, and the close pays the 1,05 total; a surcharge shows as A0 in
     * LDS.
     */
    @Test
    fun closingSendsDiscountOnlyWhenPositiveAndPaysTheOpenTotal() {
        printer.answer("SAR", "D${RS}A1,05${RS}E1,05")
        driver.closeReceipt(0, AmountOrPercent.Percent, DiscountOrSurcharge.Surcharge)
        assertEquals("SAR|C3  LCL|RA1,05", sentAll())
        driver.closeInvoice(300, AmountOrPercent.Amount, DiscountOrSurcharge.Surcharge)
        assertEquals("LDS|IAA0:B3,00/B1", sent("LDS"))
    }

    /**
     * receiptEndEx codes map to LDS forms: 0 a percent discount, 1 an amount discount, 2 an amount
     * surcharge; code 7 sends no LDS, and the six closing calls yield five LCL frames.
     */
    @Test
    fun deprecatedReceiptFormsMapTheirCodes() {
        printer.answer("SAR", openTotal)
        driver.receiptBegin()
        driver.receiptItem(NormalOrCorrection.Correction, "Tea", TaxRateSymbol.A, arrayOf(), 1, 0, "", 5, 5)
        driver.sendDiscount(5, AmountOrPercent.Amount, DiscountOrSurcharge.Discount)
        driver.receiptEndEx(10, 0)
        driver.receiptEndEx(20, 1)
        driver.receiptEndEx(30, 2)
        driver.receiptEndEx(40, 7)
        driver.receiptEndEx2(50, DiscountOrSurcharge.Discount, AmountOrPercent.Percent)
        driver.receiptEnd(60, true, DiscountOrSurcharge.Surcharge)
        driver.addDiscountOrSurchargeToSubtotal(DiscountSurchargeInfo(70, AmountOrPercent.Amount, DiscountOrSurcharge.Discount, TaxRateSymbol.D))
        assertEquals(listOf("IAA1:B0,05/B1", "IAA1:C0,10/B1", "IAA1:B0,20/B1", "IAA0:B0,30/B1",
            "IAA1:C0,50/B1", "IAA0:C0,60/B1", "IAA1:B0,70/B1/CD"),
            printer.received("LDS").map { it.fields.single().replace(RS, '/').replace(US, ':') })
        assertEquals(listOf("GATea/BA/C1/D0,05/E0,05/F0/G"), printer.received("LIT").map { it.fields.single().replace(RS, '/') })
        assertEquals(5, printer.received("LCL").size)
    }

    /**
     * packNumber 0 leaves out field C and Return shows as D2; the four-number form refuses 4 as
     * its first argument without sending.
     */
    @Test
    fun packaging() {
        driver.addPackageItem(PackageItem().apply { quantity = 3; price = 50; packNumber = 0; saleOrReturn = PackSaleItemOrReturnItem.Return })
        driver.packageItem(2, 7, 2, 150)
        assertThrows<CydavanDrException> { driver.packageItem(4, 7, 2, 150) }
        assertEquals("LRP|HA3/B0,50/D2/E1  LRP|HA2/B1,50/C7/D1/E0", sentAll())
    }

    /**
     * Payment shows as D1 and Change as D0, Add as G2 and Card as X2; the rate 4321000 with 6
     * decimals goes out as 4,321000.
     */
    @Test
    fun payments() {
        driver.addPayment(PaymentData(2, "Card", 1234, PaymentOrChange.Payment, PaymentSetOrAddOrSubtract.Add, PaymentKind.Card))
        driver.addPayment(1, "Cash", 500, PaymentOrChange.Change)
        driver.fillPayment(1, "Cash", 500)
        driver.addCurrencyPayment(1, "EUR", 1000, 4321000, 6, PaymentOrChange.Payment, 4321, null, "Euro")
        // With decimals 3 the rate 4321 becomes 4,321, and the second argument 0 gives D0.
        driver.additionalCurrencyPayment(1, 0, "EUR", 1000, 4321, 3)
        assertEquals("LBP|KA2/BCard/C12,34/D1/G2/X2  LBP|KA1/BCash/C5,00/D0  LBP|KA1/BCash/C5,00/D1  " +
            "LFP|LA1/BEUR/C10,00/E4,321000/D1/IEuro/F43,21  LFP|LA1/BEUR/C10,00/E4,321/D0", sentAll())
    }

    @Test
    fun purchaser() {
        driver.addPurchaserInformation("1234567890", "Street 1")
        driver.addNip("111")
        driver.receiptPurchaserNIP("222")
        assertEquals("LNP|OA1234567890/BStreet 1  LNP|OA111  LNP|OA222", sentAll())
    }

    /**
     * All three cancel forms send the same LCL|RB; YLE field T gives the reason number.
     */
    @Test
    fun cancel() {
        printer.answer("YLE", "T3")
        driver.cancelReceipt()
        driver.receiptCancel()
        driver.cancelInvoice()
        assertEquals(3, driver.readCancellationReasonNumber())
        assertEquals(3, driver.cancellationReasonNumber())
        assertEquals("LCL|RB  LCL|RB  LCL|RB  YLE  YLE", sentAll())
    }

    /**
     * The true flag goes out as D1; party lines become A and B parts ahead of the name in H, and
     * empty arrays leave only H.
     */
    @Test
    fun invoice() {
        driver.openInvoice("F/1", "VAT", 2, true)
        driver.addInvoiceInformation("Seller", arrayOf("a1", "a2"), "Buyer", arrayOf("b1"), "cash", "241231")
        driver.invoiceInformation("S", arrayOf(), "B", arrayOf())
        assertEquals("LOI|DAF/1/BVAT/C2/D1  LTD|PAAa1:Ba2:HSeller/BAb1:HBuyer/Dcash/C241231  LTD|PAHS/BHB", sentAll())
    }

    private val ride = TaxiContractPriceData("WA123", DateTimeType("241231101500"), DateTimeType("241231103000"), 12345, 4500, TaxRateSymbol.B, "77")

    /**
     * The ride sends 12345 as 12,345 and 4500 as 45,00, and openTaxiReceipt adds Z0; each make
     * call opens, adds NIP, payment or discount, closes on the SAR total and ends with ySR|R2.
     */
    @Test
    fun taxiReceipt() {
        printer.answer("SAR", "D${RS}A45,00${RS}E45,00")
        printer.answer("ySR", "S${RS}A2${RS}B0000000000000000")
        driver.openTaxiReceipt(ride, true)
        driver.makeTaxiReceipt(ride, PaymentData(1, "Cash", 4500), "1234567890")
        // DiscountSurchargeInfo(100) alone becomes an amount discount of 1,00.
        driver.makeTaxiReceiptWithDiscountOrSurcharge(ride, discountSurcharge = DiscountSurchargeInfo(100))
        val taxi = "LOR|aAWA123/B77/C241231101500/D241231103000/E12,345|dA45,00/BB"
        assertEquals("$taxi|Z0  $taxi  LNP|OA1234567890  LBP|KA1/BCash/C45,00/D1  SAR|C3  LCL|RA45,00  ySR|R2  " +
            "$taxi  LDS|IAA1:B1,00/B1  SAR|C3  LCL|RA45,00  ySR|R2", sentAll())
    }

    @Test
    fun advance() {
        // The advance goes out as a discount carrying its name, rate A as CA and an empty D.
        driver.settleAdvance("Deposit", 2000, TaxRateSymbol.A)
        assertEquals("LDS|IAA1:B20,00:DDeposit/B1/CA/D", sentAll())
    }

    /**
     * RNP K opens and M closes; a line's text goes in subfield A led by its style letter, as
     * ACHello, a second text in B, justification as C1 or C0; barcode and QR use NE and NF, and a
     * null reason sends RNC bare.
     */
    @Test
    fun nonFiscalPrintout() {
        driver.openNonfiscalPrintout()
        driver.addNonfiscalLine(PrinterLine("Hello", CalligraphyStyle.EnlargedWidth, TextJustification.Center))
        driver.addNonfiscalLine(PrinterLine("L", CalligraphyStyle.Normal, "R", CalligraphyStyle.EnlargedHeight))
        driver.addNonfiscalC128Barcode("C128")
        driver.addNonfiscalQrCode("QR")
        driver.closeNonfiscalPrintout()
        driver.nonFiscalPrintoutBegin()
        driver.addNonFiscalPrintoutLine("x")
        driver.fillLines("y")
        driver.nonFiscalPrintoutEnd()
        driver.cancelNoFiscalReceipt(3)
        driver.cancelNoFiscalReceipt(null)
        assertEquals("RNP|K  RNP|NACHello/D1/C1  RNP|NAAL/D1/BBR  RNP|NEC128  RNP|NFQR  RNP|M  " +
            "RNP|K  RNP|NAAx/D1/C0  RNP|NAAy/D1/C0  RNP|M  RNC|A3  RNC", sentAll())
    }

    /**
     * Lines under a fiscal printout use LAL field Q with the same text subfield, ABThanks for
     * EnlargedHeight, and QE and QF for barcode and QR.
     */
    @Test
    fun linesUnderFiscalPrintout() {
        driver.addNonfiscalLineUnderFiscalPrintout(PrinterLine("Thanks", CalligraphyStyle.EnlargedHeight, TextJustification.Center))
        driver.addNonfiscalC128BarcodeUnderFiscalPrintout("C1")
        driver.addNonfiscalQrCodeUnderFiscalPrintout("Q1")
        assertEquals("LAL|QD1/ABThanks/C1  LAL|QEC1  LAL|QFQ1", sentAll())
    }

    @Test
    fun articles() {
        // The two queued LAC answers are used once each, A1 allowing the sale and A2 not; the
        // standing answer then gives last rate 8,20 and previous 2,30.
        printer.queue("LAC", "F${RS}A1${RS}B23,00${RS}C8,00")
        printer.queue("LAC", "F${RS}A2${RS}B23,00${RS}C8,00")
        printer.answer("LAC", "F${RS}A0${RS}B8,20${RS}C2,30")
        assertTrue(driver.checkIfArticleCanBeSold("Bread"))
        assertFalse(driver.checkIfArticleCanBeSold("Bread"))
        assertEquals(820, driver.checkArticleLastUsedTaxRate("Bread"))
        assertEquals(230, driver.checkArticlePreviousUsedTaxRate("Bread"))
        driver.printArticleReport(arrayOf("Bread", "Milk"))
        driver.controlPrintout(arrayOf("Tea"))
        assertEquals("LAC|EBread", sent("LAC"))
        // drop(4) skips the four LAC frames; each report sends RRA K, one L per article, then M.
        assertEquals("RRA|K  RRA|LBread  RRA|LMilk  RRA|M  RRA|K  RRA|LTea  RRA|M", printer.received.drop(4).joinToString("  "))
    }
}
