/*
 * Builds outgoing MasterFrame requests for a fiscal device protocol, and reads the status of
 * SlaveFrame replies. Each request is a three-character command descriptor plus lettered fields.
 * Every builder method returns a fresh MasterFrame with its descriptor set. It adds top-level
 * fields with addField and nests subfields and sub-subfields with insertSubField, often reaching
 * back into the frame by letter, as in frame['G'] or frame['P']['A']. Integer money values go
 * through intToDouble with the shared digitAfterComa, and decimal text uses the shared separator;
 * both live in the companion object, so changing them alters every frame built afterwards. Replies
 * are checked with isError and described with getErrorMessage from the errorCode table, and the
 * class keeps no per-instance state, so builders can be called in any order.
 */
package pl.com.cydavan.stx.stxcomponents

import pl.com.cydavan.stx.enums.AddressHeaderLine
import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.AmountOrPercent
import pl.com.cydavan.stx.enums.Article
import pl.com.cydavan.stx.enums.ArticleDataBasePrints
import pl.com.cydavan.stx.enums.BarcodePrefixes
import pl.com.cydavan.stx.enums.BasicTestMode
import pl.com.cydavan.stx.enums.ClerkData
import pl.com.cydavan.stx.enums.ClerkKind
import pl.com.cydavan.stx.enums.Currency
import pl.com.cydavan.stx.enums.DepartmentData
import pl.com.cydavan.stx.enums.DiscountCardData
import pl.com.cydavan.stx.enums.DiscountOrSurcharge
import pl.com.cydavan.stx.enums.DiscountSurchargeInfo
import pl.com.cydavan.stx.enums.ExternalDevice
import pl.com.cydavan.stx.enums.FiscalPrints
import pl.com.cydavan.stx.enums.HeaderLine
import pl.com.cydavan.stx.enums.HeaderLineType
import pl.com.cydavan.stx.enums.KeyCode
import pl.com.cydavan.stx.enums.KeyboardTestMode
import pl.com.cydavan.stx.enums.NIPHeaderLine
import pl.com.cydavan.stx.enums.NameHeaderLine
import pl.com.cydavan.stx.enums.NonFiscalPrintType
import pl.com.cydavan.stx.enums.NormalOrCorrection
import pl.com.cydavan.stx.enums.PackageItem
import pl.com.cydavan.stx.enums.PaymentMethod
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
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.TimeServiceBitSetting
import pl.com.cydavan.stx.enums.TimeServicePricingBitSetting
import pl.com.cydavan.stx.enums.TimeServicePricingSettings
import pl.com.cydavan.stx.enums.TimeServiceSetting
import pl.com.cydavan.stx.enums.WiFiData
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.stx.stxcomponents.frames.SlaveFrame

/**
 * Has no instance fields: all shared configuration is in the companion object, so every instance
 * builds identical frames from identical arguments.
 */
class CommandDescriptorFactory {

