package pl.com.cydavan.tools

class StatusFlagChecker {
    companion object {
        private const val ID_STATUS_OFFSET = 28

        /**
         * Bytes join big-endian, four per word, so "00000105" gives 0x105. The length must be a
         * multiple of four bytes, or the last group throws.
         */
        private fun castToUInt32List(byteArray: UByteArray): IntArray {
            // Transformacja do UInt8 żeby bajty nie stały się liczbami ujemnymi
            return byteArray.toList().chunked(4)
            // Sklejanie bitów z niszej bajtów uInt32
                .map {
                    (it[0].toInt() shl 24) or
                    (it[1].toInt() shl 16) or
                    (it[2].toInt() shl 8) or
                    (it[3].toInt() shl 0)
                }
            // Konwersja do IntArray
                .toIntArray()
        }

        /**
         * The word index is flag shr 28, so 0x20000004 reads word 2. A status string too short for
         * that index throws.
         */
        fun checkFlag(hexString: String, flag: Int): Boolean {
            // Przekształcenia wejścia
            val statusBytesArray = decodeHex(hexString).toUByteArray()
            val statusUInt32Array = castToUInt32List(statusBytesArray)

            // Identyfikacja grupy i przesunięcie jako indeks grupy
            val statusGroupId = flag shr ID_STATUS_OFFSET

            // Check if bit is on; the group index bits are not part of the flag
            return (statusUInt32Array[statusGroupId] and flag and ((1 shl ID_STATUS_OFFSET) - 1)) != 0
        }

        /**
         * Each pair of hex characters becomes one byte. Non-hex input throws
         * NumberFormatException.
         */
        private fun decodeHex(s: String): ByteArray {
            return s
                .chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
        }
    }

    enum class StatusGroup(
        val id: Int
    ) {
        SYSTEM(
            id = 1
        ),
        FISCAL(
            id = 2
        ),
        PRINTER(
            id = 3
        )
    }
}
