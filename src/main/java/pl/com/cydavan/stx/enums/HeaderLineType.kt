/*
 * Lists the three header line kinds: address, name and NIP.
 */
package pl.com.cydavan.stx.enums

enum class HeaderLineType {
    Address, Name, NIP
}
