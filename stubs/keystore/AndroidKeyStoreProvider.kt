/*
 * Stand-in for the device's Android Keystore, which Robolectric has not: a JCA provider named
 * "AndroidKeyStore" that serves KeyStore (secret keys kept by alias, in memory) and an AES
 * KeyGenerator that takes a KeyGenParameterSpec and stores the key it makes under the spec's alias.
 * Tests install it with java.security.Security, as a device has it. The keys are plain AES keys,
 * so the ciphers that use them come from the JVM's own providers.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Android Keystore stand-in") {
  init {
    put("KeyStore.AndroidKeyStore", Store::class.java.name)
    put("KeyGenerator.AES", Generator::class.java.name)
  }

  class Store : KeyStoreSpi() {
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }

    // Certificates, entries set from outside and saving are not served.
    override fun engineAliases() = unsupported()
    override fun engineSize() = unsupported()
    override fun engineGetCertificateChain(alias: String) = unsupported()
    override fun engineGetCertificate(alias: String) = unsupported()
    override fun engineGetCreationDate(alias: String) = unsupported()
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = unsupported()
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = unsupported()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
    override fun engineIsCertificateEntry(alias: String) = unsupported()
    override fun engineGetCertificateAlias(cert: Certificate) = unsupported()
    override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()
  }

  class Generator : KeyGeneratorSpi() {
    private lateinit var spec: KeyGenParameterSpec

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as KeyGenParameterSpec
    }

    override fun engineInit(random: SecureRandom?) = unsupported()
    override fun engineInit(keysize: Int, random: SecureRandom?) = unsupported()

    override fun engineGenerateKey(): SecretKey {
      val bytes = ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }
      // The key's bytes are readable and the spec's authentication rules go unenforced, unlike the
      // device Keystore, which keeps key material hidden and can demand authentication.
      return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
    }
  }

  private companion object {
    /**
     * The keys are gone when the JVM exits, whereas a device keeps its keys across app restarts.
     */
    val keys = ConcurrentHashMap<String, Key>()

    fun unsupported(): Nothing = throw UnsupportedOperationException("not served by the Keystore stand-in")
  }
}
