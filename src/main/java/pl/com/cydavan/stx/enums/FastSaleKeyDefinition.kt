/*
 * A key definition of fast-sale type that carries a PLU number and three sale option flags.
 */
package pl.com.cydavan.stx.enums

class FastSaleKeyDefinition(keyNumber: KeyCode) : KeyDefinition(keyNumber) {
    override val type = KeyDefinitionType.FastSale
    var PLUNumber: Int = 0
    var saleOnePiece: Boolean = false
    var inputPrice: Boolean = false
    var finishReceipt: Boolean = false
}
