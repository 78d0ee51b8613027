/*
 * Packs a string into a one-entry zip archive and turns it into text through ByteUtil, and
 * reverses that. It also hex-encodes bytes and builds an MD5 request signature. encrypt runs
 * compress and then ByteUtil.ByteToString; decrypt runs ByteUtil.StringToByte and then decompress.
 * Input to decrypt must therefore be ByteUtil text made from zip bytes. Every method is static and
 * no state is kept between calls.
 */
package com.game.master.utils.decrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class DecryptUtil {
	/**
	 * Demo entry point: encrypts a short sample and prints both forms, then decrypts a fixed
	 * sample string and prints the result.
	 */
	public static void main(String[] args) throws Exception {
		String txt = "912";

		String cmstr = encrypt(txt);
		System.out.println("加密结果:" + cmstr);
		System.out.println("加密原文:" + txt);


		String s ="UEsDBBQACAgIADyMl0wAAAAAAAAAAAAAAAABAAAAMMsqrsqLzy8oyK9MBgBQSwcIy6Bxsw0AAAALAAAA";
		System.out.println("解密结果:" + decrypt(s));
	}

	/**
	 * 加密
	 */
	public static final String encrypt(String str){
		return ByteUtil.ByteToString(compress(str));
	}
	/**
	 * 解密
	 */
	public static final String decrypt(String str){
		return decompress(ByteUtil.StringToByte(str));
	}

	/**
	 * 压缩
	 */
	final static byte[] compress(String str) {
		// Null input returns null rather than an empty archive; an IOException also leaves result
		// null.
		if (str == null) {
			return null;
		}
		byte[] result = null;
		ByteArrayOutputStream byteStream = null;
		ZipOutputStream zos = null;
		try {
			byteStream = new ByteArrayOutputStream();
			zos = new ZipOutputStream(byteStream);
			zos.putNextEntry(new ZipEntry("0"));
			// The text is written with the platform default charset as the single entry, named
			// "0".
			zos.write(str.getBytes());
			zos.closeEntry();
			// The bytes are taken before zos.close(), so they hold the local entry but not the
			// archive's central directory; decompress still works because ZipInputStream reads
			// local entry headers in sequence.
			result = byteStream.toByteArray();
		} catch (IOException e) {
		} finally {
			try {
				if (zos != null) {
					zos.close();
				}
				if (byteStream != null) {
					byteStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解压
	 */
	final static String decompress(byte[] bt) {
		// Null input returns null; an IOException also leaves result null.
		if (bt == null) {
			return null;
		}
		String result = null;
		ByteArrayOutputStream byteStream = null;
		ByteArrayInputStream byteInput = null;
		ZipInputStream zipInput = null;
		try {
			byteStream = new ByteArrayOutputStream();
			byteInput = new ByteArrayInputStream(bt);
			zipInput = new ZipInputStream(byteInput);
			// Moves to the first entry; the loop stops at that entry's end, so any further entries
			// are ignored.
			zipInput.getNextEntry();
			byte[] buffer = new byte[1024];
			int temp = -1;
			while ((temp = zipInput.read(buffer)) != -1) {
				byteStream.write(buffer, 0, temp);
			}
			// Decodes with the platform default charset, mirroring getBytes in compress, so a
			// round trip matches only on the same default charset.
			result = byteStream.toString();
		} catch (IOException e) {
		} finally {
			try {
				if (zipInput != null) {
					zipInput.close();
				}
				if (byteInput != null) {
					byteInput.close();
				}
				if (byteStream != null) {
					byteStream.close();
				}
			} catch (IOException e1) {
			}
		}
		return result;
	}

	/**
	 * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
	 */
	public static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		String tmp = null;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255: byte -1 gives "ff", and byte 10
			// gives "a", which is padded below to "0a", so every byte yields exactly two
			// characters.
			tmp = Integer.toHexString(0xFF & bytes[i]);
			if (tmp.length() < 2) { // 每个字节不足两位的前面补0
				sb.append(0);
			}
			sb.append(tmp);
		}
		return sb.toString();
	}

	/**
	 * 按固定顺序拼接请求字段（缺失时用 "-" 或 0 占位）后计算 MD5 签名
	 */
	public static String signature(JSONObject jsonObject, String appkey) throws Exception {
		StringBuilder builder = new StringBuilder();
		// Fields are joined with no separator in this fixed order, so a client must use the same
		// order to produce a matching signature. The appkey field here is read from the JSON; it
		// is separate from the appkey parameter used in the suffix.
		builder.append(jsonObject.opt("appkey") != null ? jsonObject.getString("appkey") : "-");
		builder.append(jsonObject.opt("appver") != null ? jsonObject.getString("appver") : "-");
		builder.append(jsonObject.opt("channel") != null ? jsonObject.getString("channel") : "-");
		// os is lowercased, so "IOS" and "ios" sign the same way.
		builder.append(jsonObject.opt("os") != null ? jsonObject.getString("os").toLowerCase() : "-");
		builder.append(jsonObject.opt("osver") != null ? jsonObject.getString("osver") : "-");
		builder.append(jsonObject.opt("idfa") != null ? jsonObject.getString("idfa") : "-");
		builder.append(jsonObject.opt("device") != null ? jsonObject.getString("device") : "-");
		builder.append(jsonObject.opt("serial") != null ? jsonObject.getString("serial") : "-");
		builder.append(jsonObject.opt("server") != null ? jsonObject.getString("server") : "-");
		builder.append(jsonObject.opt("account") != null ? jsonObject.getString("account") : "-");
		builder.append(jsonObject.opt("uid") != null ? jsonObject.getString("uid") : "-");
		builder.append(jsonObject.opt("method") != null ? jsonObject.getString("method") : "-");
		builder.append(jsonObject.opt("sdkver") != null ? jsonObject.getString("sdkver") : "-");
		// An absent timestamp contributes the digit 0 rather than "-".
		builder.append(jsonObject.opt("timestamp") != null ? jsonObject.getLong("timestamp") : 0L);
		// Example: {"os":"IOS","timestamp":5} with appkey "k" builds
		// "---ios---------5@k-analytics-game-hbase".
		builder.append(String.format("@%s-analytics-game-hbase", appkey));
		// The 16-byte MD5 digest becomes a 32-character lowercase hex string.
		return byte2hex(MessageDigest.getInstance("MD5").digest(
				builder.toString().getBytes()));

	}
}
