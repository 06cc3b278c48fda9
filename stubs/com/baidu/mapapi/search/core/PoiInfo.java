package com.baidu.mapapi.search.core;

/**
 * Stand-in for the map SDK's place of interest: its name and address.
 */
public class PoiInfo {
    public String name;
    public String address;
}
