/*
 * Foreign-currency payment key definition; paymentNumber and value both start at 0.
 */
package pl.com.cydavan.stx.enums

class PaymentInForeignCurrencyKeyDefinition(keyNumber: KeyCode) : KeyDefinition(keyNumber) {
    override val type = KeyDefinitionType.PaymentInForeignCurrency

    var paymentNumber = 0
    var value = 0
}
