/*
 * Eight filters choosing which journal printouts a search or print covers.
 */
package pl.com.cydavan.stx.enums

enum class PrintoutsFilter {
    AllPrintsFromRange,
    InvoiceFromRange,
    ReceiptFromRange,
    DailyReport,
    NotFiscal,
    FiscalPrints,
    CanceledReceipt,
    CanceledInvoice
}
