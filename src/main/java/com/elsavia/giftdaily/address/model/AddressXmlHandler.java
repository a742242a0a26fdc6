/*
 * Builds a province, city and district tree from a SAX stream. startElement creates a fresh model
 * for each province, city or district element from its name and id attributes. endElement attaches
 * the finished model to its parent, so the tree relies on districts being nested inside cities and
 * cities inside provinces. The result is read through getProvinces after parsing.
 */
package com.elsavia.giftdaily.address.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddressXmlHandler extends DefaultHandler {
	
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	
	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

	/**
	 * Each of these holds the element being built at its level; endElement reads it when that
	 * element closes.
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();
	
	public AddressXmlHandler() {
		super();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Matching uses the qualified name, the third argument.
		if (name.equals("district")) {
			currentCity.getDistricts().add(currentDistrict);
		} else if (name.equals("city")) {
			currentProvince.getCities().add(currentCity);
		} else if (name.equals("province")) {
			provinces.add(currentProvince);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (name.equals("province")) {
			currentProvince = new ProvinceModel();
			currentProvince.setName(attributes.getValue("name"));
            // Integer.parseInt throws NumberFormatException if the attribute is missing or not a
            // number, which ends the parse.
            currentProvince.setId(Integer.parseInt(attributes.getValue("provinceId")));
			currentProvince.setCities(new ArrayList<CityModel>());
		} else if (name.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue("name"));
            currentCity.setId(Integer.parseInt(attributes.getValue("cityId")));
			currentCity.setDistricts(new ArrayList<DistrictModel>());
		} else if (name.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue("name"));
            // District ids come from the countyId attribute.
            currentDistrict.setId(Integer.parseInt(attributes.getValue("countyId")));
		}
	}
}
