// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something on the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

/**
 * Something put on the map.
 */
public class Overlay {

    OverlayOptions options;
}
