/* Stand-in for the Baidu map search SDK's PoiSortType (no registry serves that SDK): the order of a
 * nearby search's answer: as the place data lists them, or nearest first. */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
