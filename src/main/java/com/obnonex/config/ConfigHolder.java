/*
 * Converts an AMapLocation into LocationInfo. Coordinates and address are copied. areaCodeOf walks
 * AreaManager's province, city and district tree to find the most precise area whose name the
 * address contains. The code it finds fills locationCode, areaCode and regionCode alike.
 */
package com.obnonex.config;

import com.amap.api.location.AMapLocation;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ChinaAreaData;

/**
 * Holds the app's location fix (LocationInfo) and makes it from a location SDK answer.
 */
public class ConfigHolder {

    /** A location fix: coordinates, address, place name and the area code (GB/T 2260) it lies in. */
    public static class LocationInfo {
        public double latitude;
        public double longitude;
        public String address;
        public String name;
        public String locationCode;
        public String areaCode;
        public String regionCode;

        @Override
        public String toString() {
            return String.format("(%f,%f) %s [%s]", latitude, longitude, address, locationCode);
        }
    }

    public static LocationInfo toLocationInfo(AMapLocation loc) {
        LocationInfo info = new LocationInfo();
        info.latitude = loc.getLatitude();
        info.longitude = loc.getLongitude();
        info.address = loc.getAddress();
        // name gets the address too, not a separate place name.
        info.name = loc.getAddress();
        String code = areaCodeOf(info.address);
        info.locationCode = code;
        info.areaCode = code;
        info.regionCode = code;
        return info;
    }

    /** Code of the most precise area (province > city > district) whose name the address holds. */
    private static String areaCodeOf(String address) {
        if (address == null) {
            return null;
        }
        for (ChinaAreaData.Province p : AreaManager.getInstance().getProvinces()) {
            // Provinces are tried in AreaManager's order. The first one whose name occurs in the
            // address decides the result, even if nothing below it matches.
            if (!address.contains(p.getName())) {
                continue;
            }
            String code = p.getCode();
            for (ChinaAreaData.City c : p.getCities()) {
                // A city named like its province is always entered, so its districts are searched
                // even when the address shows that name only once.
                if (c.getName() != null && (address.contains(c.getName()) || c.getName().equals(p.getName()))) {
                    code = c.getCode();
                    for (ChinaAreaData.District d : c.getDistricts()) {
                        if (address.contains(d.getName())) {
                            return d.getCode();
                        }
                    }
                    // For a city named like its province with no district match, the search goes
                    // on to the other cities, so a later city found in the address can still take
                    // over. Any other matching city ends the search with its own code.
                    if (!c.getName().equals(p.getName())) {
                        return code;
                    }
                }
            }
            // Province code when no city matched; otherwise the code of the last same-name city
            // entered.
            return code;
        }
        // Null when no province name appears in the address.
        return null;
    }
}
