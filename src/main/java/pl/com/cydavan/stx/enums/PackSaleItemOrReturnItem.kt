/*
 * Package line direction: Sale carries 1, Return carries 2.
 */
package pl.com.cydavan.stx.enums

enum class PackSaleItemOrReturnItem(val value: Int) {
    Sale(1),
    Return(2);
}
