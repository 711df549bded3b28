package com.alnevex.loop.encryption

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/*
 * Chat messages travel and are stored as Base64( IV (12 bytes) || AES-256-GCM ciphertext + tag ).
 * Every copy of the app derives the same key, so any member's app can read what any other wrote.
 * The key ships inside the app: this keeps messages unreadable on the wire and in the server's
 * store to anyone without the app, but it is not end-to-end secrecy.
 */

private const val TRANSFORMATION = "AES/GCM/NoPadding"
private const val IV_BYTES = 12
private const val TAG_BITS = 128

private val sharedKey: SecretKeySpec by lazy {
    val digest = MessageDigest.getInstance("SHA-256").digest("com.alnevex.loop/chat/v1".toByteArray(Charsets.UTF_8))
    SecretKeySpec(digest, "AES")
}

private val random = SecureRandom()

/** Encrypts [message] with the shared key; each call uses a fresh IV, so equal texts differ. */
fun encryptMessage(message: String): String {
    val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, sharedKey, GCMParameterSpec(TAG_BITS, iv))
    val sealed = cipher.doFinal(message.toByteArray(Charsets.UTF_8))
    return Base64.getEncoder().encodeToString(iv + sealed)
}

/**
 * Returns the text [encryptMessage] sealed into [message]. Anything that is not such a message
 * (plain text, an older unencrypted message, "null", a damaged value) comes back unchanged.
 */
fun decryptMessage(message: String): String {
    return try {
        val bytes = Base64.getDecoder().decode(message.trim())
        if (bytes.size < IV_BYTES + TAG_BITS / 8) return message
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, sharedKey, GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
        String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    } catch (e: Exception) {
        message
    }
}
