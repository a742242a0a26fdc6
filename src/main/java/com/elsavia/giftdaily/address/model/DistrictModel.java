/*
 * A district's name and numeric id, the lowest level of the province tree, with no child list.
 */
package com.elsavia.giftdaily.address.model;

public class DistrictModel implements NamedModel {

    private String name;
    private int id;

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

    public int getId(){
        return id;
    }
    @Override
    public String toString() {
        return "DistrictModel [name=" + name + ", id=" + id + "]";
    }

}
