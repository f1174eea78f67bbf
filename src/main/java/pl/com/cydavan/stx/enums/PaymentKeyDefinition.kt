/*
 * Payment key definition whose paymentNumber and value both start at 0.
 */
package pl.com.cydavan.stx.enums

class PaymentKeyDefinition(keyNumber: KeyCode) : KeyDefinition(keyNumber) {
    override val type = KeyDefinitionType.Payment

    var paymentNumber = 0
    var value = 0
}
