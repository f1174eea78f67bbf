/*
 * Mutable report selection flags, all false until a caller sets them.
 */
package pl.com.cydavan.stx.enums

class ClearReportSet {
    var dailyReport: Boolean = false
    var detailedSale: Boolean = false
    var saleByDepartment: Boolean = false
    var returnPackage: Boolean = false
    var endOfCurrencyShift: Boolean = false
}
