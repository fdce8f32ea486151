/* Stand-in for the Baidu map SDK's place of interest tapped on the map (the stand-in draws none). */
package com.baidu.mapapi.map;

/**
 * Holds nothing, while the SDK's MapPoi gives the tapped place's name, position and uid.
 */
public final class MapPoi {
}
