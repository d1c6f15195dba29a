// Stand-in for the maker's crypt utility that hides user names and passwords on their way to the
// security server. Its encoding is plain and reversible (the text's UTF-8 bytes in Base64) and does
// not use the key, so every caller's key gives the same result.
package com.hp.PanUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Crypt {
	public Crypt(String key) {
	}

	public byte[] encrypt(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** The way back from encode(encrypt(text)), for the stand-in security server. */
	public static String decode(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/** The encoding keeps no state, so there is nothing to reset. */
	public void resetKey() {
	}
}
