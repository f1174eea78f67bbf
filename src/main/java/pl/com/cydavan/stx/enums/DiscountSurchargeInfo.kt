/*
 * Bundles the parameters of one discount or surcharge: amount-or-percent type, direction, integer
 * value, tax rate symbol, description and normal-or-correction mode. The defaults give an amount
 * discount over all tax rates.
 */
package pl.com.cydavan.stx.enums

class DiscountSurchargeInfo() {
    var description: String = ""
    var type: AmountOrPercent = AmountOrPercent.Amount
    var discountOrSurcharge: DiscountOrSurcharge = DiscountOrSurcharge.Discount
    var value: Int = 0
    var taxRate: TaxRateSymbol = TaxRateSymbol.All
    var normalOrCorrection: NormalOrCorrection = NormalOrCorrection.Normal

    /**
     * Assigns each argument to its property. The value comes first here, ahead of type and
     * direction, unlike the property order above.
     */
    constructor(
            discountSurchargeValue: Int = 0,
            type: AmountOrPercent = AmountOrPercent.Amount,
            discountOrSurcharge: DiscountOrSurcharge = DiscountOrSurcharge.Discount,
            taxRate: TaxRateSymbol = TaxRateSymbol.All,
            description: String = "",
            normalOrCorrection: NormalOrCorrection = NormalOrCorrection.Normal) : this() {
        this.description = description
        this.type = type
        this.discountOrSurcharge = discountOrSurcharge
        this.value = discountSurchargeValue
        this.taxRate = taxRate
        this.normalOrCorrection = normalOrCorrection
    }
}
