/*
 * Video record with a title, a file path, and integer id, size and duration.
 */
package com.cyvirix.kzhuobusiness.domian;

public class VideoEntity {
	public String title;
	public int ID;
	public int size;
	public int duration;
	public String filePath;
}
