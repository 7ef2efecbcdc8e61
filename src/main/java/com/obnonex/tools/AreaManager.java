/*
 * Loads the area asset once into a code-to-name map and a code-to-parent map. It then builds the
 * province, city and district tree from the entries under the top code "86". Lookups walk the
 * parent map upward, while the list getters search the prebuilt tree.
 */
package com.obnonex.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnonex.App;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up China's areas by code, from the asset china_area.json ({parentCode: {code: name}}).
 */
public class AreaManager {

    /** Names of the province, city and district of one code (empty where the code stops). */
    public static class AreaCode {
        public String provinceCode = "";
        public String cityCode = "";
        public String districtCode = "";
    }

    private static AreaManager instance = null;

    /**
     * Every code that appears as a child maps to its name here and to its parent code in parents.
     * "86" is only ever a parent, so it has no name.
     */
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, String> parents = new LinkedHashMap<>();
    private final List<ChinaAreaData.Province> provinces = new ArrayList<>();

    /**
     * Lazy and synchronized. The first call reads the asset through App.getInstance(), so the app
     * object must already exist.
     */
    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    private AreaManager() {
        Map<String, Map<String, String>> data;
        try (Reader in = new InputStreamReader(App.getInstance().getAssets().open("china_area.json"), "UTF-8")) {
            data = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {}.getType());
        } catch (Exception e) {
            // An unreadable or malformed asset leaves both maps and the province list empty
            // instead of failing.
            data = Collections.emptyMap();
        }
        for (Map.Entry<String, Map<String, String>> e : data.entrySet()) {
            for (Map.Entry<String, String> child : e.getValue().entrySet()) {
                names.put(child.getKey(), child.getValue());
                parents.put(child.getKey(), e.getKey());
            }
        }
        Map<String, String> top = data.get("86");
        if (top == null) {
            return;
        }
        // Province order follows the key order of the "86" entry, which the LinkedHashMap types
        // keep. A province or city with no child entry just gets an empty list.
        for (String pc : top.keySet()) {
            ChinaAreaData.Province province = new ChinaAreaData.Province(pc, names.get(pc));
            Map<String, String> cities = data.get(pc);
            if (cities != null) {
                for (String cc : cities.keySet()) {
                    ChinaAreaData.City city = new ChinaAreaData.City(cc, cityName(cc));
                    Map<String, String> districts = data.get(cc);
                    if (districts != null) {
                        for (Map.Entry<String, String> d : districts.entrySet()) {
                            city.getDistricts().add(new ChinaAreaData.District(d.getKey(), d.getValue()));
                        }
                    }
                    province.getCities().add(city);
                }
            }
            provinces.add(province);
        }
    }

    /** The cities of a municipality are listed as "市辖区"/"县": they are named after it. */
    private String cityName(String code) {
        String name = names.get(code);
        if ("市辖区".equals(name) || "县".equals(name)) {
            return names.get(parents.get(code));
        }
        return name;
    }

    public List<ChinaAreaData.Province> getProvinces() {
        // The internal list itself is returned, so a change made by one caller is seen by every
        // other caller.
        return provinces;
    }

    public List<ChinaAreaData.City> getCities(String provinceCode) {
        for (ChinaAreaData.Province p : provinces) {
            if (p.getCode().equals(provinceCode)) {
                return p.getCities();
            }
        }
        return new ArrayList<>();
    }

    public List<ChinaAreaData.District> getDistricts(String cityCode) {
        for (ChinaAreaData.Province p : provinces) {
            for (ChinaAreaData.City c : p.getCities()) {
                if (c.getCode().equals(cityCode)) {
                    return c.getDistricts();
                }
            }
        }
        return new ArrayList<>();
    }

    /** Province, city and district names of a province, city or district code; null if unknown. */
    public AreaCode findAreaByCode(String code) {
        if (code == null || !names.containsKey(code)) {
            return null;
        }
        List<String> chain = new ArrayList<>();
        // Walks up until a code has no name, which is "86" for a complete chain. For a district D
        // under city C under province P, chain becomes [P, C, D].
        for (String c = code; c != null && names.containsKey(c); c = parents.get(c)) {
            chain.add(0, c);
        }
        AreaCode area = new AreaCode();
        // The AreaCode fields receive names, not codes. A province code alone leaves cityCode and
        // districtCode as "".
        area.provinceCode = names.get(chain.get(0));
        if (chain.size() > 1) {
            area.cityCode = cityName(chain.get(1));
        }
        if (chain.size() > 2) {
            area.districtCode = names.get(chain.get(2));
        }
        return area;
    }

    public String getNameByCode(String code) {
        String parent = code == null ? null : parents.get(code);
        // A code whose grandparent is "86" is a city, so it gets the municipal name substitution.
        // Provinces and districts get their plain name, and unknown codes get null.
        return parent != null && "86".equals(parents.get(parent)) ? cityName(code) : names.get(code);
    }

    /** Name of the area that holds the given one (e.g. the city of a district); "" if none. */
    public String getParentName(String code) {
        String parent = code == null ? null : parents.get(code);
        // Provinces, whose parent is "86", and unknown codes give "". For a district, the city
        // name comes through getNameByCode, so a municipal placeholder becomes the province name.
        return parent == null || "86".equals(parent) ? "" : getNameByCode(parent);
    }
}
