package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the map SDK's reverse geocoding answer: the address of a point, its parts and the
 * places near it.
 */
public class ReverseGeoCodeResult {
    private final String address;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;
    private final LatLng location;

    public ReverseGeoCodeResult(String address, AddressComponent addressDetail, List<PoiInfo> poiList, LatLng location) {
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public LatLng getLocation() {
        return location;
    }

    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
    }
}
