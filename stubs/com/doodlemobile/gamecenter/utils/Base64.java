// Stand-in for the game-center library's Base64: hands on to java.util.Base64.
package com.doodlemobile.gamecenter.utils;

public class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
