// Stand-in for the Baidu map overlay base type.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
