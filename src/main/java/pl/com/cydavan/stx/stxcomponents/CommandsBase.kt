/*
 * Sends commands to a connected device over an output stream and reads its answers from an input
 * stream. Each public command follows the same path. The factory builds a MasterFrame, the
 * decorator inserts optional fields, and write sends it. getFrame then waits for the SlaveFrame
 * with the same frameID, checkError throws PrinterException on an error answer, and the translator
 * extracts the result. Answers read while waiting for a different ID are parked in frameBuffer
 * until their request asks for them. listen cuts each answer at the ETX byte with an idle timeout,
 * while the charset and oldCodePageParsing live in static state that every instance shares.
 */
package pl.com.cydavan.stx.stxcomponents

import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import pl.com.cydavan.stx.enums.BasicTestMode
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DeviceInfo
import pl.com.cydavan.stx.enums.FiscalPrints
import pl.com.cydavan.stx.enums.KeyboardTestMode
import pl.com.cydavan.stx.enums.PeriodicReportKind
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.PrintoutsRange
import pl.com.cydavan.stx.enums.QuantityCounterKind
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.RemotePrintoutDest
import pl.com.cydavan.stx.enums.RemotePrintoutKind
import pl.com.cydavan.stx.enums.SearchOrPrint
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.TestModeCommandSpecial
import pl.com.cydavan.stx.enums.TestModeCommandSpecialWithParameters
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.enums.doubleToInt
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame
import pl.com.cydavan.stx.stxcomponents.frames.components.Data

/**
 * frameBuffer, lastError and timeOut belong to each instance, while the text encoding and the
 * code-page mode are shared through Frame and the companion object, so changing them here affects
 * every instance.
 */
