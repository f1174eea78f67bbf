package pl.com.cydavan

import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.CodePage
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.NonFiscalPrintType
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.PackSaleItemOrReturnItem
import pl.com.cydavan.stx.enums.PackageItem
import pl.com.cydavan.stx.enums.PeriodicReportKind
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.SubtotalPrintKind
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateSymbol.All
import pl.com.cydavan.stx.enums.doubleToInt
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.tools.StatusFlagChecker

class CydavanDr{

    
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

}
