/*
 * Mutable set of clerk login flags, all false by default; each holds one yes-or-no condition of a
 * login.
 */
package pl.com.cydavan.stx.enums

class ClerkLoginBits {
    var passwordIncorect: Boolean = false
    var cancelLoginOrInitialAmount: Boolean = false
    var specialPassword: Boolean = false
    var cashierShiftOpenedDuringLogin: Boolean = false
    var passEnteredFromReaderInSaleModeOrInLoginFunction: Boolean = false
    var passEnteredFromReaderInSaleMode: Boolean = false
}
