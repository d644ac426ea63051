/*
 * Robolectric tests that pin down the rules of several utility classes as callers depend on them.
 * They cover what CheckUtil.isEmpty counts as empty, per-type preference round trips, parsing of
 * the server's JSON envelope, zip extraction kept inside its target folder, and parsing of the
 * recorder's score XML. Each test builds its own input and checks only return values and files, so
 * the tests do not depend on each other's order.
 */
package com.nordaza.code.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.XML.SentenceScoreXML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void isEmptyOnTheValuesTheCodeGivesIt() {
		// Null, an empty string, an empty collection, an empty map and a zero-length array are all
		// expected to count as empty.
		assertTrue(CheckUtil.isEmpty(null));
		assertTrue(CheckUtil.isEmpty(""));
		assertTrue(CheckUtil.isEmpty(new ArrayList<String>()));
		assertTrue(CheckUtil.isEmpty(new HashMap<String, String>()));
		assertTrue(CheckUtil.isEmpty(new String[0]));
		// A single space is not empty, so no trimming is expected; a zero Long and a plain Object
		// are not empty either, so only strings, collections, maps and arrays are judged by size.
		assertFalse(CheckUtil.isEmpty(" "));
		assertFalse(CheckUtil.isEmpty(Arrays.asList("a")));
		// A primitive int array is expected to be judged by its length too, not only Object
		// arrays.
		assertFalse(CheckUtil.isEmpty(new int[] {1}));
		assertFalse(CheckUtil.isEmpty(0L));
		assertFalse(CheckUtil.isEmpty(new Object()));
	}

	@Test
	public void preferencesRoundTripPerType() {
		PreferencesUtil.putPreferences("s", "abc");
		PreferencesUtil.putPreferences("i", 7);
		PreferencesUtil.putPreferences("f", 1.5f);
		PreferencesUtil.putPreferences("b", false);
		// A value written through setPreferences is expected to be readable through getPreferences
		// like the others.
		PreferencesUtil.setPreferences("legacy", "x");
		assertEquals("abc", PreferencesUtil.getPreferences("s", ""));
		assertEquals(7, PreferencesUtil.getPreferences("i", 0).intValue());
		// A delta of 0 demands exact equality, which holds here because 1.5 is exactly
		// representable as a float.
		assertEquals(1.5f, PreferencesUtil.getPreferences("f", -1f), 0f);
		assertFalse(PreferencesUtil.getPreferences("b", true).booleanValue());
		assertEquals("x", PreferencesUtil.getPreferences("legacy", ""));
		// A key never written gives back the default passed in.
		assertEquals(-1f, PreferencesUtil.getPreferences("missing", -1f), 0f);
		// Reading the int stored under "i" with a String default is expected to give that default
		// "d", so a type mismatch falls back instead of converting or throwing.
		assertEquals("d", PreferencesUtil.getPreferences("i", "d"));
	}

	@Test
	public void parsesTheServerEnvelope() {
		UserMsgModel ok = ModelParser.parseModel(
				"{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"12\",\"nickname\":\"Li\"}}", UserMsgModel.class);
		// A code of 0 is expected to count as success, with the nested data object parsed into the
		// model.
		assertTrue(ok.CheckCode());
		assertEquals("12", ok.data.id);
		// A non-zero code fails CheckCode, but msg is still parsed so the caller can show it.
		UserMsgModel fail = ModelParser.parseModel("{\"code\":1015,\"msg\":\"no\"}", UserMsgModel.class);
		assertFalse(fail.CheckCode());
		assertEquals("no", fail.msg);
		// Non-JSON and empty input are both expected to give null rather than throw.
		assertNull(ModelParser.parseModel("<html>", UserMsgModel.class));
		assertNull(ModelParser.parseModel("", UserMsgModel.class));
	}

	@Test
	public void unzipsIntoTheFolderAndRefusesEscapes() throws IOException {
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "u.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// One nested entry, so the extraction must also create the img subfolder under dest.
		out.putNextEntry(new ZipEntry("img/map.xml"));
		out.write("<map/>".getBytes("UTF-8"));
		out.close();
		File dest = new File(dir, "u");
		ZipUtil.unzip(zip, dest);
		assertEquals("<map/>", new String(Files.readAllBytes(new File(dest, "img/map.xml").toPath()), "UTF-8"));

		// The zip is overwritten with an entry whose name climbs out of dest through "../".
		out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("../evil.txt"));
		out.close();
		try {
			ZipUtil.unzip(zip, dest);
			// Reached only if unzip returned normally; AssertionError is not an IOException, so it
			// escapes the catch and fails the test.
			throw new AssertionError("escape accepted");
		} catch (IOException expected) {
			// dir is the parent of dest, which is where "../evil.txt" would have landed.
			assertFalse(new File(dir, "evil.txt").exists());
		}
	}

	@Test
	public void scoresTheRecorderResult() {
		// The input has a name, end set to 1 and two word elements scored 7 and 9.
		SentenceScoreXML s = ScoreUtil.parse(
				"<result name=\"AudioResult\" end=\"1\"><word index=\"0\" score=\"7\"/><word index=\"1\" score=\"9\"/></result>");
		assertEquals("AudioResult", s.name);
		assertTrue(s.isEnd);
		assertEquals(2, s.mArray.size());
		// Summing the two numbers, 7 + 9 = 16, checks both scores without depending on the order
		// the words are stored in.
		assertEquals(16, s.mArray.get(0).number + s.mArray.get(1).number);
		// Unparsable input is expected to give an object with an empty name and isEnd false, not
		// null or an exception.
		SentenceScoreXML bad = ScoreUtil.parse("garbage");
		assertEquals("", bad.name);
		assertFalse(bad.isEnd);
	}
}
