/*
 * Holds one page of a multimedia message: how many seconds it shows, the names of its files in
 * display order, and raw bytes for text, image, video and audio. Each setter stores the reference
 * it is given and each getter returns that same reference.
 */
package com.ixtenor.api.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩信的一帧：显示时长及其中各文件
 */
public class MM7Frame {

	/** 显示时长（秒） */
	private int intervalTime;

	/** 本帧文件名，按显示顺序 */
	private List<String> typeSort = new ArrayList<String>();

	private byte[] text;

	private byte[] image;

	private byte[] video;

	private byte[] audio;

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public List<String> getTypeSort() {
		return typeSort;
	}

	public void setTypeSort(List<String> typeSort) {
		this.typeSort = typeSort;
	}

	public byte[] getText() {
		return text;
	}

	public void setText(byte[] text) {
		this.text = text;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public byte[] getVideo() {
		return video;
	}

	public void setVideo(byte[] video) {
		this.video = video;
	}

	public byte[] getAudio() {
		return audio;
	}

	public void setAudio(byte[] audio) {
		this.audio = audio;
	}
}
