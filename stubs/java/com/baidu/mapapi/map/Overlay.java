// Stand-in for the Baidu map SDK's Overlay: an overlay added to the map.
package com.baidu.mapapi.map;

public class Overlay {
}
