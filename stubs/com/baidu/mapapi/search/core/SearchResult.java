/* Stand-in for the Baidu map SDK's search result base: the stand-in's searches find nothing (RESULT_NOT_FOUND). */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD }
}
