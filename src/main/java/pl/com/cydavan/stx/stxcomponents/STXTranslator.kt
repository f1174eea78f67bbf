/*
 * Turns reply frames from a fiscal device into Kotlin values and domain objects. Each public
 * method takes one parsed SlaveFrame and reaches its data by single-character descriptors:
 * frame['X'] for a top-level field and frame['X']['Y'] for a subfield. It then parses the strings
 * into Int, Double, Boolean, enums, maps or result objects. The class keeps no state, so methods
 * can be called in any order, but each one expects a frame of its own reply type. Private helpers
 * do shared work: the date and time splitters fill DateTimeType objects for receipt-buffer lines,
 * group() restores single-subfield groups, and fromReadKeyGetKey picks a key-definition reader.
 * Failures surface as parsing exceptions or as CydavanDrException with a numeric code, while some
 * readers swallow errors and return null, empty maps or default properties instead.
 */
package pl.com.cydavan.stx.stxcomponents

import kotlin.experimental.and
import kotlin.math.pow
import pl.com.cydavan.stx.enums.AddressHeaderLine
import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.AmountMeaning
import pl.com.cydavan.stx.enums.Article
import pl.com.cydavan.stx.enums.BarcodePrefixes
import pl.com.cydavan.stx.enums.BufferLine
import pl.com.cydavan.stx.enums.BufferLineClerkLogin
import pl.com.cydavan.stx.enums.BufferLineClerkLogout
import pl.com.cydavan.stx.enums.BufferLineConfirmReadMessage
import pl.com.cydavan.stx.enums.BufferLineFiscalLine
import pl.com.cydavan.stx.enums.BufferLineInvoiceDiscountByDiscountCard
import pl.com.cydavan.stx.enums.BufferLinePayInOrOutOrInitial
import pl.com.cydavan.stx.enums.BufferLinePaymentInInvoice
import pl.com.cydavan.stx.enums.BufferLinePaymentInReceipt
import pl.com.cydavan.stx.enums.BufferLineReceiptDiscountByDiscountCard
import pl.com.cydavan.stx.enums.BufferLineSendMessage
import pl.com.cydavan.stx.enums.BufferLineShiftEndFinancialInformation
import pl.com.cydavan.stx.enums.BufferLineShiftEndStaticInformation1
import pl.com.cydavan.stx.enums.BufferLineShiftEndStaticInformation2
import pl.com.cydavan.stx.enums.BufferLineShiftEndStaticInformation3
import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.CashRegisterCounters
import pl.com.cydavan.stx.enums.ClerkCounterFiscalPrintout
import pl.com.cydavan.stx.enums.ClerkData
import pl.com.cydavan.stx.enums.ClerkKind
import pl.com.cydavan.stx.enums.ClerkKindPermission
import pl.com.cydavan.stx.enums.ClerkLogoutMethod
import pl.com.cydavan.stx.enums.Currency
import pl.com.cydavan.stx.enums.DataBits
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DepartmentData
import pl.com.cydavan.stx.enums.DeviceInfo
import pl.com.cydavan.stx.enums.DiscountCardData
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.doubleToInt
import pl.com.cydavan.stx.enums.ExternalDevice
import pl.com.cydavan.stx.enums.ExternalDeviceType
import pl.com.cydavan.stx.enums.FastSaleKeyDefinition
import pl.com.cydavan.stx.enums.FiscalLineType
import pl.com.cydavan.stx.enums.FunctionKeyDefinition
import pl.com.cydavan.stx.enums.HardwareAndSoftwareId
import pl.com.cydavan.stx.enums.HeaderLine
import pl.com.cydavan.stx.enums.HeaderLineType
import pl.com.cydavan.stx.enums.KeyCode
import pl.com.cydavan.stx.enums.KeyDefinition
import pl.com.cydavan.stx.enums.KeyDefinitionDiscountType
import pl.com.cydavan.stx.enums.NIPHeaderLine
import pl.com.cydavan.stx.enums.NameHeaderLine
import pl.com.cydavan.stx.enums.Parity
import pl.com.cydavan.stx.enums.PaymentInForeignCurrencyKeyDefinition
import pl.com.cydavan.stx.enums.PaymentKeyDefinition
import pl.com.cydavan.stx.enums.PaymentKind
import pl.com.cydavan.stx.enums.PaymentMethod
import pl.com.cydavan.stx.enums.PercentDiscountSurchargeKeyDefinition
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.SaleBitSetting
import pl.com.cydavan.stx.enums.SaleSetting
import pl.com.cydavan.stx.enums.ScaleProtocol
import pl.com.cydavan.stx.enums.StopBits
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.enums.TimeServiceBitSetting
import pl.com.cydavan.stx.enums.TimeServicePeriodBitSetting
import pl.com.cydavan.stx.enums.TimeServicePeriodSetting
import pl.com.cydavan.stx.enums.TimeServicePricingBitSetting
import pl.com.cydavan.stx.enums.TimeServicePricingSettings
import pl.com.cydavan.stx.enums.TimeServiceSetting
import pl.com.cydavan.stx.enums.ValueDiscountSurchargeKeyDefinition
import pl.com.cydavan.stx.enums.WiFiData
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame

/**
 * Has no fields, so each method's result depends only on the frame and arguments passed in, and
 * one instance can be reused for any number of frames.
 */
class STXTranslator {

    /**
     * The T field is parsed with String.toInt, so text that is not a plain integer throws
     * NumberFormatException instead of returning a code.
     */
    fun getErrorNumberFromErrorDescriptionFrame(frame: SlaveFrame): Int {
        return frame['T'].value.toInt()
    }

    /**
     * Returns the U field's text exactly as received, with no trimming or parsing.
     */
    fun getErrorDescriptionFromErrorDescriptionFrame(frame: SlaveFrame) =
        frame['U'].value

    /**
     * The A field is read as fixed two-digit slices in order year, month, day, hour and minute.
     * Seconds take everything from index 10 to the end, so any trailing digits become part of the
     * seconds. A value shorter than 10 characters throws StringIndexOutOfBoundsException, and a
     * slice holding a non-digit throws NumberFormatException.
     */
    fun getTimeFromTimeRequestFrame(frame: SlaveFrame): DateTimeType {
        val data = DateTimeType()
        data.year = frame['A'].value.substring(0, 2).toInt()
        data.month = frame['A'].value.substring(2, 4).toInt()
        data.day = frame['A'].value.substring(4, 6).toInt()
        data.hour = frame['A'].value.substring(6, 8).toInt()
        data.min = frame['A'].value.substring(8, 10).toInt()
        data.sec = frame['A'].value.substring(10).toInt()
        return data
    }

    /**
     * The report number is the whole A field parsed with toInt.
     */
    fun getReportNumberFromDailyReportNumberFrame(frame: SlaveFrame) =
        frame['A'].value.toInt()

    fun getDeviceInfo(frame: SlaveFrame): DeviceInfo {
        val deviceInfo = DeviceInfo()
        deviceInfo.fMCUName = frame['J']['D'].value
        deviceInfo.fMCUNumber =
            frame['J']['E'].intValue()
        if(frame.hasSubField('I')){
            deviceInfo.additionalIdentificationInfo = frame['I'].value
        }
        deviceInfo.fatFS = frame['F']['C'].value
        deviceInfo.rTOS = frame['F']['B'].value
        deviceInfo.hW = frame['F']['A'].value
        deviceInfo.subGroup = frame['H'].value
        deviceInfo.group = frame['G'].value
        deviceInfo.firmVersionNumber = frame['E'].intValue()
        deviceInfo.firmVersionName = frame['D'].value
        deviceInfo.modelName = frame['B'].value
        deviceInfo.modelNumber = frame['C'].intValue()
        return deviceInfo
    }

    /**
     * Encodes the S.B status text with Kotlin's default UTF-8 charset. Each ASCII character
     * becomes one byte, and getBitFromByte reads the result. A non-ASCII character would take
     * several bytes and shift the positions counted from the end.
     */
    fun getByteArrayFromReadStatusFrame(frame: SlaveFrame): ByteArray {
        return frame['S']['B'].value.toByteArray()
    }

    /**
     * Same S.B text as the byte-array reader, but returned as a String with no encoding step.
     */
    fun getByteArrayFromReadStatusFrameOnline(frame: SlaveFrame): String {
        return frame['S']['B'].value
    }

    /**
     * Bits are counted from the end of the array, four per element: bit / 4 picks the element
     * counted back from the last one, and bit % 4 picks the mask 1, 2, 4 or 8. Only the low four
     * bits of each byte are ever tested. Example: bit 6 reads the second-to-last byte with mask 4,
     * and a byte of 0x34 gives 0x34 and 4 = 4, so the result is 1.
     */
    fun getBitFromByte(byteArray: ByteArray, bit: Int): Int {

        // reversed() builds a new List, so the caller's array is not reordered. A bit number of
        // four times the array size or more throws IndexOutOfBoundsException.
        val reverse = byteArray.reversed()
        val bytePositions: Int = bit / 4
        val bitPosition: Int = bit % 4
        // The mask is built as 2 raised to bitPosition in Double, then turned into Int and Byte.
        // For positions 0 to 3 this gives exactly 1, 2, 4 and 8, and any set bit under the mask
        // makes the result 1.
        return if (reverse[bytePositions].and(2.0.pow(bitPosition.toDouble()).toInt().toByte()) == 0.toByte()) {
            0
        } else {
            1
        }
    }

