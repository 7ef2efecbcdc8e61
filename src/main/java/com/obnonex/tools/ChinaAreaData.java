/*
 * Three nested holder classes form the area tree. A Province owns its City list, each City owns
 * its District list, and code and name are fixed at construction.
 */
package com.obnonex.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * China's administrative divisions (GB/T 2260 codes): provinces, cities, districts.
 */
public class ChinaAreaData {

    /**
     * The leaf of the tree; it holds no children.
     */
    public static class District {
        private final String code;
        private final String name;

        public District(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() { return code; }
        public String getName() { return name; }
    }

    public static class City {
        private final String code;
        private final String name;
        /**
         * The lists are final but mutable and are handed out by the getters. AreaManager fills
         * them by adding through getCities and getDistricts.
         */
        private final List<District> districts = new ArrayList<>();

        public City(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() { return code; }
        public String getName() { return name; }
        public List<District> getDistricts() { return districts; }
    }

    public static class Province {
        private final String code;
        private final String name;
        private final List<City> cities = new ArrayList<>();

        public Province(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() { return code; }
        public String getName() { return name; }
        public List<City> getCities() { return cities; }
    }
}
