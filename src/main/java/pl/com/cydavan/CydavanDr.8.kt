package pl.com.cydavan

import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import pl.com.cydavan.stx.enums.AddressHeaderLine
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.HardwareAndSoftwareId
import pl.com.cydavan.stx.enums.HeaderLine
import pl.com.cydavan.stx.enums.HeaderLineType
import pl.com.cydavan.stx.enums.NIPHeaderLine
import pl.com.cydavan.stx.enums.NameHeaderLine
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.PaymentData
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.PrintoutsRange
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.SearchOrPrint
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxiData
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.status_flags.FiscalStatusFlags
import pl.com.cydavan.stx.status_flags.FlagsTypes
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.frames.components.Converter
import pl.com.cydavan.tools.StatusFlagChecker

/**
 * Each device command follows the same steps. A frame is built by the factory and may be extended
 * by the decorator; it is written, the answer with the same frame id is read, and checkError runs
 * on it before any field is taken out by the translator.
 */
class CydavanDr {
    private var base: CommandsBase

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
        val savedPath = translator.fromReadSearchEReceiptGetPath(answer)
        return savedPath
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

    companion object {
        /**
         * This is the library version as a fixed string. It is recomputed by the getter on each
         * access.
         */
        val version: String
            get() = "2.00.20"
    }
}
