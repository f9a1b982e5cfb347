/*
 * Inspects app signing certificates: it tells whether any of them is the Android debug certificate
 * and parses the first one. It also produces MD5, SHA-1 or SHA-256 digests of the signatures as
 * uppercase hex via bytesToHex. Failures give true, null or an empty string rather than
 * exceptions.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class SignatureUtils {

	/**
	 * The subject name of the certificate in the Android SDK debug keystore, compared with each
	 * certificate's subject.
	 */
	private static final X500Principal DEBUG_PRINCIPAL=new X500Principal( "CN=Android Debug,O=Android,C=US");

	private static final char[] HEX_CHARS={
			'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
	};

	// Returns true when no signature could be checked.
	public static boolean isDebugSigned(Signature[] appSignatures) {
		boolean debugSigned=true;
		try {
			for (Signature signature : appSignatures) {
				CertificateFactory cf=CertificateFactory.getInstance("X.509");
				X509Certificate cert=(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(
						signature.toByteArray()));
				// Returns at the first debug certificate; false comes back only when every
				// signature parsed and none matched.
				debugSigned=cert.getSubjectX500Principal().equals(DEBUG_PRINCIPAL);
				if (debugSigned) {
					return true;
				}
			}
			return debugSigned;
		} catch (Exception e) {
			return debugSigned;
		}
	}

	public static X509Certificate getCertificate(Signature[] appSignatures) {
		try {
			for (Signature signature : appSignatures) {
				CertificateFactory cf=CertificateFactory.getInstance("X.509");
				// Only the first signature is parsed and returned; an empty array or a parse
				// failure gives null.
				return (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(
						signature.toByteArray()));
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSignatureMd5(Context context) {
		String signMd5="";
		try {
			Signature[] signatures;
			signatures=context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			MessageDigest md=MessageDigest.getInstance("MD5");
			if (signatures != null) {
				for (Signature signature : signatures) {
					// All signatures feed one digest in array order, so with several signers the
					// result covers their concatenation, and with one signer it equals that
					// certificate's fingerprint without colons. A null array gives the digest of
					// no input, and any failure returns an empty string.
					md.update(signature.toByteArray());
				}
			}
			signMd5=bytesToHex(md.digest());

		} catch (Exception e) {

		}
		return signMd5;
	}

	public static String getSignatureSha1(Context context) {
		String signSha1="";
		try {
			Signature[] signatures;
			signatures=context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			MessageDigest md=MessageDigest.getInstance("SHA-1");
			if (signatures != null) {
				for (Signature signature : signatures) {
					md.update(signature.toByteArray());
				}
			}
			signSha1=bytesToHex(md.digest());

		} catch (Exception e) {

		}
		return signSha1;
	}

	public static String getSignatureSha256(Context context) {
		String signSha256="";
		try {
			Signature[] signatures;
			signatures=context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			MessageDigest md=MessageDigest.getInstance("SHA-256");
			if (signatures != null) {
				for (Signature signature : signatures) {
					md.update(signature.toByteArray());
				}
			}
			signSha256=bytesToHex(md.digest());

		} catch (Exception e) {

		}
		return signSha256;
	}

	public static String bytesToHex(byte[] bytes) {
		final StringBuilder hexString=new StringBuilder(bytes.length * 2);
		for (int i=0; i < bytes.length; i++) {
			// Writes the high nibble first: byte 0x3A gives "3A", and byte -1 masks to 0xF0, which
			// shifts to 15, giving "FF".
			hexString.append(HEX_CHARS[(bytes[i] & 0xF0) >>> 4]);
			hexString.append(HEX_CHARS[bytes[i] & 0x0F]);
		}
		return hexString.toString();
	}
}
