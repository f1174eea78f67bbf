/*
 * Single-entry enum whose only member, PrintAndDisplay, carries the number 1.
 */
package pl.com.cydavan.stx.enums

enum class SubtotalPrintKind(val value: Int) {
    PrintAndDisplay(1);
}
