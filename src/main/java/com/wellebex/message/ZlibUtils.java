package com.wellebex.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * zlib压缩解压，模板文件以zlib格式存放和传输
 */
public class ZlibUtils {

	public static byte[] decompress(InputStream is) throws IOException {
		InflaterInputStream in = new InflaterInputStream(is);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until end of stream. The input stream is not closed here.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(out);
		dos.write(data);
		// close() finishes the deflate stream. Without it the output would lack the final block.
		dos.close();
		return out.toByteArray();
	}
}
