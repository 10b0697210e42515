// Stand-in for AMap POI details: only named in the POI listener; never produced here.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
