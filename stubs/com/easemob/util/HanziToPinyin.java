package com.easemob.util;

import java.util.ArrayList;

/**
 * Stands in for the chat SDK's HanziToPinyin: splits a name into tokens with their pinyin. Latin text is
 * its own pinyin; with no pinyin table here, Chinese characters are kept as they are.
 */
public class HanziToPinyin {
	public static class Token {
		public String target;
	}

	private static final HanziToPinyin INSTANCE = new HanziToPinyin();

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	/**
	 * Always one token holding the whole text, unlike the library class, which splits mixed text
	 * into several tokens.
	 */
	public ArrayList<Token> get(String text) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (text != null && text.length() > 0) {
			Token t = new Token();
			t.target = text;
			tokens.add(t);
		}
		return tokens;
	}
}
