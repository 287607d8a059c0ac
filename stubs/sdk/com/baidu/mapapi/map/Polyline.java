// Stand-in for a Baidu map polyline (only a listener parameter type here).
package com.baidu.mapapi.map;

public class Polyline {
}
