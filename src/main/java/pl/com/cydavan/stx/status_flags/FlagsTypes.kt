/*
 * Three status flag categories, each tagged with an integer from 1 to 3.
 */
package pl.com.cydavan.stx.status_flags

enum class FlagsTypes(val num: Int) {
    SYSTEM(1),
    FISCAL(2),
    PRINTER(3)
}
