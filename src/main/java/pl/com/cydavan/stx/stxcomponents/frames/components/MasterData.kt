/*
 * Serializes as its descriptor followed by every field, each prefixed with the field-level
 * separator.
 */
package pl.com.cydavan.stx.stxcomponents.frames.components

@kotlin.ExperimentalUnsignedTypes
class MasterData : Data() {

    var descriptor: String = ""

    override fun toString(): String {
        var result = descriptor
        result += parseSubListWithFirstSeparator()
        return result
    }

}
