/*
 * Two-level region tree parsed from JSON: data lists the provinces, each with an id, a name and
 * its cities. Field names must match the JSON keys, because there are no name annotations. It does
 * not extend ResponeBean, as it is not a server reply.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * Provinces and their cities, read from assets/area.json.
 */
public class AreaBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String region_name;
        private List<CityBean> city;

        public String getId() {
            return id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public List<CityBean> getCity() {
            return city;
        }
    }

    /**
     * Leaf level: a city has the same id and name fields as a province, but no children.
     */
    public static class CityBean {
        private String id;
        private String region_name;

        public String getId() {
            return id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
