package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A place of the 2GIS catalog: its name, the city among its administrative divisions, its street
 * and number, and its outline (geometry.selection) whose centre is its point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToGisItem {
    public String name;
    public String full_name;
    public String address_name;
    public ArrayList<AdmDiv> adm_div = new ArrayList<>();
    public Address address;
    public ToGisGeometry geometry;

    public String city() {
        for (AdmDiv div : adm_div) {
            if ("city".equals(div.type)) return div.name;
        }
        return null;
    }

    public String street() {
        return address == null || address.components.isEmpty() ? null : address.components.get(0).street;
    }

    public String house() {
        return address == null || address.components.isEmpty() ? null : address.components.get(0).number;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdmDiv {
        public String type;
        public String name;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        public ArrayList<Component> components = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Component {
        public String street;
        public String number;
    }
}
