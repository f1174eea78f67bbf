/*
 * Two-way choice between searching and printing, without numbers.
 */
package pl.com.cydavan.stx.enums

enum class SearchOrPrint {
    Search,
    Print
}
