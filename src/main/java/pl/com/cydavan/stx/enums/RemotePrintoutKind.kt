/*
 * Five remote printout kinds, numbered 1 to 5 in declared order.
 */
package pl.com.cydavan.stx.enums

enum class RemotePrintoutKind(val value: Int) {
    DailyFiscalPrint(1),
    DeviceStatusReport(2),
    ReportOfBlockedGoods(3),
    ShiftReport(4),
    TaxFinancialReport(5);
}
