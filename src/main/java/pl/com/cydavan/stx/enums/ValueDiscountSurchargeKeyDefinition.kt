/*
 * Key definition of the value discount-surcharge type, defaulting to a position discount of value
 * 0; all three settings stay mutable.
 */
package pl.com.cydavan.stx.enums

class ValueDiscountSurchargeKeyDefinition
    (keyNumber: KeyCode) : KeyDefinition(keyNumber)
    {
    override val type: KeyDefinitionType = KeyDefinitionType.ValueDiscountSurcharge
    var discountOrSurcharge = DiscountOrSurcharge.Discount
    var discountType = KeyDefinitionDiscountType.Position
    var value = 0
    }
