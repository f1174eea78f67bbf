/*
 * Key definition whose type is always PercentDiscountSurcharge; a new instance starts as a
 * position discount with value "0.0".
 */
package pl.com.cydavan.stx.enums

class PercentDiscountSurchargeKeyDefinition(keyNumber: KeyCode): KeyDefinition(keyNumber){
    override val type: KeyDefinitionType
        get() {
            return KeyDefinitionType.PercentDiscountSurcharge
        }

    var discountOrSurcharge: DiscountOrSurcharge = DiscountOrSurcharge.Discount
    var discountType: KeyDefinitionDiscountType = KeyDefinitionDiscountType.Position
    /**
     * The percentage is stored as text and is not parsed or range-checked here.
     */
    var value: String = "0.0"
}
