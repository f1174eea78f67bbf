/*
 * Buffer line for an invoice discount-card entry. The init block tags it with its kind, and its
 * fields default to -1 or empty text until they are assigned.
 */
package pl.com.cydavan.stx.enums

class BufferLineInvoiceDiscountByDiscountCard : BufferLine() {

    init {
        kind = BufferItemKind.InvoiceDiscountByDiscountCard
    }

    var fiscalReportNumber: Int = -1
    var receiptNumber: Int = -1
    var percent: String = ""
    var cardText: String = ""
    var printoutNumber: Int = -1
}
