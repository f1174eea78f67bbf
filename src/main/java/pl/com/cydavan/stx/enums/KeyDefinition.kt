package pl.com.cydavan.stx.enums

/**
 * Base for key assignments; subclasses fix type while keyNumber stays mutable.
 */
abstract class KeyDefinition(keyNumber: KeyCode) {

    var keyNumber = keyNumber
        set(value) {
            field = value
        }

    abstract val type: KeyDefinitionType
}
