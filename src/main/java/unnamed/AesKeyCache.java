package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES keys of the connected phones, by client id ("ip:port"), and the cipher of the message
 * bodies (AES/ECB/PKCS5Padding). Every phone uses the key of the setting "remote_key" (16, 24 or
 * 32 characters): a client takes it on its first message and drops it when it disconnects.
 */
public class AesKeyCache {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String DEFAULT_KEY = "tvmanager-remote";

    private static volatile AesKeyCache instance;

    private final ConcurrentHashMap<String, byte[]> keys = new ConcurrentHashMap<>();

    private AesKeyCache() {
    }

    public static AesKeyCache getInstance() {
        if (instance == null) {
            synchronized (AesKeyCache.class) {
                if (instance == null) {
                    instance = new AesKeyCache();
                }
            }
        }
        return instance;
    }

    public byte[] getKey(String clientId) {
        byte[] key = keys.get(clientId);
        if (key == null) {
            key = ServerConfig.address("remote_key", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
            keys.put(clientId, key);
        }
        return key;
    }

    public void removeKey(String clientId) {
        keys.remove(clientId);
    }

    public byte[] encrypt(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private byte[] crypt(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }
}
