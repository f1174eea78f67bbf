/*
 * A key definition of function type that carries a function number.
 */
package pl.com.cydavan.stx.enums

class FunctionKeyDefinition(keyNumber: KeyCode) : KeyDefinition(keyNumber) {
    override val type = KeyDefinitionType.Function
    var functionNumber: Int = 0
}
