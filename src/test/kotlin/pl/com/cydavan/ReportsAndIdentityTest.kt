/*
 * Checks report, clock, tax rate, header line and identity calls by scripting the printer's
 * answers and comparing the frames it received; an answer set once serves every later call for
 * that command.
 */
package pl.com.cydavan

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.AddressHeaderLine
import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.CodePage
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.NIPHeaderLine
import pl.com.cydavan.stx.enums.NameHeaderLine
import pl.com.cydavan.stx.enums.PeriodicReportKind
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.stxcomponents.CommandsBase

/**
 * Deprecated aliases such as dailyReport and setVAT are called beside the current names, so
 * deprecation warnings are silenced for the whole class.
 */
@Suppress("DEPRECATION")
class ReportsAndIdentityTest : StandInConnection() {

    /**
     * With SER field J at 0, printDailyReport stops after SER; dailyReport(true) sends RRP without
     * asking SER; with J12 printDailyReport goes on to RRP.
     */
    @Test
    fun dailyReport() {
        printer.answer("SER", "J0")
        driver.printDailyReport()
        assertTrue(printer.received("RRP").isEmpty())
        driver.dailyReport(true)
        printer.answer("SER", "J12")
        driver.printDailyReport()
        printer.answer("RNR", "A8")
        // RNR answers A8 yet both readers return 7, one less than the number sent.
        assertEquals(7, driver.readDailyReportNumber())
        assertEquals(7, driver.dailyReportNumber())
        assertEquals("SER  RRP|I1|J1  SER  RRP|I1|J1  RNR  RNR", sentAll())
    }

    /**
     * Detailed goes out as E1 and Shortened as E3; the monthly forms take true as E1 and false as
     * E3, and years 2024 and 24 both become 24, as in FB2405.
     */
    @Test
    fun periodicReports() {
        driver.printPeriodicReport(PeriodicReportKind.Detailed, DateTimeType(24, 1, 2), DateTimeType(24, 2, 3))
        driver.printPeriodicReport(PeriodicReportKind.Shortened, 3, 9)
        driver.numberReport(1, 1, 2)
        driver.printMonthlyReport(true, 2024, 5)
        driver.monthlyReport(false, 24, 6)
        assertEquals("RPP|E1|FE240102/F240203  RPP|E3|FC3/D9  RPP|E1|FC1/D2  RPP|E1|FB2405  RPP|E3|FB2406", sentAll())
    }

    /**
     * Remote report kinds go in field I: tax financial 5, locked articles 3, status 2, each with
     * J1.
     */
    @Test
    fun otherReports() {
        driver.printTaxFinancialReport()
        driver.printLockedArticlesReport()
        driver.lockedArticlesReport()
        driver.printStatusReport()
        driver.printerStatusReport()
        assertEquals("RRP|I5|J1  RRP|I3|J1  RRP|I3|J1  RRP|I2|J1  RRP|I2|J1", sentAll())
    }

    @Test
    fun clock() {
        printer.answer("XCR", "A241231153005")
        val now = driver.readTime()
        assertEquals(listOf(24, 12, 31, 15, 30, 5), listOf(now.year, now.month, now.day, now.hour, now.min, now.sec))
        assertEquals("241231153005", driver.readClock().toString())
        // Writes keep the date 241231 from the clock answer: writeTime(10, 20, 30) sends 102030,
        // changeTime(1, 2) sends 010200, and the DateTimeType form sends only its time 030405.
        driver.writeTime(10, 20, 30)
        driver.changeTime(1, 2)
        driver.writeTime(DateTimeType("250102030405"))
        assertEquals(listOf("A241231102030", "A241231010200", "A241231030405"), printer.received("XCW").map { it.fields.single() })
    }

