// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): what is put on the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

/**
 * Something to put on the map.
 */
public abstract class OverlayOptions {
}
