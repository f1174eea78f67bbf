/*
 * Parses a reply frame from raw bytes. The checksum is verified first, and only a matching frame
 * is split into a Header and SlaveData. The assumed layout is: start byte, header, FS, data, four
 * checksum characters, end byte. CommandsBase.oldCodePageParsing chooses how the frame is decoded.
 * In one mode the whole frame is decoded as text in Frame.charSet. In the other, the header is
 * decoded in Cp1250, and the data bytes are cut out before being decoded with Frame.charSet.
 */
package pl.com.cydavan.stx.stxcomponents.frames

import java.nio.charset.Charset

import pl.com.cydavan.stx.stxcomponents.CommandsBase
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.frames.components.Crc16
import pl.com.cydavan.stx.stxcomponents.frames.components.Header
import pl.com.cydavan.stx.stxcomponents.frames.components.SlaveData

/**
 * przyjmuje ramkę odpowiedzi jako tablicę bajtów, sprawdza sumę kontrolną i rozpakowuje ją na Header i Data
 */
class SlaveFrame: Frame{

    var errorCode: Int
        get() = (data as SlaveData).errorCode
        set(value) {
            (data as SlaveData).errorCode = value
        }

    var errorElementNumber: Int
        get() = (data as SlaveData).errorElementNumber
        set(value) {
            (data as SlaveData).errorElementNumber = value
        }
    constructor(parsedFrame: ByteArray){
        if(!isCheckSumFromParsedFrameCorrect(parsedFrame)){
            val msg = "Incorrect ComputeChecksum"
            throw ParserExceptions(0, msg)
        }

        if (CommandsBase.oldCodePageParsing) {
            oldSetHeader(parsedFrame.toString(charSet))
            oldSetData(parsedFrame.toString(charSet))
        } else {
            val charSet = Charset.forName("Cp1250")
            setHeader(parsedFrame.toString(charSet))
            setData(parsedFrame)
        }
    }

    private fun isCheckSumFromParsedFrameCorrect(parsedFrame: ByteArray): Boolean {
        // Six bytes is the smallest size that holds the start byte, the four checksum characters
        // and the end byte.
        if (parsedFrame.size < 6) return false

        // The CRC covers the bytes between the start byte and the checksum. For a 20-byte frame
        // these are indices 1 to 14. The received checksum is the four characters before the end
        // byte, uppercased before comparison.
        val checkSumFromReplyComputed: String = Crc16.compute(parsedFrame.sliceArray(1 until parsedFrame.size - 5))
            val checkSumFromReplyOriginal: String = parsedFrame.toString(charSet).slice((parsedFrame.toString(charSet).length - 5) until parsedFrame.toString(charSet).length - 1).uppercase()

        return checkSumFromReplyComputed == checkSumFromReplyOriginal
    }

    private fun setData(parsedFrame: ByteArray) {

        val charSet = Charset.forName("Cp1250")
        // Cp1250 maps each byte to one char, so the char index of FS equals its byte index.
        val beginning = parsedFrame.toString(charSet).indexOf(HEADER_AND_DATA_SEPARATOR) + 1
        // Example: with FS at index 7 in a 20-byte frame, the data is bytes 8 to 14.
        val parsedWithOutHeader = parsedFrame.copyOfRange(beginning, parsedFrame.size - 5)//5 to liczba znaków po danych

        data = SlaveData(parsedWithOutHeader.toString(Frame.charSet))
    }

    override fun setHeader(parsedFrame: String) {

        header = Header(parsedFrame.substring(1,parsedFrame.indexOf(HEADER_AND_DATA_SEPARATOR)))
    }

    private fun oldSetData(parsedFrame: String) {
        val parsedWithOutHeader = parsedFrame.substring(parsedFrame.indexOf(HEADER_AND_DATA_SEPARATOR) + 1, parsedFrame.length - NUMBER_OF_CHAR_AFTER_DATA)
        data = SlaveData(parsedWithOutHeader)
    }

    private fun oldSetHeader(parsed: String) {
        header = Header(parsed.substring(1,parsed.indexOf(HEADER_AND_DATA_SEPARATOR)))
    }
}
