/*
 * Stand-in for the eightd speech engine (microphone + pronunciation scorer, native, not served).
 * There is no microphone here: startRecord(text) "records" silence into <dataPath>/temp/__tmp.wav
 * and the recording ends at once. getResult() is polled and returns:
 *   ""                                              idle (nothing started, or after closeRecording)
 *   <result name="AudioRecordEnd" end="0"/>         first poll after startRecord: recording ended
 *   <result name="AudioResult" end="1"><word index="0" score="7"/>...</result>
 *                                                   later polls (or after stopRecord): one word
 *                                                   element per word of the text, score 0-10
 *   <result name="AudioFailure" end="1"/>           later polls when the text has no words
 * The scored result is what a test set with setResult(xml), or else derived from the text: each
 * word scores 13 minus its letter count, kept within 4..10.
 */
package com.eightd.libspeechane;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Recorder {
	private static Recorder instance;
	private static String testResult;
	private String dataPath = "";
	private String[] words = new String[0];
	/** 0 idle, 1 recording, 2 evaluated */
	private int state;

	public static synchronized Recorder getInstance() {
		if (instance == null) {
			instance = new Recorder();
		}
		return instance;
	}

	/** The evaluated result every later recording gives (null: derive it from the text). */
	public static void setResult(String xml) {
		testResult = xml;
	}

	public void init(float volume, String dataPath, String filesPath) {
		this.dataPath = dataPath == null ? "" : dataPath;
	}

	public synchronized void startRecord(String text) {
		String t = text == null ? "" : text.replaceAll("<[^>]*>", " ").replaceAll("[^\\p{L}\\p{N}' ]", " ").trim();
		words = t.length() == 0 ? new String[0] : t.split("\\s+");
		state = 1;
		writeSilence(new File(dataPath, "temp/__tmp.wav"));
	}

	public synchronized void stopRecord() {
		if (state == 1) {
			state = 2;
		}
	}

	public synchronized void closeRecording() {
		state = 0;
	}

	public synchronized String getResult() {
		if (state == 0) {
			return "";
		}
		if (state == 1) {
			state = 2;
			return "<result name=\"AudioRecordEnd\" end=\"0\"/>";
		}
		if (testResult != null) {
			return testResult;
		}
		if (words.length == 0) {
			return "<result name=\"AudioFailure\" end=\"1\"/>";
		}
		StringBuilder sb = new StringBuilder("<result name=\"AudioResult\" end=\"1\">");
		for (int i = 0; i < words.length; i++) {
			int letters = words[i].replaceAll("[^\\p{L}]", "").length();
			sb.append("<word index=\"").append(i).append("\" score=\"")
					.append(Math.max(4, Math.min(10, 13 - letters))).append("\"/>");
		}
		return sb.append("</result>").toString();
	}

	/** Half a second of 16 kHz 16-bit mono silence as a WAV file. */
	private static void writeSilence(File file) {
		int data = 16000;
		byte[] wav = new byte[44 + data];
		System.arraycopy("RIFF".getBytes(), 0, wav, 0, 4);
		le(wav, 4, 36 + data, 4);
		System.arraycopy("WAVEfmt ".getBytes(), 0, wav, 8, 8);
		le(wav, 16, 16, 4);
		le(wav, 20, 1, 2);
		le(wav, 22, 1, 2);
		le(wav, 24, 16000, 4);
		le(wav, 28, 32000, 4);
		le(wav, 32, 2, 2);
		le(wav, 34, 16, 2);
		System.arraycopy("data".getBytes(), 0, wav, 36, 4);
		le(wav, 40, data, 4);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(wav);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void le(byte[] b, int off, int value, int n) {
		for (int i = 0; i < n; i++) {
			b[off + i] = (byte) (value >> (8 * i));
		}
	}
}
