/*
 * Base buffer record; reading kind before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package pl.com.cydavan.stx.enums

open class BufferLine {

    lateinit var kind: BufferItemKind

}
