/*
 * Mutable payment-method record: number and name are required, and every other attribute stays
 * null until it is assigned.
 */
package pl.com.cydavan.stx.enums

class PaymentMethod(
    var number : Int,
    var name : String,

) {


    var paymentKind : PaymentKind? = null
    var isOverReceipt : Boolean? = null
    var terminalNumber : Int? = null
    var externalDeviceNumber : String? = null
    var hasPaymentdate : Boolean? = null

}
