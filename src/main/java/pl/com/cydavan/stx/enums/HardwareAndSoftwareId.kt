/*
 * Holds a read-only pair of hardware and software identifier strings.
 */
package pl.com.cydavan.stx.enums

class HardwareAndSoftwareId(val hardwareId: String, val softwareId: String) {
}
