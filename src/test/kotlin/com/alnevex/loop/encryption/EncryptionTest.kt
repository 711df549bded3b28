package com.alnevex.loop.encryption

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class EncryptionTest {
    @Test
    fun aMessageEncryptedByOneAppIsReadBackByAnother() {
        val text = "Pick up Zoë at 5 — 家族 👋"
        val sent = encryptMessage(text)
        assertFalse(sent.contains("Zoë"))
        assertEquals(text, decryptMessage(sent))
        // a message stored before encryption, or by a server that does not encrypt, shows as it is
        assertEquals("see you", decryptMessage("see you"))
    }
}
