/*
 * Feeds the option picker the province name through getPickerViewText. The nested City type holds
 * the next two levels: a city name and its list of plain area strings.
 */
package com.obsalia.xianshi.kl.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the asset province.json: its cities, each with its areas.
 */
public class ProvinceEntity implements IPickerViewData {

    private String name;
    private List<City> cityList;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
