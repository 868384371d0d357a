/*
 * One part of a multimedia message: its id, MIME type, location name and raw bytes. MmsUtils and
 * ApMmsSubmitReqWrap set contentId and contentLocation to the same file name and derive
 * contentType from its extension.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message;

/** 
 * 彩信的一个部分（文本、图片、声音、smil等）
 */
public class MimeData {

	private String contentId;

	private String contentType;

	private String contentLocation;

	/**
	 * Held as given, not copied; it may be null, which the length sum and zip encoding treat as
	 * empty.
	 */
	private byte[] content;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentLocation() {
		return contentLocation;
	}

	public void setContentLocation(String contentLocation) {
		this.contentLocation = contentLocation;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
