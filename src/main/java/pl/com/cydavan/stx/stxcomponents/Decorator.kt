/*
 * Stateless helpers that add optional fields and subfields to an already built MasterFrame
 * command. Each public method changes the frame it receives and returns that same instance, so
 * calls can be chained. Two patterns recur. Methods that call get on a group such as 'N', 'L',
 * 'K', 'D', 'P', 'O', 'I' or 'v' expect the caller to have created that group already. Most
 * hardware-setting writers instead create their group on first use behind a hasSubField check, so
 * several setters can fill one group in any order. The code throws its own exception in two
 * places: justification on a frame that already holds 'B', and taxi data that is not
 * contract-price data.
 */
package pl.com.cydavan.stx.stxcomponents

import pl.com.cydavan.stx.enums.CalligraphyStyle
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.FastSaleKeyDefinition
import pl.com.cydavan.stx.enums.FunctionKeyDefinition
import pl.com.cydavan.stx.enums.KeyDefinition
import pl.com.cydavan.stx.enums.KeyDefinitionType
import pl.com.cydavan.stx.enums.PaymentInForeignCurrencyKeyDefinition
import pl.com.cydavan.stx.enums.PaymentKeyDefinition
import pl.com.cydavan.stx.enums.PaymentKind
import pl.com.cydavan.stx.enums.PaymentOrChange
import pl.com.cydavan.stx.enums.PaymentSetOrAddOrSubtract
import pl.com.cydavan.stx.enums.PercentDiscountSurchargeKeyDefinition
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.SaleBitSetting
import pl.com.cydavan.stx.enums.SaleSetting
import pl.com.cydavan.stx.enums.SubtotalPrintKind
import pl.com.cydavan.stx.enums.TaxiContractPriceData
import pl.com.cydavan.stx.enums.TaxiData
import pl.com.cydavan.stx.enums.TextJustification
import pl.com.cydavan.stx.enums.TimeServicePeriodBitSetting
import pl.com.cydavan.stx.enums.TimeServicePeriodSetting
import pl.com.cydavan.stx.enums.ValueDiscountSurchargeKeyDefinition
import pl.com.cydavan.stx.enums.intToDouble
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame
import pl.com.cydavan.tools.Constants

/**
 * Holds no fields: all state lives in the MasterFrame passed to each call, so one instance can
 * decorate any number of frames.
 */
class Decorator {

    /**
     * Metoda dodająca pola do ramki "raport fiskalny" która wchodzi w skład komendy wydruk raportu
     * @param [frame] - ramka z wydrukiem raportu
     * @param [resetCounters] - wyzerowanie licznika zmiany
     * @param [shiftNumber] - numer zmiany do wydruku
     * @param [operatorName] - nazwa sprzedającego
     * @return ramka z komendą wraz z polami
     */
    fun addShiftInfoToReportFrame(
            frame: MasterFrame,
            resetCounters: Boolean,
            shiftNumber: Int,
            operatorName: String
    ): MasterFrame {
        // The guard reuses an existing 'O' group and creates it only when absent, so this works
        // whether or not the caller added 'O' before.
        if (!frame.hasSubField('O')) {
            frame.addField('O')
        }

        // The flag travels as an integer: resetCounters = true gives O.A = 1 and false gives O.A =
        // 0. The shift number and operator name follow unchanged under B and C.
        frame.get('O').insertSubField('A', if (resetCounters) 1 else 0)
        frame.get('O').insertSubField('B', shiftNumber)
        frame.get('O').insertSubField('C', operatorName)

        return frame
    }


    /**
     * Metoda dodająca justowanie tekstu do wydruku
     * @param [frame] - ramka z wydrukiem
     * @param [justification] - typ justyfikacji z enuma TextJustification
     * @return ramka z komendą wraz z polami
     */
    fun insertJustificationToNonFiscalFrame(
            frame: MasterFrame,
            justification: TextJustification
    ): MasterFrame {
        // Justification (subfield 'C') cannot be combined with a second text line. If 'B' is
        // already present, the method throws CydavanDrException with code 2 and leaves the frame
        // unchanged.
        if (frame.hasSubField('B')) {
            throw CydavanDrException(2, "frame cannot have two lines and justification")
        }

        // 'N' is not created here, so the frame must already carry the non-fiscal text group. The
        // enum's value field, not its name, is written as subfield 'C'.
        frame.get('N').insertSubField('C', justification.value)

        return frame
    }


    /**
     * Metoda dodająca kod paskowy C128 do wydruku
     * @param [frame] - ramka z wydrukiem
     * @param [code] - kod paskowy string
     * @return ramka z komendą wraz z polami
     */
    fun insertC128CodeToNonFiscalPrint(
            frame: MasterFrame,
            code: String
    ): MasterFrame {
        // The barcode text goes into 'N' as given, with no check on length or characters. The QR
        // writer below uses 'F' in the same group, the same E/F pair used for extra sale lines in
        // 'Q'.
        frame.get('N').insertSubField('E', code)
        return frame
    }


    /**
     * Dodawanie kodu QR do wydruku
     * @param [frame] - ramka z wydrukiem
     * @param [code] - kod QR string
     * @return ramka z komendą wraz z polami
     */
    fun insertQRCodeToNonFiscalPrint(
            frame: MasterFrame,
            code: String
    ): MasterFrame {
        // Like the C128 writer, this relies on 'N' being present already and writes the code
        // string unchanged.
        frame.get('N').insertSubField('F', code)
        return frame
    }


    /**
     * Metoda dodajaca pole kodu języka do ramki ustawień sprzętowych
     * @param [frame] - ramka z ustawieniami
     * @return ramka z komendą wraz z polami
     */
    fun insertLanguageCodeToHardwareSetting(frame: MasterFrame): MasterFrame {
        // Adds the language group 'w' with no subfields and without checking for an existing one.
        // The code page writer further down fills the same group and creates it only when absent.
        frame.addField('w')

        return frame
    }


    /**
     * Metoda dodajaca pole ID do ramki ustawień sprzętowych
     * @param [frame] - ramka z ustawieniami
     * @return ramka z komendą wraz z polami
     */
    fun insertIdToHardwareSetting(frame: MasterFrame): MasterFrame {
        // Adds 'G' with no value. Other frames in this class use 'G' with a 0/1 value, so what the
        // letter carries depends on the command the frame holds.
        frame.addField('G')

        return frame
    }


    /**
     * Dodawanie pełnego zakresu do raportu okresowego
     * @param [masterFrame] - ramka w wydrukiem
     * @return ramka z komendą wraz z polami
     */
    fun insertWholeRangeToPerodicRaport(masterFrame: MasterFrame): MasterFrame {
        // The four periodic-report range writers each add 'F' and pick a subfield that selects the
        // range kind: an empty 'A' for the whole range, 'B' for a month, 'C' and 'D' for numbers,
        // 'E' and 'F' for dates. None of them checks for an existing 'F'.
        masterFrame.addField('F')
        masterFrame.get('F').insertSubField('A')

        return masterFrame
    }


    /**
     * Dodanie zakresu miesięcznego do raportu okresowego
     * @param [masterFrame] - ramka w wydrukiem
     * @return ramka z komendą wraz z polami
     */
    fun insertMonthRangeToPerodicReport(
            masterFrame: MasterFrame,
            month: DateTimeType
    ): MasterFrame {
        masterFrame.addField('F')
        // The month is formatted by DateTimeType.toMonthStyle, while the date range writer uses
        // toDate, so the two range kinds send different text forms of the same type.
        masterFrame.get('F').insertSubField('B', month.toMonthStyle())

        return masterFrame
    }


