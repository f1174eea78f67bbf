// Stand-in for the fiscal printer: not a printer. It serves the driver's STX frames on a loopback
// TCP port and answers each one with the error code and fields that its caller set for that
// command descriptor, so that the library can be run and tested without a device. It keeps none
// of a printer's state, prints nothing and uses none of the library's own frame classes.
package stubs

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StandInPrinter(port: Int = 0, var charset: Charset = Charset.forName("CP852")) : AutoCloseable {

    /** A frame as received: its header, its command descriptor and its fields as text. */
    data class Received(val header: String, val descriptor: String, val fields: List<String>) {
        fun field(descriptor: Char): String? = fields.firstOrNull { it.startsWith(descriptor) }?.substring(1)
        override fun toString() = descriptor + fields.joinToString("") { "|$it" }
    }

    private class Answer(val code: Int, val fields: List<String>)

    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val answers = ConcurrentHashMap<String, Answer>()
    private val queues = ConcurrentHashMap<String, ConcurrentLinkedQueue<Answer>>()
    private val unanswered = ConcurrentHashMap.newKeySet<String>()
    private val clients = CopyOnWriteArrayList<Socket>()

    val received = CopyOnWriteArrayList<Received>()
    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "stand-in printer") {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                clients.add(client)
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    /** Every later frame with this descriptor is answered with code 0 and these fields. */
    fun answer(descriptor: String, vararg fields: String) { answers[descriptor] = Answer(0, fields.toList()) }

    /** Answers used once each, in order, before the descriptor's standing answer. */
    fun queue(descriptor: String, vararg fields: String) {
        queues.getOrPut(descriptor) { ConcurrentLinkedQueue() }.add(Answer(0, fields.toList()))
    }

    /** Every later frame with this descriptor is answered with this error code. */
    fun error(descriptor: String, code: Int, vararg fields: String) { answers[descriptor] = Answer(code, fields.toList()) }

    /** Frames with this descriptor get no answer. */
    fun leaveUnanswered(descriptor: String) { unanswered.add(descriptor) }

    fun received(descriptor: String): List<Received> = received.filter { it.descriptor == descriptor }

    private fun serve(client: Socket) {
        val input = client.getInputStream()
        val output = client.getOutputStream()
        try {
            while (true) {
                val frame = readFrame(input) ?: break
                val answer = handle(frame) ?: continue
                output.write(answer)
                output.flush()
            }
        } catch (e: Exception) {
            // the driver closed the connection
        }
    }

    private fun readFrame(input: InputStream): ByteArray? {
        var b = input.read()
        while (b != STX) { if (b < 0) return null; b = input.read() }
        val frame = ByteArrayOutputStream()
        b = input.read()
        while (b != ETX) { if (b < 0) return null; frame.write(b); b = input.read() }
        return frame.toByteArray()
    }

    /** Checks the CRC, records the frame and builds its answer; null when none is to be sent. */
    private fun handle(frame: ByteArray): ByteArray? {
        if (frame.size < 5) return null
        val body = frame.copyOfRange(0, frame.size - 4)
        if (crc16(body) != String(frame, frame.size - 4, 4, Charsets.US_ASCII).uppercase()) return null
        val fs = body.indexOf(FS.code.toByte())
        if (fs < 0) return null
        val header = String(body, 0, fs, Charsets.UTF_8)
        val data = String(body, fs + 1, body.size - fs - 1, charset)
        val descriptor = data.take(3)
        val fields = data.drop(3).split(GS).filter { it.isNotEmpty() }
        received.add(Received(header, descriptor, fields))
        if (descriptor in unanswered) return null
        val answer = queues[descriptor]?.poll() ?: answers[descriptor] ?: Answer(0, emptyList())
        val answerData = answer.code.toString() + answer.fields.joinToString("") { GS + it }
        val answerBody = header.toByteArray(Charsets.UTF_8) + FS.code.toByte() + answerData.toByteArray(charset)
        return byteArrayOf(STX.toByte()) + answerBody + crc16(answerBody).toByteArray(Charsets.US_ASCII) + ETX.toByte()
    }

    override fun close() {
        server.close()
        clients.forEach { it.close() }
    }

    companion object {
        const val STX = 0x02
        const val ETX = 0x03
        const val FS = '\u001C'
        const val GS = '\u001D'
        const val RS = '\u001E'
        const val US = '\u001F'

        /** CRC-16, reflected polynomial 0xA001, start 0, as four upper-case hex digits. */
        fun crc16(bytes: ByteArray): String {
            var crc = 0
            for (b in bytes) {
                crc = crc xor (b.toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
            }
            return "%04X".format(crc)
        }
    }
}
