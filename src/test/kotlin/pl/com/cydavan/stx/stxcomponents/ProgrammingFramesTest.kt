/*
 * Round-trips each programming table without a connection. The command factory builds the write
 * request, the decorator adds nested parts where a table needs them, and echo wraps that request's
 * own fields into a device answer. The translator then parses the answer back into an object whose
 * properties are compared with what went in. A passing test shows the writer and reader agree on
 * every field tag and encoding. A few tests also pin the read descriptor, extra fields the device
 * appends, or the null result when an answer lacks its field.
 */
package pl.com.cydavan.stx.stxcomponents

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import pl.com.cydavan.stx.enums.*
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame
import stubs.StandInPrinter

/** Each table: a request built by the factory, answered with the same fields, reads back equal through the translator. */
class ProgrammingFramesTest {
    /**
     * JUnit 5 creates a new instance of the class per test by default, so these three start fresh
     * in every test.
     */
    private val factory = CommandDescriptorFactory()
    private val decorator = Decorator()
    private val translator = STXTranslator()

    /** The device's answer carrying the request's own fields. */
    private fun echo(request: MasterFrame, vararg state: String): SlaveFrame {
        // The body is a fixed head of '1', FS and '0', then each request field and each extra
        // state field preceded by GS, encoded with the current Frame.charSet.
        val body = ("1\u001C0" + (request.fieldList.map { it.toString() } + state).joinToString("") { "\u001D$it" }).toByteArray(Frame.charSet)
        return SlaveFrame(byteArrayOf(2) + body + StandInPrinter.crc16(body).toByteArray() + byteArrayOf(3))
    }

    @Test
    fun article() {
        val article = Article(12, "Bread", TaxRateSymbol.B).apply {
            groupNumber = 3; quantityPrecision = 2; unitNumber = 1; saleBlock = false; barkode = "590123"; price = 450
            isPack = true; discountSurchargeBlock = false; allowFreePrice = true; onHandyList = false; scaleNumber = 4; linkPlu = 7
        }
        val request = factory.writeArticleFrame(article)
        val read = translator.fromReadArticleFrameGetArticle(echo(request))
        // All fifteen properties, including the false and true flags, must survive the
        // write-then-read round trip in this order.
        assertEquals(listOf(12, "Bread", TaxRateSymbol.B, 3, 2, 1, false, "590123", 450, true, false, true, false, 4, 7),
            listOf(read.pluNumber, read.name, read.taxRate, read.groupNumber, read.quantityPrecision, read.unitNumber, read.saleBlock,
                read.barkode, read.price, read.isPack, read.discountSurchargeBlock, read.allowFreePrice, read.onHandyList, read.scaleNumber, read.linkPlu))
        // The reader for one article asks with ADR.
        assertEquals("ADR", factory.readArticleFrame(12).commandDescriptor)
    }

    @Test
    fun departmentUnitCurrencyAndPayment() {
        val department = translator.fromReadDepartmentGetDepartment(echo(factory.writeDepartment(DepartmentData(2, "Bakery").apply {
            // Discount limits stay comma-decimal text and come back unchanged.
            maxDiscount = "10,00"; maxSurcharge = "5,00"; isDiscountSurchargeBlock = true; isOrderPrinter = false })))
        assertEquals(listOf(2, "Bakery", "10,00", "5,00", true, false), listOf(department.number, department.name,
            department.maxDiscount, department.maxSurcharge, department.isDiscountSurchargeBlock, department.isOrderPrinter))
        assertEquals("kg", translator.fromReadUnitNameGetUnitName(echo(factory.writeUnitName(3, "kg"))))
        val currency = translator.fromReadCurrencyGetCurrency(echo(factory.writeCurrency(Currency(1, "EUR", "4,3210").apply { paymentName = "Euro" })))
        assertEquals(listOf(1, "EUR", "4,3210", "Euro"), listOf(currency.number, currency.name, currency.conversionRate, currency.paymentName))
        // The reader's name is spelled fromReadPaymentgetPayment.
        val payment = translator.fromReadPaymentgetPayment(echo(factory.writePayment(PaymentMethod(4, "Card").apply {
            paymentKind = PaymentKind.Card; isOverReceipt = true; terminalNumber = 2; externalDeviceNumber = "T1"; hasPaymentdate = false })))
        assertEquals(listOf(4, "Card", PaymentKind.Card, true, 2, "T1", false), listOf(payment.number, payment.name, payment.paymentKind,
            payment.isOverReceipt, payment.terminalNumber, payment.externalDeviceNumber, payment.hasPaymentdate))
    }

