/*
 * Buffer line for one payment within an invoice. The init block sets its kind, and its fields stay
 * at -1, empty or false until they are filled.
 */
package pl.com.cydavan.stx.enums

class BufferLinePaymentInInvoice : BufferLine() {

    init {
        kind = BufferItemKind.PaymentInInvoice
    }

    var fiscalReportNumber: Int = -1
    var receiptNumber: Int = -1
    var paymentNumber: Int = -1
    var ammountInBasicCurrency: String = ""
    var printoutNumber: Int = -1
    var currencyNumber: Int = -1
    var isChange: Boolean = false
    var amountInCurency: String = ""
}
