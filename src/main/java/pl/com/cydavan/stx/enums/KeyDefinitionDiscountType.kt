/*
 * Gives three discount scopes the codes 1 to 3, readable only inside the module.
 */
package pl.com.cydavan.stx.enums

enum class KeyDefinitionDiscountType(internal val value: Int) {

    Position(1),
    Receipt(2),
    PositionOrReceipt(3);

    companion object {
        internal fun getFromValue(value: Int): KeyDefinitionDiscountType {
            KeyDefinitionDiscountType.values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            // Any code outside 1..3, including 0, throws a plain Exception.
            throw Exception("błędna wartość")
        }
    }
}
