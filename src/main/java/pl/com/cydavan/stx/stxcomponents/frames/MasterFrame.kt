/*
 * Builds an outgoing frame that holds MasterData and an empty Header. Fields and the command
 * descriptor are set through these constructors or later through Frame's methods.
 */
package pl.com.cydavan.stx.stxcomponents.frames

import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.frames.components.Header
import pl.com.cydavan.stx.stxcomponents.frames.components.MasterData

/**
 * edytowana instancja klasy Frame która jest modyfikowana po stronie mastera i wysyłana do slave
 */
class MasterFrame: Frame{
    constructor(descriptor: String){
        data = MasterData()
        header = Header()
        commandDescriptor = descriptor
    }

    constructor(field: Field){
        data = MasterData()
        header = Header()
        data.insertField(field)
    }
    constructor(){
        data = MasterData()
        header = Header()
    }

    /**
     * Each constructor assigns MasterData, so this cast reads and writes its descriptor.
     */
    var commandDescriptor: String
        get() = (data as MasterData).descriptor
        set(value) {
            (data as MasterData).descriptor = value
        }
}