    /**
     * Dodanie zakresu numerów do raportu okresowego
     * @param [masterFrame] - ramka w wydrukiem
     * @return ramka z komendą wraz z polami
     */
    fun insertNumberRangeToPerodicReport(
            masterFrame: MasterFrame,
            startNumber: Int,
            stopNumber: Int
    ): MasterFrame {
        masterFrame.addField('F')
        // Both bounds are sent as given. Nothing here checks that startNumber is not greater than
        // stopNumber.
        masterFrame.get('F').insertSubField('C', startNumber)
        masterFrame.get('F').insertSubField('D', stopNumber)

        return masterFrame
    }


    /**
     * Dodanie zakresu dat do raportu okresowego
     * @param [masterFrame] - ramka w wydrukiem.
     * @return ramka z komendą wraz z polami
     */
    fun insertDateRangeToPerodicReport(
            masterFrame: MasterFrame,
            startDate: DateTimeType,
            stopDate: DateTimeType
    ): MasterFrame {
        masterFrame.addField('F')
        // The start date goes to 'E' and the stop date to 'F', inside the group that is itself
        // named 'F'.
        masterFrame.get('F').insertSubField('E', startDate.toDate())
        masterFrame.get('F').insertSubField('F', stopDate.toDate())


        return masterFrame
    }


    /**
     * Metoda dodająca znacznik zakończenia paragonu dodatniego
     * @param [frame] - ramka z wydrukiem
     * @param [total] -  kwota znacznika
     * @return ramka z komendą wraz z polami
     */
    fun positiveReceiptEnd(frame: MasterFrame, total: Double): MasterFrame {
        // Builds the subfield first and wraps it in 'R' before attaching it, so the total ends up
        // at R.A. The cancelled variant below puts an empty 'B' under 'R' instead, and that letter
        // is what tells the two endings apart.
        val conversion = Field('A', total, FieldLevel.subField)
        val endOfReceipt = Field('R', conversion)
        frame.addField(endOfReceipt)

        return frame
    }


    /**
     * Metoda dodająca znacznik zakończenia paragonu anulowanego
     * @param [frame] - ramka z wydrukiem
     * @return ramka z komendą wraz z polami
     */
    fun cancelReceiptEnd(frame: MasterFrame): MasterFrame {
        // No amount is sent for a cancelled receipt. 'R' carries only the empty 'B' marker.
        frame.addField('R')
        frame.get('R').insertSubField('B')

        return frame
    }

    fun insertInToAdditionalCurrencyPaymentPaymentOrChange(
            frame: MasterFrame,
            paymentOrChange: PaymentOrChange
    ): MasterFrame {
        frame.get('L').insertSubField('D', paymentOrChange.value)
        return frame
    }

    fun insertInToAdditionalCurrencyPaymentForeignPaymentEquiv(
            frame: MasterFrame,
            paymentEquiv: Int
    ): MasterFrame {
        // paymentEquiv arrives as an Int and is converted by intToDouble with the digit count from
        // CommandDescriptorFactory, so its scaling follows that shared setting and not a local
        // constant.
        frame.get('L').insertSubField('F', intToDouble(paymentEquiv, CommandDescriptorFactory.digitAfterComa))
        return frame
    }

    fun insertInToAdditionalCurrencyPaymentPaymentSetOrAddOrSub(
            frame: MasterFrame,
            kind: PaymentSetOrAddOrSubtract
    ): MasterFrame {
        frame.get('L').insertSubField('G', kind.value)
        return frame
    }

    fun insertInToAdditionalCurrencyPaymentCurrencyConversionRateUnit(
            frame: MasterFrame,
            value: Int
    ): MasterFrame {
        // The rate unit is written as the raw Int, with no conversion, unlike the equivalent
        // above.
        frame.get('L').insertSubField('H', value)
        return frame
    }

    fun insertInTOAdditionalCurrencyPayment_PaymentName(
            frame: MasterFrame,
            name: String
    ): MasterFrame {
        frame.get('L').insertSubField('I', name)
        return frame
    }

    fun insertInToAdditionalCurrencyPaymentPaymentKindONLINE(
            frame: MasterFrame,
            kind: PaymentKind
    ): MasterFrame {
        frame.get('L').insertSubField('X', kind.value)
        return frame
    }

    /**
     * The fill-payment writers mirror the additional-currency ones on group 'K'. They use the same
     * letters D, G and X for the same enum types, and 'K' must already exist.
     */
    fun insertInToFillPayment_PaymentOrChange(
            frame: MasterFrame,
            paymentOrChange: PaymentOrChange
    ): MasterFrame {
        frame.get('K').insertSubField('D', paymentOrChange.value)
        return frame
    }

    fun insertInToFillPayment_PaymentSetOrAddOrSub(
            frame: MasterFrame,
            paymentSetOrAddOrSubtract: PaymentSetOrAddOrSubtract
    ): MasterFrame {
        frame.get('K').insertSubField('G', paymentSetOrAddOrSubtract.value)
        return frame
    }

    fun insertInToFillPayment_PaymentKindONLINE(
            frame: MasterFrame,
            paymentKind: PaymentKind
    ): MasterFrame {
        frame.get('K').insertSubField('X', paymentKind.value)
        return frame
    }

    /**
     * The invoice-opening writers assume group 'D' exists: B holds the type text, C the copy count
     * and D the signature flag.
     */
    fun insertInToOpenInvoice_Type(frame: MasterFrame, type: String): MasterFrame {
        frame.get('D').insertSubField('B', type)
        return frame
    }

    fun insertInToOpenInvoice_Copies(frame: MasterFrame, invoiceCopiesNumber: Int): MasterFrame {
        frame.get('D').insertSubField('C', invoiceCopiesNumber)
        return frame
    }

    fun insertInToOpenInvoice_PrintSignature(frame: MasterFrame, hasPrintSignature: Boolean): MasterFrame {
        // true becomes 1 and false becomes 0, the same Boolean-to-integer rule used for the shift
        // reset flag.
        frame.get('D').insertSubField('D', if (hasPrintSignature) 1 else 0)
        return frame
    }

    /**
     * Additional invoice info lives in group 'P': C holds the maturity text and D the payment form
     * text. Both are passed through unparsed.
     */
    fun insertInToAdditionalInfoToInvoice_DateOfMaturity(
            frame: MasterFrame,
            maturity: String
    ): MasterFrame {
        frame.get('P').insertSubField('C', maturity)
        return frame
    }

    fun insertInToAdditionalInfoToInvoice_PaymentForm(
            frame: MasterFrame,
            paymentForm: String
    ): MasterFrame {
        frame.get('P').insertSubField('D', paymentForm)
        return frame
    }

    /**
     * Writes into 'O' as subfield 'B'. The shift info writer also uses O.B, for the shift number,
     * so the meaning of that slot depends on the command.
     */
    fun insertInToPrintNIP_Address(frame: MasterFrame, addres: String): MasterFrame {
        frame.get('O').insertSubField('B', addres)
        return frame
    }

    fun insertInToDeviceNumber_Temporary(frame: MasterFrame, isTemporary: Boolean): MasterFrame {
        // The flag is inverted: isTemporary = true sends G = 0, and false sends G = 1. The two
        // operator name writers below use the same inversion on their own frames.
        frame.addField('G', if (isTemporary) 0 else 1)
        return frame
    }