    /**
     * Companion state is process-wide. errorCode, digitAfterComa and separator are read at the
     * moment each frame is built, not captured when a factory is created.
     */
    companion object {
        /**
         * Maps device error numbers to message text. It is a var, so callers may replace the whole
         * table. Some entries carry a %s placeholder that nothing in this class fills, so
         * getErrorMessage returns them with the placeholder still in the text. Keys are not in
         * numeric order (0xF4 sits among the 0xDx entries), which makes no difference to a map
         * lookup.
         */
        var errorCode: Map<Int, String>
        /**
         * Decimal places used when integer money values go to intToDouble: prices, line values,
         * payment amounts and article price. It does not govern quantities, which use each item's
         * quantityDecimalPoint. It also does not govern the fixed divide-by-100 in receiptLine's
         * discount subfield.
         */
        internal var digitAfterComa = 2
        /**
         * Decimal separator used in text values built here: by addDigitAndComeIfNeed, by the
         * "0,0"-style padding in writeClerkKind and when '.' is replaced in clerk maximum discount
         * and surcharge. Changing it changes all of these together.
         */
        internal var separator = ','

        /**
         * Runs once, when the companion object is first used, so the table is filled before
         * isError or getErrorMessage can run.
         */
        init {
            // initialization of error list
            errorCode = mapOf(
                0x1 to "NIEZNANY ROZKAZ %s Z KOMPUTERA",
                0x2 to "BRAK POLA %s",
                0x3 to "NIEZNANE POLE %s",
                0x4 to "POWTÓRZONE POLE %s",
                0x5 to "POLE %s ZA KRÓTKIE",
                0x6 to "POLE %s za DŁUGIE",
                0x7 to "POLE %s ZAWIERA ZNAKI NIEDRUKOWALNE",
                0x8 to "POLE %s NIE ZAWIERA LICZBY",
                0x9 to "POLE %s NIE ZAWIERA WARTOŚCI BITOWEJ",
                0xA to "POLE %s NIE ZAWIERA LICZBY SZESNASTKOWEJ",
                0xB to "POLE %s NIE ZAWIERA WARTOŚCI OPCJI",
                0xC to "POLE %s POZA ZAKRESEM",
                0xD to "POLE %s PO KONWERSJI JEST NIEPOPRAWNE",
                0xE to "UŻYCIE WYKLUCZAJĄCYCH SIĘ PÓL",
                0xF to "NIE PODANO ŻADNEGO PARAMETRU ROZKAZU",
                0x10 to "BRAK WSZYSTKICH PODPÓL",
                0x11 to "NIEZNANY SEPARATOR",
                0x12 to "PUSTE POLE/PODPOLE",
                0x66 to "PEŁNA BAZA TOWARÓW",
                0x6E to "ZA DŁUGA LINIA DLA SZEROKIEJ CZCIONKI",
                0x72 to "ROZKAZ WYMAGA INICJALIZACJI",
                0x74 to "SPRZEDAŻ ZABLOKOWANA - UPŁYNĄŁ CZAS",
                0x75 to "DHCP JEST WŁĄCZONE",
                0xC8 to "MODUŁ FISKALNY NIEZAINICJOWANY",
                0xC9 to "BRAK DANYCH O PAMIĘCI FISKALNEJ",
                0xCA to "BŁĄD INICJOWANIA MODUŁU FISKALNEGO",
                0xCB to "BŁĄD ODCZYTU INICJALIZACJI MODUŁU FISKALNEGO",
                0xCC to "SKASOWANA PAMIĘĆ RAM",
                0xCD to "PAMIĘĆ RAM SPRAWNA",
                0xCE to "NIEAKTYWNA ZWORA SERWISOWA",
                0xCF to "AKTYWNA ZWORA SERWISOWA",
                0xD0 to "KOREKTA CZASU WYKRACZA POZA DOBĘ",
                0xD1 to "DATA WSZEŚNIEJSZA NIŻ W PAMIĘCI FISKALNEJ",
                0xD2 to "ZBYT DUŻA KOREKTA CZASU",
                0xD3 to "PRZEKROCZONY DZIENNY LIMIT KOREKTY",
                0xD4 to "ZATRZYMANY ZEGAR",
                0xD5 to "BŁĘDNE DANE W ZEGARZE",
                0xD6 to "NIEUDANY ZAPIS DO ZEGARA",
                0xD7 to "NIE MOŻNA SKONFIGUROWAĆ ZEGARA",
                0xD8 to "NIESKONFIGUROWANY ZEGAR",
                0xD9 to "BRAK PAMIĘCI FISKALNEJ",
                0xDA to "BŁĄD PAMIĘCI FISKALNEJ",
                0xDB to "BŁĄD PODCZAS ODCZYTU PAMIĘCI FISKALNEJ",
                0xDC to "NUMER REKORDU FISKALNEGO POZA ZAKRESEM",
                0xDD to "NIEZGODNA PAMIĘĆ FISKALNA – ADRES",
                0xDE to "NIEZGODNA PAMIĘĆ FISKALNA - NUMER UNIKATOWY",
                0xF4 to "NIEZGODNA PAMIĘĆ FISKALNA – REKORD OPCJI",
                0xDF to "NIEZGODNA PAMIĘĆ FISKALNA - IDENTYFIKATOR",
                0xE0 to "NISKIE NAPIĘCIE BATERII ZEGARA",
                0xE1 to "NISKIE NAPIĘCIE AKUMULATORA GŁÓWNEGO",
                0xE2 to "BRAK REKORDU W PAMIĘCI FISKALNEJ",
                0xE3 to "PAMIĘĆ FISKALNA JEST JUZ ZAINICJOWANA",
                0xE4 to "PAMIĘĆ FISKALNA W TRYBIE TYLKO ODCZYT",
                0xE7 to "KASA W TRYBIE FISKALNYM",
                0xE8 to "PRZEKROCZONA MAKSYMALNA LICZBA ZMIAN",
                0xE9 to "BŁĄD TESTU ZAPISU PAMIĘCI FISKALNEJ",
                0xEA to "PRZEKROCZONA MAKSYMALNA LICZBA ZAMKNIĘĆ KARTY",
                0xEB to "BŁĘDNE HASŁO",
                0xEC to "USZKODZONA PAMIĘĆ PROGRAMU",
                0xED to "USZKODZONA PAMIĘĆ OPERACYJNA",
                0xEE to "BŁĄD WERYFIKACJI PODŁĄCZONEJ PAMIĘCI  FISKALNEJ",
                0xEF to "NIEZGODNA PAMIĘĆ PROGRAMU",
                0xF0 to "NIEZNANY KOD ODBLOKOWUJĄCY",
                0x190 to "BRAK DANYCH KASJERA",
                0x191 to "KASJER MA OTWARTĄ ZMIANĘ",
                0x192 to "KASJER MA ZAMKNIĘTĄ ZMIANĘ",
                0x193 to "WYKONAJ RAPORT KOŃCA ZMIANY",
                0x194 to "KASJER WYLOGOWANY",
                0x195 to "HASŁO JUŻ ISTNIEJE",
                0x197 to "BRAK UPRAWNIEŃ",
                0x198 to "ZEROWY KURS WYMIANY",
                0x199 to "BŁĄD WERYFIKACJI SHA",
                0x19B to "NALEŻY JUŻ WYKONAĆ RAPORT DOBOWY",
                0x19C to "BRAK STAWEK PODATKU",
                0x19D to "TAKIE STAWKI JUŻ ISTNIEJĄ",
                0x19E to "OTWARTA DOBA",
                0x19F to "BRAK NUMERU DOBY",
                0x1A0 to "WYKONAJ ZALEGŁY RAPORT DOBOWY",
                0x1A1 to "BRAK WYŚWIETLACZA KLIENTA",
                0x1A2 to "BRAK MOŻLIWOŚCI EDYCJI",
                0x1A5 to "PUSTA NAZWA",
                0x1A6 to "NIEPOPRAWNA NAZWA",
                0x1A7 to "BRAK STAWKI PODATKU",
                0x1AB to "BRAK TOWARU O PODANEJ NAZWIE",
                0x1B3 to "RABAT LUB NARZUT ZBYT DUŻY",
                0x1B4 to "RABAT LUB NARZUT ZABRONIONY",
                0x1B5 to "RABAT LUB NARZUT ZEROWY",
                0x1B6 to "PARAMETR POZA ZAKRESEM",
                0x1B8 to "TOWAR ZABLOKOWANY",
                0x1BB to "BŁĄD W CENIE LUB CENA ZEROWA",
                0x1BD to "BŁĄD W ILOŚCI",
                0x1BE to "ZA DUŻA WARTOŚĆ POZYCJI",
                0x1BF to "ZA DUŻA WARTOŚĆ PARAGONU/FAKTURY",
                0x1C0 to "OTWARTY PARAGON LUB FAKTURA",
                0x1C1 to "PARAGON/FAKTURA NIE JEST OTWARTY",
                0x1C2 to "PARAGON ANULOWANY",
                0x1C4 to "BRAK MIEJSCA NA DALSZE POZYCJE",
                0x1C5 to "POZYCJA PARAGONOWA SKASOWANA",
                0x1CA to "ZMIANA WALUTY DO WYKONANIA",
                0x1CB to "BRAK ZMIANY WALUTY DO WYKONANIA",
                0x1D0 to "WARTOŚĆ POZYCJI NIEZGODNA Z ILOŚĆ X CENA",
                0x1D1 to "SUMA NIEZGODNA Z PRZESŁANĄ",
                0x1D2 to "BRAK OSTATNIEGO PARAGONU",
                0x1D3 to "UJEMNE SALDO DLA POZYCJI KOREKCYJNEJ",
                0x1D5 to "TRYB MENU LOKALNEGO",
                0x1D7 to "WYDRUK NIE ZOSTAŁ OTWARTY",
                0x1D8 to "PŁATNOŚĆ WYLICZONA PRZEZ URZĄDZENIE RÓŻNA OD PRZESŁANEJ",
                0x1D9 to "BRAK POZYCJI DO ANULOWANIA",
                0x1DA to "BRAK POZYCJI DO RABATU/NARZUTU",
                0x1DB to "BŁĘDNY BILANS PŁATNOŚCI",
                0x1DC to "PRZEKROCZONA ILOŚĆ LINII DODATKOWYCH",
                0x1DD to "ZEROIWA WARTOŚĆ POZYCJI",
                0x1DE to "BRAK OSTATNIEJ FAKTURY",
                0x1DF to "UJEMNA PŁATNOŚĆ LUB RESZTA",
                0x1E0 to "NAZWA PO KONWERSJI NIEPOPRAWNA",
                0x1E1 to "RABAT LUB NARZUT POZA ZAKRESEM",
                0x1E2 to "BRAK POZYCJI NA PARAGONIE",
                0x1E3 to "TRANSAKCJA OTWARTA Z INNEGO INTERFEJSU",
                0x1E4 to "BRAK UPRAWNIEŃ DO OTWARCIA PARAGONU",
                0x1E5 to "WYKONAJ RAPORT MIESIĘCZNY",
                0x1E6 to "ZABRONIONA NAZWA WALUTY PŁATNOŚCI",
                0x1F4 to "BŁĘDNY ZAKRES DAT",
                0x1F5 to "BŁĘDNY ZAKRES NUMERÓW",
                0x1F6 to "BŁĘDNE WYWOŁANIE RAPORTU",
                0x1F7 to "BRAK RAPORTÓW W OKRESIE",
                0x1F8 to "BŁĘDNE NUMERY RAPORTÓW",
                0x1F9 to "BŁĘDNE DATY RAPORTÓW",
                0x1FA to "BŁĘDNY ZAKRES RAPORTÓW",
                0x1FB to "NIEZAKOŃCZONY MIESIĄC",
                0x1FC to "BRAK DANYCH DO WYDRUKU",
                0x258 to "PEŁNA PAMIĘĆ PODRĘCZNA",
                0x259 to "MIEJSCE TYLKO NA RAPORT DOBOWY",
                0x25A to "ZA DUZO OTWARTYCH DÓB",
                0x25B to "NIEDOZWOLONE OTWARCIE DOBY",
                0x25C to "USZKODZONA PAMIĘĆ PODRĘCZNA",
                0x25D to "BRAK KARTY",
                0x25E to "KARTA TYLKO DO ODCZYTU",
                0x25F to "KARTA JEST JUŻ ZAINICJOWANA",
                0x260 to "BŁĄD INICJOWANIA KARTY",
                0x261 to "KARTA OBCA",
                0x262 to "DANE NA KARCIE USZKODZONE",
                0x263 to "KARTA ZAPEŁNIA SIĘ",
                0x265 to "TRWA WERYFIKACJA KARTY",
                0x266 to "NA KARCIE DANE FISKALNE",
                0x267 to "BRAK DANYCH NA KARCIE",
                0x268 to "TRWA ZAPIS DANYCH NA KARTĘ",
                0x269 to "BŁĄD ZAMYKANIA NOŚNIKA",
                0x2BC to "BRAK NOŚNIKA",
                0x2BD to "NOŚNIK NIEZNANY",
                0x2BE to "TRWA WYKRYWANIE NOŚNIKA",
                0x2C0 to "BRAK PAMIĘCI PENDRIVE",
                0x2C4 to "OPERACJA ANULOWANA",
                0x2C5 to "TRWA WYDRUK",
                0x2C6 to "BRAK PAPIERU, UZUPEŁNIJ PAPIER",
                0x2C7 to "WYDRUK WSTRZYMANY Z POWODU BRAKU PAPIERU",
                0x2C8 to "AWARIA DRUKARKI",
                0x2C9 to "WYDRUK WSTRZYMANY PRZEZ UŻYTKOWNIKA",
                0x2CA to "BACKUP KARTY WYKONUJE INNE ZADANIE",
                0x2CC to "BŁĘDNY PARAMETR BACKUPU KARTY",
                0x2CD to "NIEZAINICJOWANY BACKUP KARTY",
                0x2CE to "BŁĄD PODCZAS BACKUPU KARTY",
                0x2CF to "ZMIENIONE DANE PODCZAS BACKUPU KARTY",
                0x2D0 to "NIEZAINICJOWANE LISTOWANIE KARTY",
                0x2D1 to "BŁĄD PRZY TWORZENIU KODU QR",
                0x2D2 to "WYDRUK WSTRZYMANY",
                0xFF0D to "BRAK ZASOBÓW"
            )
        }

        /**
         * A reply counts as an error exactly when its errorCode is nonzero. Zero means success
         * whatever else the frame holds.
         */
        fun isError(frame: SlaveFrame): Boolean {
            if (frame.errorCode != 0) return true
            return false
        }

        /**
         * Looks the reply's errorCode up in the table and asserts the result is non-null. A code
         * the table does not list, including 0, which is never a key, therefore throws
         * NullPointerException instead of returning a fallback. Call it only after isError
         * returned true, and be ready for codes missing from the table.
         */
        fun getErrorMessage(frame: SlaveFrame): String {
            return errorCode[frame.errorCode]!!
        }

        /**
         * Makes sure a decimal text has at least one digit after the separator. "12" becomes
         * "12,0", "12," becomes "12,0" and "12,5" is returned unchanged.
         */
        fun addDigitAndComeIfNeed(to: String, numberOfDigit: Int = 1): String {
            // Only the position of the first separator is checked against the last index. For
            // "1,2," indexOf gives 1, which is not the last index, so the text is returned as is.
            if (to.contains(separator)) {
                if (to.indexOf(separator) == to.lastIndex) return "${to}0"
                return "${to}"
            } else return "${to}${separator}0"
        }
    }

