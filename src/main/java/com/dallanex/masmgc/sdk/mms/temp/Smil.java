/*
 * Builds a SMIL presentation as text and writes it to disk. makeSmil calls the fragment methods in
 * a fixed order: the head, then one timed par block per frame with its media entries, then the
 * foot. It hands the joined string to generateSmil, which writes it to a new uniquely named .smil
 * file. The fragments only form complete markup when joined in that order.
 */
package com.dallanex.masmgc.sdk.mms.temp;

import com.ixtenor.api.pojo.MM7Frame;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Smil {
	private static final Logger logger = LoggerFactory.getLogger(Smil.class);
	/**
	 * The file name is appended straight to this prefix, so the prefix must end with a separator
	 * and the folder must already exist.
	 */
	private static String filename = "./data/mms/temp/";	

	/**
	 * Opens the smil and body elements and declares Text and Image regions that both fill the
	 * screen; smilAddFoot closes what this opens.
	 */
	public String smilAddHead()
	{
		String filecontent =  "<smil xmlns=\"http://www.w3.org/2001/SMIL20/CR/Language\">";
		filecontent = filecontent + "\n  <head>";		
		filecontent = filecontent + "\n    <layout>";
		filecontent = filecontent + "\n      <root-layout height=\"100%\" width=\"100%\"/>";
		filecontent = filecontent + "\n      <region id=\"Text\" height=\"100%\" width=\"100%\" left=\"0\" top=\"0\" fit=\"scroll\"/>";
		filecontent = filecontent + "\n      <region id=\"Image\" height=\"100%\" width=\"100%\"  left=\"0\" top=\"0\"/>";		
		filecontent = filecontent + "\n    </layout>";
		filecontent = filecontent + "\n  </head>";
		filecontent = filecontent + "\n  <body>";		
		return filecontent;
	}
	
	public String setSmilText(String text)
	{	
		return "\n        <text src=\"" + text + "\" region=\"Text\" />";
	}
	
	public String setSmilAudio(String audio)
	{
		return "\n        <audio src=\"" + audio + "\" region=\"audio\" />";
	}	

	public String setSmilImage(String img)
	{
		return "\n        <img src=\"" + img + "\" region=\"Image\" />";
	}	

	/**
	 * The duration is in whole seconds, so 5 gives <par dur="5s">.
	 */
	public String setSmilParHead(int time)
	{
		return "\n    <par dur=\"" + time + "s\">";
	}	
		
	public String setSmilParFoot()
	{
		return "\n    </par>";
	}
	
	public String smilAddFoot()
	{
		return "\n  </body>\n</smil>";
	}
	
	/**
	 * An IOException, such as one from a missing folder, is logged at info level and is not passed
	 * on to the caller.
	 */
	public static void generateSmil(String filecontent) {		
		FileWriter fw = null;
		try {	
			fw = new FileWriter(filename + MixUtil.uuid() + ".smil");
			fw.write(filecontent, 0, filecontent.length());
			fw.flush();	
		} catch (IOException e) {
			logger.info("生成彩信smil文件" + e);
		} finally {
			MixUtil.safeClose(fw);
		}
	}
	
	public static void makeSmil(List<MM7Frame> list) {		
		Smil smil = new Smil();
		
		StringBuffer smilContent = new StringBuffer();
		smilContent.append(smil.smilAddHead());
		
		for (MM7Frame frame : list) {
			smilContent.append(smil.setSmilParHead(frame.getIntervalTime()));
			for (String fileName : frame.getTypeSort()) {
				// The media element is chosen by case-insensitive extension, in the frame's
				// typeSort order. A .mid file becomes audio, a .jpg an image and a .txt text, and
				// any other file is left out of the par block.
				if (fileName.toLowerCase().endsWith(".mid")) {
					smilContent.append(smil.setSmilAudio(fileName));
				}
				
				if (fileName.toLowerCase().endsWith(".jpg")) {
					smilContent.append(smil.setSmilImage(fileName));
				}
				
				if (fileName.toLowerCase().endsWith(".txt")) {
					smilContent.append(smil.setSmilText(fileName));
				}
			}
			smilContent.append(smil.setSmilParFoot());
		}
		smilContent.append(smil.smilAddFoot());
		
		System.out.println(smilContent);
		generateSmil(smilContent.toString());
	}
}
