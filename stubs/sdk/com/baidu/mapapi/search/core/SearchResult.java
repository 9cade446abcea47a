/* Stand-in for the Baidu map search SDK's SearchResult (no registry serves that SDK): whether a
 * search found what it was asked for. The stand-in searches answer NO_ERROR or RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