    /**
     * Builds a request with no fields. The same three-line pattern repeats for every parameterless
     * builder below, which differ only in the descriptor string.
     */
    fun openRecipeFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LOR"
        return frame
    }

    fun timeRequestFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "XCR"
        return frame
    }

    fun nextDailyReportNumberFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RNR"
        return frame
    }

    fun lastErrorRequestFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YLE";
        return frame
    }

    fun receiptEnd(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LCL";
        return frame
    }

    /**
     * The counter kind's numeric value is sent as decimal text in field C.
     */
    fun amountCountersReadFrame(counter: AmountCountersKind): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SAR";
        frame.addField('C', counter.value.toString())
        return frame
    }

    fun receiptNumberFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SER"
        return frame
    }

    /**
     * Produces exactly the frame of saleQuantityConters(QuantityCounterKind.DailyInvoice),
     * descriptor SQR with field A, not a frame of its own.
     */
    fun invoiceNumberFrame(): MasterFrame {
        return saleQuantityConters(QuantityCounterKind.DailyInvoice)
    }

    fun discountOrSurcharge(discountInf: DiscountSurchargeInfo): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LDS"
        val discountSurchargeField = Field('A', FieldLevel.subField);
        discountSurchargeField.insertSubField('A', discountInf.discountOrSurcharge.value.toString())
        // Percent values go in C and every other type goes in B. Both are scaled with
        // digitAfterComa, so with the default 2 a value of 1500 is passed as intToDouble(1500, 2).
        if (discountInf.type == AmountOrPercent.Percent)
            discountSurchargeField.insertSubField('C', intToDouble(discountInf.value, digitAfterComa))
        else
            discountSurchargeField.insertSubField('B', intToDouble(discountInf.value, digitAfterComa))
        // An empty description is left out instead of being sent as an empty sub-subfield.
        if (discountInf.description != "")
            discountSurchargeField.insertSubField('D', discountInf.description)

        val discountSurchargeCancelField = Field('B', FieldLevel.subField)
        // Normal sends "1" and Correction sends "0" here, the same as passing
        // NormalOrCorrection.value, as receiptLine and discountToAnyItem do.
        if (discountInf.normalOrCorrection == NormalOrCorrection.Normal)
            discountSurchargeCancelField.value = "1"
        else
            discountSurchargeCancelField.value = "0"
        // Subfields appear in insertion order: A, then B, then the optional C.
        val IField = Field('I')
        IField.insertSubField(discountSurchargeField)
        IField.insertSubField(discountSurchargeCancelField)
        // The tax rate is sent in its toString form and left out entirely when that form is empty.
        if (discountInf.taxRate.toString() != "")
            IField.insertSubField('C', discountInf.taxRate.toString())
        frame.addField(IField)
        return frame
    }

    /**
     * Builds field G for one sale line: name A, tax rate B, quantity C, unit price D, line value
     * E, sale/correction flag F and unit G. Optional description lines follow under H and an
     * optional discount or surcharge under I. Quantity uses the item's own quantityDecimalPoint,
     * both for the conversion and as the precision argument of insertSubField, while price and
     * value use digitAfterComa.
     */
    fun receiptLine(receiptItem: ReceiptItem, sellOrCorrection: NormalOrCorrection, discountOrSurchargeInfo: DiscountSurchargeInfo? = null): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LIT"
        val field = Field('G')
        field.insertSubField('A', receiptItem.name)
        field.insertSubField('B', receiptItem.taxRate.toString())
        field.insertSubField('C', intToDouble(receiptItem.quantity, receiptItem.quantityDecimalPoint), receiptItem.quantityDecimalPoint)
        field.insertSubField('D', intToDouble(receiptItem.price, digitAfterComa))
        field.insertSubField('E', intToDouble(receiptItem.value, digitAfterComa))
        field.insertSubField('F', sellOrCorrection.value)
        field.insertSubField('G', receiptItem.unit)
        // The field is attached here, before the description and discount steps, because those
        // steps reach it again through frame['G'].
        frame.plusAssign(field)

        // Subfield H is created empty only when at least one description line exists. The lookups
        // of frame['G']['H'] below depend on it being there.
        if (receiptItem.description.size > 0)
            field.insertSubField('H', "")
        // Up to three description lines become sub-subfields A, B and C. A fourth or later entry
        // is ignored without error.
        if (receiptItem.description.size > 0)
            frame['G']['H'].insertSubField(Field('A', receiptItem.description[0], FieldLevel.subSubField))
        if (receiptItem.description.size > 1)
            frame['G']['H'].insertSubField(Field('B', receiptItem.description[1], FieldLevel.subSubField))
        if (receiptItem.description.size > 2)
            frame['G']['H'].insertSubField(Field('C', receiptItem.description[2], FieldLevel.subSubField))

        // The discount is attached only when the info is non-null and its value is above zero.
        // Zero or negative values send the line without subfield I.
        if (discountOrSurchargeInfo != null && discountOrSurchargeInfo.value > 0) {
            val discountField = Field('I', FieldLevel.subField)
            discountField.insertSubField('A', discountOrSurchargeInfo.discountOrSurcharge.value)
            // Here the integer is divided by a fixed 100 whatever digitAfterComa is: an amount of
            // 1250 is sent as 12.5 and a percent of 500 as 5.0. Types other than Amount and
            // Percent add neither B nor C.
            when (discountOrSurchargeInfo.type) {
                AmountOrPercent.Amount -> discountField.insertSubField('B', discountOrSurchargeInfo.value.toDouble() / 100)
                AmountOrPercent.Percent -> discountField.insertSubField('C', discountOrSurchargeInfo.value.toDouble() / 100)
                else -> {}
            }
            if (discountOrSurchargeInfo.description != "")
                discountField.insertSubField('D', discountOrSurchargeInfo.description)
            frame['G'].insertSubField(discountField)
        }
        return frame
    }

    fun reportFrame(kind: RemotePrintoutKind, dest: RemotePrintoutDest): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RRP"
        frame.addField('I', kind.value)
        frame.addField('J', dest.value)
        if (kind == RemotePrintoutKind.ShiftReport)
            frame.addField('O')
        return frame;
    }

    /**
     * Sends the caller's string in field A unchanged. No format check happens here.
     */
    fun changeTime(data: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "XCW";
        frame.addField('A', data)
        return frame
    }


    /**
     * The code is sent as decimal text, so 0x1C1 goes out as "449".
     */
    fun errorDescriptionFrame(errorCode: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YER"
        frame.addField('T', errorCode.toString())
        return frame
    }

    /**
     * Builds exactly the frame of initializePrintOrSearch and then replaces the descriptor with
     * its upper-case-first form. Any change to the field layout there therefore applies here too.
     */
    fun initializePrintOrSearchOffline(rangeType: PrintoutsRange, printOrSearch: SearchOrPrint,
                                       printType: PrintoutsFilter = PrintoutsFilter.AllPrintsFromRange, startReportNumber: String = "",
                                       endReportNumber: String = "", startPrintNumber: Int = 1, stopPrintNumber: Int = 0): MasterFrame {
        val frame = initializePrintOrSearch(rangeType, printOrSearch, printType, startReportNumber, endReportNumber, startPrintNumber, stopPrintNumber)
        frame.commandDescriptor = "DPC"
        return frame
    }

    /**
     * Builds a range field Y and, unless the range is a single last document, a filter field Z. In
     * search mode it adds an empty field d. The range bounds are Strings: the Date branch sends
     * them verbatim, while the Number branch parses them with toInt. That parse throws
     * NumberFormatException for the default "" or any other non-numeric text.
     */
    fun initializePrintOrSearch(rangeType: PrintoutsRange, printOrSearch: SearchOrPrint,
                                printType: PrintoutsFilter = PrintoutsFilter.AllPrintsFromRange, startReportNumber: String = "",
                                endReportNumber: String = "", startPrintNumber: Int = 1, stopPrintNumber: Int = 0): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "dPC"

        val rangeField = Field('Y');
        // LastInvoice and LastReceipt are selected by an empty flag subfield (F or E) instead of
        // start and end values. Any other range kind leaves Y empty.
        when (rangeType) {
            PrintoutsRange.Date -> {
                rangeField.insertSubField('A', startReportNumber);
                rangeField.insertSubField('B', endReportNumber)
            }
            PrintoutsRange.Number -> {
                rangeField.insertSubField('C', startReportNumber.toInt());
                rangeField.insertSubField('D', endReportNumber.toInt())
            }
            PrintoutsRange.LastInvoice -> rangeField.insertSubField('F', "")
            PrintoutsRange.LastReceipt -> rangeField.insertSubField('E', "")
            else -> {}
        }
        frame.addField(rangeField);

        // The filter is skipped for the two last-document ranges, which already name a single
        // printout.
        if (rangeType != PrintoutsRange.LastReceipt && rangeType != PrintoutsRange.LastInvoice) {
            frame.addField('Z', "");
            // Range filters send startPrintNumber and stopPrintNumber in a letter pair: F/G for
            // receipts, H/I for invoices and J/K for all prints. With the defaults these are 1 and
            // 0. The remaining filters send one empty flag subfield.
            when (printType) {
                PrintoutsFilter.DailyReport -> frame['Z'].insertSubField('A', "")
                PrintoutsFilter.NotFiscal -> frame['Z'].insertSubField('B', "")
                PrintoutsFilter.FiscalPrints -> frame['Z'].insertSubField('C', "")
                PrintoutsFilter.CanceledReceipt -> frame['Z'].insertSubField('D', "")
                PrintoutsFilter.CanceledInvoice -> frame['Z'].insertSubField('E', "")
                PrintoutsFilter.ReceiptFromRange -> {
                    frame['Z'].insertSubField('F', startPrintNumber);
                    frame['Z'].insertSubField('G', stopPrintNumber)
                }
                PrintoutsFilter.InvoiceFromRange -> {
                    frame['Z'].insertSubField('H', startPrintNumber);
                    frame['Z'].insertSubField('I', stopPrintNumber)
                }
                PrintoutsFilter.AllPrintsFromRange -> {
                    frame['Z'].insertSubField('J', startPrintNumber);
                    frame['Z'].insertSubField('K', stopPrintNumber)
                }
                else -> {}
            }
        }
        // Print mode adds nothing here. Only Search adds the empty field d, after Y and Z.
        if (printOrSearch == SearchOrPrint.Search)
            frame.addField('d', "")
        return frame
    }

    /**
     * The paired offline and online builders differ only in the case of the descriptor's first
     * letter, here "DCR" versus "dCR". The same pairing holds for status, header, hardware setting
     * and key requests.
     */
    fun readEJPrintsOffline(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "DCR"
        return frame
    }

    fun readEJPrintsOnline(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "dCR"
        return frame
    }

    /**
     * Adds a top-level field named by type.toChar(). For a Line with a non-null line it then fills
     * subfields under frame['N'], so that path needs the Line type's character to be 'N'. A Line
     * type with a null line sends just the empty field.
     */
    fun nonFiscalPrint(type: NonFiscalPrintType, line: PrinterLine? = null): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RNP"
        frame.addField(type.toChar())
        if (type == NonFiscalPrintType.Line && line != null) {
            // Subfield A is a standalone subField-level Field. The first calligraphy's character
            // becomes the sub-subfield key that holds the first text.
            val textField = Field('A', FieldLevel.subField)
            textField.insertSubField(line.firstCalligraphy.toChar(), line.firstText)
            frame['N'].insertSubField(textField)
            frame['N'].insertSubField('D', line.generator.value)
            // With a second text, subfield B carries it, keyed by the second calligraphy, and no
            // justification is sent. With an empty second text, the justification goes in C
            // instead. The generator value in D is sent in both cases.
            if (line.secondText.length > 0) {
                frame['N'].insertSubField('B');
                frame['N']['B'].insertSubField(line.secondCalligraphy.toChar(), line.secondText)
            }
            else frame['N'].insertSubField('C', line.justification.value)
        }
        return frame
    }

    fun deviceInfo(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "XTR"
        return frame
    }

    fun readHardwareSettingOffline(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "XHR"
        return frame
    }

    fun readHardwareSetting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "xHR"
        return frame
    }

    /**
     * The report kind's value goes in field E.
     */
    fun periodicReportPrint(kind: PeriodicReportKind): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RPP"
        frame.addField('E', kind.value)
        return frame
    }

    fun openDrawer(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LDO"
        return frame
    }

    /**
     * Field H holds quantity A, scaled by the item's quantityDecimalPoint, and price B, scaled by
     * digitAfterComa. Pack number C is sent only when above zero. The sale/return flag D and
     * sale/correction flag E are always sent.
     */
    fun packageItem(item: PackageItem): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LRP"
        frame.addField('H')
        frame['H'].insertSubField('A', intToDouble(item.quantity, item.quantityDecimalPoint), item.quantityDecimalPoint)
        frame['H'].insertSubField('B', intToDouble(item.price, digitAfterComa))
        if (item.packNumber > 0)
            frame['H'].insertSubField('C', item.packNumber)
        frame['H'].insertSubField('D', item.saleOrReturn.value)
        frame['H'].insertSubField('E', item.sellOrCorrection.value)
        return frame
    }

    /**
     * Group 0 means no field R, so the device gets the bare request. Any other number, negatives
     * included, is sent in R.
     */
    fun readStatus(groupNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YSR"
        if (groupNumber != 0)
            frame.addField('R', groupNumber)
        return frame
    }

    /**
     * Follows the same rule as readStatus. Only the descriptor's first letter differs.
     */
    fun readStatusOnline(groupNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ySR"
        if (groupNumber != 0)
            frame.addField('R', groupNumber)
        return frame

    }

    fun continuationPrinting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LCP"
        return frame
    }

    fun printSubtotal(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LPS"
        return frame
    }

    fun readTaxRate(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "FTR"
        return frame
    }

    /**
     * The fiscal print kind's value goes in field A.
     */
    fun canOpenFiscalPrint(fiscalPrints: FiscalPrints): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LPC"
        frame.addField('A', fiscalPrints.value)
        return frame
    }

    /**
     * Sends all seven rates, A to G, inside one field A, always in that order. Each pair is turned
     * into a subfield by insertSubfieldTosetValueFrame.
     */
    fun setVat(A: Pair<TaxRateValueKind, Double>, B: Pair<TaxRateValueKind, Double>, C: Pair<TaxRateValueKind, Double>,
               D: Pair<TaxRateValueKind, Double>, E: Pair<TaxRateValueKind, Double>, F: Pair<TaxRateValueKind, Double>,
               G: Pair<TaxRateValueKind, Double>): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "FTW"
        frame.addField('A')

        insertSubfieldTosetValueFrame(frame, A, TaxRateSymbol.A)
        insertSubfieldTosetValueFrame(frame, B, TaxRateSymbol.B)
        insertSubfieldTosetValueFrame(frame, C, TaxRateSymbol.C)
        insertSubfieldTosetValueFrame(frame, D, TaxRateSymbol.D)
        insertSubfieldTosetValueFrame(frame, E, TaxRateSymbol.E)
        insertSubfieldTosetValueFrame(frame, F, TaxRateSymbol.F)
        insertSubfieldTosetValueFrame(frame, G, TaxRateSymbol.G)
        return frame
    }

    /**
     * A Defined rate sends its Double under the rate symbol's letter. Any other kind sends the
     * kind's own string and ignores the Double in the pair. Field A must already exist in the
     * frame.
     */
    private fun insertSubfieldTosetValueFrame(frame: MasterFrame, taxRate: Pair<TaxRateValueKind, Double>, taxRateSymbol: TaxRateSymbol) {
        if (taxRate.first == TaxRateValueKind.Defined)
            frame['A'].insertSubField(taxRateSymbol.toChar(), taxRate.second)
        else
            frame['A'].insertSubField(taxRateSymbol.toChar(), taxRate.first.string)
    }

    /**
     * Field L holds payment number A, name B and amount C, scaled by digitAfterComa. Conversion
     * rate E is scaled by digitsAfterDecimalSeparatorInCurrencyRate (6 by default), and the same
     * count is passed as E's precision. No subfield D is written.
     */
    fun additionalCurrencyPayment(foreignPaymentNumber: Int, foreignPaymentName: String, foreignPaymentValue: Int, currencyConversionRate: Int, digitsAfterDecimalSeparatorInCurrencyRate: Int = 6): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LFP"
        val LSFdata = Field('L')
        LSFdata.insertSubField('A', foreignPaymentNumber)
        LSFdata.insertSubField('B', foreignPaymentName)
        LSFdata.insertSubField('C', intToDouble(foreignPaymentValue, digitAfterComa))
        LSFdata.insertSubField('E', intToDouble(currencyConversionRate,digitsAfterDecimalSeparatorInCurrencyRate), digitsAfterDecimalSeparatorInCurrencyRate)
        frame.addField(LSFdata)
        return frame
    }

    /**
     * The article name goes in field E.
     */
    fun checkIfArticleCanBySell(name: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LAC"
        frame.addField('E', name)
        return frame
    }

    /**
     * Only the Line type uses a name, and it asserts the name is non-null, so Line with no name
     * throws NullPointerException. Every other type sends its empty field and ignores name.
     */
    fun articleBaseReport(type: ArticleDataBasePrints, name: String? = null): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RRA"
        if (type == ArticleDataBasePrints.Line)
            frame.addField(type.toChar(), name!!)
        else
            frame.addField(type.toChar())
        return frame
    }

    /**
     * Field K holds payment number A, name B and amount C, scaled by digitAfterComa.
     */
    fun fillPayment(basePaymentNumber: Int, basePaymentName: String, basePaymentValue: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LBP"
        frame.addField('K')
        frame['K'].insertSubField('A', basePaymentNumber)
        frame['K'].insertSubField('B', basePaymentName)
        frame['K'].insertSubField('C', intToDouble(basePaymentValue, digitAfterComa))
        return frame;
    }

    /**
     * The invoice number goes in subfield A of field D.
     */
    fun openInvoice(invoiceNumber: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LOI"
        frame.addField('D')
        frame['D'].insertSubField('A', invoiceNumber)
        return frame
    }

    /**
     * Size limits are checked before anything is built, so an array longer than 7 throws
     * CydavanDrException with code 2 and no frame is made. Field P gets subfield A for the drawer
     * and B for the purchaser. Info entries at index 0 to 6 become sub-subfields A to G, and the
     * name always goes in H, even when the info array is empty.
     */
    fun additionalInfoToInvoice(drawerName: String, drawerInfo: Array<String>, purchaserName: String, purchaserInfo: Array<String>): MasterFrame {
        if (drawerInfo.size > 7)
            throw CydavanDrException(2, "drawerInfo max size is 7, current: ${drawerInfo.size}")
        if (purchaserInfo.size > 7)
            throw CydavanDrException(2, "purchaserInfo max size is 7, current: ${purchaserInfo.size}")
        val frame = MasterFrame()
        frame.addField('P')
        frame['P'].insertSubField('A')
        frame.commandDescriptor = "LTD"
        if (drawerInfo.size > 0) frame['P']['A'].insertSubField('A', drawerInfo[0])
        if (drawerInfo.size > 1) frame['P']['A'].insertSubField('B', drawerInfo[1])
        if (drawerInfo.size > 2) frame['P']['A'].insertSubField('C', drawerInfo[2])
        if (drawerInfo.size > 3) frame['P']['A'].insertSubField('D', drawerInfo[3])
        if (drawerInfo.size > 4) frame['P']['A'].insertSubField('E', drawerInfo[4])
        if (drawerInfo.size > 5) frame['P']['A'].insertSubField('F', drawerInfo[5])
        if (drawerInfo.size > 6) frame['P']['A'].insertSubField('G', drawerInfo[6])
        frame['P']['A'].insertSubField('H', drawerName)
        frame['P'].insertSubField('B')
        if (purchaserInfo.size > 0) frame['P']['B'].insertSubField('A', purchaserInfo[0])
        if (purchaserInfo.size > 1) frame['P']['B'].insertSubField('B', purchaserInfo[1])
        if (purchaserInfo.size > 2) frame['P']['B'].insertSubField('C', purchaserInfo[2])
        if (purchaserInfo.size > 3) frame['P']['B'].insertSubField('D', purchaserInfo[3])
        if (purchaserInfo.size > 4) frame['P']['B'].insertSubField('E', purchaserInfo[4])
        if (purchaserInfo.size > 5) frame['P']['B'].insertSubField('F', purchaserInfo[5])
        if (purchaserInfo.size > 6) frame['P']['B'].insertSubField('G', purchaserInfo[6])
        frame['P']['B'].insertSubField('H', purchaserName)
        return frame
    }

    /**
     * The counter kind's value goes in field A. invoiceNumberFrame reuses this builder.
     */
    fun saleQuantityConters(quantityCounterKind: QuantityCounterKind): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SQR"
        frame.addField('A', quantityCounterKind.value)
        return frame
    }

    /**
     * Footer and header line numbers are both sent in field A. Only the descriptor tells the
     * device which kind of line is meant.
     */
    fun readFootLine(footNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YFR"
        frame.addField('A', footNumber)
        return frame
    }

    fun readHeaderLine(headerLineNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YHR"
        frame.addField('A', headerLineNumber)
        return frame
    }

    /**
     * Each known header type adds one empty field: v, w or x. Any other type sends the request
     * with no field at all.
     */
    fun readHeaderLineOnline(type: HeaderLineType): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "yHR"
        when (type) {
            HeaderLineType.Name -> frame.addField('v')
            HeaderLineType.Address -> frame.addField('w')
            HeaderLineType.NIP -> frame.addField('x')
            else -> {}
        }
        return frame
    }

    /**
     * The NIP text goes in subfield A of field O.
     */
    fun printNIP(NIP: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LNP";
        frame.addField('O')
        frame['O'].insertSubField('A', NIP)
        return frame;
    }

    /**
     * The device number text goes in field F. readDeviceNumber sends no field.
     */
    fun saveDeviceNumber(devNumber: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YNW"
        frame.addField('F', devNumber)
        return frame
    }

    fun readDeviceNumber(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YNR"
        return frame
    }

    /**
     * The operator name goes in field K. readOperatorName sends no field.
     */
    fun saveOperatorName(name: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YOW"
        frame.addField('K', name)
        return frame
    }

    fun readOperatorName(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YOR"
        return frame
    }

    fun readUniqueNumber(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "FNR"
        return frame
    }

    /**
     * Line number goes in A and text in B. saveHeaderOffline uses the same layout under another
     * descriptor.
     */
    fun saveFooter(number: Int, text: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YFW";
        frame.addField('A', number)
        frame.addField('B', text)
        return frame
    }

    fun saveHeaderOffline(number: Int, text: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YHW"
        frame.addField('A', number)
        frame.addField('B', text)
        return frame
    }

    /**
     * Casts header to the subclass that matches header.type, so a type that disagrees with the
     * object's class throws ClassCastException. Font width, font height and centering go in
     * subfields C, D and E of each field that carries header text.
     */
    fun writeHeader(header: HeaderLine): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "yHW"
        when (header.type) {
            HeaderLineType.Name -> {
                val field = Field('v')
                field.insertSubField('a', (header as NameHeaderLine).lineNumber)
                field.insertSubField('b', header.name)
                field.insertSubField('C', header.fontWide)
                field.insertSubField('D', header.fontHight)
                field.insertSubField('E', header.centerText)
                frame.addField(field)
            }
            // The address is split across three top-level fields, added in order. C holds the post
            // office plus font settings, B holds location and postal code, and w holds street,
            // house and place numbers plus the font settings again.
            HeaderLineType.Address -> {
                var field = Field('C')
                field.insertSubField('h', (header as AddressHeaderLine).postOffice)
                field.insertSubField('C', header.fontWide)
                field.insertSubField('D', header.fontHight)
                field.insertSubField('E', header.centerText)
                frame.addField(field)

                field = Field('B')
                field.insertSubField('f', header.location)
                field.insertSubField('g', header.postalCode)
                frame.addField(field)

                field = Field('w')
                field.insertSubField('A', "c" + header.street)
                field.insertSubField('d', header.houseNumber)
                field.insertSubField('e', header.placeNumber)
                field.insertSubField('C', header.fontWide)
                field.insertSubField('D', header.fontHight)
                field.insertSubField('E', header.centerText)
                frame.addField(field)
            }
            // NIP goes in subfield i of field x, followed by the same font and centering subfields
            // as the name line.
            HeaderLineType.NIP -> {
                var field = Field('x')
                field.insertSubField('i', (header as NIPHeaderLine).NIP)
                field.insertSubField('C', header.fontWide)
                field.insertSubField('D', header.fontHight)
                field.insertSubField('E', header.centerText)
                frame.addField(field)
            }
            else -> {}
        }
        return frame
    }

    fun writeHardwareSettingsOffline(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "XHW";
        return frame
    }

    fun writeHardwareSettings(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "xHW";
        return frame
    }

    /**
     * The clerk kind number goes in field T.
     */
    fun readClerkCounters(clerkKindNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LCR";
        frame.addField('T', clerkKindNumber)
        return frame
    }

    fun saleAdditionalLInes(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LAL";
        return frame
    }

    /**
     * The feed amount goes in subfield A of field N.
     */
    fun paperFeed(howMuch: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LPF"
        frame.addField('N')
        frame['N'].insertSubField('A', howMuch)
        return frame
    }

    /**
     * Field J holds subfield A (kind, amount and description), correction flag B, tax rate C from
     * getValue and item name D. The description is sent even when empty. The value is always
     * treated as an amount scaled by digitAfterComa; this builder has no percent option.
     */
    fun discountToAnyItem(name: String, value: Int, discountOrSurcharge: DiscountOrSurcharge, taxRate: TaxRateSymbol, description: String, normalOrCorrection: NormalOrCorrection): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "LIS"
        frame.addField('J')
        val discountSurcharge = Field('A', FieldLevel.subField)
        discountSurcharge.insertSubField('A', discountOrSurcharge.value)
        discountSurcharge.insertSubField('B', intToDouble(value, digitAfterComa))
        discountSurcharge.insertSubField('D', description)
        frame['J'].insertSubField(discountSurcharge)
        frame['J'].insertSubField('B', normalOrCorrection.value)
        frame['J'].insertSubField('C', taxRate.getValue())
        frame['J'].insertSubField('D', name)
        return frame
    }


    fun initiatingCard(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "DCI"
        return frame
    }

    /**
     * The descriptor is passed to the constructor instead of being set afterwards. User number
     * goes in A and login in B.
     */
    fun writeNewUser(userNo: Int, login: String): MasterFrame {
        val frame = MasterFrame("yUW")
        frame.addField('A', userNo)
        frame.addField('B', login)
        return frame
    }

    /**
     * The user number goes in field A, as in writeNewUser.
     */
    fun readUser(userNo: Int): MasterFrame {
        val frame = MasterFrame("yUR")
        frame.addField('A', userNo)
        return frame;
    }

    /**
     * PLU A, name B and tax rate C are always sent. Fields D to P are added only for non-null
     * properties, so null means "leave unsent" rather than a default value. Price is the only
     * property scaled through intToDouble with digitAfterComa.
     */
    fun writeArticleFrame(article: Article): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ADW"
        frame.addField('A', article.pluNumber)
        frame.addField('B', article.name)
        frame.addField('C', article.taxRate.getValue())
        if (article.groupNumber != null) frame.addField('D', article.groupNumber!!)
        if (article.quantityPrecision != null) frame.addField('E', article.quantityPrecision!!)
        if (article.unitNumber != null) frame.addField('F', article.unitNumber!!)
        if (article.saleBlock != null) frame.addField('G', article.saleBlock!!)
        if (article.barkode != null) frame.addField('H', article.barkode!!)
        if (article.price != null) frame.addField('I', intToDouble(article.price!!, digitAfterComa))
        if (article.isPack != null) frame.addField('J', article.isPack!!)
        if (article.discountSurchargeBlock != null) frame.addField('K', article.discountSurchargeBlock!!)
        if (article.allowFreePrice != null) frame.addField('L', article.allowFreePrice!!)
        if (article.onHandyList != null) frame.addField('M', article.onHandyList!!)
        if (article.scaleNumber != null) frame.addField('N', article.scaleNumber!!)
        if (article.lastSaleDataTime != null) frame.addField('O', article.lastSaleDataTime!!)
        if (article.linkPlu != null) frame.addField('P', article.linkPlu!!)
        return frame;
    }

    /**
     * The PLU goes in field A, the same key writeArticleFrame uses. deleteArticleFrame follows the
     * same layout.
     */
    fun readArticleFrame(plu: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ADR"
        frame.addField('A', plu)
        return frame
    }

    fun deleteArticleFrame(plu: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ADD"
        frame.addField('A', plu)
        return frame
    }

    fun readArticleInformation(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "AIR"
        return frame
    }

    /**
     * PLU goes in A and the code text in B, both under field V.
     */
    fun writeAdditionalBarcodeFrame(plu: Int, code: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ABW"
        frame.addField('V')
        frame['V'].insertSubField('A', plu)
        frame['V'].insertSubField('B', code)
        return frame
    }

    /**
     * The Boolean goes straight into field W. Its text form depends on addField.
     */
    fun readAddirionalBarcodeFrame(init: Boolean): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ABR"
        frame.addField('W', init)
        return frame
    }

    fun deleteAditionalBarcodeFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ABD"
        return frame
    }


    fun readSaleCountersFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SCR"
        return frame
    }

    fun readReturnCountersFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SRR"
        return frame
    }

    /**
     * Sends an empty field H with the request.
     */
    fun delateCountersFrame(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SCD"
        frame.addField('H')
        return frame
    }

    fun readTotalizers(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "STR"
        return frame
    }

    /**
     * Buffer number goes in L, current name in M and new name in N. readReceiptItemBufferName
     * sends only L.
     */
    fun writeReceiptItemBufferName(number: Int, currName: String, newName: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SNW"
        frame.addField('L', number)
        frame.addField('M', currName)
        frame.addField('N', newName)
        return frame
    }

    fun readReceiptItemBufferName(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SNR"
        frame.addField('L', number)
        return frame
    }

    /**
     * The init flag goes in A and the buffer number in L.
     */
    fun readReceiptItemsBuffer(isInit: Boolean, bufferNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SLR"
        frame.addField('A', isInit)
        frame.addField('L', bufferNumber)
        return frame
    }

    fun readInvoiceCounter(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "ICR"
        return frame
    }

    /**
     * Clerk number, name, password and kind number are always sent, in A to D. The read and delete
     * builders below key the clerk by the same field A.
     */
    fun writeClerkDataFrame(clerkData: ClerkData): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CDW"
        frame.addField('A', clerkData.number)
        frame.addField('B', clerkData.name)
        frame.addField('C', clerkData.password)
        frame.addField('D', clerkData.kindNumber)
        return frame
    }

    fun readClerkDataFrame(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CDR"
        frame.addField('A', number)
        return frame
    }

    fun deleteClerkData(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CDD"
        frame.addField('A', number)
        return frame
    }

    /**
     * The kind number goes in D, the same field writeClerkKind uses for it.
     */
    fun readClerkKind(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CKR"
        frame.addField('D', number)
        return frame
    }

    fun writeClerkKind(clerkKind: ClerkKind): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CKW"
        frame.addField('D', clerkKind.number)
        frame.addField('F', clerkKind.name)
        // Field G appears only when permissions are non-null. Each pair uses its first element's
        // stxNum as the subfield key and its second element as the value.
        if (clerkKind.permisions != null) {
            frame.addField('G')
            val hTemp = clerkKind.permisions
            if (hTemp != null) {
                for (cValue in hTemp)
                    frame['G'].insertSubField(cValue.first.stxNum, cValue.second)
            }
        }

        frame.addField('H')
        frame['H'].insertSubField(((32).toChar()), clerkKind.notClearReportSet.financial)
        frame['H'].insertSubField(((33).toChar()), clerkKind.notClearReportSet.detailSale)
        frame['H'].insertSubField(((34).toChar()), clerkKind.notClearReportSet.saleByDepartment)
        frame['H'].insertSubField(((35).toChar()), clerkKind.notClearReportSet.returnPackage)
        frame['H'].insertSubField(((36).toChar()), clerkKind.notClearReportSet.currentClerkState)

        frame.addField('I')
        frame['I'].insertSubField(((32).toChar()), clerkKind.clearReportSet.dailyReport)
        frame['I'].insertSubField(((33).toChar()), clerkKind.clearReportSet.detailedSale)
        frame['I'].insertSubField(((34).toChar()), clerkKind.clearReportSet.saleByDepartment)
        frame['I'].insertSubField(((35).toChar()), clerkKind.clearReportSet.returnPackage)
        frame['I'].insertSubField(((36).toChar()), clerkKind.clearReportSet.endOfCurrencyShift)

        // '.' is replaced by separator, so "12.5" is sent as "12,5".
        frame.addField('J', clerkKind.maxDiscount.replace('.', separator))
        frame.addField('K', clerkKind.maxSurcharge.replace('.', separator))

        // each defined list fills subfields 'A'..'I', unused slots are sent as zero
        if (clerkKind.definedPercentDiscount != null) {
            // L is written only for a non-null, non-empty list. M, N and O below are written for
            // any non-null list, so an empty one sends nine padding subfields.
            if (clerkKind.definedPercentDiscount!!.isNotEmpty()) {
                var i = 0;
                frame.addField('L')
                for (value in clerkKind.definedPercentDiscount!!) {
                    // Entries take letters from 'A' (code 65) in list order and pass through
                    // addDigitAndComeIfNeed, so "5" is sent as "5,0". A list of more than nine
                    // entries runs on past 'I' and gets no padding.
                    frame['L'].insertSubField(((65 + i).toChar()), addDigitAndComeIfNeed(value))
                    i++
                }
                while (i < 9) {
                    frame['L'].insertSubField((65 + i).toChar(), "0${separator}0")
                    i++
                }
            }
        }
        if (clerkKind.definedValueDiscount != null) {
            var i = 0
            frame.addField('M')
            for (value in clerkKind.definedValueDiscount!!) {
                frame['M'].insertSubField(((65 + i).toChar()), addDigitAndComeIfNeed(value))
                i++
            }
            while (i < 9) {
                frame['M'].insertSubField(((65 + i).toChar()), "0${separator}0")
                i++
            }
        }
        if (clerkKind.definedPercentSurcharge != null) {
            var i = 0
            frame.addField('N')
            for (value in clerkKind.definedPercentSurcharge!!) {
                frame['N'].insertSubField(((65 + i).toChar()), addDigitAndComeIfNeed(value))
                i++
            }
            while (i < 9) {
                frame['N'].insertSubField((65 + i).toChar(), "0${separator}0")
                i++
            }
        }
        if (clerkKind.definedValueSurcharge != null) {
            frame.addField('O')
            var i = 0;
            for (value in clerkKind.definedValueSurcharge!!) {
                frame['O'].insertSubField(((65 + i).toChar()), addDigitAndComeIfNeed(value))
                i++
            }
            while (i < 9) {
                frame['O'].insertSubField(((65 + i).toChar()), "0${separator}0")
                i++
            }
        }
        return frame
    }

    /**
     * The card number goes in field A, the same key writeCardDiscount uses.
     */
    fun readCardDiscount(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CCR"
        frame.addField('A', number)
        return frame
    }

    /**
     * Fields A to F are always sent. Field H takes one lower-case subfield per discount table
     * entry, starting at 'a' (code 97), and is padded with "0" up to 'j', so at least ten are
     * sent. i++ inside the character expression uses the current value and then increments.
     */
    fun writeCardDiscount(card: DiscountCardData): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "CCW"
        frame.addField('A', card.number)
        frame.addField('B', card.definitionIndex)
        frame.addField('C', card.definition)
        frame.addField('D', card.dateIndex)
        frame.addField('E', card.dateLength)
        frame.addField('F', card.EANCheckSumEnable)
        frame.addField('H')
        var i = 0
        for (value in card.discountTableArray)
            frame['H'].insertSubField(((97 + i++).toChar()), value)
        while (i < 10) {
            frame['H'].insertSubField(((97 + i++).toChar()), "0")
        }
        return frame
    }

    /**
     * The unit number goes in G and the name in H. readUnitName keys by the same G.
     */
    fun writeUnitName(number: Int, name: String): MasterFrame {
        var frame = MasterFrame()
        frame.commandDescriptor = "YUW"
        frame.addField('G', number)
        frame.addField('H', name)
        return frame
    }

    fun readUnitName(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YUR"
        frame.addField('G', number)
        return frame
    }

    fun writeDepartment(department: DepartmentData): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YDW"
        frame.addField('I', department.number)
        frame.addField('J', department.name)
        if (department.maxDiscount != null) frame.addField('c', department.maxDiscount!!)
        if (department.maxSurcharge != null) frame.addField('d', department.maxSurcharge!!)
        if (department.isDiscountSurchargeBlock != null) frame.addField('t', department.isDiscountSurchargeBlock!!)
        if (department.isOrderPrinter != null) frame.addField('u', department.isOrderPrinter!!)
        return frame
    }

    /**
     * The department number goes in field I, as in writeDepartment.
     */
    fun readDepartment(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YDR"
        frame.addField('I', number)
        return frame
    }

    fun readBarcodePrefixes(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YRR"
        return frame
    }

    /**
     * Fields K and L each take letters from 'A' in list order, and a list shorter than five is
     * padded with empty strings up to 'E'. The two lists are padded independently, and a list
     * longer than five runs on past 'E'.
     */
    fun writeBarcodePrefixes(prefixy: BarcodePrefixes): MasterFrame {
        var frame = MasterFrame()
        frame.commandDescriptor = "YRW"
        frame.addField('K')
        frame.addField('L')
        var i = 0
        for (quality in prefixy.quality) frame['K'].insertSubField((65 + i++).toChar(), quality)
        while (i < 5) {
            frame['K'].insertSubField((65 + i++).toChar(), "")
        }
        i = 0
        for (value in prefixy.value) frame['L'].insertSubField((65 + i++).toChar(), value)
        while (i < 5) {
            frame['L'].insertSubField((65 + i++).toChar(), "")
        }
        return frame
    }

    /**
     * The payment number goes in M, the same key writePayment uses.
     */
    fun readPayment(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YPR"
        frame.addField('M', number)
        return frame
    }

    /**
     * Number M and name N are always sent. Payment kind X (its value), r, s, t and u are added
     * only when non-null.
     */
    fun writePayment(payment: PaymentMethod): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YPW"
        frame.addField('M', payment.number)
        frame.addField('N', payment.name)
        if (payment.paymentKind != null) frame.addField('X', payment.paymentKind!!.value)
        if (payment.isOverReceipt != null) frame.addField('r', payment.isOverReceipt!!)
        if (payment.terminalNumber != null) frame.addField('s', payment.terminalNumber!!)
        if (payment.externalDeviceNumber != null) frame.addField('t', payment.externalDeviceNumber!!)
        if (payment.hasPaymentdate != null) frame.addField('u', payment.hasPaymentdate!!)
        return frame
    }

    /**
     * Number O, name P and rate Q are always sent. Payment name N is sent only when non-null, and
     * it is added last.
     */
    fun writeCurrency(currency: Currency): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YCW"
        frame.addField('O', currency.number)
        frame.addField('P', currency.name)
        frame.addField('Q', currency.conversionRate)
        if (currency.paymentName != null) frame.addField('N', currency.paymentName!!)
        return frame
    }

    /**
     * The currency number goes in O, as in writeCurrency.
     */
    fun readCurrency(number: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YCR"
        frame.addField('O', number)
        return frame
    }

    /**
     * Sends the caller's text in V. writeKeyOnline sends the KeyCode's value in the same field,
     * and readKey sends an integer there.
     */
    fun writeKey(number: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YKW"
        frame.addField('V', number)
        return frame
    }

    fun writeKeyOnline(number: KeyCode): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "yKW"
        frame.addField('V', number.value)
        return frame
    }

    fun readKey(key: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YKR"
        frame.addField('V', key)
        return frame
    }

    fun writeSaleSetting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YAW"
        return frame
    }

    fun readSaleSetting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YAR"
        return frame
    }

    fun writeNotesShortCut(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YJW"
        return frame
    }

    fun readNotesShortcut(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YJR"
        return frame
    }

    fun deleteNotesShortcut(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YJD"
        return frame
    }

    /**
     * All nine device properties are always sent, in lower-case fields j to r. Enum properties are
     * sent through their value.
     */
    fun writeExternalDevice(device: ExternalDevice): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YQW"
        frame.addField('j', device.name)
        frame.addField('k', device.type.value)
        frame.addField('l', device.baudRate)
        frame.addField('m', device.dataBits.value)
        frame.addField('n', device.parity.value)
        frame.addField('o', device.stopBits.value)
        frame.addField('p', device.scaleNuber)
        frame.addField('q', device.scaleProtocol.value)
        frame.addField('r', device.uniquNumber)
        return frame
    }

    /**
     * A null name still sends field j, empty, rather than leaving it out.
     */
    fun readExternalDevice(name: String?): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YQR"
        if (name != null) frame.addField('j', name)
        else frame.addField('j')
        return frame
    }

    fun deleteExternalDevice(name: String): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YQD"
        frame.addField('j', name)
        return frame
    }

    /**
     * Fields A to G are always sent. The password in H is sent only when non-null.
     */
    fun writeWiFiData(data: WiFiData): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YWW"
        frame.addField('A', data.ssid)
        frame.addField('B', data.dhcpActive)
        frame.addField('C', data.ipAddres)
        frame.addField('D', data.ipMask)
        frame.addField('E', data.ipGateway)
        frame.addField('F', data.ipDns)
        frame.addField('G', data.additionalDns)
        if (data.password != null) frame.addField('H', data.password!!)
        return frame
    }

    /**
     * Follows the same null rule as readExternalDevice, using field A.
     */
    fun readWiFiData(prevName: String?): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YWR"
        if (prevName != null) frame.addField('A', prevName)
        else frame.addField('A')
        return frame
    }

    /**
     * Bit settings and value settings share descriptor TSW and differ only in using field A or B.
     * Each pair's descriptor is the subfield key, so array order is the order sent. The read
     * builders mirror this with TSR and an empty A or B.
     */
    fun writeTimeServiceBitSetting(settings: Array<Pair<TimeServiceBitSetting, Boolean>>): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TSW"
        frame.addField('A')
        for (setting in settings) frame['A'].insertSubField(setting.first.descriptor, setting.second)
        return frame
    }

    fun readTimeServiceBitSetting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TSR"
        frame.addField('A')
        return frame
    }

    fun writeTimeServiceSetting(settings: Array<Pair<TimeServiceSetting, String>>): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TSW"
        frame.addField('B')
        for (setting in settings) frame['B'].insertSubField(setting.first.descriptor, setting.second)
        return frame
    }

    fun readTimeServiceSetting(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TSR"
        frame.addField('B')
        return frame
    }

    fun deleteTimeServicesSettings(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TSD"
        return frame
    }

    /**
     * The pricing number goes in C, and an empty A selects the bit settings.
     * readTimeServicePricingSetting uses B instead.
     */
    fun readTimeServicePricingBitSetting(pricingNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TPR"
        frame.addField('C', pricingNumber)
        frame.addField('A')
        return frame
    }

    /**
     * Uses the same layout as writeTimeServiceBitSetting plus pricing number C. Here A is added
     * before C, while the read builders add C first.
     */
    fun writeTimeServicePricingBitSetting(settings: Array<Pair<TimeServicePricingBitSetting, Boolean>>, pricingNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TPW"
        frame.addField('A')
        frame.addField('C', pricingNumber)
        for (setting in settings) frame['A'].insertSubField(setting.first.descriptor, setting.second)
        return frame
    }

    fun writeTimeServicePricingSetting(settings: Array<Pair<TimeServicePricingSettings, String>>, pricingNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TPW"
        frame.addField('B')
        frame.addField('C', pricingNumber)
        for (setting in settings) frame['B'].insertSubField(setting.first.descriptor, setting.second)
        return frame
    }

    fun readTimeServicePricingSetting(pricingNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.addField('C', pricingNumber)
        frame.commandDescriptor = "TPR"
        frame.addField('B')
        return frame
    }

    fun deleteTimeServicesPricing(pricingNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TPD"
        frame.addField('C', pricingNumber)
        return frame
    }

    /**
     * The pricing number goes in C and the period number in D. The read and delete period builders
     * use the same two fields.
     */
    fun writeTimeServicesPeriodSetting(pricingNumber: Int, periodNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TEW"
        frame.addField('C', pricingNumber)
        frame.addField('D', periodNumber)
        return frame
    }

    fun readTimeServicesPeriodSetting(pricingNumber: Int, periodNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TER"
        frame.addField('C', pricingNumber)
        frame.addField('D', periodNumber)
        return frame
    }

    fun deleteTimeServicesPeriod(pricingNumber: Int, periodNumber: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "TED"
        frame.addField('C', pricingNumber)
        frame.addField('D', periodNumber)
        return frame
    }

    /**
     * reset is nullable. Null leaves out R, while the default false sends R with false.
     */
    fun turnOffDevice(reset: Boolean? = false): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "VDO"
        if (reset != null)
            frame.addField('R', reset)
        return frame
    }

    fun writeSystemSettings(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YYW"
        return frame
    }

    fun userLogin(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "OLU"
        return frame
    }

    /**
     * The session id goes in A, the path in C and the fixed text "03" in D.
     */
    fun openFile(path: String, sId: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "fOP"
        frame.addField('A', sId)
        frame.addField('C', path)
        frame.addField('D', "03")
        return frame
    }

    fun unmountFile(sId: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "fUM"
        frame.addField('A', sId)
        return frame
    }

    fun mountFile(sId: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "fMO"
        frame.addField('A', sId)
        return frame
    }

    /**
     * closeFile adds session id A, then handle E. readFile adds them in the order E, A, then
     * length F.
     */
    fun closeFile(id: String, sId: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "fCL"
        frame.addField('A', sId)
        frame.addField('E', id)
        return frame
    }

    fun readFile(id: String, sId: Int, length: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "fRE"
        frame.addField('E', id)
        frame.addField('A', sId)
        frame.addField('F', length)
        return frame
    }

    fun cancelNonFiscalPrint(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "RNC"
        return frame
    }

    fun readColorSetOfSkin(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YBR"
        return frame
    }

    /**
     * The integer goes in field A.
     */
    fun writeColorSetOfSkin(colorSetOfSkin: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YBW"
        frame.addField('A', colorSetOfSkin)
        return frame
    }

    fun readBlinking(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YGR"
        return frame
    }

    fun writeBlinking(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "YGW"
        return frame
    }

    /**
     * The test mode value goes in A. DTA is for the basic tests and DTB for the keyboard tests.
     */
    fun deviceTestSub1(mode: BasicTestMode): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "DTA"
        frame.addField('A', mode.value)
        return frame
    }

    fun deviceTestSub2(mode: KeyboardTestMode): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "DTB"
        frame.addField('A', mode.value)
        return frame
    }

    /**
     * A is 1 for the last invoice and 0 for the last receipt.
     */
    fun lastReceiptValue(receiptOrInvoice: ReceiptOrInvoice): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "SVR"
        frame.addField('A', receiptOrInvoice == ReceiptOrInvoice.Invoice)
        return frame
    }

    fun removeEJLastJob(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "EJD"
        return frame
    }

    fun readFactoryMemory(): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "FMR"
        return frame
    }

    /**
     * The command number goes in field A.
     */
    fun factorySecretCommand(command: Int): MasterFrame {
        val frame = MasterFrame()
        frame.commandDescriptor = "FSC"
        frame.addField('A', command)
        return frame
    }
}
