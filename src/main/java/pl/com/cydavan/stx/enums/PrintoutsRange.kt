/*
 * Ways to bound printouts: by date, by number, or last receipt or invoice.
 */
package pl.com.cydavan.stx.enums

enum class PrintoutsRange {
    Date,
    Number,
    LastReceipt,
    LastInvoice
}
