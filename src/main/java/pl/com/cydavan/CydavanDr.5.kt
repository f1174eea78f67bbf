package pl.com.cydavan

import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.PrintoutsRange
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.SearchOrPrint
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame
import pl.com.cydavan.stx.stxcomponents.frames.components.Converter

/**
 * Each public call sends one master frame built by factory (optionally extended by decorator),
 * waits for the slave frame with the same frameID, and runs checkError on it before reading
 * anything from it.
 */
class CydavanDr {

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
        val printOrRead = SearchOrPrint.Print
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
            val rawText = Converter.hexStringToByteArray(bitPortion.data.toString())
            val data = String(rawText, Frame.charSet)
            println(data)
            // The portion is added before the emptiness test, so the list also holds an entry for
            // the frame that ends the loop.
            list.add(data)
        } while(!bitPortion.isEmpty())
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
}
