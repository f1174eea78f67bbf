package pl.com.cydavan

import pl.com.cydavan.stx.enums.AmountCountersKind
import pl.com.cydavan.stx.enums.ArticleDataBasePrints
import pl.com.cydavan.stx.enums.ClerkCounterFiscalPrintout
import pl.com.cydavan.stx.enums.ClerkCounterForeignCurrency
import pl.com.cydavan.stx.enums.ClerkCounterRegisteredCurrency
import pl.com.cydavan.stx.enums.ClerkCounterTotal
import pl.com.cydavan.stx.enums.DateTimeType
import pl.com.cydavan.stx.enums.PaymentData
import pl.com.cydavan.stx.enums.PaymentKind
import pl.com.cydavan.stx.enums.PaymentOrChange
import pl.com.cydavan.stx.enums.PaymentSetOrAddOrSubtract
import pl.com.cydavan.stx.enums.PrinterLine
import pl.com.cydavan.stx.enums.TaxRateSymbol
import pl.com.cydavan.stx.enums.TaxRateValueKind
import pl.com.cydavan.stx.enums.doubleToInt
import pl.com.cydavan.stx.exceptions.CydavanDrException
import pl.com.cydavan.stx.exceptions.PrinterException
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import java.io.IOException

/**
 * Every command method here follows one round trip: the factory builds the request frame, and
 * optional fields are added through the decorator only when the caller supplies them. The frame is
 * then written, and the reply is fetched with getFrame using frameID after the write. checkError
 * runs on that reply before any translator reads a value from it, so no field is parsed from a
 * reply that checkError has not seen. Deprecated methods only forward to their replacements and
 * add no behaviour of their own.
 */
class CydavanDr {

