/*
 * Buffer line for one receipt payment. Its amounts are kept as text in both the payment currency
 * and the basic currency, and the init block sets its kind.
 */
package pl.com.cydavan.stx.enums

class BufferLinePaymentInReceipt : BufferLine() {

    init {
        kind = BufferItemKind.PaymentInReceipt
    }

    var fiscalReportNumber: Int = -1
    var receiptNumber: Int = -1
    var paymentNumber: Int = -1
    var currencyNumber: Int = -1
    var isChange: Boolean = false
    var amountInCurrency: String = ""
    var amountInBasicCurrency: String = ""
    var printoutNumber: Int = -1
}
