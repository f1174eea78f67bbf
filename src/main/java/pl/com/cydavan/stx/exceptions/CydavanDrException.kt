/*
 * Exception that carries a mutable numeric error number alongside its message.
 */
package pl.com.cydavan.stx.exceptions

class CydavanDrException(var errorNumber: Int, override var message: String) : Exception(message) {
}