    /**
     *This function sets new VAT rates that will be used in subsequent these sold articles.
     *
     * @param A - VAT rate as "A" from printer
     * @param B - VAT rate as "B" from printer
     * @param C - VAT rate as "C" from printer
     * @param D - VAT rate as "D" from printer
     * @param E - VAT rate as "E" from printer
     * @param F - VAT rate as "F" from printer
     * @param G - VAT rate as "G" from printer
     */
    @Deprecated("use writeVat() instead", replaceWith = ReplaceWith("writeVat()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun setVAT(A: Pair<TaxRateValueKind, Int>, B: Pair<TaxRateValueKind, Int>, C: Pair<TaxRateValueKind, Int>, D: Pair<TaxRateValueKind, Int>, E: Pair<TaxRateValueKind, Int>, F: Pair<TaxRateValueKind, Int>, G: Pair<TaxRateValueKind, Int>) {
        // Forwards the seven rates in the same A to G order, so each argument keeps its printer
        // symbol.
        writeVat(A, B, C, D, E, F, G)
    }

    /**
     * This function is implemented by any payment method other than cash.
     *
     * @param number - payment method number
     * @param foreignPaymentEquiv - this value informs the the EP of the cash that customer gave us
     * @param foreignPaymentName - currency name shown on the fiscal printout
     * @param paidInForeignCurrency - amount given by customer in foreign currency
     * @param exchangeRate - exchange rate
     * @param QAC - spacing, always 1
     */
    @Deprecated("use addCurrencyPayment() instead", replaceWith = ReplaceWith("addCurrencyPayment()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun additionalCurrencyPayment(
        number: Int,
        paymentOrChange: Int,
        foreignPaymentName: String,
        paidInForeignCurrency: Int,
        exchangeRate: Int,
        QAC: Int,
        foreignPaymentEquiv: Int? = null
    ) {
        // The Int code is converted with PaymentOrChange.from before the call. paymentName and
        // paymentSetOrAddOrSub are always null here, so this path never adds those two fields.
        addCurrencyPayment(
            number = number,
            foreignPaymentName = foreignPaymentName,
            paidInForeignCurrency = paidInForeignCurrency,
            exchangeRate = exchangeRate,
            QAC = QAC,
            paymentOrChange = PaymentOrChange.from(paymentOrChange),
            paymentName = null,
            paymentSetOrAddOrSub = null,
            foreignPaymentEquiv = foreignPaymentEquiv
        )
    }

    /**
     * This function is called to register the amount of payment or return made in a foreign currency
     *
     * @param number - cash register payment method number
     * @param foreignPaymentEquiv - this value informs the printer how much money the customer gave us in foreign currency
     * @param foreignPaymentName - 3 character foreign currency name (symbol) shown on the printout
     * @param paidInForeignCurrency - amount paid in foreign currency
     * @param exchangeRate - exchange rate
     * @param QAC - spacing, always 1
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addCurrencyPayment(
        number: Int,
        foreignPaymentName: String,
        paidInForeignCurrency: Int,
        exchangeRate: Int,
        QAC: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        foreignPaymentEquiv: Int? = null,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null,
        paymentName: String? = null
    ) {
        // Optional fields are inserted in a fixed order: payment or change first, then payment
        // name, foreign equivalent and set/add/subtract. A null argument leaves the frame
        // unchanged, so the printer receives only the fields the caller passed.
        getFactory().additionalCurrencyPayment(number, foreignPaymentName, paidInForeignCurrency, exchangeRate, QAC).run {
            getDecorator().insertInToAdditionalCurrencyPaymentPaymentOrChange(this, paymentOrChange).run {
                if (paymentName != null) {
                    getDecorator().insertInTOAdditionalCurrencyPayment_PaymentName(this, paymentName)
                } else {
                    this
                }
            }.run {
                if (foreignPaymentEquiv != null) {
                    getDecorator().insertInToAdditionalCurrencyPaymentForeignPaymentEquiv(this, foreignPaymentEquiv)
                } else {
                    this
                }
            }.run {
                if (paymentSetOrAddOrSub != null) {
                    getDecorator().insertInToAdditionalCurrencyPaymentPaymentSetOrAddOrSub(this, paymentSetOrAddOrSub)
                } else {
                    this
                }
            }.run {
                write(this)

                // Inside this inner run, this is frameID, not the frame; the frame itself was
                // already written on the line above, and getFrame fetches the reply that matches
                // that ID.
                frameID.run {
                    getFrame(this)
                }
            }.run {
                // Whatever checkError returns becomes the value of the whole chain; the function
                // itself returns Unit.
                checkError(this)
            }
        }
    }


    /**
     * This function checks if the article can be sold.
     *
     * @param name - name of article
     *
     * @return true if the article can be sold, false if it is blocked
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkIfArticleCanBeSold(name: String): Boolean {
        return getFactory().checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            getTranslator().fromCheckIfArticleCanBySellGetIsBlock(this)
        }.run {
            // The translator reports whether the article is blocked, so the value is negated here:
            // a blocked article gives false.
            !this
        }
    }


    /**
     * This function reads the tax rate last used for the article.
     *
     * @param name - name of article
     *
     * @return last used tax rate multiplied by 100, or -1 if it can't be read
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkArticleLastUsedTaxRate(name: String): Int {
        // Sends the same request as checkIfArticleCanBeSold and checkArticlePreviousUsedTaxRate;
        // only the field read from the reply differs. Each of the three calls costs its own round
        // trip.
        return getFactory().checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            // Only the translation sits inside the try. An error raised by checkError still
            // propagates, while any exception while reading or scaling the rate becomes -1.
            // Example: a rate of 23 is returned as 2300.
            try {
                (getTranslator().fromCheckIfArticleCanBySellGetLastUsedTaxRate(this).times(100)).toInt()
            } catch (e: Exception) {
                -1
            }
        }
    }

    /**
     * This function reads the tax rate used for the article before the last one.
     *
     * @param name - name of article
     *
     * @return previously used tax rate multiplied by 100, or -1 if it can't be read
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun checkArticlePreviousUsedTaxRate(name: String): Int {
        return getFactory().checkIfArticleCanBySell(name).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
            // Same rule as for the last used rate: printer errors propagate and an unreadable rate
            // becomes -1. Example: a rate of 8 is returned as 800.
            try {
                (getTranslator().fromCheckIfArticleCanBySellGetPreviousUsedTaxRat(this).times(100.0)).toInt()
            } catch (e: Exception) {
                -1
            }
        }
    }

    /**
     * This function prints a control printout on the EP printer.
     *
     * @param articles - array of article names that will be printed
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun printArticleReport(articles: Array<String>) {
        // A report is a Start frame, then one Line frame per article, then an End frame, each
        // checked before the next is sent. An empty array still sends Start and End.
        getFactory().articleBaseReport(ArticleDataBasePrints.Start).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
        }

        // A failing checkError stops the loop with an exception, so the remaining articles and the
        // End frame are not sent.
        articles.forEach {
            getFactory().articleBaseReport(ArticleDataBasePrints.Line, it).run {
                write(this)
                frameID
            }.run {
                getFrame(this)
            }.run {
                checkError(this)
            }
        }

        getFactory().articleBaseReport(ArticleDataBasePrints.End).run {
            write(this)
            frameID
        }.run {
            getFrame(this)
        }.run {
            checkError(this)
        }
    }

    /**
     * This function prints a control printout on the EP printer.
     *
     * @param articles - array of article names that will be printed
     */
    @Deprecated("use printArticleReport() instead", replaceWith = ReplaceWith("printArticleReport()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun controlPrintout(articles: Array<String>) {
        printArticleReport(articles)
    }

    /**
     * This function returns the error message corresponding to the provided error code
     *
     * @param errorNumber - error code from afterFrame field
     */
    @Deprecated("use readErrorDescription() instead", replaceWith = ReplaceWith("readErrorDescription()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    fun errorMessage(errorNumber: Int): String {
        return readErrorDescription(errorNumber)
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentData - class with correct payment data (Payment)
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPayment(paymentData: PaymentData) {
        paymentData.run {
            // paymentKind from PaymentData is passed on as paymentKindONLINE; the other fields map
            // one to one.
            addPayment(paymentNumber, paymentName, paymentValue, paymentOrChange, paymentSetOrAddOrSub, paymentKind)
        }
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentNumber - cash register payment method number
     * @param paymentName - 10 character payment method name shown on the printout, surrounded by quotation marks
     * @param paymentValue - value of payment or return
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPayment(
        paymentNumber: Int, paymentName: String, paymentValue: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null,
        paymentKindONLINE: PaymentKind? = null
    ) {
        // Fields are added in the order payment or change, set/add/subtract, then online payment
        // kind. The last two are added only when not null.
        getFactory().fillPayment(paymentNumber, paymentName, paymentValue).run {
            getDecorator().insertInToFillPayment_PaymentOrChange(this, paymentOrChange).run {
                if (paymentSetOrAddOrSub != null) {
                    getDecorator().insertInToFillPayment_PaymentSetOrAddOrSub(this, paymentSetOrAddOrSub)
                } else {
                    this
                }
            }.run {
                if (paymentKindONLINE != null) {
                    getDecorator().insertInToFillPayment_PaymentKindONLINE(this, paymentKindONLINE)
                } else {
                    this
                }
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * This function can be used in both cash or with any payment method other than cash.
     *
     * @param paymentNumber - cash register payment method number
     * @param paymentName - 10 character payment method name shown on the printout, surrounded by quotation marks
     * @param paymentValue - value of payment or return
     */
    @Deprecated("use addPayment() instead", replaceWith = ReplaceWith("addPayment()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun fillPayment(
        paymentNumber: Int,
        paymentName: String,
        paymentValue: Int,
        paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
        paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null
    ) {
        // Always passes null as the online payment kind, so this path never adds that field.
        addPayment(paymentNumber, paymentName, paymentValue, paymentOrChange, paymentSetOrAddOrSub, null)
    }

    /**
     * This command opens invoice
     *
     * @param number - consecutive number of invoice from 1 to 9999999999
     * @param type - type of invoice - ORYGINAŁ/KOPIA/DUPLIKAT faktury.
     * @param copiesNumber - 00 to 99 number of copies.
     * @param printSignature - 1 draw a line to place signature, 0 don't draw a line to place signature.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun openInvoice(number: String, type: String? = null, copiesNumber: Int? = null, printSignature: Boolean? = null) {
        // Type, copies and signature flag are each added only when not null, in that order. With
        // all three null, the frame carries only the invoice number.
        getFactory().openInvoice(number).run {
            if (type != null) {
                getDecorator().insertInToOpenInvoice_Type(this, type)
            } else {
                this
            }
        }.run {
            if (copiesNumber != null) {
                getDecorator().insertInToOpenInvoice_Copies(this, copiesNumber)
            } else {
                this
            }
        }.run {
            if (printSignature != null) {
                getDecorator().insertInToOpenInvoice_PrintSignature(this, printSignature)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * This function sign the buyer and seller and their addresses on the invoice
     *
     * @param drawerName - seller signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param drawerInfo - seller address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserName - buyer signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserInfo - buyer address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param paymentForm - 1 line, 32 characters long, inside quotation marks
     * @param dateOfMaturity - 1 line, 32 characters long, inside quotation marks
     */
    @Deprecated("use addInvoiceInformation() instead", replaceWith = ReplaceWith("addInvoiceInformation()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun invoiceInformation(
        drawerName: String,
        drawerInfo: Array<String>,
        purchaserName: String,
        purchaserInfo: Array<String>,
        paymentForm: String? = null,
        dateOfMaturity: String? = null
    ) {
        addInvoiceInformation(drawerName, drawerInfo, purchaserName, purchaserInfo, paymentForm, dateOfMaturity)
    }

    /**
     * This function sign the buyer and seller and their addresses on the invoice
     *
     * @param drawerName - seller signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param drawerInfo - seller address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserName - buyer signature, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param purchaserInfo - buyer address, 3 lines, each not more than 32 characters long, components inside quotation marks
     * @param paymentForm - 1 line, 32 characters long, inside quotation marks
     * @param dateOfMaturity - 1 line, 32 characters long, inside quotation marks
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addInvoiceInformation(
        drawerName: String,
        drawerInfo: Array<String>,
        purchaserName: String,
        purchaserInfo: Array<String>,
        paymentForm: String? = null,
        dateOfMaturity: String? = null
    ) {
        // Payment form and date of maturity are added only when given, payment form first.
        getFactory().additionalInfoToInvoice(drawerName, drawerInfo, purchaserName, purchaserInfo).run {
            if (paymentForm != null) {
                getDecorator().insertInToAdditionalInfoToInvoice_PaymentForm(this, paymentForm)
            } else {
                this
            }
        }.run {
            if (dateOfMaturity != null) {
                getDecorator().insertInToAdditionalInfoToInvoice_DateOfMaturity(this, dateOfMaturity)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }

    /**
     * The function checks the value in the daily summary counter
     *
     * @param taxRate - tax rate
     *
     * @return value of level from amount counter as integer.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readAmountCounter(taxRate: TaxRateSymbol, amountCountersKind: AmountCountersKind): Int {
        // The reply holds the counters of the chosen kind. taxRate only selects which value is
        // taken from it, so reading several rates needs one round trip each.
        return getFactory().amountCountersReadFrame(amountCountersKind).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().getValueInTaxRateFromAmountCounters(this, taxRate, amountCountersKind)
        }.run {
            doubleToInt(this)
        }
    }

    /**
     * The function checks the value in the daily summary counter
     *
     * @param taxRate - tax rate
     */
    @Deprecated("use readAmountCounter() instead", replaceWith = ReplaceWith("readAmountCounter()", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readSellTotal(taxRate: TaxRateSymbol): Int {
        // Makes two separate reads, one for invoices and one for receipts since the last daily
        // report, and returns their sum. Example: 1000 from invoices and 2500 from receipts give
        // 3500.
        return readAmountCounter(taxRate, AmountCountersKind.CountersForInvoiceFromLastDailyReport) +
                readAmountCounter(taxRate, AmountCountersKind.CountersForReceiptFromLastDailyReport)
    }

    /**
     * readClerkCounters read counter of clerk total
     *
     * @param clerkTotal - ClerkCounterTotal
     *
     * @return value of counter
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(clerkTotal: ClerkCounterTotal): Int {
        // clerkTotal.value selects which counter record the printer returns.
        return getFactory().readClerkCounters(clerkTotal.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().fromReadClerkCountersGetClerkTotal(this)
        }
    }

    /**
     * readClerkCounters read clerk counters of registered payment currency.
     *
     * @param type - ClerkCounterRegisteredCurrency
     * @param paymentMethodNumber - number of currency
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterRegisteredCurrency, paymentMethodNumber: Int): Int {
        // type.value selects the record requested. paymentMethodNumber does not change the
        // request; it only selects the entry read from the reply.
        return getFactory().readClerkCounters(type.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().fromReadClerkCountersGetClerkRegisteredCurrency(this, paymentMethodNumber)
        }
    }

    /**
     * The function returns the amount of foreign currency paid in the giving receipt
     *
     * @param type - ClerkCounterForeignCurrency
     * @param foreignCurrencyNumber - currency number
     *
     * @return value of level from amount counter
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterForeignCurrency, foreignCurrencyNumber: Int): Int {
        // type.value selects the record requested. foreignCurrencyNumber only selects the entry
        // read from the reply.
        return getFactory().readClerkCounters(type.value).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().fromReadClerkCountersGetClerkForeignCurrency(this, foreignCurrencyNumber)
        }
    }

    /**
     * The function returns information about the number of printed fiscal receipts
     *
     * @param type - ClerkCounterFiscalPrintout
     * @return value from amount counters.
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkCounters(type: ClerkCounterFiscalPrintout): Int {
        // Record 11 is always requested here. type does not change the request; it only chooses
        // which field the translator reads from the reply.
        return getFactory().readClerkCounters(11).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().fromReadClerkCountersGetClerkFiscalPrintout(this, type)
        }
    }

    /**
     * The function returns information about the time the clerk opened (signed in)
     *
     * @return DateTimeType
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readClerkShiftStartTime(): DateTimeType {
        // Reads the same record 11 as the fiscal printout counter, taking the clerk's date from it
        // instead of a count.
        return getFactory().readClerkCounters(11).run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)

            getTranslator().fromReadClerkCountersGetClerkDate(this)
        }
    }

    /**
     * The function reads the line from the header field
     *
     * @param lineNumber - the line number to read
     *
     * @return the text in the file header with the specified line number represented as PrinterLine object.
     */
    @Deprecated("use readHeaderLine() instead", replaceWith = ReplaceWith("readHeaderLine(lineNumber)", "pl.com.cydavan.stx.elzabdr.CydavanDr"))
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun readUser(lineNumber: Int): PrinterLine {
        return readHeaderLine(lineNumber)
    }

    /**
     * The function adds the purchaser NIP number and address under the title of the default document.
     *
     * @param NIP - purchaser NIP number
     * @param address - purchaser address
     */
    @Throws(IOException::class, CydavanDrException::class, PrinterException::class, ParserExceptions::class)
    fun addPurchaserInformation(NIP: String, address: String? = null) {
        // The address is appended only when given; without it, the frame carries the NIP alone.
        getFactory().printNIP(NIP).run {
            if (address != null) {
                getDecorator().insertInToPrintNIP_Address(this, address)
            } else {
                this
            }
        }.run {
            write(this)

            frameID.run {
                getFrame(this)
            }
        }.run {
            checkError(this)
        }
    }
}
