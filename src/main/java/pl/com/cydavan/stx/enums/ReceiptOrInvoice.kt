/*
 * Receipt or invoice; the journal calls send Receipt as YE and Invoice as YF.
 */
package pl.com.cydavan.stx.enums

enum class ReceiptOrInvoice {
    Receipt,
    Invoice
}