    @Test
    fun clerkAndClerkKind() {
        val clerk = translator.fromReadClerkDataGetClerkData(echo(factory.writeClerkDataFrame(ClerkData().apply {
            // The device's extra field E1, not the written clerk, makes shiftOpen read as true.
            number = 3; name = "Anna"; password = "1234"; kindNumber = 2 }), "E1"))
        assertEquals(listOf(3, "Anna", "1234", 2, true), listOf(clerk.number, clerk.name, clerk.password, clerk.kindNumber, clerk.shiftOpen))
        val kind = ClerkKind(2, "Manager").apply {
            permisions = arrayOf(ClerkKindPermission.Sale to true, ClerkKindPermission.PayIn to false)
            notClearReportSet.detailSale = true
            clearReportSet.dailyReport = true
            maxDiscount = "10,00"; maxSurcharge = "5,00"
            definedPercentDiscount = arrayOf("5,00")
        }
        val read = translator.fromReadClerkKindGetClerk(echo(factory.writeClerkKind(kind)))
        // financial was never set, so it reads back false alongside the true detailSale.
        assertEquals(listOf(2, "Manager", true, false, true, true, "10,00", "5,00"), listOf(read.number, read.name,
            read.notClearReportSet.detailSale, read.notClearReportSet.financial, read.clearReportSet.dailyReport,
            read.permisions!!.first { it.first == ClerkKindPermission.Sale }.second, read.maxDiscount, read.maxSurcharge))
        assertEquals("5,00", read.definedPercentDiscount!![0])
    }

    @Test
    fun discountCardAndBarcodePrefixes() {
        val card = translator.fromReadDiscountCardGetDiscountCard(echo(factory.writeCardDiscount(
            DiscountCardData(1, 2, "29", 3, 4, 5).apply { discountTableArray[0] = "10" }), "G1"))
        assertEquals(listOf(1, 2, "29", 3, 4, "10"), listOf(card.number, card.definitionIndex, card.definition, card.dateIndex,
            card.dateLength, card.discountTableArray[0]))
        // Only slots 0 of quality and 0 and 1 of value are set, and only those are compared.
        val prefixes = BarcodePrefixes().apply { quality[0] = "1"; value[0] = "29"; value[1] = "28" }
        val read = translator.fromReadBarcodePrefiqesGetPrefixes(echo(factory.writeBarcodePrefixes(prefixes)))
        assertEquals(listOf("1", "29", "28"), listOf(read.quality[0], read.value[0], read.value[1]))
    }

    @Test
    fun keys() {
        // Builds the key-write request for key A, lets the decorator add the definition, and reads
        // it back as whatever KeyDefinition subtype the translator picks.
        fun roundTrip(key: KeyDefinition) = translator.fromReadKeyGetKey(echo(decorator.insertIntoWriteKey_Key(factory.writeKey("A"), key)))
        val fast = roundTrip(FastSaleKeyDefinition(KeyCode.map("A")).apply { PLUNumber = 12; inputPrice = true }) as FastSaleKeyDefinition
        // saleOnePiece was left at its default and must read back false.
        assertEquals(listOf(KeyCode.map("A"), 12, false, true), listOf(fast.keyNumber, fast.PLUNumber, fast.saleOnePiece, fast.inputPrice))
        assertEquals(5, (roundTrip(FunctionKeyDefinition(KeyCode.map("A")).apply { functionNumber = 5 }) as FunctionKeyDefinition).functionNumber)
        assertEquals(250, (roundTrip(PaymentKeyDefinition(KeyCode.map("A")).apply { paymentNumber = 2; value = 250 }) as PaymentKeyDefinition).value)
        assertEquals(3, (roundTrip(PaymentInForeignCurrencyKeyDefinition(KeyCode.map("A")).apply { paymentNumber = 3 }) as PaymentInForeignCurrencyKeyDefinition).paymentNumber)
        assertEquals(150, (roundTrip(ValueDiscountSurchargeKeyDefinition(KeyCode.map("A")).apply { value = 150 }) as ValueDiscountSurchargeKeyDefinition).value)
        val percent = roundTrip(PercentDiscountSurchargeKeyDefinition(KeyCode.map("A")).apply {
            value = "7,50"; discountOrSurcharge = DiscountOrSurcharge.Surcharge; discountType = KeyDefinitionDiscountType.Receipt })
        // The subtype is recovered from the answer; type is checked before the cast.
        assertEquals(KeyDefinitionType.PercentDiscountSurcharge, percent.type)
        assertEquals(listOf("7,50", DiscountOrSurcharge.Surcharge, KeyDefinitionDiscountType.Receipt),
            (percent as PercentDiscountSurchargeKeyDefinition).let { listOf(it.value, it.discountOrSurcharge, it.discountType) })
        // -5 with 2 decimals is -5 / 10^2 = -0.05: the text keeps the sign and the leading zero.
        assertEquals(listOf("-0.05", -0.05), listOf(Converter.intToDoubleString(-5, 2), intToDouble(-5, 2)))
    }

