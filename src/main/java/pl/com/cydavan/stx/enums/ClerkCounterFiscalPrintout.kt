/*
 * Three clerk counters for fiscal printouts, identified only by order.
 */
package pl.com.cydavan.stx.enums

enum class ClerkCounterFiscalPrintout {
    NumberOfReceiptsIssued,
    NumberOfReceiptsCanceled,
    NumberOfInvoiceIssued
}
