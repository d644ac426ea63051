/*
 * Turns a list into a Base64 string through Java object serialization and back again, so the list
 * and its elements must be Serializable or writeObject throws.
 */
package com.nordaza.code.activity.report.serialization;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

// 具体的序列化和反序列化过程
public class ReportSerializer {
	// 序列化
	public static String serialize(List list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);
		String reportLists = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		oos.close();
		return reportLists;
	}

	// 反序列化
	public static List deserialize(String str) throws StreamCorruptedException, IOException, ClassNotFoundException {
		// Reverses serialize: the Base64 text is decoded, read as one object and cast to List, so
		// a string holding any other object type fails with ClassCastException.
		byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bis);
		Object o = ois.readObject();
		
		List reportList = (List) o;
		ois.close();
		return reportList;
	}

}