    /**
     * Picks where to read from by counter kind and tax rate. Totals for all rates come from D.E,
     * or failing that from the raw D text. A single rate reads the D.A subfield whose descriptor
     * is the first character of the rate's string form. Kinds that do not allow the requested
     * combination throw CydavanDrException with code 2.
     */
    fun getValueInTaxRateFromAmountCounters(
        frame: SlaveFrame,
        taxRate: TaxRateSymbol,
        amountCountersKind: AmountCountersKind
    ): Double {
        return when (amountCountersKind) {
            // These three kinds accept both a total for all rates and a single rate, and they
            // never wrap failures in CydavanDrException.
            AmountCountersKind.CountersForReceiptFromLastDailyReport, AmountCountersKind.CountersForInvoiceFromLastDailyReport, AmountCountersKind.CountersForOpenReceiptOrInvoice -> {
                if (taxRate == TaxRateSymbol.All) {
                    // Fallback parse when D.E cannot be read: the first character of D's text is
                    // dropped and commas become dots. Example: "x123,45" becomes "123,45", then
                    // "123.45", then 123.45. If this fallback also fails, its exception propagates
                    // unchanged.
                    try {
                        frame['D']['E'].doubleValue()
                    } catch (ex: Exception) {
                        frame['D'].value.substring(1).replace(',', '.').toDouble()
                    }
                } else {
                    // Example: a rate whose string form starts with 'B' reads D.A.B. There is no
                    // try here, so a missing or non-numeric subfield propagates as is.
                    frame['D']['A'][taxRate.toString()[0]].doubleValue()
                }
            }
            // In these kinds, only the total for all rates can be read. If both the D.E read and
            // the raw D read fail, the error is reported as CydavanDrException code 3, and asking
            // for a single rate gives code 2.
            AmountCountersKind.CountersForReceiptAndInvoiceFromFiscalizationOrRegisterCurrencyChange -> {
                if (TaxRateSymbol.All == taxRate) {
                    try {
                        try {
                            frame['D']['E'].doubleValue()
                        } catch (ex: Exception) {
                            frame['D'].value.substring(1).replace(',', '.').toDouble()
                        }
                    } catch (ex: Exception) {
                        throw CydavanDrException(3, "Your printer is probable D10 or Zeta, this printer does not support this method")
                    }
                } else {
                    throw CydavanDrException(2, "can not get value for single tax rate in this amount counter kind")
                }
            }
            // Uses the same rules as the branch above: only the total for all rates can be read, a
            // failed read becomes code 3 and a single-rate request becomes code 2.
            AmountCountersKind.CanceledReceiptValueFromLastDailyReport, AmountCountersKind.CanceledInvoiceValueFromLastDailyReport, AmountCountersKind.PaymentValueFromLastDailyReport -> {
                if (TaxRateSymbol.All == taxRate) {
                    try {
                        try {
                            frame['D']['E'].doubleValue()
                        } catch (ex: Exception) {
                            frame['D'].value.substring(1).replace(',', '.').toDouble()
                        }
                    } catch (ex: Exception) {
                        throw CydavanDrException(3, "Your printer is probable D10 or Zeta, this printer does not support this method")
                    }
                } else {
                    throw CydavanDrException(2, "can not get value for single tax rate in this amount counter kind")
                }
            }
            // The reverse of the branches above: only single rates can be read, and asking for all
            // rates throws code 2.
            AmountCountersKind.CountersSubjectToDiscountOrSurcharge -> {
                if (TaxRateSymbol.All == taxRate) {
                    throw CydavanDrException(2, "can not get value for all tax rate in this amount counter kind")
                } else {
                    // Any failure while reading D.A for the chosen rate is turned into code 3
                    // instead of propagating.
                    try {
                        frame['D']['A'][taxRate.toString()[0]].doubleValue()
                    } catch (ex: Exception) {
                        throw CydavanDrException(3, "Your printer is probable D10 or Zeta, this printer does not support this method")
                    }
                }
            }
            else -> {
                throw CydavanDrException(0, "non coded value")
            }
        }
    }

    /**
     * Reads the A subfield chosen by taxRate.toChar(). A value that is not one of the two markers
     * goes through doubleValue and then Double.toString, so a rate read as 23.0 comes back as
     * "23.0", not "23".
     */
    fun getTaxRate(frame: SlaveFrame, taxRate: TaxRateSymbol): String {
        val value = frame['A'][taxRate.toChar()].value
        if (value == "?" || value == "=") {
            // marker values are returned as they are, without numeric parsing
            return value
        }
        return frame['A'][taxRate.toChar()].doubleValue()
            .toString()
    }


    /**
     * A B field with no characters gives 0 without any parsing. Otherwise B is read with intValue,
     * so non-numeric text fails instead of giving 0.
     */
    fun getErrorCodeFromCanOpenReceipt(frame: SlaveFrame): Int {
        if (frame['B'].value == "") {
            return 0
        }
        return frame['B'].intValue()
    }

    fun fromCheckIfArticleCanBySellGetIsBlock(frame: SlaveFrame): Boolean {
        // F values starting with "A0" or "A1" mean the article is not blocked, and any other
        // prefix means it is blocked. An F value shorter than two characters throws
        // StringIndexOutOfBoundsException.
        if (frame['F'].toString().substring(1, 3) == "A0")
            return false
        if (frame['F'].toString().substring(1, 3) == "A1")
            return false
        return true
    }

    /**
     * F.B is returned as a Double with no range check.
     */
    fun fromCheckIfArticleCanBySellGetLastUsedTaxRate(frame: SlaveFrame): Double {
        return frame['F']['B'].doubleValue()
    }

    /**
     * F.C is returned as a Double; it is the sibling of F.B in the same F group.
     */
    fun fromCheckIfArticleCanBySellGetPreviousUsedTaxRat(frame: SlaveFrame): Double {
        return frame['F']['C'].doubleValue()
    }

    /**
     * The quantity is the B field read as an Int, so a fractional quantity would fail to parse.
     */
    fun fromSaleQuantityCountersGetQuantity(frame: SlaveFrame): Int {
        return frame['B'].intValue()
    }

    /**
     * C is the width flag and D the height flag, compared with the exact text "1". Both give
     * EnlargedWidthAndHeight, D alone gives EnlargedHeight and C alone gives EnlargedWidth.
     * Anything else, including "0" or other text, gives Normal. E equal to "1" centres the line;
     * any other value gives TextJustification.None.
     */
    fun fromReadFootLineGetLine(frame: SlaveFrame, footNumber: Int): PrinterLine {
        val line = PrinterLine()
        line.firstText = frame['B'].value
        val isWiden = frame['C'].value
        val isHeigh = frame['D'].value
        // The combined check has to come first; otherwise a line flagged both wide and high would
        // stop at the height-only branch.
        if (isHeigh == "1" && isWiden == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedWidthAndHeight
        } else if (isHeigh == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedHeight
        } else if (isWiden == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedWidth
        } else {
            line.firstCalligraphy = CalligraphyStyle.Normal
        }
        line.justification =
            if (frame['E'].value == "1") TextJustification.Center else TextJustification.None

        return line

    }

    /**
     * Applies exactly the same flag mapping as the foot-line reader, so a change to the meaning of
     * C, D or E has to be made in both methods to keep the two consistent.
     */
    fun fromReadHeaderLineGetLine(frame: SlaveFrame, footNumber: Int): PrinterLine {
        val line = PrinterLine()
        line.firstText = frame['B'].value
        val isWiden = frame['C'].value
        val isHeigh = frame['D'].value
        if (isHeigh == "1" && isWiden == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedWidthAndHeight
        } else if (isHeigh == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedHeight
        } else if (isWiden == "1") {
            line.firstCalligraphy = CalligraphyStyle.EnlargedWidth
        } else {
            line.firstCalligraphy = CalligraphyStyle.Normal
        }
        line.justification =
            if (frame['E'].value == "1") TextJustification.Center else TextJustification.None

        return line

    }

    /**
     * The unique number is kept as text, so any leading zeros in B are preserved.
     */
    fun fromReadUniqueNumberGetUniqueNumber(frame: SlaveFrame): String {
        return frame['B'].value
    }

    /**
     * Receipt numbers come from J, while invoice numbers in the next method come from B; the two
     * replies are laid out differently.
     */
    fun fromReceiptNumberFrameGetNumber(frame: SlaveFrame): Int {
        return frame['J'].intValue()
    }

    fun fromInvoiceNumberFrameGetNumber(frame: SlaveFrame): Int {
        return frame['B'].intValue()
    }

    /**
     * A group that holds one subfield is parsed as a plain value whose first character is that
     * subfield's descriptor; this gives such a group back with the subfield in place.
     */
    private fun group(frame: SlaveFrame, des: Char): Field =
        if (frame[des].hasSubField) frame[des] else Field(des, Field(FieldLevel.subField, frame[des].value))

