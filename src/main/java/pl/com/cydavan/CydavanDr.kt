package pl.com.cydavan

import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset

import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.ReceiptItem
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.CommandDescriptorFactory
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.Decorator
import pl.com.cydavan.stx.stxcomponents.STXTranslator
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame

class CydavanDr (private var outPut: OutputStream, private var input: InputStream) {
    companion object {
        val version = "2.00.20"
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
    private fun getFrame(frameNumber: Long): SlaveFrame = base.getFrame(frameNumber)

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

}
