/*
 * Holds one payment entry as mutable fields, each of which can be set after construction without
 * any check. Only number, name and value are required. The entry defaults to
 * PaymentOrChange.Payment, and the kind and the set/add/subtract mode stay null unless given, so
 * readers must handle null for those two.
 */
package pl.com.cydavan.stx.enums

class PaymentData(paymentNumber: Int,
                  paymentName: String,
                  paymentValue: Int,
                  paymentOrChange: PaymentOrChange = PaymentOrChange.Payment,
                  paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = null,
                  paymentKind: PaymentKind? = null) {


    var paymentNumber: Int = paymentNumber
        set(value) {
            field = value
        }

    var paymentOrChange: PaymentOrChange = paymentOrChange
        set(value) {
            field = value
        }
    var paymentName = paymentName
        set(value) {
            field = value
        }
    var paymentValue = paymentValue
        set(value) {
            field = value
        }
    var paymentKind: PaymentKind? = paymentKind
        set(value) {
            field = value
        }
    var paymentSetOrAddOrSub: PaymentSetOrAddOrSubtract? = paymentSetOrAddOrSub
        set(value) {
            field = value
        }
}