class CommandsBase
(
        private val outPut: OutputStream,
        private val input: InputStream
)
{
    private val output = PrintWriter(BufferedWriter(OutputStreamWriter(outPut)),true)
    // listen reads one byte at a time through this wrapper; readByte throws EOFException at end of
    // stream, and listen handles that like any other read failure.
    private val reader = DataInputStream(input)
    // Reads and writes Frame.charSet, which is held on Frame rather than on this instance, so
    // setting it here changes the encoding used by every other CommandsBase and frame too.
    var charset : Charset
        get() = Frame.charSet
        set(value) { Frame.charSet = value }


    // These three collaborators are used by every command: factory builds the request, decorator
    // returns a frame with extra fields, and translator pulls typed values from the answer. They
    // are vars, so they can be replaced before any command is sent.
    internal var factory: CommandDescriptorFactory = CommandDescriptorFactory()
    internal var translator: STXTranslator = STXTranslator()
    internal var decorator: Decorator = Decorator()

    // checkError sets this from every answer it sees, including successful ones, so it holds the
    // code of the most recently checked answer.
    private var lastError = 0

    // When true, every log call also prints "tag value" to standard output; the copy written to
    // logBuffer does not depend on this switch.
    var logOnConsole = true

    // When set, this receives a timestamped copy of every log line. log writes to it but never
    // flushes it, so entries stay in its buffer until its owner flushes or closes it.
    var logBuffer : BufferedWriter? = null

    // The code is stored first and the failure test comes after, so lastError is updated even when
    // no exception follows. On failure, getErrorDescription makes an extra round trip to the
    // device before the PrinterException is thrown.
    internal fun checkError(frame: SlaveFrame){
        lastError = frame.errorCode
        if(CommandDescriptorFactory.isError(frame)){
            throw PrinterException(frame.errorCode, getErrorDescription(frame))
        }


    }

    // Builds the text for a failed answer. It asks the device for its own description of
    // frame.errorCode, falls back to the built-in table, then fills the "%s" slot with the fields
    // of the failed answer.
    private fun getErrorDescription(frame: SlaveFrame, descriptionMap : Map<Char, String> = emptyMap()):String {

        var errorMesage = ""
        // The description request uses the normal write and getFrame path. Because getFrame
        // matches answers by frameID, any other answer read in the meantime is kept in
        // frameBuffer.
        val errorFrame = factory.errorDescriptionFrame(frame.errorCode)
        write(errorFrame)
        // A timeout in listen or a parse failure in the translator switches to the static message
        // for the original frame. The description answer itself is not passed to checkError, so
        // only an exception from the translator triggers the fallback.
        try {
            val answer = getFrame(errorFrame.frameID)
            errorMesage = translator.getErrorDescriptionFromErrorDescriptionFrame(answer)
        }
        catch(e: Exception){
            errorMesage = CommandDescriptorFactory.getErrorMessage(frame)
        }

        // descriptors (and the first value) of the fields that caused the error, inserted in place of "%s"
        var errorField = ""
        // Each of the first three fields is read in its own try, so an answer with fewer fields
        // still contributes what it has. Example: fields with descriptors A (value 12) and B give
        // "A12B", because only the first field adds its value.
        try{
            errorField += frame.fieldList[0].descriptor.toString() + frame.fieldList[0].value
        }
        catch (e: Exception){

        }

        try{
            errorField += frame.fieldList[1].descriptor
        }
        catch (e: Exception){

        }

        try{
            errorField+=frame.fieldList[2].descriptor
        }
        catch (e: Exception){

        }

        // Every "%s" is replaced. When the answer had no fields the slot becomes empty, so "bad
        // %s" turns into "bad ".
        errorMesage = errorMesage.replace("%s", errorField)
        log("errorDes", errorMesage)
        return errorMesage
    }

    // Sends one request and flushes at once, so the device has the whole frame before getFrame
    // starts blocking on the reply.
    internal fun write(frame: MasterFrame){

        log("send", frame.toReadAbleString())
        // Data.lastSendFrame is static state shared across instances. It is set before the bytes
        // go out, so it names this frame even if the write then fails.
        Data.lastSendFrame = frame

        // With oldCodePageParsing the frame's text form is encoded with the shared charset;
        // otherwise the frame produces its own bytes through toByteArray.
        if(oldCodePageParsing){
            outPut.write(frame.toString().toByteArray(charset))
        }
        else{
            outPut.write(frame.toByteArray())
        }


        outPut.flush()
    }
    // Holds answers read while waiting for a different frameID. Each one is removed when it is
    // handed to its caller, and answers nobody asks for stay here for the life of the instance.
    private var frameBuffer : MutableList<SlaveFrame> = ArrayList()
    // Looks in frameBuffer first, then reads new frames until one matches. Example: the buffer
    // holds ID 3 and the caller asks for 7. listen yields 4, which is buffered, then 7, which is
    // returned, leaving 3 and 4 in the buffer. The loop ends only on a match or on the timeout
    // exception from listen.
    internal fun getFrame(frameID: Long): SlaveFrame
    {
        while(true){
            for(candidate in frameBuffer){
                if(candidate.frameID == frameID){

                    // Removing an element inside the for loop works here only because the method
                    // returns straight away, so the iteration never continues over the changed
                    // list.
                    frameBuffer.remove(candidate)
                    return candidate
                }
            }


            val frame : SlaveFrame = listen()
            log("Odebrano", frame.toReadAbleString())

            if(frame.frameID == frameID){
                return frame
            }
            else{
                // answers to other requests are kept until they are asked for
                frameBuffer.add(frame)
            }
        }

    }

    // Idle window in milliseconds that listen allows after the last byte. It is read on each
    // failed read, so a new value takes effect even for a frame already being read.
    var timeOut = 500
    // Collects every byte up to and including the ETX byte into one SlaveFrame. Nothing is skipped
    // before a frame's start, so whatever arrives ahead of ETX becomes part of the frame.
    private fun listen(): SlaveFrame
    {
        var singleByte : Byte = 0
        val ba = ArrayList<Byte>()
        var startTime = System.currentTimeMillis()
        // reads until the ETX byte (0x03)
        while (singleByte != 3.toByte()){
            try{
                singleByte = reader.readByte()
                ba.add(singleByte)
                // The timeout counts from the last byte received, not from the start of the frame.
                // It is only checked when readByte throws, so a read that blocks waits as long as
                // the stream does. At end of stream readByte keeps throwing until timeOut ms pass,
                // then CydavanDrException(1, "timeout") is raised.
                startTime = System.currentTimeMillis()
            }catch (e: Exception){
                // Every exception type is caught, so a failing read inside the window is retried
                // straight away, again and again, until timeOut ms have passed.
                if(System.currentTimeMillis() > startTime + timeOut){
                    log("error", e.message?:"Timeout")
                    // The original exception is only logged; callers see CydavanDrException with
                    // code 1.
                    throw CydavanDrException(1, "timeout")
                }
            }
        }
        // The terminating byte 3 is included in the array handed to SlaveFrame.
        return SlaveFrame(ba.toByteArray())
    }

    // Prints to the console first, then writes the optional file line: a timestamp in the pattern
    // yy:MM:dd:HH:mm:ss, a space, "tag: value" and CRLF.
    private fun log(tag: String, value: String){
        if(logOnConsole){
            println("$tag $value")
        }
        if(logBuffer != null){
            // A failure while formatting or writing the timestamp is swallowed; the tag and value
            // are still written below.
            try{
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yy:MM:dd:HH:mm:ss")

                logBuffer?.write(sdf.format(cal.time) + " " )

            }
            catch(e: Exception)
            {

            }
        }
        logBuffer?.write("$tag: $value" + "\r\n")
    }

    // Joins the two halves of the PrinterLine with one space: "SHOP" and "OPEN" become "SHOP
    // OPEN", and an empty second half gives just "SHOP". Only firstCalligraphy is sent.
    // Justification becomes a flag that is true only for Center, and every other justification
    // sends false.
    fun writeFooterLine(number: Int, text: PrinterLine)
    {
        /*
           A2 Zapis stopki
        */
        //A2000STOPKA LEWY (5*Szerokosc12)|PRAWY

        var frame = factory.saveFooter(number, text.firstText + if(text.secondText.isNotEmpty()) " " + text.secondText else "" )
        frame = decorator.insertInToSaveFooter_CalligraphStyle(frame, text.firstCalligraphy)
        frame = decorator.insertInToSaveFooter_Justification(frame , text.justification == TextJustification.Center)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Makes one round trip and returns the number as text, exactly as the translator extracts it
    // from the answer.
    fun readUniqueNumber(): String
    {
        /*
         Zapytanie o unikalny numer urzadzenia
        */

        val frame = factory.readUniqueNumber()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        return translator.fromReadUniqueNumberGetUniqueNumber(answer)
    }

    // Unlike the private getErrorDescription, this checks the answer, so an error answer from the
    // device also ends in the fallback. The fallback uses the static table and gives "Unknown
    // error " (with a trailing space) for a code the table lacks. No exception leaves this method.
    fun readErrorDescription(errorNumber: Int):  String
    {
        var errorDescrition = ""
        /*
           BE Zapytanie o opis bledu
        */

        try{

            val frame = factory.errorDescriptionFrame(errorNumber)
            write(frame)
            val answer = getFrame(frame.frameID)
            checkError(answer)


            errorDescrition = translator.getErrorDescriptionFromErrorDescriptionFrame(answer)
        }
        catch (e: Exception){
            errorDescrition = if(CommandDescriptorFactory.errorCode.containsKey(errorNumber))
                                CommandDescriptorFactory.errorCode[errorNumber]!! else "Unknown error "

        }
        return errorDescrition
    }

    // Fetches the whole bit group, then tests one bit, and any bit value other than 1 counts as
    // false. Each call is a full round trip, so reading several bits of one group repeats the
    // request.
    fun readStatusBit(groupNumber: Int , bitNumber : Int) : Boolean
    {
        /*
          B7 WCZYTANIE GRUPY BITOW
        */

        val frame = factory.readStatus(groupNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        val byteArrayFromReadStatusFrame = translator.getByteArrayFromReadStatusFrame(answer)

        if (translator.getBitFromByte(byteArrayFromReadStatusFrame, bitNumber) == 1 ) return true else return false
    }

    // A null temporary leaves the frame as the factory built it; true or false is inserted as an
    // extra field.
    fun readDeviceNumber(temporary: Boolean? = null) : String
    {
        /*
           AE Wczytanie numeru kasy
        */
        var frame = factory.readDeviceNumber()
        if(temporary != null) {
            frame = decorator.insertInToDeviceNumber_Temporary(frame, temporary)
        }

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadDeviceNumberGetNumber(answer)
    }

    // Handles the temporary flag the same way as readDeviceNumber: null adds no field.
    fun writeDeviceNumber(number: String, isTemporary: Boolean? = null)
    {
        /*
           AF ZAPIS NUMERU KASY
        */

        var frame = factory.saveDeviceNumber(number)
        if(isTemporary != null) {
            frame = decorator.insertInToDeviceNumber_Temporary(frame, isTemporary )
        }


        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // lineNumber goes into both the request and the translator call that builds the returned
    // PrinterLine.
    fun readFooterLine(lineNumber: Int) : PrinterLine
    {
        /*
           B2 Odczyt stopki wydruku
        */

        val frame = factory.readFootLine(lineNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        return translator.fromReadFootLineGetLine(answer, lineNumber)
    }

    // lineNumber goes into both the request and the translator call, as in readFooterLine.
    fun readHeaderLine(lineNumber: Int) : PrinterLine
    {
        /*
           B1 Wczytanie naglowka
        */

        val frame = factory.readHeaderLine(lineNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        return translator.fromReadHeaderLineGetLine(answer, lineNumber)
    }

    // Uses the same text joining, calligraphy choice and Center-only flag as writeFooterLine, but
    // through the header factory and decorator calls.
    fun writeHeaderLine(number: Int, text: PrinterLine)
    {
        /*
            A1 Zapis naglowka offline
        */

        var frame = factory.saveHeaderOffline(number, text.firstText + if(text.secondText.isNotEmpty()) " " + text.secondText else "" )
        frame = decorator.insertInToSaveHeader_CalligraphStyle(frame, text.firstCalligraphy )
        frame = decorator.insertInToSaveHeader_Justification(frame, text.justification == TextJustification.Center)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Each hardware-settings writer starts from the factory's writeHardwareSettings frame and
    // inserts only the arguments that are not null. One call therefore sends only the settings it
    // was given, and a call with all nulls still sends the bare frame.
    fun writeWifiBitSettings(wifiOn: Boolean?, wifiIPMode :Boolean?, wifiIPDHCPClient : Boolean?)
    {

        var frame = factory.writeHardwareSettings()
        if(wifiOn != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiOn(frame,wifiOn)
        if(wifiIPMode != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifIPMode(frame,wifiIPMode)
        if(wifiIPDHCPClient != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIPDHCPClient(frame,wifiIPDHCPClient)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // All nine values are optional and go into one frame. They are inserted in parameter order,
    // and the port is the only number among them.
    fun writeWifiSettings(wifiPassword : String?, wifiSsid : String?, transmissionProtocol : String?, wifiIpAdd : String?, wifiIpMask : String?, wifiIpGateway : String?, wifiIpDns : String?, wifiIpPort : Int?, wifiIpServer : String?)
    {

        var frame = factory.writeHardwareSettings()

        if(wifiPassword != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiPassword(frame,wifiPassword)
        if(wifiSsid != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiSsid(frame,wifiSsid)
        if(transmissionProtocol != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiTransmissionProtocol(frame,transmissionProtocol)
        if(wifiIpAdd != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpAdd(frame,wifiIpAdd)
        if(wifiIpMask != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpMask(frame,wifiIpMask)
        if(wifiIpGateway != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpGateway(frame,wifiIpGateway)
        if(wifiIpDns != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpDns(frame,wifiIpDns)
        if(wifiIpPort != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpPort(frame,wifiIpPort)
        if(wifiIpServer != null)
            frame = decorator.insertIntoWriteHardwareSettings_WifiSettings_WifiIpServer(frame,wifiIpServer)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Both flags are optional; a null one adds no field.
    fun writeBluetoothBitSettings(bluetoothOn: Boolean?, bluetoothMaster :Boolean?)
    {

        var frame = factory.writeHardwareSettings()
        if(bluetoothOn != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothOn(frame,bluetoothOn)
        if(bluetoothMaster != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothMaster(frame,bluetoothMaster)


        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // The pairing address, PIN and protocol are each optional; only the ones given are sent.
    fun writeBluetoothSettings(bluetoothPairDeviceAddress : String?, bluetoothPin : String? , transmissionProtocol : String?)
    {

        var frame = factory.writeHardwareSettings()

        if(bluetoothPairDeviceAddress != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPairDeviceAddress(frame,bluetoothPairDeviceAddress)
        if(bluetoothPin != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPin(frame,bluetoothPin)
        if(transmissionProtocol != null)
            frame = decorator.insertIntoWriteHardwareSettings_BluetoothSettings_TransmissionProtocol(frame,transmissionProtocol)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // All three printing values are optional integers, passed to the decorator unchanged.
    fun writePrintingSettings(printingDensity: Int?, autoCuttingMode : Int?, printableGraphicFactor : Int?)
    {

        var frame = factory.writeHardwareSettings()

        if(printingDensity != null)
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_PrintingDensity(frame,printingDensity)
        if(autoCuttingMode != null)
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_AutoCuttingMode(frame,autoCuttingMode)
        if(printableGraphicFactor != null)
            frame = decorator.insertIntoWriteHardwareSettings_PrintingSettings_PrintableGraphicFacto(frame,printableGraphicFactor)


        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // The single value is required, so its field is always inserted.
    fun writeUsbHostBitSettings(autoBackupEjCard : Boolean)
    {

        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_UsbHostBitSettings_AutoBackupEjCard(frame, autoBackupEjCard)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Each of the four buzzer flags is inserted only when it is given.
    fun writeBuzzerBitSettings(beepOnKeyPressed: Boolean?, beepOnError : Boolean? , beepOnOk : Boolean?, beepOnLowAccumulator : Boolean?)
    {

        var frame = factory.writeHardwareSettings()
        if(beepOnKeyPressed != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnKeyPressed(frame,beepOnKeyPressed)
        if(beepOnError != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnError(frame,beepOnError)
        if(beepOnOk != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnOk(frame,beepOnOk)
        if(beepOnLowAccumulator != null)
            frame = decorator.insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnLowAccumulator(frame,beepOnLowAccumulator)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Each of the three energy flags is inserted only when it is given.
    fun writeEnergyBitSettings(powerAutoPowerOff: Boolean?, powerKeyboardBlock : Boolean? , accumulatorKeyboardBlock : Boolean?)
    {

        var frame = factory.writeHardwareSettings()
        if(powerAutoPowerOff != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_PowerAutoPowerOff(frame,powerAutoPowerOff)
        if(powerKeyboardBlock != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_PowerKeyboardBlock(frame,powerKeyboardBlock)
        if(accumulatorKeyboardBlock != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergyBitSettings_AccumulatorKeyboardBlock(frame,accumulatorKeyboardBlock)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Each of the four timing values is inserted only when it is given and is passed on unchanged.
    fun writeEnergySettings(powerAutoPowerOffTime : Int?, accumulatorAutoPowerOffTime : Int?, powerKeyboardBlockTime : Int?, accumulatorKeyboardBlockTime : Int?)
    {

        var frame = factory.writeHardwareSettings()

        if(powerAutoPowerOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_PowerAutoPowerOffTime(frame,powerAutoPowerOffTime)
        if(accumulatorAutoPowerOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_AccumulatorAutoPowerOffTime(frame,accumulatorAutoPowerOffTime)
        if(powerKeyboardBlockTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_PowerKeyboardBlockTime(frame,powerKeyboardBlockTime)
        if(accumulatorKeyboardBlockTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_EnergySettings_AccumulatorKeyboardBlockTime(frame,accumulatorKeyboardBlockTime)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // The flag is required, so the frame always carries it.
    fun writeOperatorDisplayBitSettings(accumulatorAutoBacklightLow: Boolean)
    {
        var frame = factory.writeHardwareSettings()
        frame = decorator.insertInToWriteHardwareSettings_operatorDisplayBitSettings(frame, accumulatorAutoBacklightLow)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // All four parameters default to null, so a call with no arguments sends the frame with none
    // of these fields.
    fun writeOperatorDisplaySettings(autoBacklightOffTime : Int? = null, backlightIntensity : Int? = null, screensaverKind : Int? = null, colorSetNo : Int? = null)
    {

        var frame = factory.writeHardwareSettings()

        if(autoBacklightOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_BackLightOffTime(frame,autoBacklightOffTime)
        if(backlightIntensity != null)
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_BacklightIntensity(frame,backlightIntensity)
        if(screensaverKind != null)
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_ScreensaverKind(frame,screensaverKind)
        if(colorSetNo != null)
            frame = decorator.insertIntoWriteHardwareSettings_OperDispSettings_SetNo(frame,colorSetNo)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // The flag is required, so the frame always carries it.
    fun writeCustomerDisplayBitSettings(reduceBacklightIntensity: Boolean)
    {

        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplayBitSettings_reduceBacklightIntensity(frame, reduceBacklightIntensity)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // All three parameters are optional; the overload below also carries the colour fields.
    fun writeCustomerDisplaySettings(autoBacklightOffTime : Int? = null, backlightIntensity : Int? = null, screensaverKind : Int? = null)
    {

        var frame = factory.writeHardwareSettings()

        if(autoBacklightOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame,autoBacklightOffTime)
        if(backlightIntensity != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame,backlightIntensity)
        if(screensaverKind != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame,screensaverKind)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // The seven colour fields are required and inserted first, then the optional backlight and
    // screensaver values, all into one frame.
    fun writeCustomerDisplaySettings(autoBacklightOffTime : Int? = null, backlightIntensity : Int? = null, screensaverKind : Int? = null,
                                   allLinesExceptTheSalesItem : Int, background : Int, saleItemLine : Int, priceXQuantityLine : Int, price : Int, subtotal : Int, total : Int)
    {

        var frame = factory.writeHardwareSettings()
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerAllLinesColor(frame, allLinesExceptTheSalesItem)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackgroundColor(frame, background)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSalePositionColor(frame, saleItemLine)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceXQuantityColor(frame, priceXQuantityLine)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceColor(frame, price)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSubtotalColor(frame, subtotal)
        frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerTotalColor(frame, total)

        if(autoBacklightOffTime != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(frame,autoBacklightOffTime)
        if(backlightIntensity != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(frame,backlightIntensity)
        if(screensaverKind != null)
            frame = decorator.insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(frame,screensaverKind)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Makes one round trip and parses the answer into DeviceInfo.
    fun readDeviceType(): DeviceInfo
    {
        /*
         E0 Odczyt statusu kasy
        */
        val frame = factory.deviceInfo()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.getDeviceInfo(answer)
    }

    // Parses the answer into a DateTimeType, whose fields writeTime then edits.
    fun readTime() : DateTimeType
    {
        /*
           Zapytanie o czas
        */

        val commandFrame = factory.timeRequestFrame()
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)

        return translator.getTimeFromTimeRequestFrame(answer)

    }

    // Needs two round trips. It reads the current date and time first, so that only hour, minute
    // and second change while the date part goes back as it was read. If that read fails, no
    // change is sent.
    fun writeTime(hour: Int, min: Int, sec: Int = 0)
    {
        /*
               9201 * zmiana czasu
        */
        val date = readTime()

        date.hour = hour
        date.min = min
        date.sec = sec

        // The edited DateTimeType is turned into the new time value by its toString.
        val changeTimeFrame = factory.changeTime(date.toString())
        write(changeTimeFrame)
        val answer = getFrame(changeTimeFrame.frameID)
        checkError(answer)


    }

    // TaxRateSymbol.All is rejected with code 2 before any I/O, because the result holds a single
    // rate.
    fun readVAT(taxRate: TaxRateSymbol) : Pair<TaxRateValueKind, Int>
    {
        if(taxRate == TaxRateSymbol.All){
            throw CydavanDrException(2,"Can not read All taxRate" )
        }


        /*
                 B6 WCZYTANIE STAWEK PTU
        */

        val frame = factory.readTaxRate()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

        val value = translator.getTaxRate(answer, taxRate)

        // Maps the translator's raw text. "?" and "=" become fixed sentinel pairs, and any other
        // text must parse as a Double and is turned into an Int by doubleToInt. Non-numeric text
        // throws NumberFormatException.
        return  when(value){
            "?" -> {
                Pair(TaxRateValueKind.Unused, 10000)
            }
            "=" -> {
                Pair(TaxRateValueKind.Released, 25500)
            }
            else -> {
                Pair(TaxRateValueKind.Defined, doubleToInt(value.toDouble()))
            }
        }
    }

    // Each Int is turned into a Double by intToDouble with 2 as its second argument. All seven
    // rates go out in one frame, so every one of them must be supplied.
    fun writeVat(A:Pair<TaxRateValueKind, Int>, B:Pair<TaxRateValueKind, Int>, C:Pair<TaxRateValueKind, Int>,D:Pair<TaxRateValueKind, Int>,E:Pair<TaxRateValueKind, Int>,F:Pair<TaxRateValueKind, Int>,G:Pair<TaxRateValueKind, Int>){
        /*
           8A0A23000001 ustawienie stawek vat
        */

        val frame = factory.setVat(
                Pair(A.first, intToDouble(A.second, 2)),
                Pair(B.first, intToDouble(B.second, 2)),
                Pair(C.first, intToDouble(C.second, 2)),
                Pair(D.first, intToDouble(D.second, 2)),
                Pair(E.first, intToDouble(E.second, 2)),
                Pair(F.first, intToDouble(F.second, 2)),
                Pair(G.first, intToDouble(G.second, 2))
        )

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

    }

    // The device prints the report; nothing is read back beyond the error check.
    fun printStatusReport()
    {
        /*
            9300 Drukuj raport statusu urzadzenia
        */

        val frame = factory.reportFrame(RemotePrintoutKind.DeviceStatusReport, RemotePrintoutDest.Printer)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    fun printLockedArticlesReport()
    {
        /*
            9308 Drukuj raport blokowanych towarow
        */

        val frame = factory.reportFrame(RemotePrintoutKind.ReportOfBlockedGoods, RemotePrintoutDest.Printer)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Unless unconditionally is true, it first reads the receipt number and sends nothing when
    // that number is 0. Any other number, or unconditionally set to true, sends the report
    // request.
    fun printDailyReport(unconditionally: Boolean = false)
    {
        /*
            9330 Drukuj raport dobowy
        */

        if(unconditionally || receiptNumber() != 0) {
            val commandFrame = factory.reportFrame(RemotePrintoutKind.DailyFiscalPrint, RemotePrintoutDest.Printer)
            write(commandFrame)
            val answer = getFrame(commandFrame.frameID)
            checkError(answer)
        }

    }

    fun printPeriodicReport(kind: PeriodicReportKind, startDate:DateTimeType, endDate:DateTimeType)
    {
        /*
           PE/PEF Wydruk okresowego (miesiecznego) raportu – tryb iklienta iklasa
           32 Drukuj raport z zakresu
        */

        var frame = factory.periodicReportPrint(kind)
        // The start and end dates go into the frame through the decorator before it is sent.
        frame = decorator.insertDateRangeToPerodicReport(frame, startDate, endDate)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

    }

    fun printPeriodicReport(kind: PeriodicReportKind, startNumber:Int, endNumber:Int)
    {
        /*
            9332 Wydruk okresowego (miesiecznego) raportu – tryb iklasa
        */

        var frame = factory.periodicReportPrint(kind)
        // This version limits the report by a number range instead of dates.
        frame = decorator.insertNumberRangeToPerodicReport(frame, startNumber, endNumber)

        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

    }

    // fiscal selects the Detailed kind and false selects Shortened; the month is passed as
    // DateTimeType(year, month).
    fun printMonthlyReport(fiscal: Boolean, year:Int, month: Int)
    {
        /*
            ZF 32 Drukuj raport miesieczny tryb iklasa
        */
        val frame = if(fiscal)
                        factory.periodicReportPrint(PeriodicReportKind.Detailed)
                    else
                        factory.periodicReportPrint(PeriodicReportKind.Shortened)

        decorator.insertMonthRangeToPerodicReport(frame, DateTimeType(year,month))
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)

    }

    // One is subtracted from the translator's value, so an answer of 15 returns 14.
    fun readDailyReportNumber(): Int
    {
        /*
            94 Wczytanie numeru raportu dobowego
        */

        val reportNumberAskFrame = factory.nextDailyReportNumberFrame()
        write(reportNumberAskFrame)
        val answer = getFrame(reportNumberAskFrame.frameID)
        checkError(answer)
        // zwraca numer raportu do drukowania - ostatni +1 .
        return translator.getReportNumberFromDailyReportNumberFrame(answer) - 1


    }

    // The returned code is read from the content of the answer. It is separate from the frame
    // error that checkError turns into an exception, so a caller has to test it.
    fun checkIfFiscalPrintoutCanBeOpen(kind: FiscalPrints =  FiscalPrints.Receipt)  : Int
    {
        val frame = factory.canOpenFiscalPrint(kind)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.getErrorCodeFromCanOpenReceipt(answer)
    }

    /**
     * use checkIfFiscalPrintoutCanBeOpen instead
     */
    @Deprecated("use checkIfFiscalPrintoutCanBeOpen() instead", replaceWith = ReplaceWith("checkIfFiscalPrintoutCanBeOpen()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun receiptConditions(kind: FiscalPrints =  FiscalPrints.Receipt)  : Int
    {
        return checkIfFiscalPrintoutCanBeOpen(kind)
    }

    // printDailyReport uses this value to decide whether a report is sent.
    fun receiptNumber(): Int
    {
        /*
        B3 Wczytanie numeru paragonu
        */
        val commandFrame = factory.receiptNumberFrame()
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)

        return translator.fromReceiptNumberFrameGetNumber(answer)
    }

    fun invoiceNumber(): Int
    {
        /*
        B8 Wczytanie numeru faktury
        */
        val commandFrame = factory.invoiceNumberFrame()
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)

        return translator.fromInvoiceNumberFrameGetNumber(answer)
    }

    // getNumberOfReceiptsFromLastDate wraps this call with DailyReceipt and a zero fallback.
    fun readQuantityCounter(quantityCounterKind : QuantityCounterKind) : Int
    {
        /*
         ZD Odczytanie ilosci paragonow lub faktur
        */
        val frame = factory.saleQuantityConters(quantityCounterKind)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromSaleQuantityCountersGetQuantity(answer)
    }

    // Sends only the initialising frame with SearchOrPrint.Print. Unlike EJSearch, it reads no
    // portions afterwards.
    internal fun EJPrint(range: PrintoutsRange , printoutsFilter: PrintoutsFilter, startRange: String, endRange: String,startFilter: Int, endFilter: Int)
    {

        /*  Wydruk z dziennika elektronicznego */
        val printOrRead = SearchOrPrint.Print

        val inicjalizingFrame = factory.initializePrintOrSearch(range, printOrRead, printoutsFilter, startRange, endRange, startFilter, endFilter)
        write(inicjalizingFrame)
        val inicjaliazingAnswer = getFrame((inicjalizingFrame.frameID))
        checkError(inicjaliazingAnswer)


    }

    // Sends the same initialising frame as EJPrint, but with Search, then requests portions until
    // one is empty or the device answers 508. Each portion's 'I' field, or "" when it is absent,
    // is added to the list. Any other error throws away what was collected and propagates.
    internal fun EJSearch(range: PrintoutsRange , printoutsFilter: PrintoutsFilter, startRange: String, endRange: String,startFilter: Int, endFilter: Int)  : List<String>
    {


        /*  Odczyt z dziennika elektronicznego */
        val printOrRead = SearchOrPrint.Search

        val inicjalizingFrame = factory.initializePrintOrSearch(range, printOrRead, printoutsFilter, startRange, endRange, startFilter, endFilter)
        write(inicjalizingFrame)
        val inicjaliazingAnswer = getFrame((inicjalizingFrame.frameID))
        checkError(inicjaliazingAnswer)

        val list: MutableList<String> = mutableListOf()
        while(true)
        {
            val readOrder = factory.readEJPrintsOnline()
            write(readOrder)
            val  bitPortion = getFrame((readOrder.frameID))

            try {
                checkError(bitPortion)
            }
            catch (e: PrinterException){
                // error 508 ends the reading
                if(e.errorNumber == 508){
                    break
                }
                else{
                    throw e
                }
            }

            val data = bitPortion.data.getFieldByDescriptorOrNull('I')?.value ?: ""
            // Each portion is printed to standard output whether or not logOnConsole is set.
            println(data)
            val isEmpty = bitPortion.isEmpty
            list.add(data)

            // The empty flag is tested after the data is added, so the final portion's text is
            // still in the list.
            if(isEmpty) break
        }

        return list



    }



    // Range filters need both bounds; with any other filter a missing bound is sent as 0. Numbers
    // are sent as decimal strings, so 12 and 20 become "12" and "20".
    fun printEJPrintouts(startNumber: Int, endNumber: Int, filter: PrintoutsFilter, lowerRange: Int? = null, upperRange: Int? = null){

        /*
           Wydruk z dziennika elektronicznego
          */

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }



        EJPrint(PrintoutsRange.Number, filter, startNumber.toString(), endNumber.toString(), lowerRange ?: 0, upperRange ?: 0)
    }

    // Uses the same bound check; the dates are sent in the form DateTimeType.toDate() produces.
    fun printEJPrintouts(startDate: DateTimeType, endDate: DateTimeType , filter: PrintoutsFilter, lowerRange: Int? = null, upperRange: Int? = null){

        /*
           Wydruk z dziennika elektronicznego
          */

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }



        EJPrint(PrintoutsRange.Date,  filter, startDate.toDate() , endDate.toDate(),lowerRange ?: 0, upperRange ?: 0)
    }

    // Any value other than Invoice selects the last receipt, and both range strings are sent
    // empty.
    fun printEJPrintouts(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter , lowerRange: Int? = null, upperRange: Int? = null){

        /*
           Wydruk z dziennika elektronicznego
          */

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }

        val range = if(receiptOrInvoice == ReceiptOrInvoice.Invoice)
            PrintoutsRange.LastInvoice
        else
            PrintoutsRange.LastReceipt

        EJPrint(range, filter,"", "", lowerRange ?: 0, upperRange ?: 0)
    }



    // The search counterpart of printEJPrintouts by number. It has the same bound check and
    // returns the portions EJSearch collects.
    fun searchEJPrintouts(startNumber: Int, endNumber: Int,filter: PrintoutsFilter, lowerRange: Int? = null, upperRange: Int? = null)  : List<String>{

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }

        return EJSearch(PrintoutsRange.Number, filter, startNumber.toString(), endNumber.toString(),lowerRange ?: 0, upperRange ?: 0)
    }

    // The search counterpart by date; the dates are sent through toDate(), as when printing.
    fun searchEJPrintouts(startDate: DateTimeType, endDate: DateTimeType, filter: PrintoutsFilter, lowerRange: Int? = null, upperRange: Int? = null)  : List<String>{

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }

        return EJSearch(PrintoutsRange.Date, filter, startDate.toDate(), endDate.toDate(),lowerRange ?: 0, upperRange ?: 0)
    }

    // The search counterpart for the last printout, with empty range strings and Invoice compared
    // as in printEJPrintouts.
    fun searchEJPrintouts(receiptOrInvoice: ReceiptOrInvoice, filter: PrintoutsFilter , lowerRange: Int? = null, upperRange: Int? = null)  : List<String>{

        if(filter == PrintoutsFilter.ReceiptFromRange || filter == PrintoutsFilter.AllPrintsFromRange || filter == PrintoutsFilter.InvoiceFromRange )
        {
            if(lowerRange == null || upperRange == null){
                throw CydavanDrException(2,"Range must be set when filter is one of {ReceiptFromRange, InvoiceFromRange, AllPrintsFromRange}" )
            }
        }

        val range = if(receiptOrInvoice == ReceiptOrInvoice.Invoice)
            PrintoutsRange.LastInvoice
        else
            PrintoutsRange.LastReceipt

        return EJSearch(range, filter,"", "", lowerRange ?: 0, upperRange ?: 0)
    }

    // reset is passed to the factory even when it is null.
    fun powerOffDevice(reset: Boolean? = null)
    {
        /*
             D1 Natychmiastowe wylaczenie kasy
        */
        val inicjalizingFrame = factory.turnOffDevice(reset)
        write(inicjalizingFrame)
        val inicjaliazingAnswer = getFrame((inicjalizingFrame.frameID))
        checkError(inicjaliazingAnswer)
    }

    // The operator number is sent only when given.
    fun cancelNoFiscalReceipt(operatorNumber: Int?)
    {
        var frame = factory.cancelNonFiscalPrint()
        if (operatorNumber != null) frame = decorator.insertInToCancelNonFiscalPrint_OperatorNumber(frame, operatorNumber)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Closes both streams; the code of a failure can be passed to getErrorDescription.
    fun finishCommunication(): Short
    {
        // Returns 0 on success and -1 when either close throws. If closing the output fails, the
        // input is not closed.
        return try {
            outPut.close()
            input.close()
            0
        } catch (e: Exception) {
            log("error", e.message ?: "close")
            -1
        }
    }

    // null reads the colour set, a value writes it.
    fun writeColorSetOfSkin(colorSetOfSkin: Int?): String
    {
        val frame = if (colorSetOfSkin == null) factory.readColorSetOfSkin() else factory.writeColorSetOfSkin(colorSetOfSkin)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadColorSetOfSkinGetColorSet(answer)
    }

    // All null reads the blinking settings; each value given is written, the others are kept.
    fun writeBlinking(all: IntArray?, fElement: Int?, sElement: Int?, tElement: Int?): String
    {
        // The read frame is chosen only when all four arguments are null. The single elements go
        // to descriptors B, C and D and are inserted after all.
        var frame = if (all == null && fElement == null && sElement == null && tElement == null) factory.readBlinking()
            else factory.writeBlinking()
        if (all != null) frame = decorator.insertInToWriteBlinking_All(frame, all)
        if (fElement != null) frame = decorator.insertInToWriteBlinking_Element(frame, 'B', fElement)
        if (sElement != null) frame = decorator.insertInToWriteBlinking_Element(frame, 'C', sElement)
        if (tElement != null) frame = decorator.insertInToWriteBlinking_Element(frame, 'D', tElement)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromReadBlinkingGetBlinking(answer)
    }

    // Makes one round trip for the chosen basic test mode and returns nothing.
    fun writeDeviceTestSub1(mode: BasicTestMode)
    {
        val frame = factory.deviceTestSub1(mode)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Makes one round trip for the chosen keyboard test mode and returns nothing.
    fun writeDeviceTestSub2(mode: KeyboardTestMode)
    {
        val frame = factory.deviceTestSub2(mode)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // Receipts issued since the last daily report; any error gives 0.
    fun getNumberOfReceiptsFromLastDate(): Int
    {
        // Catches every exception, a timeout included, so 0 can also mean the device did not
        // answer.
        return try {
            readQuantityCounter(QuantityCounterKind.DailyReceipt)
        } catch (e: Exception) {
            0
        }
    }

    // receiptOrInvoice decides which last printout the request asks about.
    fun getLastReceiptValue(receiptOrInvoice: ReceiptOrInvoice): Int
    {
        val frame = factory.lastReceiptValue(receiptOrInvoice)
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromLastReceiptValueGetValue(answer)
    }

    // Returns the printouts id that the translator reads from the answer to the remove request.
    fun removeEJLastJobWithPrintoutsId(): Int
    {
        val frame = factory.removeEJLastJob()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        return translator.fromRemoveEJLastJobGetPrintoutsId(answer)
    }

    // The answer is only checked for an error; nothing else is read from it.
    fun readFactoryMemory()
    {
        val frame = factory.readFactoryMemory()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
    }

    // One frame a command, in the order given.
    fun invokeFactorySecretCommands(commands: List<TestModeCommandSpecial>)
    {
        // Stops at the first failing answer; the commands before it have already run on the
        // device.
        for (command in commands) {
            val frame = factory.factorySecretCommand(command.value)
            write(frame)
            val answer = getFrame(frame.frameID)
            checkError(answer)
        }
    }

    // Both overloads take a List, and after type erasure they would share one JVM signature, so
    // this one needs its own JVM name.
    @JvmName("invokeFactorySecretCommandsWithParameters")
    fun invokeFactorySecretCommands(commands: List<TestModeCommandSpecialWithParameters>)
    {
        for (command in commands) {
            var frame = factory.factorySecretCommand(command.value)
            // Each command's own parameters are inserted before its frame is sent.
            frame = decorator.insertInToFactorySecretCommand_Parameters(frame, command.parameters)
            write(frame)
            val answer = getFrame(frame.frameID)
            checkError(answer)
        }
    }

    // These members are shared by all instances. The two error helpers read only the static table
    // and never talk to a device.
    companion object {
        /**
         * Ustawienie kodowania tradycyjnego: ramka wysylana jako tekst zakodowany w charset
         */
        var oldCodePageParsing = false

        // The text of the code's table entry; a code the table lacks gives what readErrorDescription
        // gives for it.
        fun getErrorDescription(errorCode: Short): String =
            CommandDescriptorFactory.errorCode[errorCode.toInt() and 0xFFFF] ?: "Unknown error "

        // The table's text with its "%s" slot filled by the sub-code.
        @Throws(PrinterException::class)
        fun getErrorDescriptionWithErrorSubMsg(errorCode: Short, subErrorCode: Short): String {
            // The Short is widened with "and 0xFFFF", so negative codes map to the upper range:
            // (-1).toShort() looks up key 65535.
            val text = CommandDescriptorFactory.errorCode[errorCode.toInt() and 0xFFFF]
                ?: throw PrinterException(errorCode.toInt(), "Unknown error $errorCode")
            // Every "%s" is replaced by the sub-code in decimal, so "bad %s" with 5 gives "bad 5".
            // A code missing from the table throws here instead of returning a default.
            return text.replace("%s", subErrorCode.toString())
        }
    }
}
