/*
 * Mutable counter record; quantity is kept as text, amount as Int.
 */
package pl.com.cydavan.stx.enums

class CashRegisterCounters {
    var pluNumber: Int = 0
    var amount: Int = 0
    var quantity: String = ""
}
