/*
 * Builds a SMIL presentation as text and returns it as UTF-8 bytes. The string helpers each return
 * one fragment and keep no state. makeSmil calls them in a fixed order: the head, then for each
 * MM7Frame a timed par block with one media element per recognised file name, then the closing
 * tags. Calling them in any other order gives malformed markup.
 */
package com.dallanex.masmgc.sdk.mms.common;

import com.ixtenor.api.pojo.MM7Frame;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * smil帮助类，主要是smil格式输出
 */
public class Smil {

	/** 日志句柄 **/
	private static final Logger logger = LoggerFactory.getLogger(Smil.class);

	/**
	 * 添加smil头
	 */
	public String smilAddHead() {
		// The head declares two full-size regions, with ids "Text" and "Image". setSmilText and
		// setSmilImage refer to these ids, so renaming a region means changing those helpers too.
		String filecontent = "<smil xmlns=\"http://www.w3.org/2001/SMIL20/CR/Language\">";
		filecontent += "\n  <head>";
		filecontent += "\n    <layout>";
		filecontent += "\n      <root-layout height=\"100%\" width=\"100%\"/>";
		filecontent += "\n      <region id=\"Text\" height=\"100%\" width=\"100%\" left=\"0\" top=\"0\" fit=\"scroll\"/>";
		filecontent += "\n      <region id=\"Image\" height=\"100%\" width=\"100%\"  left=\"0\" top=\"0\"/>";
		filecontent += "\n    </layout>";
		filecontent += "\n  </head>";

		filecontent += "\n  <body>";
		return filecontent;
	}

	/**
	 * 添加smil文本内容
	 */
	public String setSmilText(String text) {
		return "\n        <text src=\"" + text + "\" region=\"Text\" />";
	}

	/**
	 * 添加smil声音
	 */
	public String setSmilAudio(String audio) {
		return "\n        <audio src=\"" + audio + "\" />";
	}

	/**
	 * 添加smil图片
	 */
	public String setSmilImage(String img) {
		return "\n        <img src=\"" + img + "\" region=\"Image\" />";
	}

	/**
	 * 添加smil视频
	 */
	public String setSmilVideo(String video) {
		return "\n        <video src=\"" + video + "\" />";
	}

	/**
	 * 添加smil页头并且设置该页显示时间（秒）
	 */
	public String setSmilParHead(int time) {
		// The time is a number of seconds. For example, 5 gives dur="5s".
		return "\n    <par dur=\"" + time + "s\">";
	}

	/**
	 * 添加smil页尾
	 */
	public String setSmilParFoot() {
		return "\n    </par>";
	}

	/**
	 * 添加Smil尾
	 */
	public String smilAddFoot() {
		return "\n  </body>\n</smil>";
	}

	/**
	 * 生成smil文件的内容，出错时只记录日志并返回已生成的部分
	 */
	public byte[] makeSmil(List<MM7Frame> list) throws Exception {
		// With an empty list, the output holds only the head and the closing tags.
		StringBuffer smilContent = new StringBuffer();
		try {
			Smil smil = new Smil();
			smilContent.append(smil.smilAddHead());
			// Each frame becomes one par block, which shows for that frame's interval time. The
			// frame's files appear in the order getTypeSort gives them.
			for (MM7Frame frame : list) {
				smilContent.append(smil.setSmilParHead(frame.getIntervalTime()));
				for (String fileName : frame.getTypeSort()) {
					// Matching ignores case and covers only .mid, .jpeg/.jpg, .rm and .txt; other names
					// such as "a.gif" are left out of the SMIL.
					if (fileName.toLowerCase().endsWith(".mid")) {
						smilContent.append(smil.setSmilAudio(fileName));
					}
					if (fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".jpg")) {
						smilContent.append(smil.setSmilImage(fileName));
					}
					if (fileName.toLowerCase().endsWith(".rm")) {
						smilContent.append(smil.setSmilVideo(fileName));
					}
					if (fileName.toLowerCase().endsWith(".txt")) {
						smilContent.append(smil.setSmilText(fileName));
					}
				}
				smilContent.append(smil.setSmilParFoot());
			}
			smilContent.append(smil.smilAddFoot());
		} catch (Exception e) {
			logger.error("smil make fail " + e);
		}
		// The getBytes call is outside the try block, so an encoding exception here reaches the
		// caller.
		return smilContent.toString().getBytes("UTF-8");
	}
}
