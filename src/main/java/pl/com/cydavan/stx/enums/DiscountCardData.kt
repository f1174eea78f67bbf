/*
 * Describes a discount card definition by index positions and a ten-entry discount table.
 */
package pl.com.cydavan.stx.enums

class DiscountCardData(var number: Int, var definitionIndex: Int, var definition: String,
                        var dateIndex: Int, var dateLength: Int, var discountIndex: Int) {

    constructor() : this(-1, -1, "",-1, -1, -1)

    var discountTableArray: Array<String> = Array(10) {""}
    /**
     * Every table entry starts as the text "0".
     */
    init {
       for (i in 0..9) {
            discountTableArray[i] = "0"
        }
    }

    public var EANCheckSumEnable = false
}
