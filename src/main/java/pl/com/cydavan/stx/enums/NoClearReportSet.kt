/*
 * Mutable flags picking reports, each false until a caller sets it.
 */
package pl.com.cydavan.stx.enums

class NoClearReportSet {
    var financial: Boolean = false
    var detailSale: Boolean = false
    var saleByDepartment: Boolean = false
    var returnPackage: Boolean = false
    var currentClerkState: Boolean = false
}
