package pl.com.cydavan

import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.Charset

import pl.com.cydavan.stx.enums.AddressHeaderLine
import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.ArticleDataBasePrints
import pl.com.cydavan.stx.enums.BasicTestMode
import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.ClerkCounterFiscalPrintout
import pl.com.cydavan.stx.enums.ClerkCounterForeignCurrency
import pl.com.cydavan.stx.enums.ClerkCounterRegisteredCurrency
import pl.com.cydavan.stx.enums.ClerkCounterTotal
import pl.com.cydavan.stx.enums.CodePage
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DeviceInfo
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.FiscalPrints
import pl.com.cydavan.stx.enums.HardwareAndSoftwareId
import pl.com.cydavan.stx.enums.HeaderLine
import pl.com.cydavan.stx.enums.HeaderLineType
import pl.com.cydavan.stx.enums.KeyboardTestMode
import pl.com.cydavan.stx.enums.NIPHeaderLine
import pl.com.cydavan.stx.enums.NameHeaderLine
import pl.com.cydavan.stx.enums.NonFiscalPrintType
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.PackSaleItemOrReturnItem
import pl.com.cydavan.stx.enums.PackageItem
import pl.com.cydavan.stx.enums.PaymentData
import pl.com.cydavan.stx.enums.PaymentKind
import pl.com.cydavan.stx.enums.PaymentOrChange
import pl.com.cydavan.stx.enums.PaymentSetOrAddOrSubtract
import pl.com.cydavan.stx.enums.PeriodicReportKind
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.PrintoutsRange
import pl.com.cydavan.stx.enums.QuantityCounterKind
import pl.com.cydavan.stx.enums.ReceiptItem
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.RemotePrintoutDest
import pl.com.cydavan.stx.enums.RemotePrintoutKind
import pl.com.cydavan.stx.enums.SearchOrPrint
import pl.com.cydavan.stx.enums.SubtotalPrintKind
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateSymbol.All
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.TaxiData
import pl.com.cydavan.stx.enums.TestModeCommandSpecial
import pl.com.cydavan.stx.enums.TestModeCommandSpecialWithParameters
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.enums.doubleToInt
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.status_flags.FiscalStatusFlags
import pl.com.cydavan.stx.status_flags.FlagsTypes
import pl.com.cydavan.stx.stxcomponents.CommandDescriptorFactory
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.Converter
import pl.com.cydavan.stx.stxcomponents.Decorator
import pl.com.cydavan.stx.stxcomponents.STXTranslator
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame
import pl.com.cydavan.tools.StatusFlagChecker

class CydavanDr (private var outPut: OutputStream, private var input: InputStream) {
    /**
     * These members need no instance or connection, so error codes can be described without a
     * constructed CydavanDr.
     */
    companion object {
        val version = "2.00.20"

        /**
         * funkcja odpowiada na podstawie kodu zwraca jego opis
         * @param errorCode kod błędu
         * @return opis podanego kodu
         */
        fun getErrorDescription(errorCode: Short): String = CommandsBase.getErrorDescription(errorCode)

        // @JvmStatic lets Java call this as CydavanDr.getErrorDescriptionWithErrorSubMsg.
        // getErrorDescription has no such annotation, so Java has to reach it through
        // CydavanDr.Companion.
        @Throws(PrinterException::class)
        @JvmStatic
        fun getErrorDescriptionWithErrorSubMsg(errorCode: Short, subErrorCode: Short): String =
            CommandsBase.getErrorDescriptionWithErrorSubMsg(errorCode, subErrorCode)
    }

    /**
     * All stream I/O, logging, charset and timeout settings are held by base. The public
     * properties below only forward to it.
     */
    private var base: CommandsBase = CommandsBase(outPut,input)

    /**
     * The setter discards its value, so reads always go to the factory owned by base.
     */
    @Suppress("PrivatePropertyName")
    private var factory: CommandDescriptorFactory
        get() = base.factory
        set(_) {}

    /**
     * The setter discards its value, so reads always go to the translator owned by base.
     */
    @Suppress("PrivatePropertyName")
    private var translator: STXTranslator
        get() = base.translator
        set(_) {}

    /**
     * The setter discards its value, so reads always go to the decorator owned by base.
     */
    @Suppress("PrivatePropertyName")
    private var decorator: Decorator
        get() = base.decorator
        set(_) {}

    /**
     * The flag lives in the CommandsBase companion, so setting it affects every CydavanDr instance,
     * not just this one.
     */
    @Deprecated("")
    @Suppress("unused")
    var oldCodePageParsing: Boolean
        get() { return CommandsBase.oldCodePageParsing }
        set(value) { CommandsBase.oldCodePageParsing = value }

    @Throws(IOException::class)
    private fun write(frame: MasterFrame) = base.write(frame)

    @Throws(IOException::class, CydavanDrException::class, ParserExceptions::class)
    private fun getFrame(frameID: Long): SlaveFrame = base.getFrame(frameID)

    @Throws(IOException::class, PrinterException::class, ParserExceptions::class)
    private fun checkError(frame: SlaveFrame) = base.checkError(frame)

    var logBuffer: BufferedWriter?
        get() = base.logBuffer
        set(value) { base.logBuffer = value }

    var charset: Charset
        get() = base.charset
        set(value) { base.charset = value }

    var timeOut: Int
        get() = base.timeOut
        set(value) { base.timeOut = value }

    var logOnConsole: Boolean
        get() = base.logOnConsole
        set(value) { base.logOnConsole = value }

