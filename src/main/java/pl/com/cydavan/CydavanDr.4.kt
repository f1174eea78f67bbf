package pl.com.cydavan

import java.io.IOException
import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions

class CydavanDr {

    private var base: CommandsBase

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
}