    @Test
    fun saleSettingsAndNotesShortcuts() {
        val bits = arrayOf(SaleBitSetting.PMEquiwalent to true, SaleBitSetting.LogoutAfterReceipt to false)
        val values = arrayOf(SaleSetting.MaxDiscount to "10,00", SaleSetting.LogoutTime to "30")
        // Bit settings and value settings go into one request, and each translator below reads its
        // own part from the same echo.
        val request = decorator.insertIntoWriteSaleSetting_Setting(decorator.insertIntoWriteSaleSetting_BitSetting(factory.writeSaleSetting(), bits), values)
        assertEquals(bits.toList(), translator.fromReadSaleSettingGetBitSetting(echo(request)).toList())
        assertEquals(values.toList(), translator.fromReadSaleSettingGetSetting(echo(request)).toList())
        assertEquals("YAR", factory.readSaleSetting().commandDescriptor)
        // Category 1 gets the name Drinks and element 40; each translator takes one of the two.
        val notes = echo(decorator.insertIntoWriteCategoryShortcut_category(factory.writeNotesShortCut(), 1, "Drinks", 40))
        assertEquals(listOf("Drinks", 40), listOf(translator.fromReadNotesNameGetName(notes), translator.fromReadNotesElementGetElement(notes)))
        // Shortcuts use the same write request but their own insert, and their own readers.
        val shortcut = echo(decorator.insertIntoWriteCategoryShortcut_shortcut(factory.writeNotesShortCut(), 1, "Report", 9))
        assertEquals(listOf("Report", 9), listOf(translator.fromReadShortcutNameGetName(shortcut), translator.fromReadShortcutElementGetElement(shortcut)))
    }

    @Test
    fun externalDeviceAndWiFiData() {
        // The translator result is nullable, so !! makes a failed parse fail the test here.
        val device = translator.fromReadExternalDeviceGetDevice(echo(factory.writeExternalDevice(ExternalDevice("scale", ExternalDeviceType.Scale,
            9600, DataBits.Eight, Parity.EvenPParity, StopBits.Two, 1, ScaleProtocol.Turkus, "U1"))))!!
        assertEquals(listOf("scale", ExternalDeviceType.Scale, 9600, DataBits.Eight, Parity.EvenPParity, StopBits.Two, 1, ScaleProtocol.Turkus, "U1"),
            listOf(device.name, device.type, device.baudRate, device.dataBits, device.parity, device.stopBits, device.scaleNuber, device.scaleProtocol, device.uniquNumber))
        val wifi = translator.fromReadWiFiDataGetWiFi(echo(factory.writeWiFiData(WiFiData("home", true, "10.0.0.2", "255.0.0.0", "10.0.0.1", "8.8.8.8", "1.1.1.1", "pw"))))!!
        assertEquals(listOf("home", true), listOf(wifi.ssid, wifi.dhcpActive))
        // The five addresses are compared as a set, so the test does not pin which property each
        // one lands in.
        assertEquals(setOf("10.0.0.2", "255.0.0.0", "10.0.0.1", "8.8.8.8", "1.1.1.1"),
            setOf(wifi.ipAddres, wifi.ipMask, wifi.ipGateway, wifi.ipDns, wifi.additionalDns))
    }

