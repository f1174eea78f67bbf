/*
 * Holds a frame header of up to seven positional elements joined by separator, built from
 * defaults, from an explicit command id, or by parsing a string. Parsing fills elements by
 * position, and toString writes them back in the same order but stops after the last element that
 * differs from its default. The companion defaults and the id counter are shared, mutable state
 * for every Header.
 */
package pl.com.cydavan.stx.stxcomponents.frames.components

@kotlin.ExperimentalUnsignedTypes
class Header {

    companion object{

        var separator: Char = 0x1D.toChar()
        var defaultReceiverStatus: String = "All"
        var defaultDataTransformation: String = "NDT"
        var defaultFrameNumber: Int = 1
        var defaultMaxFrameNumber: Int = 1
        var defaultDirection: String = ""
        var defaultSender: String = ""

        /**
         * Each no-arg Header takes the current value and advances it, so ids start at 0 and rise
         * by one per instance.
         */
        private var nextFrameNumber = 0L

    }

    var comandId: Long = 0L
    var recriverStatus: String = defaultReceiverStatus
        set(value) {
            // A blank element therefore falls back to the default, the same as when that element
            // is absent.
            field = if (value == "") defaultReceiverStatus else value
        }
    var frameNumber: Int = defaultFrameNumber
    var maxFrameNumber: Int = defaultMaxFrameNumber
    var dataTransformation: String = defaultDataTransformation
        set(value) {
            field = if (value == "") defaultDataTransformation else value
        }
    var direction: String = defaultDirection
        set(value) {
            field = if (value == "") defaultDirection else value
        }
    var sender: String = defaultSender
        set(value) {
            field = if (value == "") defaultSender else value
        }

    constructor(){
        comandId = nextFrameNumber++
    }

    constructor(comandID: Long){
        // The shared counter is left unchanged here.
        this.comandId = comandID
    }

    constructor(parseHeader: String){
        deparseHeader(parseHeader)
    }

    fun deparseHeader(parsedHeader: String){
        val elements = parsedHeader.split(separator)
        var i = 0
        elements.forEach {
            // Post-increment makes elements[i-1] the current element; any element after the
            // seventh is ignored.
            when(i++){
                // Unlike the string setters, blank numeric elements become 0, not the default; a
                // non-numeric element makes toLong or toInt throw.
                0 -> if(elements[i-1] != "") comandId = elements[i-1].toLong() else comandId = 0
                1 -> recriverStatus = elements[i-1]
                2 -> if(elements[i-1] != "") frameNumber = elements[i-1].toInt() else frameNumber = 0
                3 -> if(elements[i-1] != "") maxFrameNumber = elements[i-1].toInt() else maxFrameNumber = 0
                4 -> dataTransformation = elements[i-1]
                5 -> direction = elements[i-1]
                6 -> sender = elements[i-1]
            }
        }
    }

    override fun toString(): String {
        val lastNonDefault = lastNonDefaultElement()
        var result = ""
        // For example, comandId 5 with frameNumber 2 and other values at their defaults gives
        // index 2, so the output is 5, All, 2 joined by separator.
        for(i in 0..lastNonDefault) {
            when(i){
                0 -> result += comandId.toString()
                1 -> result += separator.toString() + recriverStatus
                2 -> result += separator.toString() + frameNumber.toString()
                3 -> result += separator.toString() + maxFrameNumber.toString()
                4 -> result += separator.toString() + dataTransformation
                5 -> result += separator.toString() + direction
                6 -> result += separator.toString() + sender
                else -> {}
            }
        }
        return result
    }

    private fun lastNonDefaultElement(): Int {
        // Checked from the last position backwards, so one non-default sender forces all seven
        // elements out.
        if(sender != defaultSender) return 6
        if(direction != defaultDirection) return 5
        if(dataTransformation != defaultDataTransformation) return 4
        if(maxFrameNumber != defaultMaxFrameNumber) return 3
        if(frameNumber != defaultFrameNumber) return 2
        if(recriverStatus != defaultReceiverStatus) return 1
        return 0
    }
}
