/*
 * Converts between a list of message parts and a zip archive, one entry per part, and maps file
 * extensions to MIME types. decode rebuilds each part from its entry name, the same way
 * ApMmsSubmitReqWrap.buildMimeData does. So encode followed by decode keeps each id and its bytes,
 * but the location becomes the id and the type is derived again from the id's extension.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** 
 * 彩信各部分与zip包之间的转换
 */
public class MmsUtils {

	/**
	 * One zip entry per part, named by its contentId.
	 */
	public static byte[] encode(List<MimeData> list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		try {
			for(MimeData data : list) {
				// Two parts with the same contentId make putNextEntry throw a ZipException, and a
				// null contentId also throws.
				zos.putNextEntry(new ZipEntry(data.getContentId()));
				if(data.getContent() != null) {
					zos.write(data.getContent());
				}
				zos.closeEntry();
			}
		} finally {
			// Closing writes the zip's central directory, so baos holds a complete archive only
			// after this.
			zos.close();
		}
		return baos.toByteArray();
	}

	/**
	 * One part per file entry: contentId and contentLocation are the entry name, the content type
	 * follows its extension. Folder entries are skipped.
	 */
	public static List<MimeData> decode(byte[] zip) throws IOException {
		List<MimeData> list = new ArrayList<MimeData>();
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
		try {
			ZipEntry entry;
			// One buffer is reused for every entry; read returns -1 at the end of the current
			// entry, not at the end of the archive.
			byte[] b = new byte[1024];
			while((entry = zis.getNextEntry()) != null) {
				// Directory entries hold no data and would otherwise become empty parts.
				if(entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				while((len = zis.read(b)) != -1) {
					baos.write(b, 0, len);
				}
				MimeData data = new MimeData();
				data.setContentId(entry.getName());
				data.setContentLocation(entry.getName());
				data.setContentType(getContentType(entry.getName()));
				data.setContent(baos.toByteArray());
				list.add(data);
			}
		} finally {
			zis.close();
		}
		return list;
	}

	/**
	 * The MIME type for a file name's extension, matched case-insensitively.
	 */
	public static String getContentType(String fileName) {
		// Lowercasing first means "PIC.JPG" becomes "pic.jpg" and maps to image/jpeg.
		String name = fileName.toLowerCase();
		if(name.endsWith(".smil")) {
			return "application/smil";
		} else if(name.endsWith(".txt")) {
			return "text/plain";
		} else if(name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if(name.endsWith(".gif")) {
			return "image/gif";
		} else if(name.endsWith(".png")) {
			return "image/png";
		} else if(name.endsWith(".mid") || name.endsWith(".midi")) {
			return "audio/midi";
		} else if(name.endsWith(".amr")) {
			return "audio/amr";
		} else if(name.endsWith(".rm")) {
			return "application/vnd.rn-realmedia";
		}
		// Unknown or missing extensions, e.g. "a.bmp" or "readme", fall back to generic binary.
		return "application/octet-stream";
	}
}
