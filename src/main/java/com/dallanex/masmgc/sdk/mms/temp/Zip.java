package com.dallanex.masmgc.sdk.mms.temp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Zip {
	
	private static final Logger logger = LoggerFactory.getLogger(Zip.class);

	/**
	 * Static shared state allows one archive at a time: init, then pack, then close.
	 */
	public static File zipFile = null;
	public static File rootFile = null;
	public static FileOutputStream fos = null;
	public static ZipOutputStream zos = null;   

	/**
	 * zos is closed before fos so the zip's trailing directory is flushed to the file first.
	 */
	public static void close()
	{	
		try {
			if(zos != null) {
				zos.close();
			}
		} catch (IOException e) {
			logger.info("关闭输入输出流" + e);
		}
		
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			logger.info("关闭输入输出流" + e);
		}
	}
	
	/**
	 * The archive sits beside the folder, e.g. "out/a" gives "out/a.zip". If the file cannot be
	 * opened, the FileNotFoundException is thrown to the caller.
	 */
	public static void init(String outPath) throws FileNotFoundException
	{       
		rootFile = new File(outPath);
		zipFile = new File(rootFile + ".zip");
		try {
			fos = new FileOutputStream(zipFile);
		} catch (FileNotFoundException e) {
			logger.info("初始化压缩文件路径，文件输出流，需要压缩文件的跟路径" + e);
			throw e;
		}	
		zos = new ZipOutputStream(fos);
	}
	
	/**
	 * Recurses into subfolders. Entry names are relative to rootFile, e.g. rootFile/x/y.txt
	 * becomes x/y.txt. Files and folders are deleted once packed, so the source tree is consumed;
	 * a file that could not be packed is kept.
	 */
	public static void pack(String sourceFilePath)
	{
		File sourceFile = new File(sourceFilePath);
		File[] sourceFiles = sourceFile.listFiles();
		FileInputStream fis = null;
		byte[] buf = new byte[1024];

		for(int i = 0; i < sourceFiles.length; i++) {			
			if (sourceFiles[i].isDirectory()) {
				pack(sourceFiles[i].getAbsolutePath());
			} else {
				String zipPath = sourceFiles[i].getAbsolutePath().replace(rootFile.getAbsolutePath()+System.getProperty("file.separator"),"");
				ZipEntry zipEntry =  new ZipEntry(zipPath);
				System.out.println("正在压缩-->"+zipEntry.getName()); 
				boolean packed = false;

				try {
					zos.putNextEntry(zipEntry);
					fis = new FileInputStream(sourceFiles[i]);
					int read =  0;
					while((read=fis.read(buf))!=-1){
						zos.write(buf,0,read);
					}
					packed = true;
				} catch (IOException e) {
					logger.info("压缩文件，压缩" + e);
				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
					} catch (IOException e) {
						logger.info("压缩文件，压缩" + e);
					}
					if (packed) {
						sourceFiles[i].delete();
					}
				}    
			}						
		}
		sourceFile.delete();
	}
	
}
