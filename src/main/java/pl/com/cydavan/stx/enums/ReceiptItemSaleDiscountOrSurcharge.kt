/*
 * Mutable flags, all false by default, telling how a discount or surcharge was granted: by card,
 * manually or automatically, to the receipt, a group or one line.
 */
package pl.com.cydavan.stx.enums

class ReceiptItemSaleDiscountOrSurcharge {
    var grantedByCardToReceipt: Boolean = false
    var manuallyGrantedToReceipt: Boolean = false
    var automaticDiscount: Boolean = false
    var automaticGrantedToReceipt: Boolean = false
    var automaticGrantedToGroupInReceipt: Boolean = false
    var automaticGrantedToPosition: Boolean = false
    var surchargeGrantedManuallyOrAutomaticToPosition: Boolean = false
    var discountGrantedManuallyOrAutomaticToPosition: Boolean = false
}
