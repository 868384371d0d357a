/*
 * The multipart wrapper of a message: its own type, id and location, plus the ordered list of
 * parts. ApMmsSubmitReqWrap sets the wrapper's type to multipart/related and its id and location
 * to multipart.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message;

import java.util.List;

/** 
 * 彩信正文：multipart包装及其各部分
 */
public class MmsContent {

	private String contentType;

	private String contentId;

	private String contentLocation;

	/**
	 * May be null; getContentLength and ApMmsSubmitReq.toString both check for that.
	 */
	private List<MimeData> contents;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentLocation() {
		return contentLocation;
	}

	public void setContentLocation(String contentLocation) {
		this.contentLocation = contentLocation;
	}

	public List<MimeData> getContents() {
		return contents;
	}

	public void setContents(List<MimeData> contents) {
		this.contents = contents;
	}

	/**
	 * The sum of the parts' byte lengths; a part without content counts 0.
	 */
	public int getContentLength() {
		// An int sum; e.g. parts of 1000 and 2500 bytes plus one part without content give 3500.
		int length = 0;
		if(contents != null) {
			for(MimeData data : contents) {
				length += data.getContent() == null ? 0 : data.getContent().length;
			}
		}
		return length;
	}
}
