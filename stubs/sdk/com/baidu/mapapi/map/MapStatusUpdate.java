// Stand-in for the Baidu map status change handed to BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
