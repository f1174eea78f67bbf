/*
 * Periodic report kinds with codes 1, 3 and 4; from throws NoSuchElementException for any other
 * code, including 2.
 */
package pl.com.cydavan.stx.enums

enum class PeriodicReportKind(val value: Int) {
        Detailed(1),
        Shortened(3),
        Checksums(4);

        companion object {
                fun from(findValue: Int): PeriodicReportKind = PeriodicReportKind.values().first { it.value == findValue }
        }
}
