/*
 * Receipt line item holding a name, price, quantity and its decimal-point count, tax rate, unit,
 * value and description lines. An item is built either from arguments or by copying another item.
 */
package pl.com.cydavan.stx.enums

class ReceiptItem()  {

    constructor(name:String = "", taxRate : TaxRateSymbol = TaxRateSymbol.All,  price:Int = 0, quantity:Int = 0, decimalPoint:Int = 0, unit:String = "",
    value: Int  = 0, description :  Array<String> = arrayOf()) : this() {
        this.name = name
        this.price = price
        this.quantity = quantity
        this.quantityDecimalPoint = decimalPoint
        this.taxRate = taxRate
        this.unit = unit
        // Value is stored as passed; nothing here computes it from price and quantity, so an item
        // built with defaults has value 0.
        this.value = value
        this.description = description
    }

    /**
     * Copies field by field, but description shares the same array, so changing an element through
     * one item shows in the other.
     */
    constructor( item : ReceiptItem ) : this() {
        this.name = item.name
        this.price = item.price
        this.quantity = item.quantity
        this.quantityDecimalPoint = item.quantityDecimalPoint
        this.taxRate = item.taxRate
        this.unit = item.unit
        this.value = item.value
        this.description = item.description
    }



    var name: String = ""
    var price: Int = 0
    var quantity: Int = 0
    var quantityDecimalPoint: Int = 0
    var taxRate: TaxRateSymbol = TaxRateSymbol.All
    var unit: String = ""
    var value: Int = 0
    var description : Array<String> = arrayOf()

}