    fun insertInToOperatorName_Temporary(frame: MasterFrame, isTemporary: Boolean): MasterFrame {
        frame.addField('G', if (isTemporary) 0 else 1)
        return frame
    }

    fun insertInToReadOperatorName_Temporary(frame: MasterFrame, isTemporary: Boolean): MasterFrame {
        frame.addField('G', if (isTemporary) 0 else 1)
        return frame
    }

    fun insertInToPrintSubtotal_Kind(frame: MasterFrame, printType: SubtotalPrintKind): MasterFrame {
        // The enum's value field becomes the value of 'V'.
        frame.addField('V', printType.value)
        return frame
    }

    fun insertInToSaveFooter_CalligraphStyle(
            frame: MasterFrame,
            style: CalligraphyStyle
    ): MasterFrame {
        // The three checks compare against distinct constants, so at most one branch runs. Width
        // and height sets both C and D to 1, width alone sets only C, height alone sets only D,
        // and any other style adds nothing.
        if (style == CalligraphyStyle.EnlargedWidthAndHeight) {
            frame.addField('C', 1)
            frame.addField('D', 1)
        }
        if (style == CalligraphyStyle.EnlargedWidth) {
            frame.addField('C', 1)
        }
        if (style == CalligraphyStyle.EnlargedHeight) {
            frame.addField('D', 1)
        }

        return frame
    }

    fun insertInToSaveHeader_CalligraphStyle(
            frame: MasterFrame,
            style: CalligraphyStyle
    ): MasterFrame {
        // Same mapping as the footer writer: header and footer frames share C and D for enlarged
        // width and enlarged height.
        if (style == CalligraphyStyle.EnlargedWidthAndHeight) {
            frame.addField('C', 1)
            frame.addField('D', 1)
        }
        if (style == CalligraphyStyle.EnlargedWidth) {
            frame.addField('C', 1)
        }
        if (style == CalligraphyStyle.EnlargedHeight) {
            frame.addField('D', 1)
        }

        return frame
    }

    fun insertInToSaveFooter_Justification(frame: MasterFrame, center: Boolean): MasterFrame {
        // center = true gives E = 1, and false gives E = 0. The header writer below uses the same
        // rule.
        frame.addField('E', if (center) 1 else 0)

        return frame
    }

    fun insertInToSaveHeader_Justification(frame: MasterFrame, center: Boolean): MasterFrame {
        frame.addField('E', if (center) 1 else 0)

        return frame
    }

    fun insertInToWriteHardwareSettings_operatorDisplayBitSettings(
            frame: MasterFrame,
            shouldDarkenDisplayAfterDisconect: Boolean
    ): MasterFrame {
        // The bit flag is the ' ' subfield of the operator display group 'a', sent as 1 or 0.
        frame.addField('a')
        // The other bit groups in this class receive the Boolean itself, but this flag is
        // converted to 1 or 0 first.
        frame.get('a').insertSubField(' ', if (shouldDarkenDisplayAfterDisconect) 1 else 0)
        return frame
    }

    fun insertInToSaleAdditionalLInes_TextAndJustification(
            frame: MasterFrame,
            printerLine: PrinterLine
    ): MasterFrame {
        // Creates 'Q' only when it is absent, so the text, QR and C128 writers can be combined on
        // one sale line in any order.
        if (!frame.hasSubField('Q')) {
            frame.addField('Q')
        }
        // The generator's value field goes to Q.D before any text subfield is written.
        frame.get('Q').insertSubField('D', printerLine.generator.value)
        // An empty 'A' is created first because the text is stored one level deeper, at Q.A under
        // a letter chosen by the calligraphy.
        frame.get('Q').insertSubField('A')
        // The style picks the nested letter: width and height gives D, width gives C, height gives
        // B, and anything else gives A. Example: firstText "TOTAL" with EnlargedWidth ends up at
        // Q.A.C = "TOTAL".
        when (printerLine.firstCalligraphy) {
            CalligraphyStyle.EnlargedWidthAndHeight -> frame.get(
                    'Q'
            )['A'].insertSubField('D', printerLine.firstText)
            CalligraphyStyle.EnlargedWidth -> frame.get('Q')['A'].insertSubField(
                    'C',
                    printerLine.firstText
            )
            CalligraphyStyle.EnlargedHeight -> frame.get('Q')['A'].insertSubField(
                    'B',
                    printerLine.firstText
            )
            else -> frame.get('Q')['A'].insertSubField(
                    'A',
                    printerLine.firstText
            )
        }
        // Justification and a second line exclude each other. An empty secondText sends the
        // justification value at Q.C and no 'B'. A non-empty one creates Q.B, places the text with
        // the same style mapping, and sends no justification.
        if (printerLine.secondText.isEmpty()) {
            frame.get('Q').insertSubField('C', printerLine.justification.value)
        } else {
            frame.get('Q').insertSubField('B')
            when (printerLine.secondCalligraphy) {
                CalligraphyStyle.EnlargedWidthAndHeight -> frame.get('Q')['B'].insertSubField(
                        'D',
                        printerLine.secondText
                )
                CalligraphyStyle.EnlargedWidth -> frame.get('Q')['B'].insertSubField(
                        'C',
                        printerLine.secondText
                )
                CalligraphyStyle.EnlargedHeight -> frame.get('Q')['B'].insertSubField(
                        'B',
                        printerLine.secondText
                )
                else -> frame.get('Q')['B'].insertSubField(
                        'A',
                        printerLine.secondText
                )
            }
        }
        return frame
    }

    fun insertInToSaleAdditionalLInes_QRCode(frame: MasterFrame, code: String): MasterFrame {
        if (!frame.hasSubField('Q')) {
            frame.addField('Q')
        }
        // The QR code goes to Q.F and C128 goes to Q.E, matching the letters used in the
        // non-fiscal print group 'N'.
        frame.get('Q').insertSubField('F', code)

        return frame
    }

    fun insertInToSaleAdditionalLInes_C128(frame: MasterFrame, code: String): MasterFrame {
        if (!frame.hasSubField('Q')) {
            frame.addField('Q')
        }
        frame.get('Q').insertSubField('E', code)
        return frame
    }

    fun insertIntoWriteHardwareSettings_OperDispSettings_BackLightOffTime(
            frame: MasterFrame,
            time: Int
    ): MasterFrame {
        // The operator display writers share group 'b' and create it on first use: A backlight off
        // time, C intensity, D screensaver kind, E colour set number. None of them writes B.
        if (!frame.hasSubField('b')) {
            frame.addField('b')
        }
        frame.get('b').insertSubField('A', time)
        return frame
    }

    fun insertIntoWriteHardwareSettings_OperDispSettings_BacklightIntensity(
            frame: MasterFrame,
            intensity: Int
    ): MasterFrame {
        if (!frame.hasSubField('b')) {
            frame.addField('b')
        }
        frame.get('b').insertSubField('C', intensity)
        return frame
    }

    fun insertIntoWriteHardwareSettings_OperDispSettings_ScreensaverKind(
            frame: MasterFrame,
            screensaverKind: Int
    ): MasterFrame {
        if (!frame.hasSubField('b')) {
            frame.addField('b')
        }
        frame.get('b').insertSubField('D', screensaverKind)
        return frame
    }

