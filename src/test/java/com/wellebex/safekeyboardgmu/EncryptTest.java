package com.wellebex.safekeyboardgmu;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.wellebex.safekeyboardgmu.encrypt.AESMethod;
import com.wellebex.safekeyboardgmu.encrypt.MD5Method;
import com.wellebex.safekeyboardgmu.encrypt.RSAMethod;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM2;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM3;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM4;
import com.wellebex.safekeyboardgmu.utils.KeyboardUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** Each keyboard encrypt mode's cipher text, checked against BouncyCastle or the JDK. */
public class EncryptTest {
	/**
	 * "中" takes three bytes in UTF-8, so PIN_BYTES is 8 bytes long. The modes given the String
	 * must encode it as UTF-8 to match.
	 */
	private static final String PIN = "a1b2中#";
	private static final byte[] PIN_BYTES = PIN.getBytes(StandardCharsets.UTF_8);

	@Test
	public void md5AndSm3AreHexDigests() throws Exception {
		MD5Digest md5 = new MD5Digest();
		md5.update(PIN_BYTES, 0, PIN_BYTES.length);
		// MD5 yields 16 bytes and SM3 32, which bytesToHexString must turn into 32 and 64
		// lowercase hex characters.
		byte[] want = new byte[16];
		md5.doFinal(want, 0);
		assertEquals(Hex.toHexString(want), KeyboardUtil.bytesToHexString(MD5Method.encrypt(PIN)));

		SM3Digest sm3 = new SM3Digest();
		sm3.update(PIN_BYTES, 0, PIN_BYTES.length);
		want = new byte[32];
		sm3.doFinal(want, 0);
		assertEquals(Hex.toHexString(want), KeyboardUtil.bytesToHexString(SM3.hash(PIN_BYTES)));
	}

	@Test
	public void aesDecryptsWithTheKey() throws Exception {
		// A 16-byte key gives AES-128, and the 8-byte PIN pads to one 16-byte ECB block.
		SecretKeySpec key = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		assertEquals(PIN, new String(c.doFinal(AESMethod.encrypt(PIN_BYTES, key)), StandardCharsets.UTF_8));
	}

	@Test
	public void sm4DecryptsWithTheKey() throws Exception {
		byte[] key = "0123456789abcdef".getBytes();
		byte[] ct = SM4.encodeSMS4(PIN, key);
		// PaddedBufferedBlockCipher pads with PKCS7 by default, so SM4.encodeSMS4 must pad the
		// same way.
		PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine());
		c.init(false, new KeyParameter(key));
		// getOutputSize is only an upper bound. n is the length after the padding is stripped.
		byte[] out = new byte[c.getOutputSize(ct.length)];
		int n = c.processBytes(ct, 0, ct.length, out, 0);
		n += c.doFinal(out, n);
		assertEquals(PIN, new String(out, 0, n, StandardCharsets.UTF_8));
	}

	@Test
	public void sm2DecryptsWithThePrivateKey() throws Exception {
		ECDomainParameters domain = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
		ECKeyPairGenerator gen = new ECKeyPairGenerator();
		gen.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
		AsymmetricCipherKeyPair pair = gen.generateKeyPair();
		// normalize() makes the affine coordinates valid to read.
		org.bouncycastle.math.ec.ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ().normalize();
		// toString(16) drops leading zeros, so CreatePoint must accept coordinates shorter than 64
		// hex digits.
		byte[] ct = new SM2().encrypt(PIN, SM2.CreatePoint(q.getAffineXCoord().toBigInteger().toString(16),
				q.getAffineYCoord().toBigInteger().toString(16)));
		// SM2Engine reads the C1C2C3 order by default, so SM2.encrypt must write its cipher text
		// in that layout.
		SM2Engine engine = new SM2Engine();
		engine.init(false, pair.getPrivate());
		assertEquals(PIN, new String(engine.processBlock(ct, 0, ct.length), StandardCharsets.UTF_8));
	}

	@Test
	public void rsaDecryptsWithThePrivateKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		// Base64.DEFAULT breaks lines every 76 characters, so restorePublicKey must accept wrapped
		// input.
		RSAPublicKey pub = RSAMethod.restorePublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));
		// PKCS#1 v1.5 with a 1024-bit key holds at most 117 bytes of plain text. The 8-byte PIN
		// fits.
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals(PIN, new String(c.doFinal(RSAMethod.encrypt(PIN_BYTES, pub)), StandardCharsets.UTF_8));
	}
}