    @Test
    fun timeServices() {
        val bits = arrayOf(TimeServiceBitSetting.UsingDeposit to true, TimeServiceBitSetting.PrintBarcode to false)
        assertEquals(bits.toList(), translator.fromReadTimeServiceBitSettingGetSettings(echo(factory.writeTimeServiceBitSetting(bits))).toList())
        val settings = arrayOf(TimeServiceSetting.ServiceName to "Parking", TimeServiceSetting.CustomDataDescription2 to "Plate")
        assertEquals(settings.toList(), translator.fromReadTimeServiceSettingGetSettings(echo(factory.writeTimeServiceSetting(settings))).toList())
        val pricing = arrayOf(TimeServicePricingSettings.PricingName to "Day", TimeServicePricingSettings.PricingPluName to "P1")
        // The pricing index 1 is passed alongside the pairs.
        assertEquals(pricing.toList(), translator.fromReadTimeServicePricingSettingGetSettings(echo(factory.writeTimeServicePricingSetting(pricing, 1))).toList())
        // bit groups of a single subfield, as the writers send them
        val pricingBits = arrayOf(TimeServicePricingBitSetting.RecalculateWhenPeroidChange to true)
        // A single pricing bit in one subfield, as the writers send it, reads back as a
        // one-element array.
        assertEquals(pricingBits.toList(), translator.fromReadTimeServicePricingBitSettingGetSettings(echo(factory.writeTimeServicePricingBitSetting(pricingBits, 1))).toList())
        val periodBits = arrayOf(TimeServicePeriodBitSetting.isActive to true)
        // Period bits are inserted by the decorator into the period request for indices 1 and 2.
        val periodBitRequest = decorator.insertIntoWriteTimeServicePeriodBitSetting_bitSetting(factory.writeTimeServicesPeriodSetting(1, 2), periodBits)
        assertEquals(periodBits.toList(), translator.fromReadTimeBitServicesPeriodSettingsGetBitSettings(echo(periodBitRequest)).toList())
        val period = arrayOf(TimeServicePeriodSetting.PeriodName to "Morning", TimeServicePeriodSetting.IsActiveInMonday to "1", TimeServicePeriodSetting.IsActiveInTuesday to "0", TimeServicePeriodSetting.Price to "2,50")
        // The same request type carries the text period settings, which come back as name-value
        // pairs in order.
        val periodRequest = decorator.insertInToWriteTimeServicePeriodSettings_settings(factory.writeTimeServicesPeriodSetting(1, 2), period)
        assertEquals(period.toList(), translator.fromReadTimeServicesPeriodSettingsGetSettings(echo(periodRequest)).toList())
    }

    @Test
    fun receiptBuffer() {
        // The first call yields SLR; the test then adds the device's O field to it so echo returns
        // a buffer line.
        val request = factory.readReceiptItemsBuffer(true, 2)
        assertEquals("SLR", request.commandDescriptor)
        request.addField(pl.com.cydavan.stx.stxcomponents.fields.Field('O').apply {
            insertSubField('A', 13); insertSubField('B', 2); insertSubField('C', 5); insertSubField('D', "241231"); insertSubField('E', "081530")
            insertSubField('F', 3); insertSubField('G'); insertSubField('H', 0); insertSubField('I', "99")
        })
        // Under G, six one-character bit subfields are nested; two of them are 1.
        request['O']['G'].apply { insertSubField('"', 1); insertSubField('#', 0); insertSubField('$', 0); insertSubField('%', 1); insertSubField('&', 0); insertSubField('\'', 0) }
        // For this O field the translator returns a BufferLineClerkLogin.
        val login = translator.fromReadReceiptBufferGetLine(echo(request)) as BufferLineClerkLogin
        assertEquals(listOf(BufferItemKind.ClerkLogin, 2, 5, 3, "99", true, true), listOf(login.kind, login.previousClerkNumber,
            login.clerkShiftNumber, login.loginClerkNumber, login.enteredPassword, login.clerkBits.passwordIncorect, login.clerkBits.cashierShiftOpenedDuringLogin))
        // An answer without field O yields null rather than a line.
        assertTrue(translator.fromReadReceiptBufferGetLine(echo(factory.readReceiptItemsBuffer(false, 2))) == null)
    }
}
