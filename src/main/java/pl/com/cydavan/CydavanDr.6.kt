package pl.com.cydavan

import java.io.IOException
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.status_flags.FiscalStatusFlags
import pl.com.cydavan.stx.status_flags.FlagsTypes
import pl.com.cydavan.stx.stxcomponents.CommandDescriptorFactory
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.tools.StatusFlagChecker

/**
 * Driver facade over the device. Each command method builds a frame, writes it, waits for the
 * answer with the same frame ID and passes that answer to checkError, so a device-reported error
 * surfaces as an exception rather than a return value. Some commands are forwarded to base instead
 * of being framed here.
 */
class CydavanDr {

    /**
     * Receives the commands this class forwards without framing them itself: time, header and
     * footer lines, Wi-Fi, and the non-offline Bluetooth writers.
     */
    private var base: CommandsBase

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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (bluetoothOn != null)
            // Each decorator call returns the frame to use next, so the result must be reassigned
            // or the inserted field is lost.
            frame = getDecorator().insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothOn(frame,  bluetoothOn)
        if (bluetoothMaster != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothMaster(frame,  bluetoothMaster)
        // Write, then read the answer for this frame's ID, then check it. Reading by ID pairs the
        // reply with this request, and checkError turns a device error into an exception instead
        // of a normal return.
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (bluetoothPairDeviceAddress != null)
            // The doc expects 12 decimal characters; the string is passed on as given, with no
            // length or digit check here.
            frame = getDecorator().insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPairDeviceAddress(frame, bluetoothPairDeviceAddress)
        if (bluetoothPin != null)
            // An empty PIN means, per the doc, that no PIN is used, while null omits the field and
            // keeps the old PIN. Both values are distinct and both are sent differently.
            frame = getDecorator().insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPin(frame, bluetoothPin)
        if (transmissionProtocol != null)
            // The doc lists VCP and PCX_100; any other string is passed through unchecked here.
            frame = getDecorator().insertIntoWriteHardwareSettings_BluetoothSettings_TransmissionProtocol(frame, transmissionProtocol)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (printingDensity != null)
            // The doc lists 50, 70 or 100 percent; other values are not filtered here.
            frame = getDecorator().insertIntoWriteHardwareSettings_PrintingSettings_PrintingDensity(frame, printingDensity)
        if (autoCuttingMode != null)
            // 0 turns the cutter off, 1 cuts after each feed, and 2 feeds and cuts at the
            // beginning and at the end after closing the period.
            frame = getDecorator().insertIntoWriteHardwareSettings_PrintingSettings_AutoCuttingMode(frame,autoCuttingMode)
        if (printableGraphicFactor != null)
            // The doc gives a graphics enlargement of 2 to 4; no range check is made here.
            frame = getDecorator().insertIntoWriteHardwareSettings_PrintingSettings_PrintableGraphicFacto(frame, printableGraphicFactor)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettings()
        // The flag is a non-null Boolean, so it is always inserted; there is no way to leave it
        // unchanged through this method.
        frame = getDecorator().insertIntoWriteHardwareSettings_UsbHostBitSettings_AutoBackupEjCard(frame, autoBackupEjCard)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (beepOnKeyPressed != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnKeyPressed(frame, beepOnKeyPressed)
        if (beepOnError != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnError(frame, beepOnError)
        if (beepOnOk != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnOk(frame, beepOnOk)
        if (beepOnLowAccumulator != null)
            // Per the doc, this sounds at an accumulator level below 20%.
            frame = getDecorator().insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnLowAccumulator(frame, beepOnLowAccumulator)

        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (powerAutoPowerOff != null)
            // Per the doc, true keeps the device on after the power-mode auto turn-off, and false
            // turns it off.
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergyBitSettings_PowerAutoPowerOff(frame, powerAutoPowerOff)
        if (powerKeyboardBlock != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergyBitSettings_PowerKeyboardBlock(frame, powerKeyboardBlock)
        if (accumulatorKeyboardBlock != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergyBitSettings_AccumulatorKeyboardBlock(frame, accumulatorKeyboardBlock)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (powerAutoPowerOffTime != null)
            // Minutes in 0..254, where 0 disables the auto turn-off; values are not range-checked
            // here.
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergySettings_PowerAutoPowerOffTime(frame, powerAutoPowerOffTime)
        if (accumulatorAutoPowerOffTime != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergySettings_AccumulatorAutoPowerOffTime(frame, accumulatorAutoPowerOffTime)
        if (powerKeyboardBlockTime != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergySettings_PowerKeyboardBlockTime(frame, powerKeyboardBlockTime)

        if (accumulatorKeyboardBlockTime != null)
            // Also minutes in 0..254, with 0 meaning no keyboard blocking.
            frame = getDecorator().insertIntoWriteHardwareSettings_EnergySettings_AccumulatorKeyboardBlockTime(frame, accumulatorKeyboardBlockTime)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettings()
        // Always inserted, like the other non-null bit-setting writers. The doc restricts this
        // option to the operator display.
        frame = getDecorator().insertInToWriteHardwareSettings_operatorDisplayBitSettings(frame, accumulatorAutoBacklightLow)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (autoBacklightOffTime != null)
            // Seconds in 0..255, where 0 disables the automatic backlight stop.
            frame = getDecorator().insertIntoWriteHardwareSettings_OperDispSettings_BackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity != null)
            // Per the doc, 1..6 runs from low to dark backlight, with 2 as the upper limit for
            // light.
            frame = getDecorator().insertIntoWriteHardwareSettings_OperDispSettings_BacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            // The doc lists 0, 1 and 3; other values are not filtered here.
            frame = getDecorator().insertIntoWriteHardwareSettings_OperDispSettings_ScreensaverKind(frame, screensaverKind)
        if (colorSetNo != null)
            // Colour sets A to E map to 3..7 per the doc.
            frame = getDecorator().insertIntoWriteHardwareSettings_OperDispSettings_SetNo(frame, colorSetNo)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var  frame = getFactory().writeHardwareSettingsOffline()
        // Always inserted; the doc restricts this to the customer display, with a reduction after
        // at least 5 minutes of no activity.
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplayBitSettings_reduceBacklightIntensity(frame, reduceBacklightIntensity)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        if (autoBacklightOffTime != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity!= null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame, screensaverKind)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
        var frame = getFactory().writeHardwareSettingsOffline()
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerAllLinesColor(frame, allLinesExceptTheSalesItem)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackgroundColor(frame, background)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSalePositionColor(frame, saleItemLine)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceXQuantityColor(frame, priceXQuantityLine)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceColor(frame, price)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSubtotalColor(frame, subtotal)
        frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerTotalColor(frame, total)
        // The optional fields follow the colours. A null leaves that field out of the frame, which
        // per the doc keeps the device's old value.
        if (autoBacklightOffTime != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame, autoBacklightOffTime)
        if (backlightIntensity != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame, backlightIntensity)
        if (screensaverKind != null)
            frame = getDecorator().insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame,screensaverKind)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
            val frame = getFactory().errorDescriptionFrame(errorNumber)
            write(frame)
            val answer = getFrame(frame.getFrameID())
            checkError(answer)
            errorDescrition = getTranslator().getErrorDescriptionFromErrorDescriptionFrame(answer)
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
        val frame = getFactory().readStatus(groupNumber)
        write(frame)
        val answer = getFrame(frame.getFrameID())
        checkError(answer)
        val byteArrayFromReadStatusFrame : ByteArray = getTranslator().getByteArrayFromReadStatusFrame(answer)
            // Only a bit value of exactly 1 counts as set; anything else returns false.
            if(getTranslator().getBitFromByte(byteArrayFromReadStatusFrame,bitNumber) ==1)
                return true
            return  false
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readStatusBitOnline(groupNumber: Int, bitNumber: Int):Boolean{
        // Same flow as readStatusBit but with the online status frame. It decodes through the same
        // ByteArray path, unlike readBitOnlineByFlags.
        val frame = getFactory().readStatusOnline(groupNumber)
        write(frame)
        val answer = getFrame(frame.getFrameID())
        checkError(answer)
        val byteArrayFromReadStatusFrame : ByteArray = getTranslator().getByteArrayFromReadStatusFrame(answer)
        return getTranslator().getBitFromByte(byteArrayFromReadStatusFrame,bitNumber) ==1
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    private fun readBitOnlineByFlags(flag: FlagsTypes, bit:Int):Boolean{
        // The group number comes from the flag type, so callers name a group instead of passing a
        // raw number.
        val frame = getFactory().readStatusOnline(flag.getNum())
        write(frame)
        val answer = getFrame(frame.getFrameID())
        checkError(answer)

        // The online answer is decoded to a String, not the ByteArray that readStatusBit uses, so
        // the bit test goes through StatusFlagChecker rather than getBitFromByte.
        val byteArrayFromReadStatusFrameOnline: String = getTranslator().getByteArrayFromReadStatusFrameOnline(answer)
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
        var frame = getFactory().readDeviceNumber()
        if (temporary != null)
            // With temporary null the flag is left out of the frame, and only an explicit true or
            // false is sent.
            frame = getDecorator().insertInToDeviceNumber_Temporary(frame, temporary)
        write(frame)
        val answer = getFrame(frame.getFrameID())
        checkError(answer)
        // Per the doc, the answer carries a device number of 4 characters from A-Z and 0-9, a
        // model code and an internal register. This call returns only the number.
        return getTranslator().fromReadDeviceNumberGetNumber(answer)
    }

    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeDeviceNumber(number:String, isTemporary:Boolean? = null){
        // The number goes into the frame as given, with no format check here.
        var frame = getFactory().saveDeviceNumber(number)
        if (isTemporary != null)
            // Same flag handling as readDeviceNumber: null omits it.
            frame = getDecorator().insertInToDeviceNumber_Temporary(frame, isTemporary)
        write(frame)
        val answer = getFrame(frame.getFrameID())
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
}