    /**
     * Cancellation reason number.
     * The operator's key may contain additional reason number.
     * If a reason is entered, then the number will be in the range of 1..9. Otherwise it will be 0
     * In case of a printer malfunction it generates a message about printer malfunction
     */
    @Throws(IOException::class, CydavanDrException::class, ParserExceptions::class)
    fun readCancellationReasonNumber(): Int {
        // The reason number is taken from the last-error description frame. The answer is not
        // passed to checkError; the number is read from it directly.
        val cancelAsk = factory.lastErrorRequestFrame()
        write(cancelAsk)
        val answer = getFrame(cancelAsk.frameID)
        return translator.getErrorNumberFromErrorDescriptionFrame(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, ParserExceptions::class)
    @Deprecated("use readCancellationReasonNumber() instead", ReplaceWith("readCancellationReasonNumber()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun cancellationReasonNumber() : Int = readCancellationReasonNumber()

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use writeTime() instead", ReplaceWith("writeTime(hour,min,sec)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun changeTime(hour: Int, min: Int, sec: Int = 0){ writeTime(hour, min, sec) }

    /**
     * Changes time on the device
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeTime(time: DateTimeType) = writeTime(time.hour, time.min, time.sec)

    /**
     * Pads single digits to two characters, so 7 becomes "07" and 12 stays "12". Values of 100 or
     * more are left unpadded.
     */
    private fun unitToStr(value: Int): String =
            if (value < 10) "0$value"
            else "$value"

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use readTime() instead", ReplaceWith("readTime()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun readClock(): DateTimeType = readTime()

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use readDailyReportNumber() instead", ReplaceWith("readDailyReportNumber()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun dailyReportNumber(): Int = readDailyReportNumber()

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use printDailyReport() instead", ReplaceWith("printDailyReport(unconditionally)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun dailyReport(unconditionally: Boolean = false) { printDailyReport(unconditionally) }

    @Suppress("NAME_SHADOWING")
    @JvmOverloads
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun openReceipt(printOnPaper: Boolean? = null) {
        var commandFrame = factory.openRecipeFrame()
        // The paper-form flag is inserted only when the caller gives one. With null the frame is
        // sent as the factory built it.
        if(printOnPaper != null) commandFrame = decorator.insertToOpenRecipeFrame_paperForm(commandFrame,printOnPaper)
        write(commandFrame)
        // Every command follows the same pattern: write the frame, then wait for the answer
        // carrying the same frame ID, then let checkError turn a device-reported error into an
        // exception.
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use openReceipt() instead", ReplaceWith("openReceipt()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptBegin() = openReceipt()

    /**
     * The discount info, when given, is attached to this single line rather than to the subtotal.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun receiptItem(itemToSell: ReceiptItem, sellOrCorrection: NormalOrCorrection, discountInfo: DiscountSurchargeInfo? = null) {
        // An item must carry one concrete tax rate. TaxRateSymbol.All is only meaningful for
        // counters and subtotal discounts, so it is rejected with code 2 before anything is
        // written to the device.
        if (itemToSell.taxRate == TaxRateSymbol.All) throw CydavanDrException(2,"Article have to be in the taxRate")
        val commandFrame = factory.receiptLine(itemToSell, sellOrCorrection, discountInfo)
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
    }

    @Suppress("DuplicatedCode")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addReceiptItem(name: String, taxRate: TaxRateSymbol, additionalInformation: Array<String>,
                       quantity: Int, MP: Int, unit: String, price: Int, value: Int, discountInfo: DiscountSurchargeInfo? = null) {
        val item = ReceiptItem(name, taxRate, price, quantity, MP, unit, value, additionalInformation)
        receiptItem(item, NormalOrCorrection.Normal, discountInfo)
    }

    @Suppress("NAME_SHADOWING")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addReceiptItem(receiptItem: ReceiptItem, discountInfo: DiscountSurchargeInfo? = null) {
        receiptItem(receiptItem, NormalOrCorrection.Normal, discountInfo)
    }

    @Suppress("DuplicatedCode")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun removeReceiptItem(name: String, taxRate: TaxRateSymbol, additionalInformation: Array<String>,
                          quantity: Int, MP: Int, unit: String, price: Int, value: Int, discountInfo: DiscountSurchargeInfo? = null) {
        val item = ReceiptItem(name, taxRate, price, quantity, MP, unit, value, additionalInformation)
        receiptItem(item, NormalOrCorrection.Correction, discountInfo)
    }

    @Suppress("NAME_SHADOWING")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun removeReceiptItem(receiptItem: ReceiptItem, discountInfo: DiscountSurchargeInfo? = null) {
        receiptItem(receiptItem, NormalOrCorrection.Correction, discountInfo)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use addReceiptItem() or removeReceiptItem() instead", ReplaceWith("addReceiptItem()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptItem(toSell: NormalOrCorrection, name: String, taxRate: TaxRateSymbol, additionalInformation: Array<String>,
                    quantity: Int, MP: Int, unit: String, price: Int, value: Int) {
        val item = ReceiptItem(name, taxRate, price, quantity, MP, unit, value, additionalInformation)
        receiptItem(item, toSell, null)
    }

    @Suppress("unused")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readTotal(): Int = readAmountCounter(TaxRateSymbol.All, AmountCountersKind.CountersForReceiptFromLastDailyReport) +
            readAmountCounter(TaxRateSymbol.All, AmountCountersKind.CountersForInvoiceFromLastDailyReport)

    @Deprecated("use closeReceipt(), readAmountCounter() and sendDiscount() instead",
            ReplaceWith("closeReceipt()", "pl.com.cydavan.stx.elzabdr.CydavanDr"),
            DeprecationLevel.WARNING)
    /**
     * The per-rate tax values are accepted but ignored; only the value and the discount kinds
     * reach closeReceipt.
     */
    @Suppress("UNUSED_PARAMETER")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun receiptEndEx2(value: Int, discountOrSurcharge: DiscountOrSurcharge, percentOrAmount: AmountOrPercent,
                      taxRateA: Int = 0, taxRateB: Int = 0, taxRateC: Int = 0, taxRateD: Int = 0, taxRateE: Int = 0,
                      taxRateF: Int = 0, taxRateG: Int = 0) {
        closeReceipt(value, percentOrAmount, discountOrSurcharge)
    }

    @Suppress("unused")
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use closeReceipt() instead", ReplaceWith("closeReceipt()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptEndEx(value: Int, typRabatuNarzutu: Int) {
        // Only codes 0, 1 and 2 are mapped. Any other value sends nothing, so the receipt stays
        // open.
        when (typRabatuNarzutu) {
            0 -> closeReceipt(value, AmountOrPercent.Percent, DiscountOrSurcharge.Discount)
            1 -> closeReceipt(value, AmountOrPercent.Amount, DiscountOrSurcharge.Discount)
            2 -> closeReceipt(value, AmountOrPercent.Amount, DiscountOrSurcharge.Surcharge)
        }
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun closeReceipt(discountValue: Int = 0, amountOrPercent: AmountOrPercent = AmountOrPercent.Amount,
             type: DiscountOrSurcharge = DiscountOrSurcharge.Discount) {
        // The discount or surcharge must be sent before the totalizers are read below, so that the
        // closing amount already includes it. A value of zero or less sends no discount frame at
        // all.
        if (discountValue > 0) sendDiscount(discountValue, amountOrPercent, type)
        var commandFrame = factory.receiptEnd()
        // The payment amount is read from the device's open receipt or invoice totalizers for all
        // tax rates, so this costs an extra request and response before the end frame. The integer
        // total is converted with two decimal places.
        commandFrame = decorator.positiveReceiptEnd(commandFrame, intToDouble(readOpenReceiptOrInvoiceTotalizers(TaxRateSymbol.All), 2))
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun closeInvoice(discountValue: Int = 0, amountOrPercent: AmountOrPercent = AmountOrPercent.Amount,
                      type: DiscountOrSurcharge = DiscountOrSurcharge.Discount) = closeReceipt(discountValue, amountOrPercent, type)

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use closeReceipt() instead",ReplaceWith("closeReceipt()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptEnd(discountValue: Int = 0, isPercent: Boolean = false, type: DiscountOrSurcharge = DiscountOrSurcharge.Discount) {
        closeReceipt(discountValue, if(isPercent) AmountOrPercent.Percent else AmountOrPercent.Amount, type)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addDiscountOrSurchargeToSubtotal(info: DiscountSurchargeInfo) {
        val discountFrame = factory.discountOrSurcharge(info)
        write(discountFrame)
        val answer = getFrame(discountFrame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    @Deprecated("use addDiscountOrSurchargeToSubtotal() instead", ReplaceWith("addDiscountOrSurchargeToSubtotal()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun sendDiscount(discountValue: Int, type: AmountOrPercent, discountOrSurcharge: DiscountOrSurcharge, description: String = "", normalOrCorrection: NormalOrCorrection = NormalOrCorrection.Normal, taxRate: TaxRateSymbol = TaxRateSymbol.All) {
        // Unlike receipt items, a subtotal discount may use TaxRateSymbol.All, which is the
        // default here.
        val info = DiscountSurchargeInfo(discountValue, type, discountOrSurcharge, taxRate, description, normalOrCorrection)
        addDiscountOrSurchargeToSubtotal(info)
    }



    
    fun addDiscountToSubtotal(discountValue: Int, type: AmountOrPercent,
                              taxRate: TaxRateSymbol = All,
                              description: String = "") {
        // Subtotal discounts and surcharges are always built as Normal entries, never as
        // corrections.
        val info = DiscountSurchargeInfo(discountValue,type,DiscountOrSurcharge.Discount,
            taxRate,description,NormalOrCorrection.Normal)
        addDiscountOrSurchargeToSubtotal(info)
    }

    
    fun addSurchargeToSubtotal(discountValue: Int, type: AmountOrPercent,
                               taxRate: TaxRateSymbol = All,
                               description: String = "") {
        val info = DiscountSurchargeInfo(discountValue,type,DiscountOrSurcharge.Surcharge,
            taxRate,description,NormalOrCorrection.Normal)
        addDiscountOrSurchargeToSubtotal(info)
    }

    
    fun addDiscountToAnyItem(name: String, value: Int, taxRate: TaxRateSymbol, description: String) {

        // All is rejected with code 2 before a frame is built, so nothing reaches the device.
        if (taxRate == All) throw CydavanDrException(2,"taxRate can't be set as ALL")
        val commandFrame = factory.discountToAnyItem(name,value,DiscountOrSurcharge.Discount,
            taxRate,description,NormalOrCorrection.Normal)

        // Each command follows the same order: write the frame, take the answer matching its
        // frameID, then checkError. The answer is only read after checkError has passed.
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)

    }

    
    fun addSurchargeToAnyItem(name: String, value: Int, taxRate: TaxRateSymbol, description: String) {
        val commandFrame = factory.discountToAnyItem(name,value,DiscountOrSurcharge.Surcharge,
            taxRate,description,NormalOrCorrection.Normal)

        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
    }

    
    fun readOpenReceiptOrInvoiceTotalizers(taxRate: TaxRateSymbol): Int{
        val commandFrame = factory.amountCountersReadFrame(AmountCountersKind.CountersForOpenReceiptOrInvoice)

        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)

        // The counter for the chosen rate comes back as a double and is converted with doubleToInt
        // before being returned.
        return doubleToInt(translator.getValueInTaxRateFromAmountCounters(answer,taxRate,
            AmountCountersKind.CountersForOpenReceiptOrInvoice))
    }

    fun openNonfiscalPrintout() {
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.Start)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use openNonfiscalPrintout() instead", ReplaceWith("openNonfiscalPrintout()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun nonFiscalPrintoutBegin() = openNonfiscalPrintout()

    fun addNonfiscalLine(printerLine: PrinterLine){
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.Line,printerLine)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use addNonfiscalLine() instead", ReplaceWith("addNonfiscalLine()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun addNonFiscalPrintoutLine(text: String) {
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.Line, PrinterLine(text))
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    fun addNonfiscalC128Barcode(code: String) {
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.Line)
        // The frame is created as a plain Line without a PrinterLine, and the barcode is inserted
        // before writing.
        decorator.insertC128CodeToNonFiscalPrint(frame,code)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    fun addNonfiscalQrCode(QrCode: String) {
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.Line)
        // As with the barcode, the QR content is inserted into an empty Line frame before it is
        // sent.
        decorator.insertQRCodeToNonFiscalPrint(frame,QrCode)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }


    /**
     * Finishing a Non-Fiscal Printout
     */
    fun closeNonfiscalPrintout() {
        val frame = factory.nonFiscalPrint(NonFiscalPrintType.End)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use closeNonfiscalPrintout() instead", ReplaceWith("closeNonfiscalPrintout()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun nonFiscalPrintoutEnd() = closeNonfiscalPrintout()

    @Deprecated("use readDeviceType() instead", ReplaceWith("readDeviceType()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun deviceName(): String = readDeviceType().modelName

    /**
     * Reading the code page from the hardware settings
     */
    fun readCodePage(): CodePage {
        val frame = factory.readHardwareSettingOffline()
        // The language code field must be inserted into the hardware-settings request before it is
        // written, because the answer is read for that field only.
        decorator.insertLanguageCodeToHardwareSetting(frame)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        // The raw language code is mapped through CodePage.from.
        return CodePage.from(translator.getLanguageCodeFromHardwareSettingsFrame(answer))
    }

    @Deprecated("use readCodePage() instead", ReplaceWith("readCodePage()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun isCodePage1250(): Boolean{
        // This is true only when the code page read is CP1250.
        if(readCodePage() == CodePage.CP1250){
            return true
        }else return false
    }

    @Deprecated("use printLockedArticlesReport() instead", ReplaceWith("printLockedArticlesReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun lockedArticlesReport() = printLockedArticlesReport()

    @Deprecated("use printMonthlyReport() instead", ReplaceWith("printMonthlyReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun monthlyReport(fiscal: Boolean, year: Int, month: Int) = printMonthlyReport(fiscal, year, month)

    @Deprecated("use printPeriodicReport() instead", ReplaceWith("printPeriodicReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun numberReport(fiscal: Int, firstNumber: Int, lastNumber: Int) {
        // Any positive fiscal value selects the detailed report, while 0 or a negative value
        // selects the shortened one.
        if (fiscal > 0) {
            printPeriodicReport(PeriodicReportKind.Detailed, firstNumber, lastNumber)
        } else {
            printPeriodicReport(PeriodicReportKind.Shortened, firstNumber, lastNumber)
        }
    }

    /**
     * Opening a Cash Drawer
     */
    fun openDrawer() {
        val frame = factory.openDrawer()

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Sale or return of a package item
     * @param param Sale/return of an article of a given price; one of the 0..3:
     * @param number Package number
     * @param quantity quantity of the goods
     * @param singleItemPrice price of a single article
     */
    @Deprecated("use addPackageItem() instead", ReplaceWith("addPackageItem()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun packageItem(param: Int, number: Int, quantity: Int, singleItemPrice: Int) {
        val packageItem = PackageItem()
        packageItem.quantity = quantity
        packageItem.price = singleItemPrice
        packageItem.packNumber = number

        // Param maps to 0 = sale, 1 = return, 2 = sale correction and 3 = return correction.
        // Anything else throws code 2 before any frame is sent.
        when(param){
            0 -> {
                packageItem.saleOrReturn = PackSaleItemOrReturnItem.Sale
                packageItem.sellOrCorrection = NormalOrCorrection.Normal
            }
            1-> {
                packageItem.saleOrReturn = PackSaleItemOrReturnItem.Return
                packageItem.sellOrCorrection = NormalOrCorrection.Normal
            }
            2 -> {
                packageItem.saleOrReturn = PackSaleItemOrReturnItem.Sale
                packageItem.sellOrCorrection = NormalOrCorrection.Correction
            }
            3 -> {
                packageItem.saleOrReturn = PackSaleItemOrReturnItem.Return
                packageItem.sellOrCorrection = NormalOrCorrection.Correction
            }
            else -> throw CydavanDrException(2,"incorrect value of param")
        }
        addPackageItem(packageItem)

    }

    fun addPackageItem(packageItemToSell: PackageItem){
        val frame = factory.packageItem(packageItemToSell)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use canPrint() or waitUntilPrintoutIsPossible instead", ReplaceWith("canPrint()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun printControl(beforePrinting: Int): Boolean {
        // Only 0 selects the waiting branch. It has no timeout and no sleep, and each pass sends
        // up to three status requests, so it can block the calling thread indefinitely. Any other
        // value does a single check.
        if (beforePrinting == 0) {
            // busy-waits until the printer is ready
            while (!canPrint()) {}
            return true
        }
        return canPrint()
    }

    /**
     * Waiting for the printer to be ready
     * @param timeOut max wait time (in mills)
     */
    fun waitUntilPrintoutIsPossible(timeOut: Int){
        val timeInterVal = 400L
        var passedTime = 0
        // The device is polled every 400 ms while passedTime*400 <= timeOut. For example, timeOut
        // 1000 polls at 0, 400 and 800 ms, sleeps once more to 1200 ms and then throws, so the
        // real wait can exceed timeOut by up to one interval. A timeOut of 0 gives one poll, and a
        // negative one throws without polling.
        while(passedTime*timeInterVal <= timeOut){
            if(canPrint()){
                return
            }else{
                Thread.sleep(timeInterVal)
                passedTime += 1
            }
        }
        throw CydavanDrException(1,"TimeOut")
    }

    /**
     * awaiting of end of printout receipt
     * @param timeOut max wait time (in mills)
     */
    fun waitUntilReceiptEn(timeOut: Int){
        val timeInterVal = 400L
        var passedTime = 0
        // This uses the same 400 ms polling as waitUntilPrintoutIsPossible, so timeOut 1000 checks
        // isReceiptEnd three times before throwing TimeOut with code 1.
        while(passedTime*timeInterVal <= timeOut){
            if(isReceiptEnd()){
                return
            }else{
                Thread.sleep(timeInterVal)
                passedTime += 1
            }
        }
        throw CydavanDrException(1,"TimeOut")
    }

    fun isReceiptEnd(): Boolean{
        val frame = factory.readStatusOnline(2)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        val cydavanStatus = translator.getByteArrayFromReadStatusFrameOnline(answer)
        // the receipt has ended when none of the masked status flags is set
        return !StatusFlagChecker.checkFlag(cydavanStatus, 268566528)
    }

    /**
     * Asking if you can print
     * @return true == OK, false == Bad
     */
    fun canPrint(): Boolean {
        // Status groups 2, 3 and 4 are read in that order. The first set bit returns false, so
        // later status requests are never sent. A device error on any read throws from checkError
        // instead of returning false.
        var frame = factory.readStatus(2)
        write(frame)
        var answer = getFrame(frame.frameID)
        checkError(answer)

        var byteArrayFromReadStatusFrame = translator.getByteArrayFromReadStatusFrame(answer)
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,0) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,9) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,2) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,4) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,2) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,1) == 1) return false
        
        // This request is reached only when none of the group 2 bits above is set.
        frame = factory.readStatus(3)
        write(frame)
        answer = getFrame(frame.frameID)
        checkError(answer)

        byteArrayFromReadStatusFrame = translator.getByteArrayFromReadStatusFrame(answer)
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,5) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,0) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,19) == 1) return false

        
        // The printer counts as ready only if the listed bits in all three groups are clear.
        frame = factory.readStatus(4)
        write(frame)
        answer = getFrame(frame.frameID)
        checkError(answer)

        byteArrayFromReadStatusFrame = translator.getByteArrayFromReadStatusFrame(answer)

        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,13) == 1) return false
        if ( translator.getBitFromByte(byteArrayFromReadStatusFrame,9) == 1) return false

        return true
    }

    /**
     * printing on continuation
     */
    fun resumePrinting() {
        val frame = factory.continuationPrinting()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use resumePrinting() instead", ReplaceWith("resumePrinting()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun printResume() = resumePrinting()

    /**
     * Printing the receipt subtotal; any kind other than PrintAndDisplay is inserted into the command frame.
     */
    fun printSubtotal(printKind: SubtotalPrintKind = SubtotalPrintKind.PrintAndDisplay) {
        var frame = factory.printSubtotal()
        // PrintAndDisplay is what the plain subtotal frame already sends, so only other kinds need
        // the extra field.
        if(printKind!=SubtotalPrintKind.PrintAndDisplay){
            frame = decorator.insertInToPrintSubtotal_Kind(frame,printKind)
        }

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use printStatusReport() instead", ReplaceWith("printStatusReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun printerStatusReport() = printStatusReport()

    fun cancelReceipt() {
        var frame = factory.receiptEnd()
        // Cancelling reuses the receipt-end frame, marked as a cancel by the decorator. The
        // unmodified frame would be a plain receipt end.
        frame = decorator.cancelReceiptEnd(frame)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * An invoice is cancelled with the same command as a receipt.
     */
    fun cancelInvoice() = cancelReceipt()

    @Deprecated("use cancelReceipt() instead", ReplaceWith("cancelReceipt()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptCancel() = cancelReceipt()

    /**
     * Every command method here follows one round trip: the factory builds the request frame, and
     * optional fields are added through the decorator only when the caller supplies them. The frame is
     * then written, and the reply is fetched with getFrame using frameID after the write. checkError
     * runs on that reply before any translator reads a value from it, so no field is parsed from a
     * reply that checkError has not seen. Deprecated methods only forward to their replacements and
     * add no behaviour of their own.
     */

    /**
     *This function sets new VAT rates that will be used in subsequent these sold articles.
     *
     * @param A - VAT rate as "A" from printer
     * @param B - VAT rate as "B" from printer
     * @param C - VAT rate as "C" from printer
     * @param D - VAT rate as "D" from printer
     * @param E - VAT rate as "E" from printer
     * @param F - VAT rate as "F" from printer
     * @param G - VAT rate as "G" from printer
     */
    @Deprecated("use writeVat() instead", replaceWith = ReplaceWith("writeVat()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun setVAT(A: Pair<TaxRateValueKind, Int>, B: Pair<TaxRateValueKind, Int>, C: Pair<TaxRateValueKind, Int>, D: Pair<TaxRateValueKind, Int>, E: Pair<TaxRateValueKind, Int>, F: Pair<TaxRateValueKind, Int>, G: Pair<TaxRateValueKind, Int>) {
        // Forwards the seven rates in the same A to G order, so each argument keeps its printer
        // symbol.
        writeVat(A, B, C, D, E, F, G)
    }

    /**
     * This function is implemented by any payment method other than cash.
     *
     * @param number - payment method number
     * @param foreignPaymentEquiv - this value informs the the EP of the cash that customer gave us
     * @param foreignPaymentName - currency name shown on the fiscal printout
     * @param paidInForeignCurrency - amount given by customer in foreign currency
     * @param exchangeRate - exchange rate
     * @param QAC - spacing, always 1
     */
    @Deprecated("use addCurrencyPayment() instead", replaceWith = ReplaceWith("addCurrencyPayment()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun additionalCurrencyPayment(
        number: Int,
        paymentOrChange: Int,
        foreignPaymentName: String,
        paidInForeignCurrency: Int,
        exchangeRate: Int,
        QAC: Int,
        foreignPaymentEquiv: Int? = null
    ) {
        // The Int code is converted with PaymentOrChange.from before the call. paymentName and
        // paymentSetOrAddOrSub are always null here, so this path never adds those two fields.
        addCurrencyPayment(
            number = number,
            foreignPaymentName = foreignPaymentName,
            paidInForeignCurrency = paidInForeignCurrency,
            exchangeRate = exchangeRate,
            QAC = QAC,
            paymentOrChange = PaymentOrChange.from(paymentOrChange),
            paymentName = null,
            paymentSetOrAddOrSub = null,
            foreignPaymentEquiv = foreignPaymentEquiv
        )
    }

    /**
     * This function is called to register the amount of payment or return made in a foreign currency
     *
     * @param number - cash register payment method number
     * @param foreignPaymentEquiv - this value informs the printer how much money the customer gave us in foreign currency
     * @param foreignPaymentName - 3 character foreign currency name (symbol) shown on the printout
     * @param paidInForeignCurrency - amount paid in foreign currency
     * @param exchangeRate - exchange rate
     * @param QAC - spacing, always 1
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addCurrencyPayment(
        number: Int,
        foreignPaymentName: String,
        paidInForeignCurrency: Int,
        exchangeRate: Int,
        QAC: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        foreignPaymentEquiv: Int? = null,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null,
        paymentName: String? = null
    ) {
        // Optional fields are inserted in a fixed order: payment or change first, then payment
        // name, foreign equivalent and set/add/subtract. A null argument leaves the frame
        // unchanged, so the printer receives only the fields the caller passed.
        factory.additionalCurrencyPayment(number, foreignPaymentName, paidInForeignCurrency, exchangeRate, QAC).run {
            decorator.insertInToAdditionalCurrencyPaymentPaymentOrChange(this, paymentOrChange).run {
                if (paymentName != null) {
                    decorator.insertInTOAdditionalCurrencyPayment_PaymentName(this, paymentName)
                } else {
                    this
                }
            }.run {
                if (foreignPaymentEquiv != null) {
                    decorator.insertInToAdditionalCurrencyPaymentForeignPaymentEquiv(this, foreignPaymentEquiv)
                } else {
                    this
                }
            }.run {
                if (paymentSetOrAddOrSub != null) {
                    decorator.insertInToAdditionalCurrencyPaymentPaymentSetOrAddOrSub(this, paymentSetOrAddOrSub)
                } else {
                    this
                }
            }.run {
                write(this)

                // Inside this inner run, this is frameID, not the frame; the frame itself was
                // already written on the line above, and getFrame fetches the reply that matches
                // that ID.
                frameID.run {
                    getFrame(this)
                }
            }.run {
                // Whatever checkError returns becomes the value of the whole chain; the function
                // itself returns Unit.
                checkError(this)
            }
        }
    }


    /**
     * This function checks if the article can be sold.
     *
     * @param name - name of article
     *
     * @return true if the article can be sold, false if it is blocked
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkIfArticleCanBeSold(name: String): Boolean {
        return factory.checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            translator.fromCheckIfArticleCanBySellGetIsBlock(this)
        }.run {
            // The translator reports whether the article is blocked, so the value is negated here:
            // a blocked article gives false.
            !this
        }
    }


    /**
     * This function reads the tax rate last used for the article.
     *
     * @param name - name of article
     *
     * @return last used tax rate multiplied by 100, or -1 if it can't be read
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkArticleLastUsedTaxRate(name: String): Int {
        // Sends the same request as checkIfArticleCanBeSold and checkArticlePreviousUsedTaxRate;
        // only the field read from the reply differs. Each of the three calls costs its own round
        // trip.
        return factory.checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            // Only the translation sits inside the try. An error raised by checkError still
            // propagates, while any exception while reading or scaling the rate becomes -1.
            // Example: a rate of 23 is returned as 2300.
            try {
                doubleToInt(translator.fromCheckIfArticleCanBySellGetLastUsedTaxRate(this))
            } catch (e: Exception) {
                -1
            }
        }
    }

    /**
     * This function reads the tax rate used for the article before the last one.
     *
     * @param name - name of article
     *
     * @return previously used tax rate multiplied by 100, or -1 if it can't be read
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkArticlePreviousUsedTaxRate(name: String): Int {
        return factory.checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            // Same rule as for the last used rate: printer errors propagate and an unreadable rate
            // becomes -1. Example: a rate of 8 is returned as 800.
            try {
                doubleToInt(translator.fromCheckIfArticleCanBySellGetPreviousUsedTaxRat(this))
            } catch (e: Exception) {
                -1
            }
        }
    }

    /**
     * This function prints a control printout on the EP printer.
     *
     * @param articles - array of article names that will be printed
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printArticleReport(articles: Array<String>) {
        // A report is a Start frame, then one Line frame per article, then an End frame, each
        // checked before the next is sent. An empty array still sends Start and End.
        factory.articleBaseReport(ArticleDataBasePrints.Start).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
        }

        // A failing checkError stops the loop with an exception, so the remaining articles and the
        // End frame are not sent.
        articles.forEach {
            factory.articleBaseReport(ArticleDataBasePrints.Line, it).run {
                write(this)
                frameID
            }.run {
                getFrame(this)
            }.run {
                checkError(this)
            }
        }

        factory.articleBaseReport(ArticleDataBasePrints.End).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
        }
    }

    /**
     * This function prints a control printout on the EP printer.
     *
     * @param articles - array of article names that will be printed
     */
    @Deprecated("use printArticleReport() instead", replaceWith = ReplaceWith("printArticleReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun controlPrintout(articles: Array<String>) {
        printArticleReport(articles)
    }

    /**
     * This function returns the error message corresponding to the provided error code
     *
     * @param errorNumber - error code from afterFrame field
     */
    @Deprecated("use readErrorDescription() instead", replaceWith = ReplaceWith("readErrorDescription()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun errorMessage(errorNumber: Int): String {
        return readErrorDescription(errorNumber)
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentData - class with correct payment data (Payment)
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPayment(paymentData: PaymentData) {
        paymentData.run {
            // paymentKind from PaymentData is passed on as paymentKindONLINE; the other fields map
            // one to one.
            addPayment(paymentNumber, paymentName, paymentValue, paymentOrChange, paymentSetOrAddOrSub, paymentKind)
        }
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentNumber - cash register payment method number
     * @param paymentName - 10 character payment method name shown on the printout, surrounded by quotation marks
     * @param paymentValue - value of payment or return
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPayment(
        paymentNumber: Int, paymentName: String, paymentValue: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null,
        paymentKindONLINE: PaymentKind? = null
    ) {
        // Fields are added in the order payment or change, set/add/subtract, then online payment
        // kind. The last two are added only when not null.
        factory.fillPayment(paymentNumber, paymentName, paymentValue).run {
            decorator.insertInToFillPayment_PaymentOrChange(this, paymentOrChange).run {
                if (paymentSetOrAddOrSub != null) {
                    decorator.insertInToFillPayment_PaymentSetOrAddOrSub(this, paymentSetOrAddOrSub)
                } else {
                    this
                }
            }.run {
                if (paymentKindONLINE != null) {
                    decorator.insertInToFillPayment_PaymentKindONLINE(this, paymentKindONLINE)
                } else {
                    this
                }
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentNumber - cash register payment method number
     * @param paymentName - 10 character payment method name shown on the printout, surrounded by quotation marks
     * @param paymentValue - value of payment or return
     */
    @Deprecated("use addPayment() instead", replaceWith = ReplaceWith("addPayment()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun fillPayment(
        paymentNumber: Int,
        paymentName: String,
        paymentValue: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null
    ) {
        // Always passes null as the online payment kind, so this path never adds that field.
        addPayment(paymentNumber, paymentName, paymentValue, paymentOrChange, paymentSetOrAddOrSub, null)
    }

    /**
     * This command opens invoice
     *
     * @param number - consecutive number of invoice from 1 to 9999999999
     * @param type - type of invoice - ORYGINAŁ/KOPIA/DUPLIKAT faktury.
     * @param copiesNumber - 00 to 99 number of copies.
     * @param printSignature - 1 draw a line to place signature, 0 don't draw a line to place signature.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun openInvoice(number: String, type: String? = null, copiesNumber: Int? = null, printSignature: Boolean? = null) {
        // Type, copies and signature flag are each added only when not null, in that order. With
        // all three null, the frame carries only the invoice number.
        factory.openInvoice(number).run {
            if (type != null) {
                decorator.insertInToOpenInvoice_Type(this, type)
            } else {
                this
            }
        }.run {
            if (copiesNumber != null) {
                decorator.insertInToOpenInvoice_Copies(this, copiesNumber)
            } else {
                this
            }
        }.run {
            if (printSignature != null) {
                decorator.insertInToOpenInvoice_PrintSignature(this, printSignature)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * This function sign the buyer and seller and their addresses on the invoice
     *
     * @param drawerName - seller signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param drawerInfo - seller address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserName - buyer signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserInfo - buyer address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param paymentForm - 1 line, 32 characters long, inside quotation marks
     * @param dateOfMaturity - 1 line, 32 characters long, inside quotation marks
     */
    @Deprecated("use addInvoiceInformation() instead", replaceWith = ReplaceWith("addInvoiceInformation()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun invoiceInformation(
        drawerName: String,
        drawerInfo: Array<String>,
        purchaserName: String,
        purchaserInfo: Array<String>,
        paymentForm: String? = null,
        dateOfMaturity: String? = null
    ) {
        addInvoiceInformation(drawerName, drawerInfo, purchaserName, purchaserInfo, paymentForm, dateOfMaturity)
    }

    /**
     * This function sign the buyer and seller and their addresses on the invoice
     *
     * @param drawerName - seller signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param drawerInfo - seller address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserName - buyer signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserInfo - buyer address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param paymentForm - 1 line, 32 characters long, inside quotation marks
     * @param dateOfMaturity - 1 line, 32 characters long, inside quotation marks
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addInvoiceInformation(
        drawerName: String,
        drawerInfo: Array<String>,
        purchaserName: String,
        purchaserInfo: Array<String>,
        paymentForm: String? = null,
        dateOfMaturity: String? = null
    ) {
        // Payment form and date of maturity are added only when given, payment form first.
        factory.additionalInfoToInvoice(drawerName, drawerInfo, purchaserName, purchaserInfo).run {
            if (paymentForm != null) {
                decorator.insertInToAdditionalInfoToInvoice_PaymentForm(this, paymentForm)
            } else {
                this
            }
        }.run {
            if (dateOfMaturity != null) {
                decorator.insertInToAdditionalInfoToInvoice_DateOfMaturity(this, dateOfMaturity)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * The function checks the value in the daily summary counter
     *
     * @param taxRate - tax rate
     *
     * @return value of level from amount counter as integer.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readAmountCounter(taxRate: TaxRateSymbol, amountCountersKind: AmountCountersKind): Int {
        // The reply holds the counters of the chosen kind. taxRate only selects which value is
        // taken from it, so reading several rates needs one round trip each.
        return factory.amountCountersReadFrame(amountCountersKind).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.getValueInTaxRateFromAmountCounters(this, taxRate, amountCountersKind)
        }.run {
            doubleToInt(this)
        }
    }

    /**
     * The function checks the value in the daily summary counter
     *
     * @param taxRate - tax rate
     */
    @Deprecated("use readAmountCounter() instead", replaceWith = ReplaceWith("readAmountCounter()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readSellTotal(taxRate: TaxRateSymbol): Int {
        // Makes two separate reads, one for invoices and one for receipts since the last daily
        // report, and returns their sum. Example: 1000 from invoices and 2500 from receipts give
        // 3500.
        return readAmountCounter(taxRate, AmountCountersKind.CountersForInvoiceFromLastDailyReport) +
                readAmountCounter(taxRate, AmountCountersKind.CountersForReceiptFromLastDailyReport)
    }

    /**
     * readClerkCounters read counter of clerk total
     *
     * @param clerkTotal - ClerkCounterTotal
     *
     * @return value of counter
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(clerkTotal: ClerkCounterTotal): Int {
        // clerkTotal.value selects which counter record the printer returns.
        return factory.readClerkCounters(clerkTotal.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.fromReadClerkCountersGetClerkTotal(this)
        }
    }

    /**
     * readClerkCounters read clerk counters of registered payment currency.
     *
     * @param type - ClerkCounterRegisteredCurrency
     * @param paymentMethodNumber - number of currency
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterRegisteredCurrency, paymentMethodNumber: Int): Int {
        // type.value selects the record requested. paymentMethodNumber does not change the
        // request; it only selects the entry read from the reply.
        return factory.readClerkCounters(type.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.fromReadClerkCountersGetClerkRegisteredCurrency(this, paymentMethodNumber)
        }
    }

    /**
     * The function returns the amount of foreign currency paid in the giving receipt
     *
     * @param type - ClerkCounterForeignCurrency
     * @param foreignCurrencyNumber - currency number
     *
     * @return value of level from amount counter
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterForeignCurrency, foreignCurrencyNumber: Int): Int {
        // type.value selects the record requested. foreignCurrencyNumber only selects the entry
        // read from the reply.
        return factory.readClerkCounters(type.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.fromReadClerkCountersGetClerkForeignCurrency(this, foreignCurrencyNumber)
        }
    }

    /**
     * The function returns information about the number of printed fiscal receipts
     *
     * @param type - ClerkCounterFiscalPrintout
     * @return value from amount counters.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterFiscalPrintout): Int {
        // Record 11 is always requested here. type does not change the request; it only chooses
        // which field the translator reads from the reply.
        return factory.readClerkCounters(11).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.fromReadClerkCountersGetClerkFiscalPrintout(this, type)
        }
    }

    /**
     * The function returns information about the time the clerk opened (signed in)
     *
     * @return DateTimeType
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkShiftStartTime(): DateTimeType {
        // Reads the same record 11 as the fiscal printout counter, taking the clerk's date from it
        // instead of a count.
        return factory.readClerkCounters(11).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            translator.fromReadClerkCountersGetClerkDate(this)
        }
    }

    /**
     * The function reads the line from the header field
     *
     * @param lineNumber - the line number to read
     *
     * @return the text in the file header with the specified line number represented as PrinterLine object.
     */
    @Deprecated("use readHeaderLine() instead", replaceWith = ReplaceWith("readHeaderLine(lineNumber)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readUser(lineNumber: Int): PrinterLine {
        return readHeaderLine(lineNumber)
    }

    /**
     * The function adds the purchaser NIP number and address under the title of the default document.
     *
     * @param NIP - purchaser NIP number
     * @param address - purchaser address
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPurchaserInformation(NIP: String, address: String? = null) {
        // The address is appended only when given; without it, the frame carries the NIP alone.
        factory.printNIP(NIP).run {
            if (address != null) {
                decorator.insertInToPrintNIP_Address(this, address)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }



    @Deprecated("use addPurchaserInformation() or addNip() instead", ReplaceWith("addPurchaserInformation(lineNumber)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun receiptPurchaserNIP(NIP: String, address: String? = null) = addPurchaserInformation(NIP, address)

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addNip(NIP: String) = addPurchaserInformation(NIP)

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeOperatorName(name: String, isTemporary: Boolean? = null) {
        // The frame is reassigned rather than changed in place, so the frame passed to write must
        // be the one the last decorator call returned.
        var frame = factory.saveOperatorName(name)
        // When isTemporary is null the temporary-flag field is left out of the frame entirely,
        // rather than sent as false.
        if (isTemporary != null)
            frame = decorator.insertInToOperatorName_Temporary(frame, isTemporary)
        write(frame)
        // The reply is looked up by the request's frameID, so a reply to another frame is not
        // taken for this one.
        val answer = getFrame(frame.frameID)
        // If this check is skipped, a rejected name would pass without any exception.
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readOperatorName(isTemporary: Boolean? = null): String {
        var frame = factory.readOperatorName()
        if (isTemporary != null)
            // As in writeOperatorName, null leaves the flag out of the read request.
            frame = decorator.insertInToReadOperatorName_Temporary(frame, isTemporary)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        // The reply is parsed only after checkError, so the translator never sees an error reply.
        return translator.fromReadOperatorNameGetName(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeECRCashierCode(number: String, name: String) {
        // These are two separate exchanges. If the name write fails, the device number stays
        // written and is not rolled back.
        writeDeviceNumber(number)
        writeOperatorName(name)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readUniqueNumber() = base.readUniqueNumber()

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeFooterLine(number: Int, text: PrinterLine) = base.writeFooterLine(number, text)

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addNonfiscalLineUnderFiscalPrintout(printerLine: PrinterLine) {
        // The QR code and C128 methods below build the same frame type. Each call sends exactly
        // one element (a text line, a QR code or a barcode) in its own frame.
        var frame = factory.saleAdditionalLInes()
        frame = decorator.insertInToSaleAdditionalLInes_TextAndJustification(frame, printerLine)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Deprecated("use addNonfiscalLineUnderFiscalPrintout() instead", ReplaceWith("addNonfiscalLineUnderFiscalPrintout(lineNumber)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun fillLines(text: String) = addNonfiscalLine(PrinterLine(text, CalligraphyStyle.Normal, TextJustification.None))

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addNonfiscalQrCodeUnderFiscalPrintout(QrCode: String) {
        var frame = factory.saleAdditionalLInes()
        frame = decorator.insertInToSaleAdditionalLInes_QRCode(frame, QrCode)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addNonfiscalC128BarcodeUnderFiscalPrintout(code: String) {
        var frame = factory.saleAdditionalLInes()
        frame = decorator.insertInToSaleAdditionalLInes_C128(frame, code)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeLineFeed(howMuch: Int) {
        // howMuch goes straight into the frame with no range check here, so out-of-range values
        // are left to the factory or the device to reject.
        val frame = factory.paperFeed(howMuch)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeUsbSettings(transmissionProtocol: String) {
        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_UsbSettings_TranssmissionProtocol(frame, transmissionProtocol)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeLanguageSettings(transmissionCodePage: String) {
        // This setter builds the offline variant of the hardware-settings frame, while the other
        // write setters here use writeHardwareSettings.
        var frame = factory.writeHardwareSettingsOffline()
        frame = decorator.insertIntoWriteHardwareSettings_LanguageSettings_TransmissionCodePage(frame, transmissionCodePage)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeTimeoutBitSettings(timeoutActive: Boolean) {
        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_TimeoutSettings_Timeout_active(frame, timeoutActive)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeTimeoutSettings(timeoutValue: Int) {
        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_TimeoutSettings_TimeoutValue(frame, timeoutValue)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeRsSettings(transmissionProtocol: String?, transmissionBaudRate: Int?) {
        var frame = factory.writeHardwareSettings()
        // A null argument leaves its field out of the frame. If both arguments are null, the bare
        // hardware-settings frame is still sent and checked.
        frame = transmissionProtocol?.let { decorator.insertIntoWriteHardwareSettings_RsSettings_TransmissionProtocol(frame, it) } ?: frame
        frame = transmissionBaudRate?.let { decorator.insertIntoWriteHardwareSettings_RsSettings_TransmissionBaudRate(frame, it) } ?: frame
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeExternalDisplayBitSettings(accumulatorAutoBacklightLow: Boolean) {
        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplayBitSettings_AccumulatorAutoBacklightLow(frame, accumulatorAutoBacklightLow)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Only the first three parameters are optional. All seven colour values are always written, so
     * a caller cannot set the backlight alone with this overload and leave the colours as they
     * were.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeExternalDisplaySettings(
        autoBacklightOffTime: Int?,
        backlightIntensity: Int?,
        screensaverKind: Int?,
        allLinesExceptTheSalesItem: Int,
        background: Int,
        saleItemLine: Int,
        priceXQuantityLine: Int,
        price: Int,
        subtotal: Int,
        total: Int
    ) {
        var frame = factory.writeHardwareSettings()
        // Each nullable setting is added only when given, and each step builds on the previous
        // result.
        frame = autoBacklightOffTime?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_AutoBacklightOffTime(frame, it) } ?: frame
        frame = backlightIntensity?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_BacklightIntensity(frame, it) } ?: frame
        frame = screensaverKind?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ScreensaverKind(frame, it) } ?: frame
        // The colour fields are added after the optional backlight and screensaver fields, and
        // always in this order.
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ColorAllLinesExceptTheSalesItem(frame, allLinesExceptTheSalesItem)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ColorBackground(frame, background)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplayColor_SaleItemLine(frame, saleItemLine)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplayColor_PriceXQuantityLine(frame, priceXQuantityLine)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ColorPrice(frame, price)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ColorSubtotal(frame, subtotal)
        frame = decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ColorTotal(frame, total)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * This overload never touches the colour fields, so only the non-null backlight and
     * screensaver values appear in the frame.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeExternalDisplaySettings(autoBacklightOffTime: Int?, backlightIntensity: Int?, screensaverKind: Int?) {
        var frame = factory.writeHardwareSettings()
        frame = autoBacklightOffTime?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_AutoBacklightOffTime(frame, it) } ?: frame
        frame = backlightIntensity?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_BacklightIntensity(frame, it) } ?: frame
        frame = screensaverKind?.let { decorator.insertIntoWriteHardwareSettings_ExternalDisplay_ScreensaverKind(frame, it) } ?: frame
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEthernetBitSettings(ethernetIpMode: Boolean?, ethernetIpDHCPClient: Boolean?) {
        var frame = factory.writeHardwareSettings()
        frame = ethernetIpMode?.let { decorator.insertIntoWriteHardwareSettings_EthernetBitSettings_EthernetIpMode(frame, it) } ?: frame
        frame = ethernetIpDHCPClient?.let {
            decorator.insertIntoWriteHardwareSettings_EthernetBitSettings_EthernetIpDHCPClient(
                frame,
                it
            )
        } ?: frame
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEthernetSettings(
        transmissionProtocol: String?,
        ethernetIpAddress: String?,
        ethernetIpMask: String?,
        ethernetIpGateway: String?,
        ethernetIpDns: String?,
        ethernetIpPort: Int?,
        ethernetIpServer: String?
    ) {
        // Every argument is optional and is added only when non-null, so a partial update sends
        // only the fields given. With all arguments null, a bare hardware-settings frame is still
        // written.
        var frame = factory.writeHardwareSettings()
        frame = transmissionProtocol?.let {
            decorator.insertIntoWriteHardwareSettings_EthernetSettings_TransmissionProtoco(
                frame,
                it
            )
        } ?: frame
        frame = ethernetIpAddress?.let {
            decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpAddress(
                frame,
                it
            )
        } ?: frame
        frame = ethernetIpMask?.let { decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpMask(frame, it) } ?: frame
        frame = ethernetIpGateway?.let {
            decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpGateway(
                frame,
                it
            )
        } ?: frame
        frame = ethernetIpDns?.let { decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpDns(frame, it) } ?: frame
        // The port is an Int, and all other Ethernet fields are passed as strings. No format check
        // on the address, mask, gateway or DNS strings happens here.
        frame = ethernetIpPort?.let { decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpPort(frame, it) } ?: frame
        frame = ethernetIpServer?.let { decorator.insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpServe(frame, it) } ?: frame
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readOperatorDisplayBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_OperatorDisplayBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        // Parsed only after checkError, so an error reply raises an exception instead of producing
        // a map.
        return translator.fromReadHardwareSettingGetOperatorDisplayBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readOperatorDisplaySettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_OperatorDisplaySettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetOperatorDisplaySettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readCustomerDisplayBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_CustomerDisplayBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetCustomerDisplayBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readCustomerDisplaySettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_CustomerDisplaySettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetCustomerDisplaySettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readEnergyBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_EnergyBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetEnergyBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readEnergySettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_EnergySettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetEnergySettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readBuzzerBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_BuzzerBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetBuzzerBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readUsbHostBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_UsbHostBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetUsbHostBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readPrintingSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_PrintingSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetPrintingSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readBluetoothBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_BluetoothBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetBluetoothBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readBluetoothSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_BluetoothSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetBluetoothSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readWifiBitSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_WifiBitSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetWifiBitSettings(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readWifiSettings(): Map<String, String> {
        var frame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_WifiSettings(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetWifiSettings(answer)
    }

    /**
     * Each public call sends one master frame built by factory (optionally extended by decorator),
     * waits for the slave frame with the same frameID, and runs checkError on it before reading
     * anything from it.
     */

    /**
     * Get usb bit settings
     */
    fun readUsbBitSettings(): Map<String, String> {
        // All hardware-setting reads start from the same offline read frame; the decorator call
        // that follows picks which setting group the printer reports.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        // Only the returned frame is sent on, so the assignment must be kept for the group to be
        // part of the request.
        frame = decorator.insertIntoReadHardwareSetting_UsbBitSettings(frame)
        write(frame)
        // The answer is fetched by the request's frameID, which pairs it with this request rather
        // than with any other frame.
        val answer: SlaveFrame = getFrame(frame.frameID)
        // Error answers raise here, so the translator only ever parses an answer that passed the
        // check.
        checkError(answer)
        return translator.fromReadHardwareSettingGetUsbBitSettings(answer)
    }

    /**
     * Get usb settings
     */
    fun readUsbSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings; only the setting group and its translator differ.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_UsbSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetUsbSettings(answer)
    }

    /**
     * Get RS bit settings
     */
    fun readRsBitSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the RS bit group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_RsBitSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetRsBitSettings(answer)
    }

    /**
     * Get language settings
     */
    fun readLanguageSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the language group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_LanguageSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetLanguageSettings(answer)
    }

    /**
     * Get timeout bit settings
     */
    fun readTimeoutBitSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the timeout bit group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_TimeoutBitSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetTimeoutBitSettings(answer)
    }

    /**
     * Get timeout settings
     */
    fun readTimeoutSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the timeout group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_TimeoutSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetTimeoutSettings(answer)
    }

    /**
     * Get rs settings
     */
    fun readRsSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the RS group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_RsSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetRsSettings(answer)
    }

    /**
     * Get external display bit settings
     */
    fun readExternalDisplayBitSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the external display bit group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_ExternalDisplayBitSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetExternalDisplayBitSettings(answer)
    }

    /**
     * Get external display settings
     */
    fun readExternalDisplaySettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the external display group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_ExternalDisplaySettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetExternalDisplaySettings(answer)
    }

    /**
     * Get ethernet bit settings
     */
    fun readEthernetBitSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the ethernet bit group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_EthernetBitSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetEthernetBitSettings(answer)
    }

    /**
     * Get ethernet settings
     */
    fun readEthernetSettings(): Map<String, String> {
        // Same sequence as readUsbBitSettings, for the ethernet group.
        var frame: MasterFrame = factory.readHardwareSettingOffline()
        frame = decorator.insertIntoReadHardwareSetting_EthernetSettings(frame)
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadHardwareSettingGetEthernetSettings(answer)
    }

    /**
     * Send the card initiation command and check the answer for errors
     */
    fun initiatingCard(): Unit {
        // Nothing is read back from the answer; the call only fails if checkError raises.
        val frame: MasterFrame = factory.initiatingCard()
        write(frame)
        val answer: SlaveFrame = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Internal function, used to run print EJournal prints offline
     * @param range instance of PrintoutsRange enum, specify an mode of print
     * @param printoutsFilter instance of PrintoutsFilter enum, filter print
     * @param startRange specify start of print range, its a number or date depending of range type
     * @param endRange specify end of print range, its a number or date depending of range type
     * @param startFilter specify start of print range, its a number, activity on with, depending of value of filter
     * @param endFilter specify end of print range, its a number, activity on with, depending of value of filter
     */
    internal fun printEJPrintOffline(range: PrintoutsRange, printoutsFilter: PrintoutsFilter, startRange: String,
                                      endRange: String, startFilter: Int, endFilter: Int) {
        val printOrRead = SearchOrPrint.Print
        // One initializing frame carries the whole request, and success is only known from the
        // error check on its answer.
        val inicjalizingFrame = factory.initializePrintOrSearchOffline(range, printOrRead, printoutsFilter,
                startRange, endRange, startFilter, endFilter)
        write(inicjalizingFrame)
        val inicjaliazingAnswer = getFrame(inicjalizingFrame.frameID)
        checkError(inicjaliazingAnswer)
    }

    /**
     * Internal function, used to run read EJournal prints offline
     * @param range instance of PrintoutsRange enum, specify an mode of print
     * @param printoutsFilter instance of PrintoutsFilter enum, filter print
     * @param startRange specify start of print range, its a number or date depending of range type
     * @param endRange specify end of print range, its a number or date depending of range type
     * @param startFilter specify start of print range, its a number, activity on with, depending of value of filter
     * @param endFilter specify end of print range, its a number, activity on with, depending of value of filter
     */
    internal fun searchEJPrintOffline(range: PrintoutsRange, printoutsFilter: PrintoutsFilter, startRange: String,
                                     endRange: String, startFilter: Int, endFilter: Int): List<String> {
        val printOrRead = SearchOrPrint.Search
        val inicjalizingFrame = factory.initializePrintOrSearchOffline(range, printOrRead, printoutsFilter,
                startRange, endRange, startFilter, endFilter)
        // The initializing frame must be answered and checked before any read order is sent.
        write(inicjalizingFrame)
        val inicjaliazingAnswer = getFrame(inicjalizingFrame.frameID)
        val list = mutableListOf<String>()
        checkError(inicjaliazingAnswer)
        // Read portions until the printer answers with an empty frame
        do {
            // Each pass sends a fresh read order and gets the next portion in the answer with that
            // order's frameID.
            val readOrder = factory.readEJPrintsOffline()
            write(readOrder)
            val bitPortion = getFrame(readOrder.frameID)
            // An error on any portion aborts the search and discards the portions already
            // collected.
            checkError(bitPortion)
            // Portion data arrives as a hex string, so "4142" becomes the two bytes 0x41 0x42
            // before decoding with Frame.charSet.
            val rawText = Converter.hexStringToByteArray(bitPortion.data.getFieldByDescriptorOrNull('I')?.value ?: "")
            val data = String(rawText, Frame.charSet)
            println(data)
            // The portion is added before the emptiness test, so the list also holds an entry for
            // the frame that ends the loop.
            list.add(data)
        } while(!bitPortion.isEmpty)
        return list
    }

    /**
     * Prepare and search offline electronic journal prints
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun searchEJPrintoutsOffline(startNumber: Int, endNumber: Int, filter: PrintoutsFilter,
                                 lowerRange: Int? = null, upperRange: Int? = null): List<String> {
        // The three range filters need both bounds; for example ReceiptFromRange with lowerRange 5
        // and upperRange null throws CydavanDrException with code 2 before any frame is sent.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        // Start and end numbers travel as decimal strings, so 12 becomes "12"; bounds that are
        // null are sent as 0.
        return searchEJPrintOffline(PrintoutsRange.Number, filter, startNumber.toString(), endNumber.toString(),
                lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Prepare and search offline electronic journal prints
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun searchEJPrintoutsOffline(startDate: DateTimeType, endDate: DateTimeType, filter: PrintoutsFilter,
                                 lowerRange: Int? = null, upperRange: Int? = null): List<String> {
        // Same bound rule as the number variant.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        // Dates are passed as the strings produced by toDate().
        return searchEJPrintOffline(PrintoutsRange.Date, filter, startDate.toDate(), endDate.toDate(),
                lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Prepare and search offline electronic journal prints
     * @param receiptOrInvoice specify range to last documents (collectively last receipt and invoice), allowed values {Receipt, Invoice}
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun searchEJPrintoutsOffline(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter,
                                 lowerRange: Int? = null, upperRange: Int? = null): List<String> {
        // Same bound rule as the number variant.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        // Invoice maps to LastInvoice and every other value to LastReceipt; these modes take no
        // start or end, so both are sent as empty strings.
        return searchEJPrintOffline(if (receiptOrInvoice == ReceiptOrInvoice.Invoice) PrintoutsRange.LastInvoice else PrintoutsRange.LastReceipt,
                filter, "", "", lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Prepare and print offline electronic journal prints
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun printEJPrintoutsOffline(startNumber: Int, endNumber: Int, filter: PrintoutsFilter,
                                lowerRange: Int? = null, upperRange: Int? = null) {
        // Same bound rule as the search variants; with other filters null bounds become 0, 0.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        // Start and end numbers travel as decimal strings, as in the search variant.
        printEJPrintOffline(PrintoutsRange.Number, filter, startNumber.toString(), endNumber.toString(),
                lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Prepare and print offline electronic journal prints
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun printEJPrintoutsOffline(startDate: DateTimeType, endDate: DateTimeType, filter: PrintoutsFilter,
                                lowerRange: Int? = null, upperRange: Int? = null) {
        // Same bound rule as the number variant.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        printEJPrintOffline(PrintoutsRange.Date, filter, startDate.toDate(), endDate.toDate(),
                lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Prepare and print offline electronic journal prints
     * @param receiptOrInvoice specify range to last documents (collectively last receipt and invoice), allowed values {Receipt, Invoice}
     * @param filter filter of print, if in range mode allowed only following filters {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}
     * @param lowerRange specify lower range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     * @param upperRange specify upper range on filter/or with, to process search, obligatory only if filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange} range collectively
     */
    fun printEJPrintoutsOffline(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter,
                                lowerRange: Int? = null, upperRange: Int? = null) {
        // Same bound rule as the number variant.
        if ((filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange)
                && (lowerRange == null || upperRange == null))
            throw CydavanDrException(2, "Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}")
        // Invoice maps to LastInvoice and every other value to LastReceipt, with empty start and
        // end strings.
        printEJPrintOffline(if (receiptOrInvoice == ReceiptOrInvoice.Invoice) PrintoutsRange.LastInvoice else PrintoutsRange.LastReceipt,
                filter, "", "", lowerRange ?: 0, upperRange ?: 0)
    }

    /**
     * Function set wifi bit offline settings
     */
    fun writeWifiBitSettingsOffline(wifiOn: Boolean?, wifiIPMode: Boolean?, wifiIPDHCPClient: Boolean?) {
        // A null argument leaves that field out of the frame, so only the non-null settings are
        // written.
        var frame = factory.writeHardwareSettingsOffline()
        // Each insert returns the frame to use next; the fields are added in parameter order.
        if (wifiOn != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiOn(frame, wifiOn)
        if (wifiIPMode != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifIPMode(frame, wifiIPMode)
        if (wifiIPDHCPClient != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIPDHCPClient(frame, wifiIPDHCPClient)
        // With all three arguments null the frame is still sent, carrying none of these fields.
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Function set wifi related settings offline
     */
    fun writeWifiSettingsOffline(wifiPassword: String?, wifiSsid: String?, transmissionProtocol: String?,
                                 wifiIpAdd: String?, wifiIpMask: String?, wifiIpGateway: String?, wifiIpDns: String?,
                                 wifiIpPort: Int?, wifiIpServer: String?) {
        // As in writeWifiBitSettingsOffline, each null argument leaves its field out, and all nine
        // can be null.
        var frame = factory.writeHardwareSettingsOffline()
        if (wifiPassword != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiPassword(frame, wifiPassword)
        if (wifiSsid != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiSsid(frame, wifiSsid)
        if (transmissionProtocol != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiTransmissionProtocol(frame, transmissionProtocol)
        if (wifiIpAdd != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpAdd(frame, wifiIpAdd)
        if (wifiIpMask != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpMask(frame, wifiIpMask)
        if (wifiIpGateway != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpGateway(frame, wifiIpGateway)
        if (wifiIpDns != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpDns(frame, wifiIpDns)
        // The port is the only numeric field here; every other value is passed as a string.
        if (wifiIpPort != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpPort(frame, wifiIpPort)
        if (wifiIpServer != null) frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpServer(frame, wifiIpServer)
        // All the chosen fields go out in one frame, so a single checkError covers the whole
        // write.
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Driver facade over the device. Each command method builds a frame, writes it, waits for the
     * answer with the same frame ID and passes that answer to checkError, so a device-reported error
     * surfaces as an exception rather than a return value. Some commands are forwarded to base instead
     * of being framed here.
     */


    /**
     * Method for writing Bluetooth Settings into the device.
     *
     * @param bluetoothOn 1 - (bluetooth will be turned on when device will be powered on)
     *                    0 - (bluetooth will be turned off when device will be powered off)
     *                   If parameter won't be sent old value is restored.
     * @param bluetoothMaster 1 - device acts as a Bluetooth host
     *                        0 - Bluetooth module acts as a device
     *                        If parameter won't be sent old value is restored.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBluetoothBitSettingsOffline(bluetoothOn: Boolean?, bluetoothMaster: Boolean?) {
        // The offline writers start from a fresh hardware-settings frame and insert only the
        // non-null fields. A field never inserted is not sent, which the doc says restores the old
        // value. Calling with every argument null still sends the bare frame.
        var frame = factory.writeHardwareSettingsOffline()
        if (bluetoothOn != null)
            // Each decorator call returns the frame to use next, so the result must be reassigned
            // or the inserted field is lost.
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothOn(frame,  bluetoothOn)
        if (bluetoothMaster != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothMaster(frame,  bluetoothMaster)
        // Write, then read the answer for this frame's ID, then check it. Reading by ID pairs the
        // reply with this request, and checkError turns a device error into an exception instead
        // of a normal return.
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Bluetooth Settings into the device.
     *
     * @param bluetoothPairDeviceAddress decimal string representing Bluetooth Master device addres to pair. String consists of 12 characters
     *                                   If parameter won't be sent old value is restored.
     * @param bluetoothPin The string is decimal and consists of 4 characters. Empty string means PIN is not used.
    If you enter string consisting of 4 characters, PIN will be needed for bluetooth pairing
     * @param transmissionProtocol VCP - assign just names - this will be a bluetooth pairing
    PCX_100 - assign device address with COM1 key to pair with
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBluetoothSettingsOffline(bluetoothPairDeviceAddress: String?, bluetoothPin: String?, transmissionProtocol: String?) {
        var frame = factory.writeHardwareSettingsOffline()
        if (bluetoothPairDeviceAddress != null)
            // The doc expects 12 decimal characters; the string is passed on as given, with no
            // length or digit check here.
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPairDeviceAddress(frame, bluetoothPairDeviceAddress)
        if (bluetoothPin != null)
            // An empty PIN means, per the doc, that no PIN is used, while null omits the field and
            // keeps the old PIN. Both values are distinct and both are sent differently.
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPin(frame, bluetoothPin)
        if (transmissionProtocol != null)
            // The doc lists VCP and PCX_100; any other string is passed through unchecked here.
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_TransmissionProtocol(frame, transmissionProtocol)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Printing Settings into the device.
     *
     * Before writing changes to non-volatile memory (FRAM) it is checked whether they are not equal to the actual ones.
     * Data is safely written to flash memory (FRAM),when all transmitted parameters change their values.
     *
     * @param printingDensity defines the density of printing [%]:
    50
    70
    100
    If parameter won't be sent old value is restored.

     * @param autoCuttingMode available options:
    1 - (automatic cutting after each feeding)
    0 - (switched off automatic cutter option)
    If parameter won't be sent old value is restored.
    2 - (feeding + cutting at the beggining + cutting at the end after closing the period)

     * @param printableGraphicFactor Enlargment of printable graphics from 2 to 4. If parameter won't be sent old value is restored.
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writePrintingSettingsOffline(printingDensity: Int?, autoCuttingMode: Int?, printableGraphicFactor: Int?) {
        var frame = factory.writeHardwareSettingsOffline()
        if (printingDensity != null)
            // The doc lists 50, 70 or 100 percent; other values are not filtered here.
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_PrintingDensity(frame, printingDensity)
        if (autoCuttingMode != null)
            // 0 turns the cutter off, 1 cuts after each feed, and 2 feeds and cuts at the
            // beginning and at the end after closing the period.
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_AutoCuttingMode(frame,autoCuttingMode)
        if (printableGraphicFactor != null)
            // The doc gives a graphics enlargement of 2 to 4; no range check is made here.
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_PrintableGraphicFacto(frame, printableGraphicFactor)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Host Usb Settings into the device.
     *
     *
     * Before writing changes to non-volatile memory (FRAM) it is checked whether they are not equal to the actual ones.
     * Data is safely written to flash memory (FRAM),when all transmitted parameters change their values reboot may be required
     *
     *
     * @param autoBackupEjCard 1 - (EJ card backup during backup is turned on)
     * 0 - (EJ card backup during backup is turned off)
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeUsbHostBitSettingsOffline(autoBackupEjCard: Boolean) {
        var frame = factory.writeHardwareSettingsOffline()
        // The flag is a non-null Boolean, so it is always inserted; there is no way to leave it
        // unchanged through this method.
        frame = decorator.insertIntoWriteHardwareSettings_UsbHostBitSettings_AutoBackupEjCard(frame, autoBackupEjCard)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Buzzer Bit Settingsfiscal device into the device
     *
     *
     *
     * @param beepOnKeyPressed if enabled, beep will sound upon pressing a key.
    false -is disabled
     * @param beepOnError if enabled, beep will sound upon receiving an incorrect command or parameter
    false is disabled
     * @param beepOnOk Turns off the beep upon sending a correct command (bit is not used currently)
    false is disabled
     * @param beepOnLowAccumulator turns on the beep at accumulator level below 20%.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBuzzerBitSettingsOffline(beepOnKeyPressed: Boolean?, beepOnError: Boolean?, beepOnOk: Boolean?, beepOnLowAccumulator: Boolean?) {
        var frame = factory.writeHardwareSettingsOffline()
        if (beepOnKeyPressed != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnKeyPressed(frame, beepOnKeyPressed)
        if (beepOnError != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnError(frame, beepOnError)
        if (beepOnOk != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnOk(frame, beepOnOk)
        if (beepOnLowAccumulator != null)
            // Per the doc, this sounds at an accumulator level below 20%.
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnLowAccumulator(frame, beepOnLowAccumulator)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Energy Bit Settings fiscal device into the device
     *
     *
     *
     * @param powerAutoPowerOff 1 - the device will remain turned on after auto turning off after Power option 0 - (the device is turned off after auto
     * turning off (time selection))
     * If parameter won't be sent old value is restored.
     * @param powerKeyboardBlock 1 - keyboard blocking after auto turning off after Power option
     * 0 - (keyboard blocking inactive)
     * If parameter won't be sent old value is restored.
     * @param accumulatorKeyboardBlock 0 - keyboard blocking after auto turning off after Accumulator mode option is switched off
     * 1 - keyboard blocking after auto turning off after Accumulator mode option is switched on
     * If parameter won't be sent old value is restored.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEnergyBitSettingsOffline(powerAutoPowerOff: Boolean?, powerKeyboardBlock: Boolean?, accumulatorKeyboardBlock: Boolean?) {
        var frame = factory.writeHardwareSettingsOffline()
        if (powerAutoPowerOff != null)
            // Per the doc, true keeps the device on after the power-mode auto turn-off, and false
            // turns it off.
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_PowerAutoPowerOff(frame, powerAutoPowerOff)
        if (powerKeyboardBlock != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_PowerKeyboardBlock(frame, powerKeyboardBlock)
        if (accumulatorKeyboardBlock != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_AccumulatorKeyboardBlock(frame, accumulatorKeyboardBlock)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Energy Settings into the device.
     *
     *
     *
     * @param powerAutoPowerOffTime In minutes. range of values: from 0 to 254. 0 means no auto turning off power option
     * If parameter won't be sent old value is restored.
     *
     * @param accumulatorAutoPowerOffTime In minutes. range of values: from 0 to 254. 0 means no auto turning off accumulator option
     * If parameter won't be sent old value is restored.
     *
     * @param powerKeyboardBlockTime time in minutes range of values: from 0 to 254. 0 means no keyboard blocking in power mode
     * If parameter won't be sent old value is restored.
     *
     * @param accumulatorKeyboardBlockTime In minutes. range of values: from 0 to 254. 0 means no keyboard blocking in power mode
     * If parameter won't be sent old value is restored.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEnergySettingsOffline(powerAutoPowerOffTime: Int?, accumulatorAutoPowerOffTime: Int?, powerKeyboardBlockTime: Int?, accumulatorKeyboardBlockTime: Int?) {
        var frame = factory.writeHardwareSettingsOffline()
        if (powerAutoPowerOffTime != null)
            // Minutes in 0..254, where 0 disables the auto turn-off; values are not range-checked
            // here.
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_PowerAutoPowerOffTime(frame, powerAutoPowerOffTime)
        if (accumulatorAutoPowerOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_AccumulatorAutoPowerOffTime(frame, accumulatorAutoPowerOffTime)
        if (powerKeyboardBlockTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_PowerKeyboardBlockTime(frame, powerKeyboardBlockTime)

        if (accumulatorKeyboardBlockTime != null)
            // Also minutes in 0..254, with 0 meaning no keyboard blocking.
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_AccumulatorKeyboardBlockTime(frame, accumulatorKeyboardBlockTime)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for writing Operator Display Bit Settings into the device
     *
     * @param accumulatorAutoBacklightLow option is available only for operator display 0 - disables the automatic lowering of backllight in Accumulator Mode
     * 1 - enables the automatic lowering of backlight in accumulator mode
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeOperatorDisplayBitSettingsOffline(accumulatorAutoBacklightLow: Boolean) {
        var frame = factory.writeHardwareSettingsOffline()
        // Always inserted, like the other non-null bit-setting writers. The doc restricts this
        // option to the operator display.
        frame = decorator.insertInToWriteHardwareSettings_operatorDisplayBitSettings(frame, accumulatorAutoBacklightLow)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     *
     * Method for writing Operator Display Settings into the device
     *
     * @param autoBacklightOffTime (in seconds) available range of values from 0 to 255 (if value is set to 0 automatic backlight stop is unavailable)
     * If parameter won't be sent old value is restored.
     *
     * @param backlightIntensity color display:
     * 6 - dark backlight
     * 5 - medium-dark backlight
     * 4 - medium backlight
     * 3 - medium-light backlight
     * 2 - light backlight (upper limit)
     * 1 - low backlight value
     * If parameter won't be sent old value is restored.
     *
     * @param screensaverKind 0 – screensaver: manufacturer logo with rolling dots 1block.
     * 1 – screensaver: the product’s name rolling in 6 columns
     * 3 – ‘no data’
     * If parameter won't be sent old value is restored.
     *
     * @param colorSetNo 3 – colour set A
     * 4 – colour set B
     * 5 – colour set C
     * 6 – colour set D
     * 7 – colour set E
     * If parameter won't be sent old value is restored.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeOperatorDisplaySettingsOffline(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null, colorSetNo: Int?=null) {
        var frame = factory.writeHardwareSettingsOffline()
        if (autoBacklightOffTime != null)
            // Seconds in 0..255, where 0 disables the automatic backlight stop.
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_BackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity != null)
            // Per the doc, 1..6 runs from low to dark backlight, with 2 as the upper limit for
            // light.
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_BacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            // The doc lists 0, 1 and 3; other values are not filtered here.
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_ScreensaverKind(frame, screensaverKind)
        if (colorSetNo != null)
            // Colour sets A to E map to 3..7 per the doc.
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_SetNo(frame, colorSetNo)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * option is available only for customer display
     *
     * Method for writing Customer Display Bit Settings into the device
     * @param reduceBacklightIntensity available values of flag are: 1 - enables the reduction of display backlight after at least 5 minutes of no activity 0 - disables the reduction of
     * display backlight after at least 5 minutes of no activity This option is available only for customer display.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
         fun writeCustomerDisplayBitSettingsOffline(reduceBacklightIntensity: Boolean) {
        var  frame = factory.writeHardwareSettingsOffline()
        // Always inserted; the doc restricts this to the customer display, with a reduction after
        // at least 5 minutes of no activity.
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplayBitSettings_reduceBacklightIntensity(frame, reduceBacklightIntensity)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * option is available only for customer display
     *
     * Method for writing Customer Display Settings into the device. Interprets color format: 0x0RGB
     *
     * @param autoBacklightOffTime (in seconds) available range of values from 0 to 255 (if value is set to 0 automatic backlight stop is unavailable)
     * If parameter won't be sent old value is restored.
     *
     * @param backlightIntensity color display:
     * 6 - dark backlight
     * 5 - medium-dark backlight
     * 4 - medium backlight
     * 3 - medium-light backlight
     * 2 - light backlight (upper limit)
     * 1 - low backlight value
     * If parameter won't be sent old value is restored.
     *
     * @param screensaverKind 0 – screensaver: manufacturer logo with rolling dots.
     * 1 – screensaver: the product’s name rolling in 6 columns
     * 3 – no data
     * If parameter won't be sent old value is restored.
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
         fun writeCustomerDisplaySettingsOffline(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null) {
        // Takes the same three optional fields as the colour overload but inserts no colour
        // fields, so this frame never carries the colour scheme. With all three null the bare
        // frame is still sent.
        var frame = factory.writeHardwareSettingsOffline()
        if (autoBacklightOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity!= null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame, screensaverKind)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * option is available only for customer display
     *
     * Method for writing Customer Display Settings into the device. Interprets color format: 0x0RGB
     * Note: restoring detailed colors scheme (allLinesExceptTheSalesItem, background, saleItemLine, priceXQuantityLine,
     * price, subtotal, total) to factory defaults and setting white backlight for other custom display settings
     * (autoBacklightOffTime, backlightIntensity, screensaverKind) requires sending all optional custom display color parameters.
     *
     * @param autoBacklightOffTime (in seconds) available range of values from 0 to 255 (if value is set to 0 automatic backlight stop is unavailable)
     * If parameter won't be sent old value is restored.
     *
     * @param backlightIntensity color display:
     * 6 - dark backlight
     * 5 - medium-dark backlight
     * 4 - medium backlight
     * 3 - medium-light backlight
     * 2 - light backlight (upper limit)
     * 1 - low backlight value
     * If parameter won't be sent old value is restored.
     *
     * @param screensaverKind 0 – screensaver: manufacturer logo with rolling dots.
     * 1 – screensaver: the product’s name rolling in 6 columns
     * 3 – no data
     * If parameter won't be sent old value is restored.
     *
     * @param allLinesExceptTheSalesItem colour of the display backlight from 0x0 to 0xFFF
     *
     * @param background for colour display: Display background colour Given as decimal number (0...4095)
     *
     * @param saleItemLine (Line no. 3 current sales)!!!
     * for colour display: Line value of 10 colour Given as decimal number (0...4095)
     * 104 for colour display: Colour of the background lights from 0x0 to 0xFFF
     *
     * @param priceXQuantityLine (Line no. 4 current sales (price x quantity))!!!
     * for colour display: unit_price xuantity line value ofcolour Given as decimal number (0...4095)
     * 104 for colour display: Colour of the background lights from 0x0 to 0xFFF
     *
     * @param price for colour display: price Given as decimal number (0...4095) 104
     * for colour display: Colour of the background lights from 0x0 to 0xFFF
     *
     * @param subtotal for colour display: subtotal Given as decimal number (0...4095) 104 for colour display: Colour of the background lights
     * from 0x0 to 0xFFF
     *
     * @param total for colour display: price of the sales item – large font
     * Given as decimal number (0...4095) 104
     * for colour display: Colour of the background lights from 0x0 to 0xFFF
     *
     *
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
         fun writeCustomerDisplaySettingsOffline(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null,
                                                       allLinesExceptTheSalesItem: Int, background: Int, saleItemLine: Int, priceXQuantityLine: Int, price: Int, subtotal: Int, total: Int) {
        // The seven colour fields are non-null parameters and are always inserted; per the doc,
        // restoring the full colour scheme needs all of them. Values are 0x0RGB in 0..4095, e.g.
        // 0xF00 = 3840 is full red with green and blue at zero.
        var frame = factory.writeHardwareSettingsOffline()
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerAllLinesColor(frame, allLinesExceptTheSalesItem)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackgroundColor(frame, background)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSalePositionColor(frame, saleItemLine)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceXQuantityColor(frame, priceXQuantityLine)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceColor(frame, price)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSubtotalColor(frame, subtotal)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerTotalColor(frame, total)
        // The optional fields follow the colours. A null leaves that field out of the frame, which
        // per the doc keeps the device's old value.
        if (autoBacklightOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame,screensaverKind)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Method for setting device hour.
     *
     * @param hour format 24h
     * @param min minute
     * @param sec second
     * Before setting the hour, a check is made as to whether or not values are correct.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeTime(hour: Int, min: Int, sec: Int = 0) {
        // Forwarded to base; per the doc, the values are checked before the hour is set, and sec
        // defaults to 0.
        base.writeTime(hour, min, sec)
    }

    /**
     * Method that reads device error description.
     *
     * @param errorNumber number of error
     * @return error description
     */
    fun readErrorDescription(errorNumber: Int) = run {
        // Starts empty, but every path reassigns it: from the device on success, or from the table
        // or the fixed text on any exception.
        var errorDescrition = ""
        try {
            val frame = factory.errorDescriptionFrame(errorNumber)
            write(frame)
            val answer = getFrame(frame.frameID)
            checkError(answer)
            errorDescrition = translator.getErrorDescriptionFromErrorDescriptionFrame(answer)
        } catch (e: Exception) {
            // Any failure lands here, including I/O, parsing or a device error raised by
            // checkError, and falls back to the static code table. This method therefore never
            // throws, and a number absent from the table yields "Unknown error " with its trailing
            // space.
            errorDescrition = if (CommandDescriptorFactory.errorCode.containsKey(errorNumber)) {
                // The !! relies on the containsKey test just above.
                CommandDescriptorFactory.errorCode[errorNumber]!!
            } else {
                "Unknown error "
            }
        }
        // Last expression of run, so it becomes the return value.
        errorDescrition
    }


    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readStatusBit(groupNumber: Int, bitNumber: Int):Boolean{
        // groupNumber selects the status group read from the device, and bitNumber indexes into
        // the bytes of its answer.
        val frame = factory.readStatus(groupNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        val byteArrayFromReadStatusFrame : ByteArray = translator.getByteArrayFromReadStatusFrame(answer)
            // Only a bit value of exactly 1 counts as set; anything else returns false.
            if(translator.getBitFromByte(byteArrayFromReadStatusFrame,bitNumber) ==1)
                return true
            return  false
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readStatusBitOnline(groupNumber: Int, bitNumber: Int):Boolean{
        // Same flow as readStatusBit but with the online status frame. It decodes through the same
        // ByteArray path, unlike readBitOnlineByFlags.
        val frame = factory.readStatusOnline(groupNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        val byteArrayFromReadStatusFrame : ByteArray = translator.getByteArrayFromReadStatusFrame(answer)
        return translator.getBitFromByte(byteArrayFromReadStatusFrame,bitNumber) ==1
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    private fun readBitOnlineByFlags(flag: FlagsTypes, bit:Int):Boolean{
        // The group number comes from the flag type, so callers name a group instead of passing a
        // raw number.
        val frame = factory.readStatusOnline(flag.num)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        // The online answer is decoded to a String, not the ByteArray that readStatusBit uses, so
        // the bit test goes through StatusFlagChecker rather than getBitFromByte.
        val byteArrayFromReadStatusFrameOnline: String = translator.getByteArrayFromReadStatusFrameOnline(answer)
        return StatusFlagChecker.checkFlag(byteArrayFromReadStatusFrameOnline,bit)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun isPrinterFiscalizedOnline():Boolean{
        // Fiscalized is reported as the inverse of the training-mode flag in the FISCAL group, so
        // a clear flag gives true. An I/O or device error propagates instead of yielding false.
        return !readBitOnlineByFlags(FlagsTypes.FISCAL,FiscalStatusFlags.FLAG_TRAINING_MODE)
    }

    /**
     * Function performs Read device number command.
     *
     * Data consists of the following items:
     * <1-4>- character-device number 1-7 range: A-Z, 0-9
     * <5>- device model:
     *  0 = Jota
     *  1 = ORBIT II
     *  2 = PERFECTA II
     *  3 = MINI T
     *  4 = MINI C
     *  5 = MERA T
     *  6 = MERA C
     *  7 = CUBE T
     *  8 = CUBE C
     *  9 = ONYX T
     *  10 = ONYX C
     *  11 = ONYX TD
     *  12 = ONYX CD
     * <6-18>- character-internal register 1-7 range: A-Z, 0-9
     *
     * @return device number
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readDeviceNumber(temporary: Boolean? = null): String {
        var frame = factory.readDeviceNumber()
        if (temporary != null)
            // With temporary null the flag is left out of the frame, and only an explicit true or
            // false is sent.
            frame = decorator.insertInToDeviceNumber_Temporary(frame, temporary)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        // Per the doc, the answer carries a device number of 4 characters from A-Z and 0-9, a
        // model code and an internal register. This call returns only the number.
        return translator.fromReadDeviceNumberGetNumber(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeDeviceNumber(number:String, isTemporary:Boolean? = null){
        // The number goes into the frame as given, with no format check here.
        var frame = factory.saveDeviceNumber(number)
        if (isTemporary != null)
            // Same flag handling as readDeviceNumber: null omits it.
            frame = decorator.insertInToDeviceNumber_Temporary(frame, isTemporary)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Function reads header line from printer
     * and sets font size of this line on easy mode
     *
     * Data consists of the following items:
     * <1-2>- [int16]-line number
     * <3-4>- [int16]- control bit field medium or larger font
     * ...
     * <5-44>- [char]-printer text
     *
     * @param lineNumber
     * @return PrinterLine
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readHeaderLine(lineNumber: Int): PrinterLine {
        // Forwarded to base, which returns the line text together with its font control bits as a
        // PrinterLine.
        return base.readHeaderLine(lineNumber)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readFooterLine(lineNumber: Int): PrinterLine {
        // Forwarded to base, as with readHeaderLine.
        return base.readFooterLine(lineNumber)
    }

    /**
     * Command writes header line. Keep in mind, that line must be taken from device

     * @param number line number
     *
     * Data consists of the following items:
     * <1-2> - [int16] line number <3-4> - [bool] control bitfield medium font
     * If false - setted font is easy mode larger if true
     * <5-44> - [char] new text of line
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeHeaderLine(number: Int, text: PrinterLine){
        // Per the doc, pass a line taken from the device, e.g. from readHeaderLine, after changing
        // it.
        base.writeHeaderLine(number,text)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeWifiBitSettings(wifiOn: Boolean?, wifiIPMode: Boolean?, wifiIPDHCPClient: Boolean?) {
        // Forwarded to base; nulls are passed through unchanged.
        base.writeWifiBitSettings(wifiOn,wifiIPMode,wifiIPDHCPClient)
    }


    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeWifiSettings(wifiPassword: String?, wifiSsid: String?,
                          transmissionProtocol: String?, wifiIpAdd: String?,
                          wifiIpMask: String?, wifiIpGateway: String?,
                          wifiIpDns: String?, wifiIpPort: Int?,
                          wifiIpServer: String?) {
        // Every argument, null or not, is handed to base as is.
        base.writeWifiSettings( wifiPassword,  wifiSsid,
             transmissionProtocol,  wifiIpAdd,
         wifiIpMask,  wifiIpGateway,
             wifiIpDns,  wifiIpPort,
             wifiIpServer)
    }


    /**
     * Method for writing Bluetooth Settings into the device.
     *
     * @param bluetoothOn 1 - (bluetooth will be turned on when device will be powered on)
    0 - (bluetooth will be turned off when device will be powered off)
    If parameter won't be sent old value is restored.
     * @param bluetoothMaster 1 - device acts as a Bluetooth host
    0 - Bluetooth module acts as a device
    If parameter won't be sent old value is restored.
     *
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBluetoothBitSettings(bluetoothOn: Boolean?, bluetoothMaster: Boolean?) {
        // Unlike writeBluetoothBitSettingsOffline, this builds no frame here and hands both
        // arguments to base.
        base.writeBluetoothBitSettings(bluetoothOn,bluetoothMaster)
    }


    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBluetoothSettings(bluetoothPairDeviceAddress: String?, bluetoothPin: String?, transmissionProtocol: String?) {
        // Forwarded to base; compare writeBluetoothSettingsOffline, which frames the same three
        // fields itself.
        base.writeBluetoothSettings(bluetoothPairDeviceAddress,bluetoothPin,transmissionProtocol)
    }

    /**
     * This is a facade over CommandsBase. Most settings, counters and EJ calls delegate to base.
     * Device type, time, VAT and report printing are built here from frames. Each of those sends a
     * frame, waits for the reply with the same frameID, runs checkError, and only then decodes the
     * reply.
     */



    fun cancelNoFiscalReceipt(operatorNumber: Int?) {
        base.cancelNoFiscalReceipt(operatorNumber)
    }


    /**
     * Funkcja pozwala na zakończenie prace drukarki fiskalnej
     * @return short - statusy błędów lub 0 .Błędy te można interpretować przy pomocy [getErrorDescription]
     */
    fun finishCommunication(): Short {
        // A return of 0 means no error. Any other value can be passed to getErrorDescription to
        // get a readable message.
        return base.finishCommunication()
    }

    /**
     * Funkcja pozwala ustawić parametry regulowane czarkowo bezpośrednio
     * @param printingDensity  Jasność wydruku wartość od [0-100][%][niewymagany]
     * @param autoCuttingMode tryb automatycznego cięcia [niewymagany]
     * @param printableGraphicFactor natężenie grafik drukowanych - wartość od [0-100][%][niewymagany]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writePrintingSettings(printingDensity: Int?, autoCuttingMode: Int?, printableGraphicFactor: Int?) {
        base.writePrintingSettings(printingDensity, autoCuttingMode, printableGraphicFactor)
    }

    /**
     * Funkcja pozwala ustawić parametry regulowane czarkowo bezpośrednio
     * @param beepOnKeyPressed Czy ma być sygnał dźwiękowy przy naciśnięciu klawisza??
     * @param beepOnError Czy ma być sygnał dźwiękowy przy blędzie??
     * @param beepOnOk Czy ma być sygnał dźwiękowy przy poprawnym zakończeniu??
     * @param beepOnLowAccumulator Czy ma być sygnał dźwiękowy powiadamianie o niskim stanie akumulatora??
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeBuzzerBitSettings(beepOnKeyPressed: Boolean?, beepOnError: Boolean?, beepOnOk: Boolean?, beepOnLowAccumulator: Boolean?) {
        base.writeBuzzerBitSettings(beepOnKeyPressed, beepOnError, beepOnOk, beepOnLowAccumulator)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEnergyBitSettings(powerAutoPowerOff: Boolean?, powerKeyboardBlock: Boolean?, accumulatorKeyboardBlock: Boolean?) {
        base.writeEnergyBitSettings(powerAutoPowerOff, powerKeyboardBlock, accumulatorKeyboardBlock)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeEnergySettings(powerAutoPowerOffTime: Int?, accumulatorAutoPowerOffTime: Int?, powerKeyboardBlockTime: Int?, accumulatorKeyboardBlockTime: Int?) {
        base.writeEnergySettings(powerAutoPowerOffTime, accumulatorAutoPowerOffTime, powerKeyboardBlockTime, accumulatorKeyboardBlockTime)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeOperatorDisplayBitSettings(accumulatorAutoBacklightLow: Boolean) {
        base.writeOperatorDisplayBitSettings(accumulatorAutoBacklightLow)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeOperatorDisplaySettings(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null, colorSetNo: Int? = null) {
        base.writeOperatorDisplaySettings(autoBacklightOffTime, backlightIntensity, screensaverKind, colorSetNo)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeCustomerDisplayBitSettings(reduceBacklightIntensity: Boolean) {
        base.writeCustomerDisplayBitSettings(reduceBacklightIntensity)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeCustomerDisplaySettings(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null) {
        base.writeCustomerDisplaySettings(autoBacklightOffTime, backlightIntensity, screensaverKind)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeCustomerDisplaySettings(autoBacklightOffTime: Int? = null, backlightIntensity: Int? = null, screensaverKind: Int? = null,
                                     allLinesExceptTheSalesItem: Int, background: Int, saleItemLine: Int, priceXQuantityLine: Int,
                                     price: Int, subtotal: Int, total: Int) {
        base.writeCustomerDisplaySettings(autoBacklightOffTime, backlightIntensity, screensaverKind,
                allLinesExceptTheSalesItem, background, saleItemLine, priceXQuantityLine, price, subtotal, total)
    }

    /**
     * Funkcja odczytuje typ urządzenia
     * @return informacje o urządzeniu
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readDeviceType(): DeviceInfo {
        // The request frame carries no parameters, and the reply is decoded only after checkError.
        val frame = factory.deviceInfo()
        write(frame)
        // The reply is looked up by the frameID of the frame just written, so a reply to a
        // different command is not taken as the answer.
        val answer = getFrame(frame.frameID)
        // checkError runs before decoding, so a device error is raised as an exception rather than
        // being parsed as device data.
        checkError(answer)
        return translator.getDeviceInfo(answer)
    }

    /**
     * Funkcja odczytuje datę i czas z urządzenia
     * @return data i czas urządzenia
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readTime(): DateTimeType {
        // The device clock is read through the same write, match by frameID, check error sequence,
        // then decoded into DateTimeType.
        val commandFrame = factory.timeRequestFrame()
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
        return translator.getTimeFromTimeRequestFrame(answer)
    }

    /**
     * Funkcja odczytuje stawkę VAT
     * @param taxRate symbol stawki (bez [TaxRateSymbol.All])
     * @return rodzaj stawki i jej wartość w setnych częściach procenta
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readVAT(taxRate: TaxRateSymbol): Pair<TaxRateValueKind, Int> {
        // All names every rate at once, so it cannot be turned into a single value. The call is
        // rejected before any frame is written, so a bad argument causes no device traffic.
        if (taxRate == TaxRateSymbol.All) {
            throw CydavanDrException(2, "Can not read All taxRate")
        }
        // One frame reads the rate table, and the translator then picks out the entry for taxRate
        // from that reply.
        val frame = factory.readTaxRate()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        val value = translator.getTaxRate(answer, taxRate)
        // "?" - stawka nieużywana, "=" - stawka zwolniona
        return when (value) {
            "?" -> Pair(TaxRateValueKind.Unused, 10000)
            "=" -> Pair(TaxRateValueKind.Released, 25500)
            else -> Pair(TaxRateValueKind.Defined, doubleToInt(value.toDouble()))
        }
    }

    /**
     * Funkcja zapisuje stawki VAT, wartości podawane w setnych częściach procenta
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeVat(A: Pair<TaxRateValueKind, Int>, B: Pair<TaxRateValueKind, Int>, C: Pair<TaxRateValueKind, Int>,
                 D: Pair<TaxRateValueKind, Int>, E: Pair<TaxRateValueKind, Int>, F: Pair<TaxRateValueKind, Int>,
                 G: Pair<TaxRateValueKind, Int>) {
        // All seven rates A to G go out in one frame, in that order, so every rate must be
        // supplied even if only one changes. Each Int is in hundredths of a percent and is
        // converted with 2 decimal places, so 2300 is sent as 23.00.
        val frame = factory.setVat(
                Pair(A.first, intToDouble(A.second, 2)),
                Pair(B.first, intToDouble(B.second, 2)),
                Pair(C.first, intToDouble(C.second, 2)),
                Pair(D.first, intToDouble(D.second, 2)),
                Pair(E.first, intToDouble(E.second, 2)),
                Pair(F.first, intToDouble(F.second, 2)),
                Pair(G.first, intToDouble(G.second, 2)))
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja pozwala czytać/zapisywać (w zależności od podanych parametrów) ustawienia wygaszacza operatora
     * @param colorSetOfSkin kolory obudowy
     * @return ustawienia kolorów obudowy
     */
    fun writeColorSetOfSkin(colorSetOfSkin: Int?) : String{
        return base.writeColorSetOfSkin(colorSetOfSkin)
    }
    /**
     * Funkcja pozwala  czytać/zapisywać (w zależności od podanych parametrów)  ustawienia wygaszacza operatora
     * @param all Poprawny czas w milisekundach  [niewymagane][0..254]
     * @param fElement Element ktory ma miganie wyłaczone [niewymagane][0..254]
     * @param sElement Element ktory ma miganie wyłaczone [niewymagane][0..254]
     * @param tElement Element ktory ma miganie wyłaczone [niewymagane][0..254]
     * @return ustawienia migania elementów
     */
    fun writeBlinking(all: IntArray?,fElement: Int?,sElement: Int?,tElement: Int?) : String{
        return base.writeBlinking(all,fElement,sElement,tElement)
    }

    /**
     * Funkcja wysyła ramkę z trybem testowym [DeviceTestSub1]
     * @param [mode] - tryb testowy: [BasicTestMode -> [DeviceTestType.Basic]]
     */
    fun writeDeviceTestSub1(mode: BasicTestMode) {
        base.writeDeviceTestSub1(mode)
    }

    /**
     * Funkcja wysyła ramkę z trybem testowym [DeviceTestSub2]
     * @param [mode] - tryb testowy: [KeyboardTestMode -> [DeviceTestType.Keyboard]]
     */
    fun writeDeviceTestSub2(mode: KeyboardTestMode) {
        base.writeDeviceTestSub2(mode)
    }

    /**
     * Funkcja pozwala ustawić parametry regulowane czarkowo bezpośrednio
     * @param autoBackupEjCard true[automatycznie wykonaj bakup], false[brak bakup'u][niewymagany]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeUsbHostBitSettings(autoBackupEjCard: Boolean) = base.writeUsbHostBitSettings(autoBackupEjCard)


    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu koniec dnia
     * @param   unconditionally [jeśli równe **true** wykonaj niezależnie od statusu paragonu][niewymagany]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printDailyReport(unconditionally: Boolean = false) {
        // Without the unconditionally flag, the report is skipped when receiptNumber() returns 0,
        // that is, when no receipt has been issued. That check is a separate round trip to the
        // device, and its exceptions reach the caller before any report frame is sent.
        if (!unconditionally && receiptNumber() == 0) {
            return
        }
        // The daily report is a DailyFiscalPrint sent to the Printer destination, so it is printed
        // on the device.
        val commandFrame = factory.reportFrame(RemotePrintoutKind.DailyFiscalPrint, RemotePrintoutDest.Printer)
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu okresowego
     * @param   kind [typ raport okresowego - dobowy lub dobowo-okresowy][wymagany]
     * @param   startDate  [data od jakiej pokazywać wyniki porównaj dokument z instrukcja obsługi!][wymagana]
     * @param   endDate  [data do jakiej pokazywać wyniki porównaj dokument z instrukcja obsługi ![wymagana]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printPeriodicReport(kind: PeriodicReportKind, startDate: DateTimeType, endDate: DateTimeType) {
        var frame = factory.periodicReportPrint(kind)
        // The decorator returns the frame with the date range added. The result is reassigned so
        // that the frame written below carries startDate and endDate.
        frame = decorator.insertDateRangeToPerodicReport(frame, startDate, endDate)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu okresowego
     * @param   kind [typ raport okresowego - dobowy lub dobowo-okresowy][wymagany]
     * @param   startNumber  [wartość od jakiej pokazywać wyniki >= 0 ][wymagana] porównaj dokument z instrukcja obsługi!
     * @param   endNumber  [wartość do jakiej pokazywać wyniki <= 9999 ][wymagana] porównaj dokument z instrukcja obsługi !
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printPeriodicReport(kind: PeriodicReportKind, startNumber: Int, endNumber: Int) {
        var frame = factory.periodicReportPrint(kind)
        // The number range is not checked here, so values outside 0..9999 go to the device
        // unchanged. Any rejection comes back through checkError.
        frame = decorator.insertNumberRangeToPerodicReport(frame, startNumber, endNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu miesięcznego
     * @param fiscal [jeśli równe **true** powoduje wykonanie raportu miesięcznego fiskalnego inaczej niefiskalnego][wymagany]
     *@param year   [rok]
     *@param month   [miesiąc]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printMonthlyReport(fiscal: Boolean, year: Int, month: Int) {
        // fiscal selects the Detailed kind and a non-fiscal monthly report selects Shortened. The
        // month is given as a DateTimeType built from year and month only.
        val frame = if (fiscal) factory.periodicReportPrint(PeriodicReportKind.Detailed)
                else factory.periodicReportPrint(PeriodicReportKind.Shortened)
        decorator.insertMonthRangeToPerodicReport(frame, DateTimeType(year, month))
        // The frame is sent in its state after the decorator call above.
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }


    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu fiskalnego
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printTaxFinancialReport() {
        // The financial tax report uses the same remote printout frame as the daily report, with a
        // different kind and the Printer destination.
        val frame = factory.reportFrame(RemotePrintoutKind.TaxFinancialReport, RemotePrintoutDest.Printer)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu z blokadą produktów
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printLockedArticlesReport() {
        // The blocked goods report uses the same remote printout frame with the
        // ReportOfBlockedGoods kind.
        val frame = factory.reportFrame(RemotePrintoutKind.ReportOfBlockedGoods, RemotePrintoutDest.Printer)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odpowiada za wydruk/zapisanie raportu stanu urządzenia
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printStatusReport() {
        // The device status report uses the same remote printout frame with the DeviceStatusReport
        // kind.
        val frame = factory.reportFrame(RemotePrintoutKind.DeviceStatusReport, RemotePrintoutDest.Printer)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    /**
     * Funkcja odczytująca liczbę wystawionych paragonów od ostatniej daty
     * @return [Int] zwraca liczbe paragonów lub [0] jeśli wystapił błąd
     */
    fun getNumberOfReceiptsFromLastDate(): Int {
        // Per the doc above, 0 is returned both when an error occurs and when there are no
        // receipts, so a caller cannot tell the two cases apart from the value alone.
        return base.getNumberOfReceiptsFromLastDate()

    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readQuantityCounter(quantityCounterKind: QuantityCounterKind): Int {
        return base.readQuantityCounter(quantityCounterKind)
    }

    fun getLastReceiptValue(receiptOrInvoice: ReceiptOrInvoice): Int  {
        return base.getLastReceiptValue(receiptOrInvoice)
    }

    /**
     * Funkcja wyszukuje wydruki z EJ o podanym numerze raportu i wypisuje ich treść na standardowe wyjście
     * @param printoutType typ filtru wydruków
     * @param reportNumber numer raportu
     * @param beginNumber numer początkowy wydruku
     * @param endNumber numer końcowy wydruku
     */
    @Deprecated("use printEJPrintouts() instead",
        ReplaceWith("printEJPrintouts()", "pl.com.cydavan.stx.elzabdr.CydavanDr")
    )
    /**
     * This is kept for existing callers. It returns nothing and writes its output to standard
     * output; it does not use the printEJPrintouts family.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun EJPrintouts(printoutType: PrintoutsFilter, reportNumber: Int, beginNumber: Int, endNumber: Int) {
        // Search mode is used, so the device only returns the content and does not print it. The
        // text reaches the caller only through standard output. reportNumber is passed as both
        // ends of the report range, which limits the search to that single report.
        val printOrRead = SearchOrPrint.Search
        val initializingFrame = factory.initializePrintOrSearchOffline(PrintoutsRange.Number, printOrRead, printoutType,
                reportNumber.toString(), reportNumber.toString(), beginNumber, endNumber)
        write(initializingFrame)
        val initializingAnswer = getFrame(initializingFrame.frameID)
        checkError(initializingAnswer)
        var bitPortion: SlaveFrame
        // dane odczytywane są porcjami aż do otrzymania pustej ramki
        do {
            val readOrder: MasterFrame = factory.readEJPrintsOffline()
            write(readOrder)
            bitPortion = getFrame(readOrder.frameID)
            checkError(bitPortion)
            // The reply data is a hex string. It is turned back into bytes and decoded as cp1250
            // before printing, so changing the charset changes how Polish characters come out.
            println(String(Converter.hexStringToByteArray(bitPortion.data.getFieldByDescriptorOrNull('I')?.value ?: ""), Charset.forName("cp1250")))
        } while (!bitPortion.isEmpty)
    }

    /**
     * Funkcja odpowiada za wydrukowanie kopii wydruków z EJ
     * @param startNumber  [Numer startowy od którego wykonuać wydruk][wymagany][1..9999]
     * @param endNumber  [Numer końcowy na którym zakończyć wydruki ][wymagane][1..9999]
     * @param filter  [typ filtru , *other* - bez filtra ][wymagany porównaj dokument z instrukcja obsługi !]
     * @param lowerRange [opcjonalnie dolny zakres numeracji wydruków (**dla wartości** -> 0 **ustaw pusta wartosc** - **puste** -> 1 **ustaw 0**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie **null**]
     * @param upperRange [opcjonalnie gorny zakres numeracji wydruków (**dla wartości** -> [Int.MAX_VALUE] **ustaw 0** - **puste** -> 0 **ustaw pusta wartosc**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie  **null**]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printEJPrintouts(startNumber: Int, endNumber: Int, filter: PrintoutsFilter,  lowerRange: Int? = null, upperRange: Int? = null)=
            base.printEJPrintouts(startNumber, endNumber, filter, lowerRange, upperRange)

    /**
     * Funkcja odpowiada za wydrukowanie kopii wydruków z EJ
     * @param startDate data i czas od której podstawie dokonane będzie wyszukiwanie dokumentów
     * @param endDate data i czas do której podstawie dokonane będzie wyszukiwanie dokumentów
     * @param filter  [typ filtru , *other* - bez filtra ][wymagany porównaj dokument z instrukcja obsługi !]
     * @param lowerRange [opcjonalnie dolny zakres numeracji wydruków (**dla wartości** -> 0 **ustaw pusta wartosc** - **puste** -> 1 **ustaw 0**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie **null**]
     * @param upperRange [opcjonalnie gorny zakres numeracji wydruków (**dla wartości** -> [Int.MAX_VALUE] **ustaw 0** - **puste** -> 0 **ustaw pusta wartosc**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie  **null**]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printEJPrintouts(startDate: DateTimeType, endDate: DateTimeType, filter: PrintoutsFilter,  lowerRange: Int? = null, upperRange: Int? = null)=
            base.printEJPrintouts(startDate, endDate, filter, lowerRange, upperRange)

    /**
     * Funkcja odpowiada za wydrukowanie kopii wydruków z EJ
     * @param receiptOrInvoice numery paragonu lub faktury od którego/jaka ma być wykonane wydruki
     * @param filter  [typ filtru , *other* - bez filtra ][wymagany porównaj dokument z instrukcja obsługi !]
     * @param lowerRange [opcjonalnie dolny zakres numeracji wydruków (**dla wartości** -> 0 **ustaw pusta wartosc** - **puste** -> 1 **ustaw 0**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie **null**]
     * @param upperRange [opcjonalnie gorny zakres numeracji wydruków (**dla wartości** -> [Int.MAX_VALUE] **ustaw 0** - **puste** -> 0 **ustaw pusta wartosc**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie  **null**]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printEJPrintouts(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter,  lowerRange: Int? = null, upperRange: Int? = null)=
            base.printEJPrintouts(receiptOrInvoice, filter, lowerRange, upperRange)


    /**
     * Funkcja odpowiada za wyszukanie wydruków w EJ
     * @param startNumber  [Numer startowy od którego wykonuać wydruk][wymagnay][1..9999]
     * @param endNumber  [Numer końcowy na którym zakończyć wydruki ][wymagane][1..9999]
     * @param filter  [typ filtru , *other* - bez filtra ][wymagany porównaj dokument z instrukcja obsługi !]
     * @param lowerRange [opcjonalnie dolny zakres numeracji wydruków (**dla wartości** -> 0 **ustaw pusta wartosc** - **puste** -> 1 **ustaw 0**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie **null**]
     * @param upperRange [opcjonalnie gorny zakres numeracji wydruków (**dla wartości** -> [Int.MAX_VALUE] **ustaw 0** - **puste** -> 0 **ustaw pusta wartosc**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie  **null**]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun searchEJPrintouts(startNumber: Int, endNumber: Int, filter: PrintoutsFilter,  lowerRange: Int? = null, upperRange: Int? = null): List<String> =
            base.searchEJPrintouts(startNumber, endNumber, filter, lowerRange, upperRange)

    /**
     * Funkcja odpowiada za wyszukanie wydruków w EJ
     * @param startDate data i czas od której podstawie dokonane będzie wyszukiwanie dokumentów
     * @param endDate data i czas do której podstawie dokonane będzie wyszukiwanie dokumentów
     * @param filter  [typ filtru , *other* - bez filtra ][wymagany porównaj dokument z instrukcja obsługi !]
     * @param lowerRange [opcjonalnie dolny zakres numeracji wydruków (**dla wartości** -> 0 **ustaw pusta wartosc** - **puste** -> 1 **ustaw 0**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie **null**]
     * @param upperRange [opcjonalnie gorny zakres numeracji wydruków (**dla wartości** -> [Int.MAX_VALUE] **ustaw 0** - **puste** -> 0 **ustaw pusta wartosc**)] [wymagane parametr [filter] równy [1] - **FILTER_BY_FISCALNUMBER** ][domyślnie  **null**]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun searchEJPrintouts(startDate: DateTimeType, endDate: DateTimeType, filter: PrintoutsFilter,  lowerRange: Int? = null, upperRange: Int? = null): List<String> =
            base.searchEJPrintouts(startDate, endDate, filter, lowerRange, upperRange)

    /**
     * Funkcja odpowiada zwrocenie kolejnego numeru dnia
     * @return zwraca kolejny numer dnia
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readDailyReportNumber(): Int = base.readDailyReportNumber()

    /**
     * Funkcja odpowiada zwrocenie statusu warunków wydruku paragonu
     * @param   kind   [rodzaj dokumentu fiskalnego][wymagany porównaj dokument z instrukcja obsługi ]
     * @return Jeśli kod błędu jest równy [0] -> OK
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkIfFiscalPrintoutCanBeOpen(kind: FiscalPrints = FiscalPrints.Receipt): Int {
        return base.checkIfFiscalPrintoutCanBeOpen(kind)

    }

    fun removeEJLastJobWithPrintoutsId(): Int = base.removeEJLastJobWithPrintoutsId()



    /**
     * Funkcja odpowiada zwrocenie statusu warunków wydruku paragonu
     * @param   kind   [rodzaj dokumentu fiskalnego][wymagany porównaj dokument z instrukcja obsługi ]
     */
    @Deprecated("use checkIfFiscalPrintoutCanBeOpen() instead",
        ReplaceWith("checkIfFiscalPrintoutCanBeOpen()", "pl.com.cydavan.stx.elzabdr.CydavanDr")
    )
    /**
     * This only forwards to checkIfFiscalPrintoutCanBeOpen with the same kind and the same Receipt
     * default, so both calls give the same result.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun receiptConditions(kind: FiscalPrints = FiscalPrints.Receipt): Int = checkIfFiscalPrintoutCanBeOpen(kind)

    /**
     * Funkcja odpowiada zwrocenie numeru ostatniego paragonu
     * @return Zwraca numer ostatniego wystawionego paragonu jeśli nie ma żadnego wystawionego zwraca [0]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun receiptNumber(): Int = base.receiptNumber()

    /**
     * Funkcja odpowiada zwrocenie numeru ostatniej faktury
     * @return Zwraca numer ostatniej wystawionej faktury jeśli nie ma żadnego wystawionego zwraca [0]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun invoiceNumber(): Int = base.invoiceNumber()

    /**
     * Funkcja odczytująca pamięć fabryczną
     */
    fun readFactoryMemory(): Unit = base.readFactoryMemory()

    /**
     * Funkcja wykonująca polecenia fabryczne
     * @param commands polecenia do wykonania
     */
    fun invokeFactorySecretCommands(vararg commands: TestModeCommandSpecial) = base.invokeFactorySecretCommands(commands.asList())

    /**
     * Funkcja wykonująca polecenia fabryczne
     * @param commands polecenia z parametrami do wykonania
     */
    fun invokeFactorySecretCommands(commands: List<TestModeCommandSpecialWithParameters>) : Unit = base.invokeFactorySecretCommands(commands)

    /**
     * Each device command follows the same steps. A frame is built by the factory and may be extended
     * by the decorator; it is written, the answer with the same frame id is read, and checkError runs
     * on it before any field is taken out by the translator.
     */

    /**
     * Return a list of e-journal printouts on specified device.
     * @param receiptOrInvoice Receipt or invoice data.
     * @param filter Filter for search operations in e-journal.
     * @param lowerRange If PrintoutsFilter is chosen then the first receipt number.
     * @param upperRange If PrintoutsFilter is chosen then the last receipt number.
     * @return List of date from printouts.
     */
    fun searchEJPrintouts(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter, lowerRange: Int? = null, upperRange: Int? = null): List<String> {
       // The two range bounds are passed through unchanged.
       return base.searchEJPrintouts(receiptOrInvoice, filter, lowerRange, upperRange)
    }

    /**
     * Powering off device.
     * @param reset hotResetOfCPU.  false => no, true => yes (default no).
     */
    fun powerOffDevice(reset: Boolean? = null) {
        base.powerOffDevice(reset)
    }

    /**
     * Login to fiscal device with password.
     * @param login User login.
     * @param password User password.
     */
    fun loginUser(login: String, password: String) {
        var loginFrame = factory.userLogin()
        loginFrame = decorator.insertInToUserLogin_userData(loginFrame, login, password)
        write(loginFrame)
        // The answer is fetched by the frame id of the request just sent, so it is matched to this
        // command.
        val initialization = getFrame(loginFrame.frameID)
        checkError(initialization)
    }

    /**
     * Logout current user from fiscal device.
     */
    fun logoutUser() {
        var loginFrame = factory.userLogin()
        // Logout sends the same user-login command as loginUser. Only the decoration differs.
        loginFrame = decorator.insertInToUserLogin_logout(loginFrame)
        write(loginFrame)
        val initialization = getFrame(loginFrame.frameID)
        checkError(initialization)
    }

    /**
     * Check if user is logged in on fiscal device.
     * @return true if user is logged in, otherwise false.
     */
    fun isUserLoggedIn(): Boolean {
        return readBitOnlineByFlags(FlagsTypes.FISCAL, FiscalStatusFlags.FLAG_SP_USER_LOGGED_IN)
    }

    /**
     * Check if fiscal device is online.
     * @return true if device is on line, otherwise false.
     */
    fun isOnlineDevice(): Boolean {
        try {
            // Reading the customer display settings serves only as a probe. Its result is not
            // used.
            this.readCustomerDisplaySettings()
        } catch (e: PrinterException) {
            // Error number 1 is read as "device offline". Any other printer error is not an
            // offline state and is passed on to the caller.
            if (e.errorNumber == 1) {
                return false
            }
            throw e
        }
        return true
    }

    /**
     * Write information of additional user.
     * @param userNo Number of additional user
     * @param userLogin Login of additional user
     */
    fun writeAdditionalUser(userNo: Int, userLogin: String) {
        val frame = factory.writeNewUser(userNo, userLogin)
        this.write(frame)
        val sFrame = this.getFrame(frame.frameID)
        this.checkError(sFrame)
    }

    /**
     * Checking login of additional user.
     * @param userNo Additional user number
     */
    fun readAdditionalUser(userNo: Int): String {
        val frame = factory.readUser(userNo)
        this.write(frame)
        val sFrame = this.getFrame(frame.frameID)
        this.checkError(sFrame)
        return translator.fromReadUserGetUserLogin(sFrame)
    }

    /**
     * Settling an advance as a discount.
     * @param productName advance name
     * @param amount a discounted value
     * @param taxSymbol tax rate
     */
    fun settleAdvance(productName: String, amount: Int, taxSymbol: TaxRateSymbol) {
        // An advance is settled as a normal, amount-based discount at the given tax rate. The
        // extra decoration below marks it as an advance settlement rather than an ordinary
        // discount.
        val info = DiscountSurchargeInfo()
        info.type = AmountOrPercent.Amount
        info.normalOrCorrection = NormalOrCorrection.Normal
        info.discountOrSurcharge = DiscountOrSurcharge.Discount
        info.taxRate = taxSymbol
        info.value = amount
        info.description = productName
        var frame = factory.discountOrSurcharge(info)
        frame = decorator.insertInToDiscountOrSurcharge_SettleAdvance(frame)
        write(frame)
        val initialization = getFrame(frame.frameID)
        checkError(initialization)
    }

    /**
     * Open taxi-receipt.
     * @param data Additional data to the header of the taxi-receipt.
     * @param printOnPaper Flag if receipt should be printed on paper (default no).
     */
    fun openTaxiReceipt(data: TaxiData, printOnPaper: Boolean = false) {
        var frame = factory.openRecipeFrame()
        frame = decorator.insertToOpenRecipeFrame_TaxiData(frame, data)
        // The paper-form marker is added only when printing is requested. Otherwise the frame
        // keeps whatever the factory set up.
        if (printOnPaper) {
            frame = decorator.insertToOpenRecipeFrame_paperForm(frame, printOnPaper)
        }
        write(frame)
        val initialization = getFrame(frame.frameID)
        checkError(initialization)
    }

    /**
     * Build something like "one-click" method.
     * @param taxiData Additional data to the header of the taxi-receipt.
     * @param paymentData Data about payment.
     * @param NIP Buying company NIP number.
     * @param outPut OutputStream where receipt will be written.
     * @param printOnPaper Flag if receipt should be printed on paper (default false)
     */
    fun makeTaxiReceipt(taxiData: TaxiData, paymentData: PaymentData? = null, NIP: String? = null, outPut: OutputStream? = null, printOnPaper: Boolean = false) {
        // This is the same as the discount-or-surcharge variant, but with no discount or surcharge
        // applied.
        makeTaxiReceiptWithDiscountOrSurcharge(taxiData, paymentData, NIP, outPut, printOnPaper, null)
    }

    /**
     * Build something like "one-click" method
     * @param taxiData Additional data to the header of the taxi-receipt.
     * @param paymentData Data about payment.
     * @param NIP Buying company NIP number (optional).
     * @param outPut OutputStream where receipt will be written (optional).
     * @param printOnPaper Flag if receipt should be printed on paper (false by default).
     * @param discountSurcharge discount/surcharge data (optional)
     */
    fun makeTaxiReceiptWithDiscountOrSurcharge(taxiData: TaxiData, paymentData: PaymentData? = null, NIP: String? = null, outPut: OutputStream? = null, printOnPaper: Boolean = false, discountSurcharge: DiscountSurchargeInfo? = null) {
        // The order matters. The receipt is opened first; the discount or surcharge goes on the
        // subtotal before the NIP and the payment; then the receipt is closed.
        this.openTaxiReceipt(taxiData, printOnPaper)
        if (discountSurcharge != null) {
            this.addDiscountOrSurchargeToSubtotal(discountSurcharge)
        }
        if (NIP != null) {
            this.addNip(NIP)
        }
        if (paymentData != null) {
            this.addPayment(paymentData)
        }
        this.closeReceipt()
        // The read below fetches whichever receipt is last. It must therefore wait until this
        // receipt has ended, or it may pick up the previous one.
        this.waitUntilReceiptEn(10000)
        if (outPut != null) {
            this.readEReceipt(outPut)
        }
    }

    /**
     * Read E-Receipt
     * @param receiptNo Receipt number (default is last).
     * @param fiscalDayNo Fiscal day number (default is last).
     */
    fun readEReceipt(receiptNo: Int? = null, fiscalDayNo: Int? = null): String {
        // With both numbers left null, this reads the last receipt in its electronic form.
        val path = searchReceipt(receiptNo, fiscalDayNo, true)
        return readFile(path, null)
    }

    /**
     * Read E-Receipt
     * @param outPut OutputStream where receipt will be written.
     * @param receiptNo Value of receipt number (default is last).
     * @param fiscalDayNo Fiscal day number (default is last).
     */
    fun readEReceipt(outPut: OutputStream, receiptNo: Int? = null, fiscalDayNo: Int? = null) {
        val path = searchReceipt(receiptNo, fiscalDayNo, true)
        readFile(path, outPut)
    }

    /**
     * Read Receipt
     * @param receiptNo Receipt number (default is last).
     * @param fiscalDayNo Fiscal day number (default is last).
     */
    fun readReceipt(receiptNo: Int? = null, fiscalDayNo: Int? = null): String {
        // With both numbers left null, this reads the last receipt in its non-electronic form.
        val path = searchReceipt(receiptNo, fiscalDayNo, false)
        return readFile(path, null)
    }

    /**
     * Read Receipt
     * @param outPut OutputStream where receipt will be written.
     * @param receiptNo Receipt number (default is last).
     * @param fiscalDayNo Fiscal day number (default is last).
     */
    fun readReceipt(outPut: OutputStream, receiptNo: Int? = null, fiscalDayNo: Int? = null) {
        val path = searchReceipt(receiptNo, fiscalDayNo, false)
        readFile(path, outPut)
    }

    /**
     * Search for receipt path
     * @param receiptNo Receipt number (default is last).
     * @param fiscalDayNo Fiscal day number (default is last).
     * @param electronicForm Flag if receipt should be searched in electronic form.
     */
    internal fun searchReceipt(receiptNo: Int? = null, fiscalDayNo: Int? = null, electronicForm: Boolean): String {
        // Either both numbers are given, or neither is given and the last receipt is meant. Giving
        // only one of them would leave the range half defined, so it is rejected.
        if ((receiptNo == null) xor (fiscalDayNo == null)) {
            throw CydavanDrException(0, "receiptNo and fiscalDayNo should be null or none of them")
        }
        // Passing the fiscal day as both bounds and the receipt number as both bounds narrows the
        // search to exactly one receipt.
        var frame = if (receiptNo != null && fiscalDayNo != null)
            factory.initializePrintOrSearch(PrintoutsRange.Number, SearchOrPrint.Search, PrintoutsFilter.ReceiptFromRange, fiscalDayNo.toString(), fiscalDayNo.toString(), receiptNo, receiptNo)
        else
            factory.initializePrintOrSearch(PrintoutsRange.LastReceipt, SearchOrPrint.Search)
        // The same search is used for both kinds of receipt. Only this marker switches it to the
        // electronic copy.
        if (electronicForm)
            frame = decorator.insertInToInitializePrintOrSearch_electronicForm(frame)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadSearchEReceiptGetPath(answer)
    }

    /**
     * Read file
     * @param path Path to the file
     * @param outputStream OutputStream where receipt will be written, or null to return it as text.
     */
    internal fun readFile(path: String, outputStream: OutputStream?): String {
        var output: PrintWriter? = null
        if (outputStream != null) {
            output = PrintWriter(BufferedWriter(OutputStreamWriter(outputStream)), true)
        }

        val defaultID = 1
        val stringBuilder = StringBuilder()
        // File is read in portions; a shorter portion marks the end of the file
        val bitPortionSize = 450
        // Every file step uses session id 1 in the fixed order mount, open, read, close, unmount.
        // Close and unmount run only after the last portion has been read.
        mountDataFile(defaultID)
        val id = openFile(path, defaultID)
        while (true) {
            val data = readDataFile(id, bitPortionSize, defaultID)
            // The loop stops on the first portion whose decoded length is not 450 characters. A
            // file whose size is an exact multiple of the portion size therefore needs one more,
            // shorter read before it stops.
            val converted = String(Converter.hexStringToByteArray(data), charset)
            if (outputStream == null) {
                stringBuilder.append(converted)
            } else {
                // PrintWriter's autoflush only acts on println, printf and format, so each portion
                // is flushed here explicitly. In this mode the caller receives the text through
                // the stream and the returned string stays empty. The stream is not closed here;
                // it stays with the caller.
                output?.write(converted)
                output?.flush()
            }
            if (converted.length != bitPortionSize) {
                break
            }
        }
        closeFile(id, defaultID)
        unmountDataFile(defaultID)
        return stringBuilder.toString()
    }

    /**
     * Open file
     * @param path Path to the file
     * @return Id of the file for further operations
     */
    internal fun openFile(path: String, sId: Int): String {
        val openFrame = factory.openFile(path, sId)
        write(openFrame)
        val answerFrame = getFrame(openFrame.frameID)
        checkError(answerFrame)
        return translator.fromOpenFileGet(answerFrame)
    }

    /**
     * Close file
     * @param id Id of the opened file
     */
    internal fun closeFile(id: String, sId: Int) {
        val closeFrame = factory.closeFile(id, sId)
        write(closeFrame)
        val answerFrame = getFrame(closeFrame.frameID)
        checkError(answerFrame)
    }

    /**
     * Read data file
     * @param id Id of the opened file
     * @param size Size of the portion to read
     */
    internal fun readDataFile(id: String, size: Int, sId: Int): String {
        val readFrame = factory.readFile(id, sId, size)
        write(readFrame)
        val answerFrame = getFrame(readFrame.frameID)
        checkError(answerFrame)
        return translator.fromReadFileGetData(answerFrame)
    }

    /**
     * Mount data file
     */
    internal fun mountDataFile(sId: Int) {
        val mountFrame = factory.mountFile(sId)
        write(mountFrame)
        val answerFrame = getFrame(mountFrame.frameID)
        checkError(answerFrame)
    }

    /**
     * Unmount data file
     */
    internal fun unmountDataFile(sId: Int) {
        val unmountFrame = factory.unmountFile(sId)
        write(unmountFrame)
        val answerFrame = getFrame(unmountFrame.frameID)
        checkError(answerFrame)
    }

    /**
     * Read the status flag telling whether a receipt is open
     * @return true if a receipt is open, otherwise false
     */
    fun isReceiptOpen(): Boolean {
        // Reading the status flags
        val frame = factory.readStatusOnline(2)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        val byteArrayFromReadStatusFrameOnline = translator.getByteArrayFromReadStatusFrameOnline(answer)
        // The status bytes are tested against one fixed flag mask. The result is true only when
        // that flag is set.
        return StatusFlagChecker.checkFlag(byteArrayFromReadStatusFrameOnline, 0x10000010)
    }

    /**
     * Reading hardware and software number and version
     * @return The information of hardware and software number and version
     */
    fun readHardwareAndSoftwareId(): HardwareAndSoftwareId {
        // Preparing command descriptor frame for reading hardware software id and version
        val frame = factory.readHardwareSettingOffline()

        // Inserting id for getting hardware and software number and version
        decorator.insertIdToHardwareSetting(frame)

        // Sending frame to terminal
        write(frame)
        // Getting answer from terminal
        val answer = getFrame(frame.frameID)

        // Checking if there was error
        checkError(answer)

        // Taking hardware and software id from answer
        return translator.getIdFromHardwareSettingsFrame(answer)
    }

    /**
     * Get customer header online from fiscal device
     * @param no Header number
     * @return Name header line
     */
    fun readHeaderNameOnline(no: Int): NameHeaderLine {
        var frame = factory.readHeaderLineOnline(HeaderLineType.Name)
        frame = decorator.insertToReadHeaderLineOnline_nameNumber(frame, no)
        write(frame)
        val answerFrame = getFrame(frame.frameID)
        checkError(answerFrame)
        // The translator is told which line type to decode. The cast fails with ClassCastException
        // if it hands back a different header line class.
        return translator.fromReadHeaderOnlineGetLine(answerFrame, HeaderLineType.Name) as NameHeaderLine
    }

    /**
     * Get customer address online from fiscal device
     * @return Address line
     */
    fun readHeaderAddressOnline(): AddressHeaderLine {
        val frame = factory.readHeaderLineOnline(HeaderLineType.Address)
        write(frame)
        val answerFrame = getFrame(frame.frameID)
        checkError(answerFrame)
        return translator.fromReadHeaderOnlineGetLine(answerFrame, HeaderLineType.Address) as AddressHeaderLine
    }

    /**
     * Get customer header nip online from fiscal device
     * @return NIP header line
     */
    fun readHeaderNipOnline(): NIPHeaderLine {
        val frame = factory.readHeaderLineOnline(HeaderLineType.NIP)
        write(frame)
        val answerFrame = getFrame(frame.frameID)
        checkError(answerFrame)
        return translator.fromReadHeaderOnlineGetLine(answerFrame, HeaderLineType.NIP) as NIPHeaderLine
    }

    /**
     * Write a row on the fiscal device header
     * @param header Header line
     */
    fun writeHeaderOnline(header: HeaderLine) {
        val frame = factory.writeHeader(header)
        write(frame)
        val answerFrame = getFrame(frame.frameID)
        checkError(answerFrame)
    }
}