    /**
     * An absent a group gives an empty map. Otherwise the single key accumulatorAutoBacklightLow
     * is filled either from the ' ' subfield or, when the group arrived as a plain value, from
     * that value with its first character dropped. toMap() hands back a read-only copy.
     */
    fun fromReadHardwareSettingGetOperatorDisplayBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('a')) return settings.toMap()
        if(frame['a']
                    .hasSubField(' ')){
            settings["accumulatorAutoBacklightLow"] = frame['a'][' '].value
        }else{
            settings["accumulatorAutoBacklightLow"] = frame['a'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Each of autoBacklightOffTime, backlightIntensity and screensaverKind is added only when its
     * subfield (A, C or D) exists, so the map can be empty even when b is present.
     */
    fun fromReadHardwareSettingGetOperatorDisplaySettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('b')) return settings.toMap()

        if(frame['b']
                    .hasSubField('A')){
            settings["autoBacklightOffTime"] = frame['b']['A'].value
        }
        if(frame['b']
                    .hasSubField('C')){
            settings["backlightIntensity"] = frame['b']['C'].value
        }
        if(frame['b']
                    .hasSubField('D')){
            settings["screensaverKind"] = frame['b']['D'].value
        }
        return settings.toMap()
    }


    /**
     * Same layout and fallback as the operator-display bit reader, but for the c group.
     */
    fun fromReadHardwareSettingGetCustomerDisplayBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('c')) return settings.toMap()
        if(frame['c']
                    .hasSubField(' ')){
            settings["accumulatorAutoBacklightLow"] = frame['c'][' '].value
        }else{
            settings["accumulatorAutoBacklightLow"] = frame['c'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Same keys as the operator display (A, C and D of group d), plus seven colour keys that are
     * filled only when d holds the nested F group.
     */
    fun fromReadHardwareSettingGetCustomerDisplaySettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('d')) return settings.toMap()

        if(frame['d']
                    .hasSubField('A')){
            settings["autoBacklightOffTime"] = frame['d']['A'].value
        }
        if(frame['d']
                    .hasSubField('C')){
            settings["backlightIntensity"] = frame['d']['C'].value
        }
        if(frame['d']
                    .hasSubField('D')) {
            settings["screensaverKind"] = frame['d']['D'].value
        }

        // When the nested F group is present, its A to G subfields fill the colour keys.
        if(frame['d']
                    .hasSubField('F')) {
            settings["allLinesExceptTheSalesItemColor"] = frame['d']['F']['A'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["backgroundColor"] = frame['d']['F']['B'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["saleItemLineColor"] = frame['d']['F']['C'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["priceXQuantityLineColor"] = frame['d']['F']['D'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["priceColor"] = frame['d']['F']['E'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["subtotalColor"] = frame['d']['F']['F'].value
        }
        if(frame['d']
                    .hasSubField('F')) {
            settings["totalColor"] = frame['d']['F']['G'].value
        }

        return settings.toMap()
    }

    /**
     * Three independent flags keyed by ' ', '"' and '#'. There is no plain-value fallback, so an e
     * group that arrives as a plain value yields an empty map.
     */
    fun fromReadHardwareSettingGetEnergyBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('e')) return settings.toMap()
        if(frame['e']
                    .hasSubField(' ')) {
            settings["powerAutoPowerOff"] = frame['e'][' '].value
        }
        if(frame['e']
                    .hasSubField('"')) {
            settings["powerKeyboardBlock"] = frame['e']['"'].value
        }
        if(frame['e']
                    .hasSubField('#')) {
            settings["accumulatorKeyboardBlock"] = frame['e']['#'].value
        }
        return settings.toMap()
    }

    /**
     * Four optional timing values, A to D, kept as raw strings; the units are whatever the device
     * sends.
     */
    fun fromReadHardwareSettingGetEnergySettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('f')) return settings.toMap()

        if(frame['f'].hasSubField('A')){
            settings["powerAutoPowerOffTime"] = frame['f']['A'].value
        }
        if(frame['f'].hasSubField('B')){
            settings["accumulatorAutoPowerOffTime"] = frame['f']['B'].value
        }
        if(frame['f'].hasSubField('C')){
            settings["powerKeyboardBlockTime"] = frame['f']['C'].value
        }
        if(frame['f'].hasSubField('D')){
            settings["accumulatorKeyboardBlockTime"] = frame['f']['D'].value
        }
        return settings.toMap()
    }

    /**
     * Four buzzer flags with descriptors ' ', '!', '"' and '#'; each key is added only when its
     * descriptor is present.
     */
    fun fromReadHardwareSettingGetBuzzerBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('g')) return settings.toMap()
        if(frame['g'].hasSubField(' ')){
            settings["beepOnKeyPressed"] = frame['g'][' '].value
        }
        if(frame['g'].hasSubField('!')){
            settings["beepOnError"] = frame['g']['!'].value
        }
        if(frame['g'].hasSubField('"')){
            settings["beepOnOk"] = frame['g']['"'].value
        }
        if(frame['g'].hasSubField('#')){
            settings["beepOnLowAccumulator"] = frame['g']['#'].value
        }
        return settings.toMap()
    }

    /**
     * Same pattern as the a group: the ' ' subfield if present, otherwise the raw k value without
     * its first character.
     */
    fun fromReadHardwareSettingGetUsbHostBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('k')) return settings.toMap()
        if(frame['k'].hasSubField(' ')){
            settings["autoBackupEJCard"] = frame['k'][' '].value
        }else{
            settings["autoBackupEJCard"] = frame['k'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Six optional printing values, A to F, copied as strings with no numeric parsing.
     */
    fun fromReadHardwareSettingGetPrintingSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('n')) return settings.toMap()
        if(frame['n'].hasSubField('A')){
            settings["printingDensity"] = frame['n']['A'].value
        }
        if(frame['n'].hasSubField('B')){
            settings["autoCuttingMode"] = frame['n']['B'].value
        }
        if(frame['n'].hasSubField('C')){
            settings["generatorMainLineMax"] = frame['n']['C'].value
        }
        if(frame['n'].hasSubField('D')){
            settings["generatorAddLineMaxLen"] = frame['n']['D'].value
        }
        if(frame['n'].hasSubField('E')){
            settings["printableGraphicFactor"] = frame['n']['E'].value
        }
        if(frame['n'].hasSubField('F')){
            settings["descriptionLineMaxLen"] = frame['n']['F'].value
        }
        return settings.toMap()
    }

    /**
     * Three Bluetooth flags, ' ', '!' and '"'; any of them may be missing from the map.
     */
    fun fromReadHardwareSettingGetBluetoothBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('o')) return settings.toMap()
        if(frame['o'].hasSubField(' ')){
            settings["bluetoothPresent"] = frame['o'][' '].value
        }
        if(frame['o'].hasSubField('!')){
            settings["bluetoothOn"] = frame['o']['!'].value
        }
        if(frame['o'].hasSubField('"')){
            settings["bluetoothMaster"] = frame['o']['"'].value
        }
        return settings.toMap()
    }

    /**
     * Reads A, B and D of the p group; a C subfield, if sent, is not copied.
     */
    fun fromReadHardwareSettingGetBluetoothSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('p')) return settings.toMap()
        if(frame['p'].hasSubField('A')){
            settings["bluetoothPairDeviceAddress"] = frame['p']['A'].value
        }
        if(frame['p'].hasSubField('B')){
            settings["bluetoothPin"] = frame['p']['B'].value
        }
        if(frame['p'].hasSubField('D')){
            settings["transmissionProtocol"] = frame['p']['D'].value
        }
        return settings.toMap()
    }

    /**
     * Four Wi-Fi flags with descriptors ' ' to '#', each added only when present.
     */
    fun fromReadHardwareSettingGetWifiBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('q')) return settings.toMap()
        if(frame['q'].hasSubField(' ')){
            settings["wifiPresent"] = frame['q'][' '].value
        }
        if(frame['q'].hasSubField('!')){
            settings["wifiOn"] = frame['q']['!'].value
        }
        if(frame['q'].hasSubField('"')){
            settings["wifiIpMode"] = frame['q']['"'].value
        }
        if(frame['q'].hasSubField('#')){
            settings["wifiIpDHCPClient"] = frame['q']['#'].value
        }
        return settings.toMap()
    }

    /**
     * Up to nine Wi-Fi values (A, B, D and F to K), each copied as a raw string only when its
     * descriptor exists.
     */
    fun fromReadHardwareSettingGetWifiSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('r')) return settings.toMap()
        if(frame['r'].hasSubField('A')){
            settings["wifiPassword"] = frame['r']['A'].value
        }
        if(frame['r'].hasSubField('B')){
            settings["wifiSSID"] = frame['r']['B'].value
        }
        if(frame['r'].hasSubField('D')){
            settings["transmissionProtocol"] = frame['r']['D'].value
        }
        if(frame['r'].hasSubField('F')){
            settings["wifiIpAddress"] = frame['r']['F'].value
        }
        if(frame['r'].hasSubField('G')){
            settings["wifiIpMask"] = frame['r']['G'].value
        }
        if(frame['r'].hasSubField('H')){
            settings["wifiIpGateway"] = frame['r']['H'].value
        }
        if(frame['r'].hasSubField('I')){
            settings["wifiIpDNS"] = frame['r']['I'].value
        }
        if(frame['r'].hasSubField('J')){
            settings["wifiIpPort"] = frame['r']['J'].value
        }
        if(frame['r'].hasSubField('K')){
            settings["wifiIpServer"] = frame['r']['K'].value
        }
        return settings.toMap()
    }

    /**
     * Same fallback pattern as the other one-flag groups, applied to the s group.
     */
    fun fromReadHardwareSettingGetUsbBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('s')) return settings.toMap()
        if(frame['s'].hasSubField(' ')){
            settings["usbPresent"] = frame['s'][' '].value
        }else{
            settings["usbPresent"] = frame['s'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * The t group uses D as its subfield, or the raw value without its first character when it
     * arrived as a plain value.
     */
    fun fromReadHardwareSettingGetUsbSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('t')) return settings.toMap()
        if(frame['t'].hasSubField('D')){
            settings["transmissionProtocol"] = frame['t']['D'].value
        }else{
            settings["transmissionProtocol"] = frame['t'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Same fallback pattern for the u group, stored under the key RSPresent.
     */
    fun fromReadHardwareSettingGetRsBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('u')) return settings.toMap()
        if(frame['u'].hasSubField(' ')){
            settings["RSPresent"] = frame['u'][' '].value
        }else{
            settings["RSPresent"] = frame['u'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Reads w without a presence check and drops the first character of its raw value.
     */
    fun getLanguageCodeFromHardwareSettingsFrame(slaveFrame: SlaveFrame): String{
        return slaveFrame['w'].value.substring(1)
    }


    /**
     * HardwareAndSoftwareId receives B as its first argument and A as its second, in that order.
     */
    fun getIdFromHardwareSettingsFrame(slaveFrame: SlaveFrame): HardwareAndSoftwareId{
        return HardwareAndSoftwareId(slaveFrame['B'].value,
            slaveFrame['A'].value)
    }

    /**
     * The w value is stored under the key transmissionProtocol, the same key used by several other
     * readers, so merging these maps into one would overwrite earlier entries.
     */
    fun fromReadHardwareSettingGetLanguageSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('w')) return settings.toMap()
        if(frame['w'].hasSubField('A')){
            settings["transmissionProtocol"] = frame['w']['A'].value
        }else{
            settings["transmissionProtocol"] = frame['w'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Uses group() instead of a substring fallback, so an x group holding only ' ' is still read
     * through the subfield path. group() is called twice and builds the restored field each time.
     */
    fun fromReadHardwareSettingGetTimeoutBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('x')) return settings.toMap()
        if(group(frame, 'x').hasSubField(' ')){
            settings["timeoutActive"] = group(frame, 'x')[' '].value
        }
        return settings.toMap()
    }

    /**
     * Same approach for y, reading subfield A as timeoutValue.
     */
    fun fromReadHardwareSettingGetTimeoutSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('y')) return settings.toMap()
        if(group(frame, 'y').hasSubField('A')){
            settings["timeoutValue"] = group(frame, 'y')['A'].value
        }
        return settings.toMap()
    }

    /**
     * Reads D and E of v; both are optional and kept as raw strings.
     */
    fun fromReadHardwareSettingGetRsSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('v')) return settings.toMap()
        if(frame['v'].hasSubField('D')){
            settings["transmissionProtocol"] = frame['v']['D'].value
        }
        if(frame['v'].hasSubField('E')){
            settings["transmissionBaudRate"] = frame['v']['E'].value
        }
        return settings.toMap()
    }

    /**
     * The uppercase A here is a different top-level field from the lowercase a read for the
     * operator display, because descriptors are matched as case-sensitive characters.
     */
    fun fromReadHardwareSettingGetExternalDisplayBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('A')) return settings.toMap()
        if(group(frame, 'A').hasSubField(' ')){
            settings["accumulatorAutoBacklightLow"] = group(frame, 'A')[' '].value
        }
        return settings.toMap()
    }

    /**
     * Same key set and F colour layout as the customer-display reader, but taken from the
     * uppercase B group.
     */
    fun fromReadHardwareSettingGetExternalDisplaySettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('B')) return settings.toMap()

        if(frame['B']
                    .hasSubField('A')){
            settings["autoBacklightOffTime"] = frame['B']['A'].value
        }
        if(frame['B']
                    .hasSubField('C')){
            settings["backlightIntensity"] = frame['B']['C'].value
        }
        if(frame['B']
                    .hasSubField('D')) {
            settings["screensaverKind"] = frame['B']['D'].value
        }

        // When F is present, its A to G subfields fill the colour keys.
        if(frame['B']
                    .hasSubField('F')) {
            settings["allLinesExceptTheSalesItemColor"] = frame['B']['F']['A'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["backgroundColor"] = frame['B']['F']['B'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["saleItemLineColor"] = frame['B']['F']['C'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["priceXQuantityLineColor"] = frame['B']['F']['D'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["priceColor"] = frame['B']['F']['E'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["subtotalColor"] = frame['B']['F']['F'].value
        }
        if(frame['B']
                    .hasSubField('F')) {
            settings["totalColor"] = frame['B']['F']['G'].value
        }

        return settings.toMap()
    }

    /**
     * The IP-mode and DHCP flags are read only on the subfield path. When E arrives as a plain
     * value, only ethernetPresent is filled, from the value without its first character.
     */
    fun fromReadHardwareSettingGetEthernetBitSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('E')) return settings.toMap()
        if(frame['E'].hasSubField(' ')){
            settings["ethernetPresent"] = frame['E'][' '].value
            if(frame['E'].hasSubField('"')){
                settings["ethernetIpMode"] = frame['E']['"'].value
            }
            if(frame['E'].hasSubField('#')){
                settings["ethernetIpDHCPClient"] = frame['E']['#'].value
            }
        }else{
            settings["ethernetPresent"] = frame['E'].value.substring(1)
        }
        return settings.toMap()
    }

    /**
     * Reads D and F to K of F under ethernet-specific keys, except transmissionProtocol, which
     * shares its name with the Wi-Fi and RS maps.
     */
    fun fromReadHardwareSettingGetEthernetSettings(frame: SlaveFrame): Map<String, String>{
        val settings = mutableMapOf<String, String>()
        if(!frame.hasSubField('F')) return settings.toMap()
        if(frame['F'].hasSubField('D')){
            settings["transmissionProtocol"] = frame['F']['D'].value
        }
        if(frame['F'].hasSubField('F')){
            settings["ethernetIpAddress"] = frame['F']['F'].value
        }
        if(frame['F'].hasSubField('G')){
            settings["ethernetIpMask"] = frame['F']['G'].value
        }
        if(frame['F'].hasSubField('H')){
            settings["ethernetIpGateway"] = frame['F']['H'].value
        }
        if(frame['F'].hasSubField('I')){
            settings["ethernetIpDNS"] = frame['F']['I'].value
        }
        if(frame['F'].hasSubField('J')){
            settings["ethernetIpPort"] = frame['F']['J'].value
        }
        if(frame['F'].hasSubField('K')){
            settings["ethernetIpServer"] = frame['F']['K'].value
        }
        return settings.toMap()
    }

    /**
     * Converts the amount to hundredths. For example, a raw value of "x123,45" drops its first
     * character and becomes 123.45, then 12345.
     */
    fun fromReadClerkCountersGetClerkTotal(frame: SlaveFrame): Int {
        return doubleToInt(frame['U'].value.substring(1)
            .replace(',', '.')
            .toDouble())
    }

    /**
     * Payment methods 1 to 6 read U.A to U.F. Every other number, including 0, negatives and
     * values above 6, reads U.G. Example: 3 reads U.C and 9 reads U.G. The Double is turned into
     * an Int with doubleToInt.
     */
    fun fromReadClerkCountersGetClerkRegisteredCurrency(
        frame: SlaveFrame,
        paymentMethodNumber: Int
    ): Int {
        val value = when (paymentMethodNumber) {
            1 -> {
                frame['U']['A'].doubleValue()
            }
            2 -> {
                frame['U']['B'].doubleValue()
            }
            3 -> {
                frame['U']['C'].doubleValue()
            }
            4 -> {
                frame['U']['D'].doubleValue()
            }
            5 -> {
                frame['U']['E'].doubleValue()
            }
            6 -> {
                frame['U']['F'].doubleValue()
            }
            else -> {
                frame['U']['G'].doubleValue()
            }
        }
        return doubleToInt(value)
    }

    /**
     * Foreign currencies 1 to 7 read U.A to U.G, and every other number falls to U.H. Example: 0
     * reads U.H.
     */
    fun fromReadClerkCountersGetClerkForeignCurrency(
        frame: SlaveFrame,
        foreignCurrencyNumber: Int
    ): Int {
        val value = when (foreignCurrencyNumber) {
            1 -> {
                frame['U']['A'].doubleValue()
            }
            2 -> {
                frame['U']['B'].doubleValue()
            }
            3 -> {
                frame['U']['C'].doubleValue()
            }
            4 -> {
                frame['U']['D'].doubleValue()
            }
            5 -> {
                frame['U']['E'].doubleValue()
            }
            6 -> {
                frame['U']['F'].doubleValue()
            }
            7 -> {
                frame['U']['G'].doubleValue()
            }
            else -> {
                frame['U']['H'].doubleValue()
            }
        }
        return doubleToInt(value)
    }

    /**
     * The three named printout types read U.A, U.B and U.C; every other value of
     * ClerkCounterFiscalPrintout reads U.D.
     */
    fun fromReadClerkCountersGetClerkFiscalPrintout(
        frame: SlaveFrame,
        type: ClerkCounterFiscalPrintout
    ): Int {
        return when (type) {
            ClerkCounterFiscalPrintout.NumberOfReceiptsIssued -> {
                frame['U']['A'].intValue()
            }
            ClerkCounterFiscalPrintout.NumberOfReceiptsCanceled -> {
                frame['U']['B'].intValue()
            }
            ClerkCounterFiscalPrintout.NumberOfInvoiceIssued -> {
                frame['U']['C'].intValue()
            }
            else -> {
                frame['U']['D'].intValue()
            }
        }
    }

    /**
     * The raw U.F text is passed to the DateTimeType constructor, which does the parsing.
     */
    fun fromReadClerkCountersGetClerkDate(frame: SlaveFrame): DateTimeType {
        return DateTimeType(frame['U']['F'].value)
    }

    /**
     * Returns the K field text unchanged.
     */
    fun fromReadOperatorNameGetName(frame: SlaveFrame): String {
        return frame['K'].value
    }

    /**
     * The device number is kept as text, not parsed.
     */
    fun fromReadDeviceNumberGetNumber(frame: SlaveFrame): String {
        return frame['F'].value
    }

    fun fromReadUserGetUserLogin(frame: SlaveFrame): String {
        return frame['B'].value
    }

    /**
     * A, B and C are required: a failure in any of them propagates before an Article exists. C is
     * an Int mapped through TaxRateSymbol.from. Each field from D to P has its own try block, so a
     * missing or malformed field leaves that property at its default and the remaining fields are
     * still read.
     */
    fun fromReadArticleFrameGetArticle(frame: SlaveFrame): Article {
        val plu = frame['A'].intValue()
        val name = frame['B'].value
        val taxRate = TaxRateSymbol.from(frame['C'].intValue())
        val article = Article(plu, name, taxRate)
        try {
            article.groupNumber = frame['D'].intValue()
        } catch (ex: Exception) {
        }
        try {
            article.quantityPrecision = frame['E'].intValue()
        } catch (ex: Exception) {
        }
        try {
            article.unitNumber = frame['F'].intValue()
        } catch (ex: Exception) {
        }
        try {
            article.saleBlock = frame['G'].booleanValue()
        } catch (ex: Exception) {
        }
        try {
            article.barkode = frame['H'].value
        } catch (ex: Exception) {
        }
        // The price passes through doubleToInt with no precision argument, unlike the counter
        // readers, which pass 2.
        try {
            article.price = doubleToInt(frame['I'].doubleValue())
        } catch (ex: Exception) {
        }
        try {
            article.isPack = frame['J'].booleanValue()
        } catch (ex: Exception) {
        }
        try {
            article.discountSurchargeBlock =
                frame['K'].booleanValue()
        } catch (ex: Exception) {
        }
        try {
            article.allowFreePrice = frame['L'].booleanValue()
        } catch (ex: Exception) {
        }
        try {
            article.onHandyList = frame['M'].booleanValue()
        } catch (ex: Exception) {
        }
        try {
            article.scaleNumber = frame['N'].intValue()
        } catch (ex: Exception) {
        }
        try {
            article.lastSaleDataTime = frame['O'].value
        } catch (ex: Exception) {
        }
        try {
            article.linkPlu = frame['P'].intValue()
        } catch (ex: Exception) {
        }

        return article
    }

    /**
     * Like the following readers, parses one top-level field as an Int and lets any parse failure
     * propagate.
     */
    fun fromReadArticleGetNExtPLU(frame: SlaveFrame): Int {
        return frame['Q'].intValue()
    }

    fun fromReadArticleInformationGetMaxQuantityOfArticle(frame: SlaveFrame): Int {
        return frame['R'].intValue()
    }

    fun fromReadArticleInformationGetFreePLuNumber(frame: SlaveFrame): Int {
        return frame['S'].intValue()
    }

    fun fromReadArticleInformationGetMinDefPlu(frame: SlaveFrame): Int {
        return frame['T'].intValue()
    }

    fun fromReadArticleInformationGetMaxDefPlu(frame: SlaveFrame): Int {
        return frame['U'].intValue()
    }

    /**
     * Any failure, whether a missing V group or a non-numeric V.A, gives null instead of an
     * exception.
     */
    fun fromReadAdditionalBarcodeGetPair(frame: SlaveFrame): Pair<Int, String>? {
        return try{
            Pair(
                frame['V']['A'].intValue(),
                frame['V']['B'].value)
        }catch (e: Exception){
            null
        }
    }

    /**
     * From group C: A is the PLU, B the quantity (kept as text) and C the amount, converted with
     * doubleToInt at precision 2. Any exception gives null.
     */
    fun fromReadSaleCountersGetCounter(frame: SlaveFrame): CashRegisterCounters? {
        try {
            val counters = CashRegisterCounters()
            counters.pluNumber = frame['C']['A'].intValue()
            counters.amount = doubleToInt(frame['C']['C'].doubleValue(), 2)
            counters.quantity = frame['C']['B'].value
            return counters
        }catch (e: Exception){
            return null
        }
    }

    /**
     * Same as the sale-counter reader, but every value comes from group D.
     */
    fun fromReadReturnCountersGetCounter(frame: SlaveFrame): CashRegisterCounters? {
        try {
            val counters = CashRegisterCounters()
            counters.pluNumber = frame['D']['A'].intValue()
            counters.amount = doubleToInt(frame['D']['C'].doubleValue(), 2)
            counters.quantity = frame['D']['B'].value
            return counters
        }catch (e: Exception) {
            return null
        }
    }

    /**
     * Commas are removed before toInt, so "1234,50" becomes 123450 (hundredths when two decimals
     * are sent), while "12" stays 12. A dot as separator throws NumberFormatException. The array
     * always holds seven pairs, A to G, in that order.
     */
    fun fromReadTotalizersGetToltalizers(frame: SlaveFrame): Array<Pair<TaxRateSymbol, Int>> {
        return arrayOf(
            Pair(TaxRateSymbol.A, frame['K']['A'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.B, frame['K']['B'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.C, frame['K']['C'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.D, frame['K']['D'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.E, frame['K']['E'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.F, frame['K']['F'].value.replace(",","").toInt()),
            Pair(TaxRateSymbol.G, frame['K']['G'].value.replace(",","").toInt()))
    }

    /**
     * Returns M as it is.
     */
    fun fromReadReceiptItemBufferNameGetName(frame: SlaveFrame): String {
        return frame['M'].value
    }

    /**
     * Positions 0-2, 2-4 and 4-6 hold year, month and day. The passed object is changed and also
     * returned, characters after index 6 are ignored and a shorter string throws.
     */
    private fun insertDateToDateType(dateFormat: String, date: DateTimeType): DateTimeType{
        date.year = dateFormat.substring(0,2).toInt()
        date.month = dateFormat.substring(2,4).toInt()
        date.day = dateFormat.substring(4,6).toInt()
        return date
    }

    /**
     * Same slicing for hour, minute and second, applied to the same DateTimeType so it can follow
     * insertDateToDateType.
     */
    private fun insertTimeToDateType(timeFormat: String, date: DateTimeType): DateTimeType{
        date.hour = timeFormat.substring(0,2).toInt()
        date.min = timeFormat.substring(2,4).toInt()
        date.sec = timeFormat.substring(4,6).toInt()
        return date
    }

    /**
     * O.A picks one of eight fiscal-line kinds. Any other code throws a plain Exception, and
     * because the buffer dispatcher sends every unlisted code here, this is where unknown buffer
     * codes fail.
     */
    private fun getBufferFiscalLine(frame: SlaveFrame): BufferLineFiscalLine{
        val fiscalLine = BufferLineFiscalLine()
        fiscalLine.lineType =
            when(frame['O']['A'].intValue()){
                1-> FiscalLineType.SellOrReturnPackageInReceipt
                10-> FiscalLineType.CorrectionInReceipt
                11-> FiscalLineType.SellOrPackageReturnInCanceledReceipt
                12-> FiscalLineType.CorrectedPositionInCanceledReceipt
                18-> FiscalLineType.SellOrReturnPackageInInvoice
                19-> FiscalLineType.CorrectionInInvoice
                20-> FiscalLineType.SellOrPackageReturnInCanceledInvoice
                21-> FiscalLineType.CorrectedPositionInCanceledInvoice
                else-> throw Exception()
            }
        fiscalLine.fiscalReportNumber = frame['O']['B'].intValue()
        fiscalLine.receiptNumber = frame['O']['C'].intValue()
        fiscalLine.receiptItemNumber = frame['O']['D'].intValue()
        fiscalLine.isReturn = frame['O']['E'].booleanValue()
        fiscalLine.pluNumber = frame['O']['F'].intValue()
        fiscalLine.saleQuantity = frame['O']['G'].value
        fiscalLine.saleAmountFinal = frame['O']['H'].value
        // Date and then time are written into the same object, so the returned reference is the
        // same instance each time.
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['I'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['J'].value,
            fiscalLine.bufferItemDate)
        // K is an Int code turned into a TaxRateSymbol by TaxRateSymbol.from.
        fiscalLine.taxRate = TaxRateSymbol.from(frame['O']['K'].intValue())
        fiscalLine.clerkNumber = frame['O']['L'].intValue()
        fiscalLine.saleAmountTransit = frame['O']['M'].value
        fiscalLine.saleAmountInit = frame['O']['N'].value
        fiscalLine.salesmanNumber = frame['O']['O'].intValue()
        fiscalLine.barcode = frame['O']['P'].value
        fiscalLine.printoutNumber = frame['O']['R'].intValue()

        // The eight price-modification flags come from Q descriptors ' ' through '\'', one per
        // flag, and all are read without presence checks.
        fiscalLine.priceModification.grantedByCardToReceipt =
            frame['O']['Q'][' '].booleanValue()
        fiscalLine.priceModification.manuallyGrantedToReceipt =
            frame['O']['Q']['!'].booleanValue()
        fiscalLine.priceModification.automaticDiscount =
            frame['O']['Q']['"'].booleanValue()
        fiscalLine.priceModification.automaticGrantedToReceipt =
            frame['O']['Q']['#'].booleanValue()
        fiscalLine.priceModification.automaticGrantedToGroupInReceipt =
            frame['O']['Q']['$'].booleanValue()
        fiscalLine.priceModification.automaticGrantedToPosition =
            frame['O']['Q']['%'].booleanValue()
        fiscalLine.priceModification.surchargeGrantedManuallyOrAutomaticToPosition =
            frame['O']['Q']['&'].booleanValue()
        fiscalLine.priceModification.discountGrantedManuallyOrAutomaticToPosition =
            frame['O']['Q']['\''].booleanValue()

        return fiscalLine

    }

    /**
     * O.B is the report number, O.C the receipt, O.D the percent (as text), O.E the card text and
     * O.R the printout number.
     */
    private fun getDiscountCard(frame: SlaveFrame): BufferLineReceiptDiscountByDiscountCard{
        val fiscalLine = BufferLineReceiptDiscountByDiscountCard()
        fiscalLine.fiscalReportNumber = frame['O']['B'].intValue()
        fiscalLine.receiptNumber = frame['O']['C'].intValue()
        fiscalLine.percentDiscount = frame['O']['D'].value
        fiscalLine.cardText = frame['O']['E'].value
        fiscalLine.printoutNumber = frame['O']['R'].intValue()
        return fiscalLine
    }

    /**
     * O.F is the change flag, and both amounts (G in the payment currency, H in the basic
     * currency) are kept as text.
     */
    private fun getPaymentInReceipt(frame: SlaveFrame): BufferLinePaymentInReceipt{
        val fiscalLine = BufferLinePaymentInReceipt()
        fiscalLine.fiscalReportNumber = frame['O']['B'].intValue()
        fiscalLine.receiptNumber = frame['O']['C'].intValue()
        fiscalLine.paymentNumber = frame['O']['D'].intValue()
        fiscalLine.currencyNumber = frame['O']['E'].intValue()
        fiscalLine.isChange = frame['O']['F'].booleanValue()
        fiscalLine.amountInCurrency = frame['O']['G'].value
        fiscalLine.amountInBasicCurrency = frame['O']['H'].value
        fiscalLine.printoutNumber = frame['O']['R'].intValue()
        return fiscalLine
    }

    /**
     * In this layout O.B is the clerk number, not a report number, and O.F is mapped through
     * AmountMeaning.fromValue.
     */
    private fun getPayInOrOutOrInit(frame: SlaveFrame): BufferLinePayInOrOutOrInitial{
        val fiscalLine = BufferLinePayInOrOutOrInitial()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.paymentNumber = frame['O']['D'].intValue()
        fiscalLine.currencyNumber = frame['O']['E'].intValue()
        fiscalLine.amountMeaning = AmountMeaning.fromValue(frame['O']['F'].intValue())
        fiscalLine.amountInCurrency = frame['O']['G'].value
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['H'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['I'].value,
            fiscalLine.bufferItemDate)

        return fiscalLine
    }

    /**
     * Two separate timestamps: shift start from H and I, shift end from J and K, each built date
     * first and then time.
     */
    private fun getFinancialInformation(frame: SlaveFrame): BufferLineShiftEndFinancialInformation{
        val fiscalLine = BufferLineShiftEndFinancialInformation()

        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.paymentNumber = frame['O']['D'].intValue()
        fiscalLine.currencyNumber = frame['O']['E'].intValue()
        fiscalLine.amountMeaning = AmountMeaning.fromValue(frame['O']['F'].intValue())
        fiscalLine.amountInCurrency = frame['O']['G'].value
        fiscalLine.startShiftDate = insertDateToDateType(frame['O']['H'].value,
            fiscalLine.startShiftDate)
        fiscalLine.startShiftDate = insertTimeToDateType(frame['O']['I'].value,
            fiscalLine.startShiftDate)
        fiscalLine.endShiftDate = insertDateToDateType(frame['O']['J'].value,
            fiscalLine.endShiftDate)
        fiscalLine.endShiftDate = insertTimeToDateType(frame['O']['K'].value,
            fiscalLine.endShiftDate)

        return fiscalLine
    }

    /**
     * Counts (F, H, J, L, M, N) are parsed as Int, while amounts (G, I, K, O, P) stay as raw text.
     */
    private fun getStaticInformation1(frame: SlaveFrame): BufferLineShiftEndStaticInformation1 {
        val fiscalLine = BufferLineShiftEndStaticInformation1()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.bufferItemTime = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemTime)
        fiscalLine.bufferItemTime = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemTime)
        fiscalLine.clerkShiftReceiptNumber = frame['O']['F'].intValue()
        fiscalLine.clerkShiftReceiptAmount = frame['O']['G'].value
        fiscalLine.clerkShiftCorrectItemNumber = frame['O']['H'].intValue()
        fiscalLine.clerkShiftCorrectItemAmount = frame['O']['I'].value
        fiscalLine.clerkShiftCancelReceiptNumber = frame['O']['J'].intValue()
        fiscalLine.clerkShiftCancelReceiptAmount = frame['O']['K'].value
        fiscalLine.clerkShiftDrawerOpenNumber = frame['O']['L'].intValue()
        fiscalLine.clerkShiftInvoiceNumber = frame['O']['M'].intValue()
        fiscalLine.clerkShiftCancelInvoiceNumber = frame['O']['N'].intValue()
        fiscalLine.clerkShiftCancelInvoiceAmount = frame['O']['O'].value
        fiscalLine.clerkShiftInvoiceAmount = frame['O']['P'].value

        return fiscalLine
    }

    /**
     * All six amounts from F to K are kept as text.
     */
    private fun getStaticInformation2(frame: SlaveFrame): BufferLineShiftEndStaticInformation2{
        val fiscalLine = BufferLineShiftEndStaticInformation2()

        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.itemDiscountAmount = frame['O']['F'].value
        fiscalLine.receiptDiscountAmount = frame['O']['G'].value
        fiscalLine.itemSurchargeAmount = frame['O']['H'].value
        fiscalLine.receiptSurchargeAmount = frame['O']['I'].value
        fiscalLine.packReturnAmount = frame['O']['J'].value
        fiscalLine.packSaleAmount = frame['O']['K'].value

        return fiscalLine
    }

    private fun getStaticInformation3(frame: SlaveFrame): BufferLineShiftEndStaticInformation3{
        val fiscalLine = BufferLineShiftEndStaticInformation3()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.cancelDiscountAmount = frame['O']['F'].value
        fiscalLine.cancelSurchargeAmount = frame['O']['G'].value
        fiscalLine.sellByBarcodeItemNumber = frame['O']['H'].intValue()
        fiscalLine.sellByKeyBoardItemNumber = frame['O']['I'].intValue()
        fiscalLine.caschBackAmount = frame['O']['J'].value

        return fiscalLine
    }

    private fun getLogin(frame: SlaveFrame): BufferLineClerkLogin{
        val fiscalLine = BufferLineClerkLogin()
        fiscalLine.previousClerkNumber = frame['O']['B'].intValue()
        fiscalLine.clerkShiftNumber = frame['O']['C'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.loginClerkNumber = frame['O']['F'].intValue()
        fiscalLine.clerkBits.passwordIncorect = frame['O']['G']['"'].booleanValue()
        fiscalLine.clerkBits.cancelLoginOrInitialAmount = frame['O']['G']['#'].booleanValue()
        fiscalLine.clerkBits.specialPassword= frame['O']['G']['$'].booleanValue()
        fiscalLine.clerkBits.cashierShiftOpenedDuringLogin = frame['O']['G']['%'].booleanValue()
        fiscalLine.clerkBits.passEnteredFromReaderInSaleModeOrInLoginFunction = frame['O']['G']['&'].booleanValue()
        fiscalLine.clerkBits.passEnteredFromReaderInSaleMode = frame['O']['G']['\''].booleanValue()
        fiscalLine.isEnteringPassWasInterrupted = frame['O']['H'].booleanValue()
        fiscalLine.enteredPassword = frame['O']['I'].value
        return fiscalLine
    }

    /**
     * O.C is not read in this layout; the logout method comes from F through
     * ClerkLogoutMethod.fromValue.
     */
    private fun getLogout(frame: SlaveFrame): BufferLineClerkLogout{
        val fiscalLine = BufferLineClerkLogout()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.logoutMethod = ClerkLogoutMethod.fromValue(frame['O']['F'].intValue())

        return fiscalLine
    }

    /**
     * Like logout, skips O.C; F is the message identifier as an Int.
     */
    private fun getReadMessage(frame: SlaveFrame): BufferLineConfirmReadMessage{
        val fiscalLine = BufferLineConfirmReadMessage()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.messageID = frame['O']['F'].intValue()
        return fiscalLine
    }

    /**
     * F is the fragment number and G the message text, so a long message arrives as several buffer
     * lines.
     */
    private fun getSendMessage(frame: SlaveFrame): BufferLineSendMessage{
        val fiscalLine = BufferLineSendMessage()
        fiscalLine.clerkNumber = frame['O']['B'].intValue()
        fiscalLine.bufferItemDate = insertDateToDateType(frame['O']['D'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.bufferItemDate = insertTimeToDateType(frame['O']['E'].value,
            fiscalLine.bufferItemDate)
        fiscalLine.fragmentNumber = frame['O']['F'].intValue()
        fiscalLine.message = frame['O']['G'].value

        return fiscalLine
    }

    /**
     * Same field positions as the receipt discount-card line (B, C, D, E and R), returned as the
     * invoice variant.
     */
    private fun getInvoiceDiscountByCard(frame: SlaveFrame): BufferLineInvoiceDiscountByDiscountCard{
        val fiscalLine = BufferLineInvoiceDiscountByDiscountCard()
        fiscalLine.fiscalReportNumber = frame['O']['B'].intValue()
        fiscalLine.receiptNumber = frame['O']['C'].intValue()
        fiscalLine.percent = frame['O']['D'].value
        fiscalLine.cardText = frame['O']['E']
            .value
        fiscalLine.printoutNumber = frame['O']['R'].intValue()

        return fiscalLine
    }

    /**
     * Same field positions as the receipt payment line, returned as the invoice variant.
     */
    private fun getPaymentMethodInInvoice(frame: SlaveFrame): BufferLinePaymentInInvoice{
        val fiscalLine = BufferLinePaymentInInvoice()
        fiscalLine.fiscalReportNumber = frame['O']['B'].intValue()
        fiscalLine.receiptNumber = frame['O']['C'].intValue()
        fiscalLine.paymentNumber = frame['O']['D'].intValue()
        fiscalLine.currencyNumber = frame['O']['E'].intValue()
        fiscalLine.isChange = frame['O']['F'].booleanValue()
        fiscalLine.amountInCurency = frame['O']['G'].value
        fiscalLine.ammountInBasicCurrency = frame['O']['H'].value
        fiscalLine.printoutNumber = frame['O']['R'].intValue()
        return fiscalLine
    }

    /**
     * Gives null when the O group is missing. Codes 3 to 8, 13 to 17, 22 and 23 go to their
     * dedicated readers. Every other code goes to getBufferFiscalLine, which accepts only 1, 10 to
     * 12 and 18 to 21. Example: code 9 reaches that reader and throws Exception.
     */
    fun fromReadReceiptBufferGetLine(frame: SlaveFrame): BufferLine?{
        if(!frame.hasSubField('O')) return null
        return when(frame['O']['A'].intValue()){
            3-> getDiscountCard(frame)
            4-> getPaymentInReceipt(frame)
            5-> getPayInOrOutOrInit(frame)
            6-> getFinancialInformation(frame)
            7-> getStaticInformation1(frame)
            8-> getStaticInformation2(frame)
            13-> getLogin(frame)
            14-> getLogout(frame)
            15-> getReadMessage(frame)
            16-> getSendMessage(frame)
            17-> getStaticInformation3(frame)
            22-> getInvoiceDiscountByCard(frame)
            23-> getPaymentMethodInInvoice(frame)
            else->{ getBufferFiscalLine(frame) }
        }
    }

    /**
     * A to E are read in order; E is the open-shift flag.
     */
    fun fromReadClerkDataGetClerkData(frame: SlaveFrame): ClerkData{
        val clerkData = ClerkData()
        clerkData.number = frame['A'].intValue()
        clerkData.name = frame['B'].value
        clerkData.password = frame['C'].value
        clerkData.kindNumber = frame['D'].intValue()
        clerkData.shiftOpen = frame['E'].booleanValue()
        return clerkData
    }

    fun fromReadClerkKindGetClerk(frame: SlaveFrame): ClerkKind{
        val kind = ClerkKind(1, "")
        kind.number = frame['D'].intValue()
        kind.name = frame['F'].value
        val mutablePermissionList =  ArrayList<Pair<ClerkKindPermission, Boolean>>()
        // Each G subfield's descriptor is mapped to a permission, and the list keeps the order in
        // which the frame sends them.
        frame['G'].subFieldsList.forEach {
            mutablePermissionList.add(
                Pair(ClerkKindPermission.getPermissionByDescriptyor(it.descriptor),
                it.booleanValue()))
        }
        kind.permisions = mutablePermissionList.toTypedArray()
        // Five flags per report group, keyed by the descriptors ' ' through '$' in both H and I.
        kind.notClearReportSet.financial = frame['H'][' '].booleanValue()
        kind.notClearReportSet.detailSale = frame['H']['!'].booleanValue()
        kind.notClearReportSet.saleByDepartment = frame['H']['"'].booleanValue()
        kind.notClearReportSet.returnPackage = frame['H']['#'].booleanValue()
        kind.notClearReportSet.currentClerkState = frame['H']['$'].booleanValue()
        kind.clearReportSet.dailyReport = frame['I'][' '].booleanValue()
        kind.clearReportSet.detailedSale = frame['I']['!'].booleanValue()
        kind.clearReportSet.saleByDepartment = frame['I']['"'].booleanValue()
        kind.clearReportSet.returnPackage = frame['I']['#'].booleanValue()
        kind.clearReportSet.endOfCurrencyShift = frame['I']['$'].booleanValue()
        kind.maxDiscount = frame['J'].value
        kind.maxSurcharge= frame['K'].value
        // One buffer is reused for L, M, N and O. toTypedArray copies it before each clear, so the
        // stored arrays keep their values, and an absent group leaves that property unchanged.
        val mutableList = ArrayList<String>()
        if(frame.hasSubField('L')) {
            frame['L'].subFieldsList.forEach {
                mutableList.add((it.value))
            }
            kind.definedPercentDiscount = mutableList.toTypedArray()
            mutableList.clear()
        }
        if(frame.hasSubField('M')) {
            frame['M'].subFieldsList.forEach {
                mutableList.add((it.value))
            }
            kind.definedValueDiscount = mutableList.toTypedArray()
            mutableList.clear()
        }
        if(frame.hasSubField('N')) {
            frame['N'].subFieldsList.forEach {
                mutableList.add((it.value))
            }
            kind.definedPercentSurcharge = mutableList.toTypedArray()
            mutableList.clear()
        }
        if(frame.hasSubField('O')) {
            frame['O'].subFieldsList.forEach {
                mutableList.add((it.value))
            }
            kind.definedValueSurcharge = mutableList.toTypedArray()
            mutableList.clear()
        }

        return kind
    }

    /**
     * A to F go to the constructor and G is the checksum flag. The table is then filled from the H
     * subfields.
     */
    fun fromReadDiscountCardGetDiscountCard(frame: SlaveFrame): DiscountCardData{
        val card = DiscountCardData(
            frame['A'].intValue(),
            frame['B'].intValue(),
            frame['C'].value,
            frame['D'].intValue(),
            frame['E'].intValue(),
            frame['F'].intValue()
        )
        card.EANCheckSumEnable = frame['G'].booleanValue()
        for (i in 0 until 10){
            // Character arithmetic picks the subfield: i = 3 gives 'd'. Exactly ten entries, 'a'
            // to 'j', are read into indices 0 to 9.
            card.discountTableArray[i] = frame['H'][('a' + i)].value
        }
        return card
    }

    fun fromReadUnitNameGetUnitName(frame: SlaveFrame): String{
        return frame['H'].value
    }

    /**
     * Only c is checked; when c is present, d, t and u are read as well with no checks of their
     * own.
     */
    fun fromReadDepartmentGetDepartment(frame: SlaveFrame): DepartmentData{
        val dep = DepartmentData(frame['I'].intValue(), frame['J'].value)
        if(frame.hasSubField('c')){
            dep.maxDiscount = frame['c'].value
            dep.maxSurcharge = frame['d'].value
            dep.isDiscountSurchargeBlock = frame['t'].booleanValue()
            dep.isOrderPrinter = frame['u'].booleanValue()
        }
        return dep
    }

    /**
     * The number of reads is set by the sizes of the arrays in BarcodePrefixes, with descriptors
     * 'A' + i. Example: index 2 reads K.C for quality and L.C for value.
     */
    fun fromReadBarcodePrefiqesGetPrefixes(frame: SlaveFrame): BarcodePrefixes {
        val pref = BarcodePrefixes()
        for(i in pref.quality.indices){
            pref.quality[i] =
                frame['K'][('A' + i)].value
        }
        for(i in pref.value.indices){
            pref.value[i] =
                frame['L'][('A' + i)].value
        }
        return pref
    }

    /**
     * M and N are required constructor arguments; X, r, s, t and u each set a property only when
     * present.
     */
    fun fromReadPaymentgetPayment(frame: SlaveFrame): PaymentMethod{
        val payment = PaymentMethod(frame['M'].intValue()
            , frame['N'].value)
        if(frame.hasSubField('X')){
            payment.paymentKind = PaymentKind.fromValue(
                frame['X'].intValue())
        }
        if(frame.hasSubField('r')){
            payment.isOverReceipt =
                frame['r'].booleanValue()
        }
        if(frame.hasSubField('s')){
            payment.terminalNumber =
                frame['s'].intValue()
        }
        if(frame.hasSubField('t')){
            payment.externalDeviceNumber =
                frame['t'].value
        }
        if(frame.hasSubField('u')){
            payment.hasPaymentdate =
                frame['u'].booleanValue()
        }
        return payment
    }

    /**
     * O, P and Q are required; N, if sent, sets paymentName.
     */
    fun fromReadCurrencyGetCurrency(frame: SlaveFrame): Currency{
        val currency = Currency(frame['O'].intValue(),
            frame['P'].value,
            frame['Q'].value)

        if(frame.hasSubField('N')) {
            currency.paymentName =
                frame['N'].value
        }

        return currency
    }

    /**
     * The key type is chosen from W's first matching subfield, checked in the order A, E, F, H, J,
     * so a W holding both A and F is read as a fast-sale key. group() lets a W that holds one
     * subfield match too.
     */
    fun fromReadKeyGetKey(frame: SlaveFrame): KeyDefinition{
        val field = group(frame, 'W')
        if(field.hasSubField('A')){
            return readFastSaleKeyDefinition(frame)
        }else if(field.hasSubField('E')){
            return readFunctionKeyDefinition(frame)
        }else if(field.hasSubField('F')){
            return readPaymentKeyDefinition(frame)
        }else if(field.hasSubField('H')){
            return readPaymentInForeignCurrencyKeyDefinition(frame)
        }else if(field.hasSubField('J')){
            return readValueDiscountKeyDefinition(frame)
        }
        // Anything without A, E, F, H or J is read as a percent key, which reads W.M, W.N and W.O.
        return readPercentDiscountKeyDefinition(frame)
    }

    /**
     * The percent value stays as text, while N and O are turned into enums by getFromValue.
     */
    private fun readPercentDiscountKeyDefinition(frame: SlaveFrame): PercentDiscountSurchargeKeyDefinition{
        val key = PercentDiscountSurchargeKeyDefinition(KeyCode.map(frame['V'].value))
        key.value = frame['W']['M'].value
        key.discountType = KeyDefinitionDiscountType.getFromValue(
            frame['W']['N'].intValue())
        key.discountOrSurcharge = DiscountOrSurcharge.getFromValue(
            frame['W']['O'].intValue())

        return key
    }

    /**
     * L becomes an Int through Converter.doubleToInt at precision 2; K gives the discount type and
     * J the discount-or-surcharge choice.
     */
    private fun readValueDiscountKeyDefinition(frame: SlaveFrame): ValueDiscountSurchargeKeyDefinition{
        val key = ValueDiscountSurchargeKeyDefinition(KeyCode.map(frame['V'].value))
        key.value = Converter.doubleToInt(frame['W']['L'].doubleValue(), 2)
        key.discountType = KeyDefinitionDiscountType.getFromValue(
            frame['W']['K'].intValue())
        key.discountOrSurcharge = DiscountOrSurcharge.getFromValue(
            frame['W']['J'].intValue())
        return key
    }

    private fun readPaymentInForeignCurrencyKeyDefinition(frame: SlaveFrame): PaymentInForeignCurrencyKeyDefinition{
        val key = PaymentInForeignCurrencyKeyDefinition(KeyCode.map(frame['V'].value))
        key.value = Converter.doubleToInt(frame['W']['I'].doubleValue(), 2)
        key.paymentNumber = frame['W']['H'].intValue()
        return key
    }

    /**
     * F is the payment number and G the amount, converted at precision 2.
     */
    private fun readPaymentKeyDefinition(frame: SlaveFrame): PaymentKeyDefinition{
        val key = PaymentKeyDefinition(KeyCode.map(frame['V'].value))
        key.paymentNumber = frame['W']['F'].intValue()
        key.value = Converter.doubleToInt(frame['W']['G'].doubleValue(), 2)
        return key
    }

    /**
     * Reads through group() because a function key's W may hold only E and so arrive as a plain
     * value.
     */
    private fun readFunctionKeyDefinition(frame: SlaveFrame): FunctionKeyDefinition {
        val key = FunctionKeyDefinition(KeyCode.map(frame['V'].value))
        key.functionNumber = group(frame, 'W')['E'].intValue()
        return key
    }

    /**
     * A is the PLU; B, C and D are behaviour flags for that key.
     */
    private fun readFastSaleKeyDefinition(frame: SlaveFrame): FastSaleKeyDefinition {
        val key = FastSaleKeyDefinition(KeyCode.map(frame['V'].value))
        key.PLUNumber = frame['W']['A'].intValue()
        key.saleOnePiece = frame['W']['B'].booleanValue()
        key.inputPrice = frame['W']['C'].booleanValue()
        key.finishReceipt = frame['W']['D'].booleanValue()
        return key
    }

    /**
     * Unlike the b reader below, this does not check that a is present before reading its
     * subfields.
     */
    fun fromReadSaleSettingGetBitSetting(frame: SlaveFrame): Array<Pair<SaleBitSetting, Boolean>>{
        val setingArray = ArrayList<Pair<SaleBitSetting, Boolean>>()
        frame['a'].subFieldsList.forEach {
            // unknown descriptors are skipped
            try {
                setingArray.add(
                    Pair(SaleBitSetting.getFromValue(it.descriptor), it.booleanValue())
                )
            } catch (e: Exception) {
            }
        }
        return setingArray.toTypedArray()
    }

    /**
     * A missing b group gives an empty array. Unknown descriptors are dropped instead of failing
     * the read.
     */
    fun fromReadSaleSettingGetSetting(frame: SlaveFrame): Array<Pair<SaleSetting, String>>{
        val setingArray = ArrayList<Pair<SaleSetting, String>>()
        if(!frame.hasSubField('b')) return setingArray.toTypedArray()
        frame['b'].subFieldsList.forEach {
            // unknown descriptors are skipped
            try {
                setingArray.add(
                    Pair(SaleSetting.getFromValue(it.descriptor), it.value)
                )
            } catch (e: Exception) {
            }
        }
        return setingArray.toTypedArray()
    }

    /**
     * Gives null when f is missing.
     */
    fun fromReadNotesNameGetName(frame: SlaveFrame): String?{
        if(frame.hasSubField('f')){
            return frame['f'].value
        }
        return null
    }

    /**
     * Gives null when g is missing; otherwise g must parse as an Int.
     */
    fun fromReadNotesElementGetElement(frame: SlaveFrame): Int?{
        if(frame.hasSubField('g')){
            return frame['g'].intValue()
        }
        return null
    }

    /**
     * Gives null when h is missing.
     */
    fun fromReadShortcutNameGetName(frame: SlaveFrame): String?{
        if(frame.hasSubField('h')){
            return frame['h'].value
        }
        return null
    }

    /**
     * Gives null when i is missing; otherwise i must parse as an Int.
     */
    fun fromReadShortcutElementGetElement(frame: SlaveFrame): Int?{
        if(frame.hasSubField('i')){
            return frame['i'].intValue()
        }
        return null
    }

    /**
     * Only j is checked; k to r are then read unconditionally, and each numeric code is turned
     * into its enum with getFromValue.
     */
    fun fromReadExternalDeviceGetDevice(frame: SlaveFrame): ExternalDevice?{
        if(frame.hasSubField('j')){
            return ExternalDevice(frame['j'].value,
            ExternalDeviceType.getFromValue(frame['k'].intValue()),
            frame['l'].intValue(),
            DataBits.getFromValue(frame['m'].intValue()),
            Parity.getFromValue(frame['n'].intValue()),
            StopBits.getFromValue(frame['o'].intValue()),
            frame['p'].intValue(),
            ScaleProtocol.getFromValue(frame['q'].intValue()),
                frame['r'].value)
        }
        return null
    }

    /**
     * Both A and B must be present. G is passed as the third constructor argument, ahead of C to
     * F, and H sets the password only when sent.
     */
    fun fromReadWiFiDataGetWiFi(frame: SlaveFrame): WiFiData? {
        if(frame.hasSubField('A') && frame.hasSubField('B')){
            val data = WiFiData(
                frame['A'].value,
                frame['B'].booleanValue(),
                frame['G'].value,
                frame['C'].value,
                frame['D'].value,
                frame['E'].value,
                frame['F'].value
            )
            if(frame.hasSubField('H')) {
                data.password = frame['H'].value
            }
            return data
        }
        return null
    }

    /**
     * There is no try, so an unknown descriptor's exception from getFromValue propagates, and A is
     * read without a presence check.
     */
    fun fromReadTimeServiceBitSettingGetSettings(frame: SlaveFrame): Array<Pair<TimeServiceBitSetting, Boolean>>{
        val settings = ArrayList<Pair<TimeServiceBitSetting, Boolean>>()
        frame['A'].subFieldsList.forEach {
            settings.add(
                Pair(
                    TimeServiceBitSetting.getFromValue(it.descriptor), it.booleanValue()
                )
            )
        }
        return settings.toTypedArray()
    }

    /**
     * Any failure, including an unknown descriptor or a missing B, is reported as CydavanDrException
     * code 4.
     */
    fun fromReadTimeServiceSettingGetSettings(frame: SlaveFrame): Array<Pair<TimeServiceSetting, String>>{
        try {
            val settings = ArrayList<Pair<TimeServiceSetting, String>>()
            frame['B'].subFieldsList.forEach {
                settings.add(
                    Pair(
                        TimeServiceSetting.getFromValue(it.descriptor), it.value
                    )
                )
            }
            return settings.toTypedArray()
        }catch (e: Exception){
            throw CydavanDrException(4, "not expect field")
        }
    }

    /**
     * Reads through group() so that an A group holding a single flag still yields one pair.
     */
    fun fromReadTimeServicePricingBitSettingGetSettings(frame: SlaveFrame): Array<Pair<TimeServicePricingBitSetting, Boolean>>{
        val settings = ArrayList<Pair<TimeServicePricingBitSetting, Boolean>>()
        group(frame, 'A').subFieldsList.forEach {
            settings.add(
                Pair(
                    TimeServicePricingBitSetting.getFromValue(it.descriptor),
                    it.booleanValue()
                )
            )
        }
        return settings.toTypedArray()
    }

    /**
     * Any failure is reported as CydavanDrException code 3.
     */
    fun fromReadTimeServicePricingSettingGetSettings(frame: SlaveFrame): Array<Pair<TimeServicePricingSettings, String>>{
        try {
            val settings = ArrayList<Pair<TimeServicePricingSettings, String>>()
            frame['B'].subFieldsList.forEach {
                settings.add(
                    Pair(
                        TimeServicePricingSettings.getFromValue(it.descriptor), it.value
                    )
                )
            }
            return settings.toTypedArray()
        }catch (e: Exception){
            throw CydavanDrException(3, "not expected field")
        }
    }

    /**
     * Nested entries are keyed by the parent descriptor followed by the child: parent 'C' with
     * child 'A' gives "CA", while a top-level 'D' gives "D". An unknown key propagates from
     * getFromValue.
     */
    fun fromReadTimeServicesPeriodSettingsGetSettings(frame: SlaveFrame): Array<Pair<TimeServicePeriodSetting, String>>{
        val settings = ArrayList<Pair<TimeServicePeriodSetting, String>>()
        frame['B'].subFieldsList.forEach {
            var des = it.descriptor.toString()
            if(it.hasSubField){
                // nested settings are keyed by parent and child descriptor together
                it.subFieldsList.forEach {
                    val subDes = des + it.descriptor
                    settings.add(
                        Pair(
                            TimeServicePeriodSetting.getFromValue(subDes), it.value
                        )
                    )
                }
            }else{
                settings.add(
                    Pair(
                        TimeServicePeriodSetting.getFromValue(des), it.value
                    )
                )
            }

        }
        return settings.toTypedArray()
    }

    /**
     * Always returns a one-element array holding isActive, read from A's ' ' subfield through
     * group().
     */
    fun fromReadTimeBitServicesPeriodSettingsGetBitSettings(frame: SlaveFrame): Array<Pair<TimeServicePeriodBitSetting, Boolean>>{
        val arr = ArrayList<Pair<TimeServicePeriodBitSetting, Boolean>>()
          arr.add(Pair(
              TimeServicePeriodBitSetting.isActive, group(frame, 'A')[' '].booleanValue()))
       return arr.toTypedArray()
    }


    /**
     * The when has no else, so adding a HeaderLineType value will not compile until a branch is
     * added here. An address takes w.A without its first character, w.d, w.e, B.f, B.g and C.h,
     * with font flags from w.C to w.E.
     */
    fun fromReadHeaderOnlineGetLine(frame: SlaveFrame, type: HeaderLineType): HeaderLine {
            return when (type) {
                HeaderLineType.Address -> {
                    AddressHeaderLine(
                        frame['w']['A'].value.substring(1),
                        frame['w']['d'].value,
                        frame['w']['e'].value,
                        frame['B']['f'].value,
                        frame['B']['g'].value,
                        frame['C']['h'].value
                    ).also { it.fontWide = (frame['w']['C']).booleanValue()
                        it.fontHight = (frame['w']['D']).booleanValue()
                        it.centerText = (frame['w']['E']).booleanValue()
                    }
                }
                // The name line uses v.b as text and v.a as an Int, with font flags from v.C, v.D
                // and v.E.
                HeaderLineType.Name -> {
                    NameHeaderLine(
                        frame['v']['b'].value,
                        frame['v']['a'].intValue()).also { it.fontWide = (frame['v']['C']).booleanValue()
                        it.fontHight = (frame['v']['D']).booleanValue()
                        it.centerText = (frame['v']['E']).booleanValue()
                    }
                }
                // The NIP line takes its text from x.i and its font flags from x.C, x.D and x.E.
                HeaderLineType.NIP -> {
                    NIPHeaderLine(frame['x']['i'].value).also { it.fontWide = (frame['x']['C']).booleanValue()
                        it.fontHight = (frame['x']['D']).booleanValue()
                        it.centerText = (frame['x']['E']).booleanValue()
                    }
                }
            }
    }

    /**
     * Replaces each two-character sequence "/\" with "/": "dir/\file" becomes "dir/file", while a
     * lone backslash elsewhere is left unchanged.
     */
    fun fromReadSearchEReceiptGetPath(frame: SlaveFrame): String{
        return frame['g'].value.replace("/\\","/")
    }

    /**
     * Returns the E field text without parsing.
     */
    internal fun fromOpenFileGet(frame: SlaveFrame): String{
        return frame['E'].value
    }


    /**
     * A missing G gives an empty string instead of an exception.
     */
    internal fun fromReadFileGetData(frame: SlaveFrame): String{
        if (!frame.hasSubField('G')) return ""
        return frame['G'].value
    }

    /**
     * Reads the same v.b text that the name header reader uses.
     */
    fun fromReadHeaderLineOnlineGetLineText(frame: SlaveFrame): String{
        return frame['v']['b'].value
    }

    /**
     * A missing A gives an empty string instead of an exception.
     */
    fun fromReadColorSetOfSkinGetColorSet(frame: SlaveFrame): String {
        if (!frame.hasSubField('A')) return ""
        return frame['A'].value
    }

    /**
     * The settings as the device sends them: each field's descriptor and value, joined by ';'.
     */
    fun fromReadBlinkingGetBlinking(frame: SlaveFrame): String =
        frame.fieldList.joinToString(";") { it.toString() }

    /**
     * B is read as a Double and converted with doubleToInt at precision 2.
     */
    fun fromLastReceiptValueGetValue(frame: SlaveFrame): Int = doubleToInt(frame['B'].doubleValue(), 2)

    /**
     * A is parsed as an Int and returned as the printout identifier.
     */
    fun fromRemoveEJLastJobGetPrintoutsId(frame: SlaveFrame): Int = frame['A'].intValue()
}