    @Test
    fun vat() {
        printer.answer("FTR", "A${RS}A23,00${RS}B8,00${RS}C?${RS}D=${RS}E0,00${RS}F5,00${RS}G?")
        // Each rate sits in its own FTR subfield; 23,00 reads as 2300, ? as Unused with 10000 and
        // = as Released with 25500.
        assertEquals(TaxRateValueKind.Defined to 2300, driver.readVAT(TaxRateSymbol.A))
        assertEquals(TaxRateValueKind.Unused to 10000, driver.readVAT(TaxRateSymbol.C))
        assertEquals(TaxRateValueKind.Released to 25500, driver.readVAT(TaxRateSymbol.D))
        // All throws before sending, so only three frames arrive.
        assertThrows<CydavanDrException> { driver.readVAT(TaxRateSymbol.All) }
        assertEquals(3, printer.received.size)
        val rates = listOf(TaxRateValueKind.Defined to 2300, TaxRateValueKind.Defined to 230, TaxRateValueKind.Unused to 0,
            TaxRateValueKind.Released to 0, TaxRateValueKind.Defined to 0, TaxRateValueKind.Defined to 500, TaxRateValueKind.Unused to 0)
        driver.writeVat(rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], rates[6])
        driver.setVAT(rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], rates[6])
        // Defined values go out with two decimals, 230 as 2,30 and 0 as 0,00, while Unused and
        // Released go out as ? and = whatever number they carry.
        assertEquals("FTW|AA23,00/B2,30/C?/D=/E0,00/F5,00/G?", sent("FTW"))
        // a rate written as unused or exempt reads back as the same kind, a defined one as its value
        printer.answer("FTR", "A" + sent("FTW").substring(5).replace('/', RS))
        assertEquals(TaxRateValueKind.Defined to 230, driver.readVAT(TaxRateSymbol.B))
        assertEquals(TaxRateValueKind.Defined to 230, CommandsBase(socket.getOutputStream(), socket.getInputStream()).readVAT(TaxRateSymbol.B))
        assertEquals(TaxRateValueKind.Unused, driver.readVAT(TaxRateSymbol.C).first)
        assertEquals(TaxRateValueKind.Released, driver.readVAT(TaxRateSymbol.D).first)
    }

    /**
     * On write, EnlargedWidth sends C1 and centring E1, while the footer's two texts are joined as
     * BBye now with only E0; on read, flags C and D pick the style and E the justification.
     */
    @Test
    fun headerAndFooterLines() {
        driver.writeHeaderLine(1, PrinterLine("Shop", CalligraphyStyle.EnlargedWidth, TextJustification.Center))
        driver.writeFooterLine(2, PrinterLine("Bye", CalligraphyStyle.Normal, "now", CalligraphyStyle.EnlargedHeight))
        printer.answer("YHR", "A1", "BShop", "C1", "D0", "E1")
        printer.answer("YFR", "A2", "BBye", "C0", "D1", "E0")
        val header = driver.readHeaderLine(1)
        val footer = driver.readFooterLine(2)
        assertEquals(listOf("Shop", CalligraphyStyle.EnlargedWidth, TextJustification.Center),
            listOf(header.firstText, header.firstCalligraphy, header.justification))
        assertEquals(listOf("Bye", CalligraphyStyle.EnlargedHeight, TextJustification.None),
            listOf(footer.firstText, footer.firstCalligraphy, footer.justification))
        assertEquals("YHW|A1|BShop|C1|E1  YFW|A2|BBye now|E0  YHR|A1  YFR|A2", sentAll())
    }

    @Test
    fun onlineHeader() {
        driver.writeHeaderOnline(NameHeaderLine("Shop", 1).apply { fontWide = true })
        driver.writeHeaderOnline(AddressHeaderLine("Main", "1", "2", "Town", "00-001", "Post").apply { centerText = true })
        driver.writeHeaderOnline(NIPHeaderLine("123").apply { fontHight = true })
        // In the written frames C, D and E follow fontWide, fontHight and centerText; the address
        // spreads over three subfields.
        assertEquals("yHW|va1/bShop/C1/D0/E0  yHW|ChPost/C0/D0/E1|BfTown/g00-001|wAcMain/d1/e2/C0/D0/E1  yHW|xi123/C0/D1/E0", sentAll())
        // Every field written so far is replayed as the yHR answer, so each reader must pick out
        // its own subfield va, w or x.
        printer.answer("yHR", *printer.received.flatMap { it.fields }.toTypedArray())
        val name = driver.readHeaderNameOnline(1)
        val address = driver.readHeaderAddressOnline()
        val nip = driver.readHeaderNipOnline()
        assertEquals(listOf("Shop", 1, true, false), listOf(name.name, name.lineNumber, name.fontWide, name.centerText))
        assertEquals(listOf("Main", "1", "2", "Town", "00-001", "Post", true),
            listOf(address.street, address.houseNumber, address.placeNumber, address.location, address.postalCode, address.postOffice, address.centerText))
        assertEquals(listOf("123", true), listOf(nip.NIP, nip.fontHight))
        assertEquals("yHR|va1  yHR|w  yHR|x", printer.received.drop(3).joinToString("  "))
    }

    /**
     * Fields F and J carry RS-separated subfields for hardware, RTOS and FAT names and for the MCU
     * name and number; deviceName reads XTR a second time.
     */
    @Test
    fun identity() {
        printer.answer("XTR", "BModel", "C7", "DFirm", "E12", "F${RS}AHW1${RS}BRTOS2${RS}CFAT3", "GGroup", "HSub", "IExtra",
            "J${RS}DMCU${RS}E5")
        val info = driver.readDeviceType()
        assertEquals(listOf("Model", 7, "Firm", 12, "HW1", "RTOS2", "FAT3", "Group", "Sub", "Extra", "MCU", 5),
            listOf(info.modelName, info.modelNumber, info.firmVersionName, info.firmVersionNumber, info.hW, info.rTOS,
                info.fatFS, info.group, info.subGroup, info.additionalIdentificationInfo, info.fMCUName, info.fMCUNumber))
        assertEquals("Model", driver.deviceName())
        printer.answer("FNR", "BUNQ123")
        assertEquals("UNQ123", driver.readUniqueNumber())
        printer.answer("XHR", "ASW1", "BHW2")
        // XHR goes out with G; its A field becomes softwareId and B hardwareId.
        val id = driver.readHardwareAndSoftwareId()
        assertEquals(listOf("HW2", "SW1"), listOf(id.hardwareId, id.softwareId))
        printer.answer("YNR", "FAB12")
        // readDeviceNumber(true) goes out as YNR|G0.
        assertEquals("AB12", driver.readDeviceNumber(true))
        driver.writeDeviceNumber("CD34")
        assertEquals("XTR  XTR  FNR  XHR|G  YNR|G0  YNW|FCD34", sentAll())
    }

    @Test
    fun onlineDeviceAndFiscalisation() {
        assertTrue(driver.isOnlineDevice())
        // XHR error number 1 means the device is not online; error 2 is thrown as
        // PrinterException.
        printer.error("XHR", 1)
        assertFalse(driver.isOnlineDevice())
        printer.error("XHR", 2)
        assertThrows<pl.com.cydavan.stx.exceptions.PrinterException> { driver.isOnlineDevice() }
        // ySR is asked with R2; a final 8 in the 32-digit B subfield reads as not fiscalized, all
        // zeros as fiscalized.
        printer.answer("ySR", "S${RS}A2${RS}B" + "0".repeat(31) + "8")
        assertFalse(driver.isPrinterFiscalizedOnline())
        printer.answer("ySR", "S${RS}A2${RS}B" + "0".repeat(32))
        assertTrue(driver.isPrinterFiscalizedOnline())
        assertEquals("ySR|R2", sent("ySR"))
    }

    @Test
    fun codePageAndLanguage() {
        printer.answer("XHR", "wACP1250")
        assertEquals(CodePage.CP1250, driver.readCodePage())
        assertTrue(driver.isCodePage1250())
        printer.answer("XHR", "w${RS}A852${RS}B1")
        // The XHR w answer is split into subfields, and A is returned under transmissionProtocol.
        assertEquals("852", driver.readLanguageSettings()["transmissionProtocol"])
        driver.writeLanguageSettings("1250")
        assertEquals("XHR|w  XHR|w  XHR|w  XHW|wA1250", sentAll())
    }
}
