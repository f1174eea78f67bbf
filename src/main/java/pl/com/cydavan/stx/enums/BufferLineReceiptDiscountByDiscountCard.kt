/*
 * Buffer line for a receipt discount-card entry. The init block tags its kind, and the discount
 * percent is stored as text.
 */
package pl.com.cydavan.stx.enums

class BufferLineReceiptDiscountByDiscountCard : BufferLine() {

    init {
        kind = BufferItemKind.ReceiptDiscountByDiscountCard
    }

    var fiscalReportNumber: Int = -1
    var receiptNumber: Int = -1
    var percentDiscount: String = ""
    var cardText: String = ""
    var printoutNumber: Int = -1
}
