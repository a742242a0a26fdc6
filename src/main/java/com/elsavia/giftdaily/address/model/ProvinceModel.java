/*
 * Holds a province's name, numeric id and the list of its cities; the list is stored as passed in,
 * so the caller and the model share it.
 */
package com.elsavia.giftdaily.address.model;

import java.util.List;

public class ProvinceModel implements NamedModel {

    private String name;
    private int id;
    private List<CityModel> cities;

    @Override
    public String getName() {
        return name;
    }
    public void setId(int id){
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setCities(List<CityModel> cities) {
        this.cities = cities;
    }

    public List<CityModel> getCities() {
        return cities;
    }

    public int getId(){
        return id;
    }

    @Override
    public String toString() {
        // Prints the name and the cities, which in turn print their districts; the id is left out.
        return "ProvinceModel [name=" + name + ", cityList=" + cities + "]";
    }

}
