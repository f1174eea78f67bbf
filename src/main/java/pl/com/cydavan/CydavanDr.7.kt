package pl.com.cydavan

import java.io.IOException
import java.nio.charset.Charset
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.DeviceInfo
import pl.com.cydavan.stx.enums.FiscalPrints
import pl.com.cydavan.stx.enums.PeriodicReportKind
import pl.com.cydavan.stx.enums.PrintoutsFilter
import pl.com.cydavan.stx.enums.PrintoutsRange
import pl.com.cydavan.stx.enums.QuantityCounterKind
import pl.com.cydavan.stx.enums.ReceiptOrInvoice
import pl.com.cydavan.stx.enums.RemotePrintoutDest
import pl.com.cydavan.stx.enums.RemotePrintoutKind
import pl.com.cydavan.stx.enums.SearchOrPrint
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame
import pl.com.cydavan.stx.stxcomponents.frames.components.Converter

/**
 * This is a facade over CommandsBase. Most settings, counters and EJ calls delegate to base.
 * Device type, time, VAT and report printing are built here from frames. Each of those sends a
 * frame, waits for the reply with the same frameID, runs checkError, and only then decodes the
 * reply.
 */
class CydavanDr {
    private var detector: Detector? = null
    private val translator: STXTranslator = STXTranslator()
    private var portsDR: MutableList<CommonSerial?> = ArrayList()
    private var portDR: CommonSerial? = null
    private var base: CommandsBase = CommandsBase()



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
     * Funkcja [detectStxDevice] przerywa dzialanie
     */
    fun stopDetectDevices() {
        base.stopDetectDevices()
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
        val frame = getFactory().deviceInfo()
        write(frame)
        // The reply is looked up by the frameID of the frame just written, so a reply to a
        // different command is not taken as the answer.
        val answer = getFrame(frame.frameID)
        // checkError runs before decoding, so a device error is raised as an exception rather than
        // being parsed as device data.
        checkError(answer)
        return getTranslator().getDeviceInfo(answer)
    }

    /**
     * Funkcja odczytuje datę i czas z urządzenia
     * @return data i czas urządzenia
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readTime(): DateTimeType {
        // The device clock is read through the same write, match by frameID, check error sequence,
        // then decoded into DateTimeType.
        val commandFrame = getFactory().timeRequestFrame()
        write(commandFrame)
        val answer = getFrame(commandFrame.frameID)
        checkError(answer)
        return getTranslator().getTimeFromTimeRequestFrame(answer)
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
        val frame = getFactory().readTaxRate()
        write(frame)
        val answer = getFrame(frame.frameID)
        checkError(answer)
        val value = getTranslator().getTaxRate(answer, taxRate)
        // "?" - stawka nieużywana, "=" - stawka zwolniona
        return when (value) {
            "?" -> Pair(TaxRateValueKind.Unused, 10000)
            "=" -> Pair(TaxRateValueKind.Released, 25500)
            else -> Pair(TaxRateValueKind.Defined, (value.toDouble() * 100).toInt())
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
        val frame = getFactory().setVat(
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
     * Konstruktory klasy CydavanDR
     * @param[secretGateWayPassword]Dane uwierzytelniającego / identyfikującego programistę
     * @param[secretGateWayCode]Kod uwierzytelniającego / identyfikującego programistę
     */
    constructor() {
        // The body replaces the base and portsDR created by the property initializers, which run
        // first. This instance has no gateway credentials.
        base = CommandsBase()
        portsDR = mutableListOf<CommonSerial?>()
    }

    /**
     * Funkcja pozwala ustawić parametry regulowane czarkowo bezpośrednio
     * @param autoBackupEjCard true[automatycznie wykonaj bakup], false[brak bakup'u][niewymagany]
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun writeUsbHostBitSettings(autoBackupEjCard: Boolean) = base.writeUsbHostBitSettings(autoBackupEjCard)

    constructor(secretGateWayPassword: SecretGateWayPassword, secretGateWayCode: SecretGateWayCode) {
        // This CommandsBase carries the gateway password and code, and every delegated command in
        // this class goes through it. Both constructors leave portsDR as a new empty list.
        base = CommandsBase(secretGateWayPassword, secretGateWayCode)
        portsDR = mutableListOf()
    }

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
        val commandFrame = getFactory().reportFrame(RemotePrintoutKind.DailyFiscalPrint, RemotePrintoutDest.Printer)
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
        var frame = getFactory().periodicReportPrint(kind)
        // The decorator returns the frame with the date range added. The result is reassigned so
        // that the frame written below carries startDate and endDate.
        frame = getDecorator().insertDateRangeToPerodicReport(frame, startDate, endDate)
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
        var frame = getFactory().periodicReportPrint(kind)
        // The number range is not checked here, so values outside 0..9999 go to the device
        // unchanged. Any rejection comes back through checkError.
        frame = getDecorator().insertNumberRangeToPerodicReport(frame, startNumber, endNumber)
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
        val frame = if (fiscal) getFactory().periodicReportPrint(PeriodicReportKind.Detailed)
                else getFactory().periodicReportPrint(PeriodicReportKind.Shortened)
        getDecorator().insertMonthRangeToPerodicReport(frame, DateTimeType(year, month))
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
        val frame = getFactory().reportFrame(RemotePrintoutKind.TaxFinancialReport, RemotePrintoutDest.Printer)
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
        val frame = getFactory().reportFrame(RemotePrintoutKind.ReportOfBlockedGoods, RemotePrintoutDest.Printer)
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
        val frame = getFactory().reportFrame(RemotePrintoutKind.DeviceStatusReport, RemotePrintoutDest.Printer)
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
        val initializingFrame = getFactory().initializePrintOrSearchOffline(PrintoutsRange.Number, printOrRead, printoutType,
                reportNumber.toString(), reportNumber.toString(), beginNumber, endNumber)
        write(initializingFrame)
        val initializingAnswer = getFrame(initializingFrame.frameID)
        checkError(initializingAnswer)
        var bitPortion: SlaveFrame
        // dane odczytywane są porcjami aż do otrzymania pustej ramki
        do {
            val readOrder: MasterFrame = getFactory().readEJPrintsOffline()
            write(readOrder)
            bitPortion = getFrame(readOrder.frameID)
            checkError(bitPortion)
            // The reply data is a hex string. It is turned back into bytes and decoded as cp1250
            // before printing, so changing the charset changes how Polish characters come out.
            println(String(Converter.hexStringToByteArray(bitPortion.data.toString()), Charset.forName("cp1250")))
        } while (!bitPortion.isEmpty())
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
     * These members need no instance or connection, so error codes can be described without a
     * constructed CydavanDr.
     */
    companion object {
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
}
