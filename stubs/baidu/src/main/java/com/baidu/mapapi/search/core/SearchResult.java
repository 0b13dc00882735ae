// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core): the outcome of a search
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.core;

/**
 * Outcome of a search: its error code.
 */
public class SearchResult {

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR, SEARCH_SERVER_INTERNAL_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
