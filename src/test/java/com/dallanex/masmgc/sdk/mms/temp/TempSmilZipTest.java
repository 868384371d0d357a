/*
 * Checks the static Smil and Zip helpers of the temp package against the real file system.
 * Smil.makeSmil writes one .smil file into data/mms/temp, found by listing the folder before and
 * after the call. Zip is driven as init, pack and close on a folder. It writes a zip named after
 * the folder beside it, with entries by relative path, and removes the folder on success but keeps
 * the source files when the write fails.
 */
package com.dallanex.masmgc.sdk.mms.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtenor.api.pojo.MM7Frame;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

public class TempSmilZipTest {

	@Test
	public void makeSmilWritesAFileIntoTheTempFolder() throws Exception {
		// A relative path, so the test needs a working directory that contains this folder;
		// otherwise listFiles returns null and building the list fails.
		File dir = new File("data/mms/temp");
		List<File> before = Arrays.asList(dir.listFiles());
		MM7Frame frame = new MM7Frame();
		frame.setIntervalTime(4);
		frame.setTypeSort(Arrays.asList("a.txt", "b.JPG", "c.mid", "d.jpeg"));

		Smil.makeSmil(Collections.singletonList(frame));

		List<File> added = new ArrayList<File>(Arrays.asList(dir.listFiles()));
		// Removing the earlier listing leaves only the files makeSmil added.
		added.removeAll(before);
		assertEquals(1, added.size());
		String smil = new String(Files.readAllBytes(added.get(0).toPath()), "UTF-8");
		// Deleted before the assertions so a failing check does not leave the file behind.
		added.get(0).delete();
		assertTrue(added.get(0).getName().endsWith(".smil"));
		assertTrue(smil.contains("<par dur=\"4s\">"));
		assertTrue(smil.contains("<text src=\"a.txt\""));
		assertTrue(smil.contains("<img src=\"b.JPG\""));
		assertTrue(smil.contains("<audio src=\"c.mid\""));
		assertFalse(smil.contains("d.jpeg"));
	}

	@Test
	public void zipPacksTheFolderByRelativePathAndRemovesIt() throws Exception {
		File root = Files.createTempDirectory("zip-test").toFile();
		File folder = new File(root, "mms");
		new File(folder, "sub").mkdirs();
		Files.write(new File(folder, "a.txt").toPath(), "a".getBytes("UTF-8"));
		Files.write(new File(folder, "sub/b.txt").toPath(), "b".getBytes("UTF-8"));

		// The zip is written beside the folder as mms.zip, the folder name plus .zip, which is
		// where the test opens it.
		Zip.init(folder.getPath());
		Zip.pack(folder.getPath());
		Zip.close();

		assertFalse(folder.exists());
		ZipFile zip = new ZipFile(new File(root, "mms.zip"));
		try {
			// Two entries, because the sub folder gets no entry of its own, only the file inside
			// it.
			assertEquals(2, zip.size());
			assertTrue(zip.getEntry("a.txt") != null);
			assertTrue(zip.getEntry("sub/b.txt") != null);
		} finally {
			zip.close();
		}
	}

	@Test
	public void zipOnAFullDiskKeepsTheSourceFiles() throws Exception {
		File root = Files.createTempDirectory("zip-full").toFile();
		File folder = new File(root, "mms");
		folder.mkdirs();
		File a = new File(folder, "a.txt");
		Files.write(a.toPath(), "a".getBytes("UTF-8"));
		// The zip path is a symbolic link to /dev/full, where every write fails with no space
		// left, so packing cannot complete.
		Files.createSymbolicLink(new File(root, "mms.zip").toPath(), new File("/dev/full").toPath());

		Zip.init(folder.getPath());
		Zip.pack(folder.getPath());
		Zip.close();

		// After the failed write the source file is still in place.
		assertTrue(a.exists());
	}

	/**
	 * Init opens the output at once, so a folder whose parent is missing fails there with
	 * FileNotFoundException.
	 */
	@Test(expected = FileNotFoundException.class)
	public void zipIntoAMissingFolderFailsAtInit() throws Exception {
		Zip.init(new File(Files.createTempDirectory("zip-missing").toFile(), "no/mms").getPath());
	}
}
