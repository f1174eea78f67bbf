/*
 * Mutable clerk record, with empty or zero defaults and shift closed.
 */
package pl.com.cydavan.stx.enums

class ClerkData {
    var number: Int = 0
    var name: String = ""
    var password: String = ""
    var kindNumber: Int = 0
    var shiftOpen: Boolean = false
}
