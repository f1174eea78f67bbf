/*
 * Mutable package line for addPackageItem; price counts hundredths, so 50 is sent as 0,50.
 */
package pl.com.cydavan.stx.enums

class PackageItem {
    var quantity: Int = 0
    var quantityDecimalPoint: Int = 0
    var price: Int = 0
    var packNumber: Int = 0
    var saleOrReturn: PackSaleItemOrReturnItem = PackSaleItemOrReturnItem.Sale
    var sellOrCorrection: NormalOrCorrection = NormalOrCorrection.Normal
}
