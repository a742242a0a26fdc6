/*
 * Holds one city's name, numeric id and its district list; the list is stored as given, not
 * copied, so the caller and the model share it.
 */
package com.elsavia.giftdaily.address.model;

import java.util.List;

public class CityModel implements NamedModel {

    private String name;
    private int id;
    private List<DistrictModel> districts;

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

    public void setDistricts(List<DistrictModel> districtList) {
        this.districts = districtList;
    }

    public List<DistrictModel> getDistricts() {
        return districts;
    }

    public int getId(){
        return id;
    }

    @Override
    public String toString() {
        // Prints name and districts; the id is left out.
        return "CityModel [name=" + name + ", districtList=" + districts + "]";
    }

}