    fun insertIntoWriteHardwareSettings_OperDispSettings_SetNo(
            frame: MasterFrame,
            colorSetNo: Int
    ): MasterFrame {
        if (!frame.hasSubField('b')) {
            frame.addField('b')
        }
        frame.get('b').insertSubField('E', colorSetNo)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplayBitSettings_reduceBacklightIntensity(
            frame: MasterFrame,
            reduceBacklightIntensity: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('c')) {
            frame.addField('c')
        }
        // Customer display bit flags in 'c' take the Boolean as is under ' ', unlike the operator
        // display flag, which is converted to 1 or 0.
        frame.get('c').insertSubField(' ', reduceBacklightIntensity)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackLightOffTime(
            frame: MasterFrame,
            time: Int
    ): MasterFrame {
        // Group 'd' uses the same letters as the operator display group 'b': A off time, C
        // intensity, D screensaver kind.
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        frame.get('d').insertSubField('A', time)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBacklightIntensity(
            frame: MasterFrame,
            intensity: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        frame.get('d').insertSubField('C', intensity)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerScreensaverKind(
            frame: MasterFrame,
            screensaverKind: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        frame.get('d').insertSubField('D', screensaverKind)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerAllLinesColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        // Colours nest one level deeper, in d.F, so two guards are needed. The outer one creates
        // 'd' and the inner one creates 'F' inside it. The seven colour writers use A to G. For
        // example, background colour 3 ends up as d.F.B = 3.
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('A', Color)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerBackgroundColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {

        // Both guards run before every colour write, so a colour writer called with no other
        // display writer before it still builds the whole path d.F.
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('B', Color)
        return frame

    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSalePositionColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {

        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('C', Color)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceXQuantityColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {

        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('D', Color)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerPriceColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('E', Color)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerSubtotalColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('F', Color)
        return frame
    }

    fun insertIntoWriteHardwareSettings_CustomerDisplaySettings_CustomerTotalColor(
            frame: MasterFrame,
            Color: Int
    ): MasterFrame {
        if (!frame.hasSubField('d')) {
            frame.addField('d')
        }
        if (!frame.get('d').hasSubField('F')) {
            frame.get('d').insertSubField('F')
        }
        frame.get('d')['F'].insertSubField('G', Color)
        return frame

    }

    fun insertIntoWriteHardwareSettings_EnergyBitSettings_PowerAutoPowerOff(
            frame: MasterFrame,
            powerAutoPowerOff: Boolean
    ): MasterFrame {
        // Energy flags in 'e' use the descriptors ' ', '"' and '#'. No writer here sets '!' in
        // this group.
        if (!frame.hasSubField('e')) {
            frame.addField('e')
        }
        frame.get('e').insertSubField(' ', powerAutoPowerOff)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergyBitSettings_PowerKeyboardBlock(
            frame: MasterFrame,
            powerKeyboardBlock: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('e')) {
            frame.addField('e')
        }
        frame.get('e').insertSubField('"', powerKeyboardBlock)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergyBitSettings_AccumulatorKeyboardBlock(
            frame: MasterFrame,
            accumulatorKeyboardBlock: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('e')) {
            frame.addField('e')
        }
        frame.get('e').insertSubField('#', accumulatorKeyboardBlock)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergySettings_PowerAutoPowerOffTime(
            frame: MasterFrame,
            powerAutoPowerOffTime: Int
    ): MasterFrame {
        // Times in 'f' are Ints: A and B are the power and accumulator auto power off times, C and
        // D the power and accumulator keyboard block times.
        if (!frame.hasSubField('f')) {
            frame.addField('f')
        }
        frame.get('f').insertSubField('A', powerAutoPowerOffTime)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergySettings_AccumulatorAutoPowerOffTime(
            frame: MasterFrame,
            accumulatorAutoPowerOffTime: Int
    ): MasterFrame {
        if (!frame.hasSubField('f')) {
            frame.addField('f')
        }
        frame.get('f').insertSubField('B', accumulatorAutoPowerOffTime)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergySettings_PowerKeyboardBlockTime(
            frame: MasterFrame,
            powerKeyboardBlockTime: Int
    ): MasterFrame {
        if (!frame.hasSubField('f')) {
            frame.addField('f')
        }

        frame.get('f').insertSubField('C', powerKeyboardBlockTime)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EnergySettings_AccumulatorKeyboardBlockTime(
            frame: MasterFrame,
            accumulatorKeyboardBlockTime: Int
    ): MasterFrame {
        if (!frame.hasSubField('f')) {
            frame.addField('f')
        }
        frame.get('f').insertSubField('D', accumulatorKeyboardBlockTime)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnKeyPressed(
            frame: MasterFrame,
            beepOnKeyPressed: Boolean
    ): MasterFrame {
        // Buzzer flags take four consecutive descriptors in 'g': ' ' for key press, '!' for error,
        // '"' for ok and '#' for low accumulator, each carrying the Boolean as is.
        if (!frame.hasSubField('g')) {
            frame.addField('g')
        }
        frame.get('g').insertSubField(' ', beepOnKeyPressed)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnError(
            frame: MasterFrame,
            beepOnError: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('g')) {
            frame.addField('g')
        }
        frame.get('g').insertSubField('!', beepOnError)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnOk(
            frame: MasterFrame,
            beepOnOk: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('g')) {
            frame.addField('g')
        }
        frame.get('g').insertSubField('"', beepOnOk)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BuzzerBitSettings_BeepOnLowAccumulator(
            frame: MasterFrame,
            beepOnLowAccumulator: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('g')) {
            frame.addField('g')
        }
        frame.get('g').insertSubField('#', beepOnLowAccumulator)
        return frame
    }

    fun insertIntoWriteHardwareSettings_UsbHostBitSettings_AutoBackupEjCard(
            frame: MasterFrame,
            autoBackupEjCard: Boolean
    ): MasterFrame {
        // Only one USB host flag is written, under ' ' in 'k'.
        if (!frame.hasSubField('k')) {
            frame.addField('k')
        }
        frame.get('k').insertSubField(' ', autoBackupEjCard)
        return frame
    }

    fun insertIntoWriteHardwareSettings_PrintingSettings_PrintingDensity(
            frame: MasterFrame,
            printingDensity: Int
    ): MasterFrame {
        // Printing settings in 'n' use A for density, B for cutting mode and E for the graphic
        // factor. C and D are not written by any writer here.
        if (!frame.hasSubField('n')) {
            frame.addField('n')
        }
        frame.get('n').insertSubField('A', printingDensity)
        return frame
    }

    fun insertIntoWriteHardwareSettings_PrintingSettings_AutoCuttingMode(
            frame: MasterFrame,
            autoCuttingMode: Int
    ): MasterFrame {
        if (!frame.hasSubField('n')) {
            frame.addField('n')
        }
        frame.get('n').insertSubField('B', autoCuttingMode)
        return frame
    }

    fun insertIntoWriteHardwareSettings_PrintingSettings_PrintableGraphicFacto(
            frame: MasterFrame,
            printableGraphicFacto: Int
    ): MasterFrame {
        if (!frame.hasSubField('n')) {
            frame.addField('n')
        }
        frame.get('n').insertSubField('E', printableGraphicFacto)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothOn(
            frame: MasterFrame,
            bluetoothOn: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('o')) {
            frame.addField('o')
        }
        // In 'o', '!' is the on flag and '"' is the master flag. Address, pin and protocol go into
        // the separate field 'p'.
        frame.get('o').insertSubField('!', bluetoothOn)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothMaster(
            frame: MasterFrame,
            bluetoothMaster: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('o')) {
            frame.addField('o')
        }
        frame.get('o').insertSubField('"', bluetoothMaster)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPairDeviceAddress(
            frame: MasterFrame,
            bluetoothPairDeviceAddress: String
    ): MasterFrame {
        // Group 'p' holds the Bluetooth text values: A pairing address, B pin, D protocol. C is
        // left unset.
        if (!frame.hasSubField('p')) {
            frame.addField('p')
        }
        frame.get('p').insertSubField('A', bluetoothPairDeviceAddress)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BluetoothSettings_BluetoothPin(
            frame: MasterFrame,
            bluetoothPin: String
    ): MasterFrame {
        if (!frame.hasSubField('p')) {
            frame.addField('p')
        }
        frame.get('p').insertSubField('B', bluetoothPin)
        return frame
    }

    fun insertIntoWriteHardwareSettings_BluetoothSettings_TransmissionProtocol(
            frame: MasterFrame,
            transmissionProtocol: String
    ): MasterFrame {
        if (!frame.hasSubField('p')) {
            frame.addField('p')
        }
        frame.get('p').insertSubField('D', transmissionProtocol)
        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiOn(
            frame: MasterFrame,
            wifiOn: Boolean
    ): MasterFrame {
        // Wi-Fi flags in 'q' use '!' for on, '"' for IP mode and '#' for the DHCP client. The
        // Ethernet group 'E' uses the same '"' and '#' for its two flags.
        if (!frame.hasSubField('q')) {
            frame.addField('q')
        }
        frame.get('q').insertSubField('!', wifiOn)
        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifIPMode(
            frame: MasterFrame,
            wifIPMode: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('q')) {
            frame.addField('q')
        }
        frame.get('q').insertSubField('"', wifIPMode)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIPDHCPClient(
            frame: MasterFrame,
            wifiIPDHCPClient: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('q')) {
            frame.addField('q')
        }
        frame.get('q').insertSubField('#', wifiIPDHCPClient)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiPassword(
            frame: MasterFrame,
            wifiPassword: String
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        // Each Wi-Fi text setter writes into 'r' under its own descriptor, the one the reader
        // takes it from.
        frame.get('r').insertSubField('A', wifiPassword)
        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiSsid(
            frame: MasterFrame,
            wifiSsid: String
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('B', wifiSsid)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiTransmissionProtocol(
            frame: MasterFrame,
            transmissionProtocol: String
    ): MasterFrame {

        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('D', transmissionProtocol)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpAdd(
            frame: MasterFrame,
            wifiIpAdd: String
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        // Wi-Fi group 'r' and Ethernet group 'F' share the letters D, F, G, H, I, J and K for
        // protocol, address, mask, gateway, DNS, port and server. Only Wi-Fi also uses A and B,
        // for password and SSID.
        frame.get('r').insertSubField('F', wifiIpAdd)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpMask(
            frame: MasterFrame,
            wifiIpMask: String
    ): MasterFrame {

        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('G', wifiIpMask)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpGateway(
            frame: MasterFrame,
            wifiIpGateway: String
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('H', wifiIpGateway)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpDns(
            frame: MasterFrame,
            wifiIpDns: String
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('I', wifiIpDns)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpPort(
            frame: MasterFrame,
            wifiIpPort: Int
    ): MasterFrame {
        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        // The port is written as an Int under 'J'.
        frame.get('r').insertSubField('J', wifiIpPort)

        return frame
    }

    fun insertIntoWriteHardwareSettings_WifiSettings_WifiIpServer(
            frame: MasterFrame,
            wifiIpServer: String
    ): MasterFrame {

        if (!frame.hasSubField('r')) {
            frame.addField('r')
        }
        frame.get('r').insertSubField('K', wifiIpServer)

        return frame
    }

    fun insertIntoWriteHardwareSettings_UsbSettings_TranssmissionProtocol(
            frame: MasterFrame,
            transmissionProtocol: String
    ): MasterFrame {
        // The USB and RS transmission protocols also use subfield 'D', in groups 't' and 'v'.
        if (!frame.hasSubField('t')) {
            frame.addField('t')
        }
        frame.get('t').insertSubField('D', transmissionProtocol)
        return frame
    }

    fun insertIntoWriteHardwareSettings_LanguageSettings_TransmissionCodePage(
            frame: MasterFrame,
            transmissionCodePage: String
    ): MasterFrame {
        // Unlike insertLanguageCodeToHardwareSetting, this writer checks for 'w' first, so it
        // reuses a 'w' that the other method added earlier.
        if (!frame.hasSubField('w')) {
            frame.addField('w')
        }
        frame.get('w').insertSubField('A', transmissionCodePage)
        return frame
    }

    fun insertIntoWriteHardwareSettings_TimeoutSettings_Timeout_active(
            frame: MasterFrame,
            timeoutActive: Boolean
    ): MasterFrame {
        // The timeout flag and value sit in separate groups: the flag in 'x' under ' ', and the
        // value in 'y' under 'A'.
        if (!frame.hasSubField('x')) {
            frame.addField('x')
        }
        frame.get('x').insertSubField(' ', timeoutActive)
        return frame
    }

    fun insertIntoWriteHardwareSettings_TimeoutSettings_TimeoutValue(
            frame: MasterFrame,
            timeoutValue: Int
    ): MasterFrame {
        if (!frame.hasSubField('y')) {
            frame.addField('y')
        }
        frame.get('y').insertSubField('A', timeoutValue)
        return frame
    }

    fun insertIntoWriteHardwareSettings_RsSettings_TransmissionProtocol(
            frame: MasterFrame,
            transmissionProtocol: String
    ): MasterFrame {
        if (!frame.hasSubField('v')) {
            frame.addField('v')
        }
        frame.get('v').insertSubField('D', transmissionProtocol)
        return frame
    }

    fun insertIntoWriteHardwareSettings_RsSettings_TransmissionBaudRate(
            frame: MasterFrame,
            transmissionBaudRate: Int
    ): MasterFrame {
        if (!frame.hasSubField('v')) {
            frame.addField('v')
        }
        // The baud rate is passed as an Int under 'E'. No check limits it to particular rates.
        frame.get('v').insertSubField('E', transmissionBaudRate)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplayBitSettings_AccumulatorAutoBacklightLow(
            frame: MasterFrame,
            accumulatorAutoBacklightLow: Boolean
    ): MasterFrame {
        // On the hardware settings frame, the uppercase letters A, B, E and F name the external
        // display and Ethernet groups. The same letters mean different things on other frames in
        // this class.
        if (!frame.hasSubField('A')) {
            frame.addField('A')
        }
        frame.get('A').insertSubField(' ', accumulatorAutoBacklightLow)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_AutoBacklightOffTime(
            frame: MasterFrame,
            autoBacklightOffTime: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        frame.get('B').insertSubField('A', autoBacklightOffTime)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_BacklightIntensity(
            frame: MasterFrame,
            backlightIntensity: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        frame.get('B').insertSubField('C', backlightIntensity)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ScreensaverKind(
            frame: MasterFrame,
            screensaverKind: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        frame.get('B').insertSubField('D', screensaverKind)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ColorAllLinesExceptTheSalesItem(
            frame: MasterFrame,
            allLinesExceptTheSalesItem: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        // External display colours nest in B.F with letters A to G, in the same order as the
        // customer display colours in d.F, and need the same two guards.
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('A', allLinesExceptTheSalesItem)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ColorBackground(
            frame: MasterFrame,
            background: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('B', background)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplayColor_SaleItemLine(
            frame: MasterFrame,
            saleItemLine: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('C', saleItemLine)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplayColor_PriceXQuantityLine(
            frame: MasterFrame,
            priceXQuantityLine: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('D', priceXQuantityLine)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ColorPrice(
            frame: MasterFrame,
            price: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('E', price)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ColorSubtotal(
            frame: MasterFrame,
            subtotal: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('F', subtotal)
        return frame
    }

    fun insertIntoWriteHardwareSettings_ExternalDisplay_ColorTotal(
            frame: MasterFrame,
            total: Int
    ): MasterFrame {
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        if (!frame.get('B').hasSubField('F')) {
            frame.get('B').insertSubField('F')
        }
        frame.get('B')['F'].insertSubField('G', total)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetBitSettings_EthernetIpMode(
            frame: MasterFrame,
            ethernetIpMode: Boolean
    ): MasterFrame {
        // Ethernet flags use only '"' and '#', matching the Wi-Fi IP mode and DHCP client flags.
        if (!frame.hasSubField('E')) {
            frame.addField('E')
        }
        frame.get('E').insertSubField('"', ethernetIpMode)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetBitSettings_EthernetIpDHCPClient(
            frame: MasterFrame,
            ethernetIpDHCPClient: Boolean
    ): MasterFrame {
        if (!frame.hasSubField('E')) {
            frame.addField('E')
        }
        frame.get('E').insertSubField('#', ethernetIpDHCPClient)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_TransmissionProtoco(
            frame: MasterFrame,
            transmissionProtoco: String
    ): MasterFrame {
        // Ethernet text settings share group 'F' with protocol under D. Unlike Wi-Fi group 'r', no
        // A or B is written here.
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('D', transmissionProtoco)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpAddress(
            frame: MasterFrame,
            ethernetIpAddress: String
    ): MasterFrame {
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('F', ethernetIpAddress)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpMask(
            frame: MasterFrame,
            ethernetIpMask: String
    ): MasterFrame {
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('G', ethernetIpMask)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpGateway(
            frame: MasterFrame,
            ethernetIpGateway: String
    ): MasterFrame {

        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('H', ethernetIpGateway)

        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpDns(
            frame: MasterFrame,
            ethernetIpDns: String
    ): MasterFrame {
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('I', ethernetIpDns)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpPort(
            frame: MasterFrame,
            ethernetIpPort: Int
    ): MasterFrame {
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('J', ethernetIpPort)
        return frame
    }

    fun insertIntoWriteHardwareSettings_EthernetSettings_EthernetIpServe(
            frame: MasterFrame,
            ethernetIpServer: String
    ): MasterFrame {
        if (!frame.hasSubField('F')) {
            frame.addField('F')
        }
        frame.get('F').insertSubField('K', ethernetIpServer)
        return frame
    }

    fun insertIntoReadHardwareSetting_OperatorDisplayBitSettings(
            frame: MasterFrame
    ): MasterFrame {
        // Each read request adds an empty group whose letter matches the writer group above, such
        // as 'a' for operator display bits and 'b' for operator display settings. 's' and 'u' have
        // no writers in this class.
        frame.addField('a')

        return frame
    }

    fun insertIntoReadHardwareSetting_OperatorDisplaySettings(frame: MasterFrame): MasterFrame {
        frame.addField('b')

        return frame
    }

    fun insertIntoReadHardwareSetting_CustomerDisplayBitSettings(
            frame: MasterFrame
    ): MasterFrame {
        frame.addField('c')

        return frame
    }

    fun insertIntoReadHardwareSetting_CustomerDisplaySettings(frame: MasterFrame): MasterFrame {
        frame.addField('d')

        return frame
    }

    fun insertIntoReadHardwareSetting_EnergyBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('e')

        return frame
    }

    fun insertIntoReadHardwareSetting_EnergySettings(frame: MasterFrame): MasterFrame {
        frame.addField('f')
        return frame
    }

    fun insertIntoReadHardwareSetting_BuzzerBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('g')
        return frame
    }

    fun insertIntoReadHardwareSetting_UsbHostBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('k')
        return frame
    }

    fun insertIntoReadHardwareSetting_PrintingSettings(frame: MasterFrame): MasterFrame {
        frame.addField('n')
        return frame
    }

    fun insertIntoReadHardwareSetting_BluetoothBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('o')
        return frame
    }

    fun insertIntoReadHardwareSetting_BluetoothSettings(frame: MasterFrame): MasterFrame {
        frame.addField('p')
        return frame
    }

    fun insertIntoReadHardwareSetting_WifiBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('q')
        return frame
    }

    fun insertIntoReadHardwareSetting_WifiSettings(frame: MasterFrame): MasterFrame {
        frame.addField('r')
        return frame
    }

    fun insertIntoReadHardwareSetting_UsbBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('s')
        return frame
    }

    fun insertIntoReadHardwareSetting_UsbSettings(frame: MasterFrame): MasterFrame {
        frame.addField('t')
        return frame
    }

    fun insertIntoReadHardwareSetting_RsBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('u')
        return frame
    }

    fun insertIntoReadHardwareSetting_LanguageSettings(frame: MasterFrame): MasterFrame {
        frame.addField('w')
        return frame
    }

    fun insertIntoReadHardwareSetting_TimeoutBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('x')
        return frame
    }

    fun insertIntoReadHardwareSetting_TimeoutSettings(frame: MasterFrame): MasterFrame {
        frame.addField('y')
        return frame
    }

    fun insertIntoReadHardwareSetting_RsSettings(frame: MasterFrame): MasterFrame {
        frame.addField('v')
        return frame
    }

    fun insertIntoReadHardwareSetting_ExternalDisplayBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('A')
        return frame
    }

    fun insertIntoReadHardwareSetting_ExternalDisplaySettings(frame: MasterFrame): MasterFrame {
        frame.addField('B')
        return frame
    }

    fun insertIntoReadHardwareSetting_EthernetBitSettings(frame: MasterFrame): MasterFrame {
        frame.addField('E')
        return frame
    }

    fun insertIntoReadHardwareSetting_EthernetSettings(frame: MasterFrame): MasterFrame {
        frame.addField('F')
        return frame
    }

    fun insertIntodeleteAditionalBarcodeFrame_PluNumber(
            frame: MasterFrame,
            plu: Int
    ): MasterFrame {
        // Three selectors for what is deleted: 'A' with a PLU number, 'X' with a barcode text, or
        // an empty 'Y' for all. Nothing here prevents a caller from combining them on one frame.
        frame.addField('A', plu)

        return frame
    }

    fun insertIntodeleteAditionalBarcodeFrame_barcode(
            frame: MasterFrame,
            barcode: String
    ): MasterFrame {
        frame.addField('X', barcode)

        return frame
    }

    fun insertIntodeleteAditionalBarcodeFrame_All(frame: MasterFrame): MasterFrame {
        frame.addField('Y')

        return frame
    }

    fun insertIntoReadSaleCountersFrame_sendFirst(
            frame: MasterFrame,
            init: Boolean
    ): MasterFrame {
        // init travels as the Boolean itself under 'A'. The PLU writer below puts the number under
        // 'B'.
        frame.addField('A', init)

        return frame
    }

    fun insertIntoReadSaleCountersFrame_PLU(frame: MasterFrame, plu: Int): MasterFrame {
        frame.addField('B', plu)

        return frame
    }

    fun insertIntoWriteKey_Key(frame: MasterFrame, key: KeyDefinition): MasterFrame {
        frame.addField('W')

        var frameToReturn: MasterFrame = frame
        when (key.type) {
            KeyDefinitionType.FastSale ->
                frameToReturn = insertFastSaleKeyDefinition(frame, key as FastSaleKeyDefinition)
            KeyDefinitionType.Function -> frameToReturn =
                    insertFunctionKeyDefinition(frame, key as FunctionKeyDefinition)
            KeyDefinitionType.Payment -> frameToReturn =
                    insertPaymentKeyDefinition(frame, key as PaymentKeyDefinition)
            KeyDefinitionType.PaymentInForeignCurrency -> frameToReturn =
                    insertPaymentInForeignCurrency(frame, key as PaymentInForeignCurrencyKeyDefinition)
            KeyDefinitionType.ValueDiscountSurcharge -> frameToReturn =
                    insertValueDiscountKey(frame, key as ValueDiscountSurchargeKeyDefinition)
            KeyDefinitionType.PercentDiscountSurcharge -> frameToReturn =
                    insertPercentDiscountSurchargeKey(frame, key as PercentDiscountSurchargeKeyDefinition)
        }

        // Every helper returns its argument, so frameToReturn is always the frame passed in.
        return frameToReturn
    }

    private fun insertFastSaleKeyDefinition(
            frame: MasterFrame,
            key: FastSaleKeyDefinition
    ): MasterFrame {
        // The four fast sale values are written with their own types and no conversion.
        frame.get('W').insertSubField('A', key.PLUNumber)
        frame.get('W').insertSubField('B', key.saleOnePiece)
        frame.get('W').insertSubField('C', key.inputPrice)
        frame.get('W').insertSubField('D', key.finishReceipt)

        return frame
    }

    private fun insertFunctionKeyDefinition(
            frame: MasterFrame,
            key: FunctionKeyDefinition
    ): MasterFrame {
        frame.get('W').insertSubField('E', key.functionNumber)
        return frame
    }

    private fun insertPaymentKeyDefinition(
            frame: MasterFrame,
            key: PaymentKeyDefinition
    ): MasterFrame {
        frame.get('W').insertSubField('F', key.paymentNumber)
        // The payment value passes through Converter.intToDoubleString with 2 digits, so it is
        // sent as text. The foreign currency key does the same under 'I'.
        frame.get('W').insertSubField('G', Converter.intToDoubleString(key.value, 2))

        return frame
    }

    private fun insertPaymentInForeignCurrency(
            frame: MasterFrame,
            key: PaymentInForeignCurrencyKeyDefinition
    ): MasterFrame {
        frame.get('W').insertSubField('H', key.paymentNumber)
        frame.get('W').insertSubField('I', Converter.intToDoubleString(key.value, 2))

        return frame
    }

    private fun insertValueDiscountKey(
            frame: MasterFrame,
            key: ValueDiscountSurchargeKeyDefinition
    ): MasterFrame {
        // The value discount uses Converter.intToDouble with 2 digits, not the string variant used
        // by the payment keys.
        frame.get('W').insertSubField('L', Converter.intToDouble(key.value, 2))
        frame.get('W').insertSubField('K', key.discountType.value)
        frame.get('W').insertSubField('J', key.discountOrSurcharge.value)

        return frame
    }

    private fun insertPercentDiscountSurchargeKey(
            frame: MasterFrame,
            key: PercentDiscountSurchargeKeyDefinition
    ): MasterFrame {
        // The percent value is written raw, without the Converter step used for the value
        // discount.
        frame.get('W').insertSubField('M', key.value)
        frame.get('W').insertSubField('N', key.discountType.value)
        frame.get('W').insertSubField('O', key.discountOrSurcharge.value)

        return frame
    }

    fun insertIntoWriteSaleSetting_BitSetting(
            frame: MasterFrame,
            setting: Array<Pair<SaleBitSetting, Boolean>>
    ): MasterFrame {
        frame.addField('a')

        for (tuple in setting) {
            // Each pair adds one subfield of 'a', using the setting's own descriptor and the
            // Boolean as is. An empty array leaves 'a' with no subfields.
            frame['a'].insertSubField(tuple.first.fieldDes, tuple.second)
        }

        return frame
    }

    fun insertIntoWriteSaleSetting_Setting(
            frame: MasterFrame,
            setting: Array<Pair<SaleSetting, String>>
    ): MasterFrame {
        frame.addField('b')
        for (tuple in setting) {
            // Text settings in 'b' follow the same rule, and their string values are passed
            // without validation.
            frame['b'].insertSubField(tuple.first.fieldDes, tuple.second)
        }

        return frame
    }

    fun insertIntoReadSaleSetting_Bit(frame: MasterFrame): MasterFrame {
        // Reading sale settings sends the same 'a' and 'b' letters, empty.
        frame.addField('a')
        return frame
    }

    fun insertIntoReadSaleSetting_Setting(frame: MasterFrame): MasterFrame {
        frame.addField('b')
        return frame
    }

    fun insertIntoWriteCategoryShortcut_category(
            frame: MasterFrame,
            clerk: Int,
            name: String,
            pluNumber: Int?
    ): MasterFrame {
        // Category and shortcut writers share 'e' for the clerk but use different letters for the
        // rest: notes use 'f' and 'g', shortcuts use 'h' and 'i'. A null optional number is left
        // out.
        frame.addField('e', clerk)
        frame.addField('f', name)
        if (pluNumber != null) {
            frame.addField('g', pluNumber)
        }

        return frame
    }

    fun insertIntoWriteCategoryShortcut_shortcut(
            frame: MasterFrame,
            clerk: Int,
            name: String,
            funcNumber: Int?
    ): MasterFrame {

        // Shortcut counterpart of the category writer: 'h' and 'i' replace 'f' and 'g', and 'e' is
        // still the clerk.
        frame.addField('e', clerk)
        frame.addField('h', name)
        if (funcNumber != null) {
            frame.addField('i', funcNumber)
        }

        return frame
    }

    fun insertIntoReadNotes_notes(
            frame: MasterFrame,
            clerk: Int,
            name: String?,
            pluNumber: Int?
    ): MasterFrame {
        frame.addField('e', clerk)
        // A null name still adds an empty 'f', so both branches mark the request as a notes read.
        // A null PLU adds nothing.
        if (name != null) {
            frame.addField('f', name)
        } else {
            frame.addField('f')
        }
        if (pluNumber != null) {
            frame.addField('g', pluNumber)
        }

        return frame
    }

    fun insertIntoReadShortcut_shortcut(
            frame: MasterFrame,
            clerk: Int,
            name: String?,
            functionNumber: Int?
    ): MasterFrame {
        frame.addField('e', clerk)
        // Same rule with 'h' and 'i': 'h' is present whether or not a name is given.
        if (name != null) {
            frame.addField('h', name)
        } else {
            frame.addField('h')
        }
        if (functionNumber != null) {
            frame.addField('i', functionNumber)
        }

        return frame
    }

    fun insertIntoDeleteNotesShortcut_notes(
            frame: MasterFrame,
            clerk: Int,
            name: String?,
            plu: Int?
    ): MasterFrame {
        frame.addField('e', clerk)
        // The PLU is sent only together with a name. Name "X" with plu 5 gives f = "X" and g = 5,
        // but a null name adds an empty 'f' and drops the PLU even when one is given.
        if (name != null) {
            frame.addField('f', name)
            if (plu != null) frame.addField('g', plu)
        } else {
            frame.addField('f')
        }

        return frame
    }

    fun insertIntoDeleteNotesShortcut_shortcut(
            frame: MasterFrame,
            clerk: Int,
            name: String?,
            function: Int?
    ): MasterFrame {
        frame.addField('e', clerk)

        // As with notes, the function number is sent only when a name is present. A null name adds
        // an empty 'h' and ignores function.
        if (name != null) {
            frame.addField('h', name)
            if (function != null) {
                frame.addField('i', function)
            }
        } else {
            frame.addField('h')
        }

        return frame
    }

    fun insertInToWriteTimeServicePeriodSettings_settings(
            frame: MasterFrame,
            settings: Array<Pair<TimeServicePeriodSetting, String>>
    ): MasterFrame {
        // Creates 'B' only when absent, so this writer can follow another one that already started
        // 'B', or be called more than once.
        if (!frame.hasSubField('B')) {
            frame.addField('B')
        }
        for (setting in settings) {
            // dwuznakowy deskryptor oznacza pole zagnieżdżone w podpolu
            if (setting.first.descriptos.length == 2) {
                // Example: a setting with descriptor "CA" and value "10" first makes sure B.C
                // exists, then writes B.C.A = "10". A one-character descriptor such as "D" writes
                // B.D directly. A descriptor longer than two characters takes the else branch and
                // uses only its first character.
                if (!frame.get('B').hasSubField(setting.first.descriptos[0])) {
                    frame.get('B').insertSubField(setting.first.descriptos[0])
                }
                frame.get('B')[setting.first.descriptos[0]]
                        .insertSubField(setting.first.descriptos[1], setting.second)
            } else {
                frame.get('B').insertSubField(setting.first.descriptos[0], setting.second)
            }
        }

        return frame
    }

    fun insertIntoWriteTimeServicePeriodBitSetting_bitSetting(
            frame: MasterFrame,
            setting: Array<Pair<TimeServicePeriodBitSetting, Boolean>>
    ): MasterFrame {
        // Each bit setting is written under 'A' with its descriptor and its Boolean. Unlike the
        // settings writer, this one adds 'A' without checking for it first.
        frame.addField('A')
        for (tuple in setting) {
            frame.get('A').insertSubField(tuple.first.descriptos, tuple.second)
        }

        return frame
    }

    fun insertInToDiscountOrSurcharge_SettleAdvance(frame: MasterFrame): MasterFrame {
        // Adds an empty 'D' into the existing group 'I'. The frame must already hold 'I'.
        frame.get('I').insertSubField('D')
        return frame
    }

    fun insertToOpenRecipeFrame_TaxiData(frame: MasterFrame, taxiData: TaxiData): MasterFrame {
        // The course settlement group 'a' is added before the type check, so when the exception is
        // thrown the frame already holds 'a'.
        val field = insertToOpenRecipeFrame_courseSettlement(frame, taxiData)
        if (taxiData is TaxiContractPriceData) {
            return insertToOpenRecipeFrame_cotractPrice(field, taxiData)
        }
        // Only contract-price taxi data is accepted; any other TaxiData subtype ends in
        // CydavanDrException with code 0.
        throw CydavanDrException(0, "unsupported taxi data type")
    }

    private fun insertToOpenRecipeFrame_courseSettlement(
            frame: MasterFrame,
            data: TaxiData
    ): MasterFrame {
        // The number of digits after the separator. It also sets the minimum padded length of four
        // characters.
        val distancePrecision = 3

        val field = Field('a')
        field.insertSubField('A', data.plateNumber)
        // The side number is optional: when it is null, no 'B' is written and the other subfields
        // keep their letters.
        if (data.sideNumber != null) {
            field.insertSubField('B', data.sideNumber!!)
        }
        // Both dates are sent in whatever text form their toString gives.
        field.insertSubField('C', data.startDate.toString())
        field.insertSubField('D', data.endDate.toString())
        // dystans zapisany z trzema miejscami po separatorze dziesiętnym
        val distance = data.distance.toString().padStart(distancePrecision + 1, '0')
                .let {
                    "${it.substring(0, it.length - distancePrecision)}${Constants.priceSeparator}${it.substring(
                            it.length - distancePrecision,
                            it.length
                    )}"
                }

        // Example, writing the price separator as S: distance 12345 pads to "12345" and becomes
        // "12S345", while distance 7 pads to "0007" and becomes "0S007". For non-negative
        // distances there is always at least one digit before the separator.
        field.insertSubField('E', distance)

        frame.addField(field)
        return frame
    }

    private fun insertToOpenRecipeFrame_cotractPrice(
            frame: MasterFrame,
            data: TaxiContractPriceData
    ): MasterFrame {
        val field = Field('d')
        // The price goes through intToDouble with Constants.pricePrecision. The tax rate is sent
        // as the enum constant's name, not a value field.
        field.insertSubField('A', intToDouble(data.pricec, Constants.pricePrecision))
        field.insertSubField('B', data.taxRate.name)

        frame.addField(field)

        return frame
    }

    fun insertToOpenRecipeFrame_paperForm(frame: MasterFrame, printOnPaper: Boolean): MasterFrame {
        // The flag is inverted: printOnPaper = true writes Z = false, and false writes Z = true.
        frame.addField('Z', !printOnPaper)
        return frame
    }

    fun insertInToInitializePrintOrSearch_electronicForm(frame: MasterFrame): MasterFrame {
        // 'f' selects the form, 1 for electronic and 0 for normal. The save path writer uses 'g'.
        frame.addField('f', 1)
        return frame
    }

    fun insertInToInitializePrintOrSearch_normalForm(frame: MasterFrame): MasterFrame {
        frame.addField('f', 0)
        return frame
    }

    fun insertInToInitializePrintOrSearch_savePath(frame: MasterFrame, path: String): MasterFrame {
        frame.addField('g', path)
        return frame
    }

    fun insertInToUserLogin_userData(
            frame: MasterFrame,
            login: String,
            password: String
    ): MasterFrame {
        // The login and password are added as plain field values. Logout is a separate, empty 'C'
        // field.
        frame.addField('A', login)
        frame.addField('B', password)
        return frame
    }

    fun insertInToUserLogin_logout(frame: MasterFrame): MasterFrame {
        frame.addField('C')
        return frame
    }

    fun insertToReadHeaderLineOnline_nameNumber(frame: MasterFrame, no: Int): MasterFrame {
        // Uses index access on the existing 'v' group, so the frame must already carry it. The
        // number goes into subfield 'a'.
        frame['v'].insertSubField('a', no)
        return frame
    }

    fun insertInToCancelNonFiscalPrint_OperatorNumber(frame: MasterFrame, operatorNumber: Int): MasterFrame {
        frame.addField('A', operatorNumber)
        return frame
    }

    /**
     * Each time in the array becomes a subfield of A, lettered from 'A' on.
     */
    fun insertInToWriteBlinking_All(frame: MasterFrame, all: IntArray): MasterFrame {
        frame.addField('A')
        // An empty array still adds 'A', with no subfields. Times are written in array order, so
        // [5, 10] gives A.A = 5 and A.B = 10.
        all.forEachIndexed { i, time -> frame['A'].insertSubField('A' + i, time) }
        return frame
    }

    fun insertInToWriteBlinking_Element(frame: MasterFrame, descriptor: Char, element: Int): MasterFrame {
        // The caller chooses the descriptor, so this writes any single field letter with an Int
        // value.
        frame.addField(descriptor, element)
        return frame
    }

    fun insertInToFactorySecretCommand_Parameters(frame: MasterFrame, parameters: String): MasterFrame {
        // The parameters are passed under 'B' as one string, with no parsing or splitting.
        frame.addField('B', parameters)
        return frame
    }
}
