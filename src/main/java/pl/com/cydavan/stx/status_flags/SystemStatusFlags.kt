/*
 * A class whose only member is an empty companion object.
 */
package pl.com.cydavan.stx.status_flags

class SystemStatusFlags {
    companion object
}
