/*
 * A bottom-anchored dialog with three linked wheels for picking a province, city and district. On
 * construction it parses the bundled province_data.xml asset, indexes cities by province name and
 * districts by province name joined to city name, and fills the province wheel. Turning a wheel
 * refreshes the levels below it through onWheelChanged, which keeps the selected names and ids in
 * fields. The OK button passes those six values to the listener once and then dismisses the
 * dialog.
 */
package com.elsavia.giftdaily.address.model;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.wheel.WheelChangeListener;
import com.elsavia.giftdaily.view.wheel.WheelView;
import com.elsavia.giftdaily.view.wheel.adapter.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 城市、地区选择对话框
 */
public class CityPickerDialog extends Dialog implements OnClickListener, WheelChangeListener {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Button okButton;

    private List<ProvinceModel> provinces;
    private ArrayWheelAdapter<ProvinceModel> provinceAdapter;
    private ArrayWheelAdapter<CityModel> cityAdapter;
    private ArrayWheelAdapter<DistrictModel> districtAdapter;

    /**
     * Cities of each province, keyed by province name.
     */
    private Map<String, List<CityModel>> cityMap = new HashMap<String, List<CityModel>>();
    /**
     * Districts of each city, keyed by the province name followed directly by the city name, e.g.
     * province "P" and city "C" give key "PC".
     */
    private Map<String, List<DistrictModel>> districtMap = new HashMap<String, List<DistrictModel>>();

    /**
     * The current selection; these fields are what the OK button reports.
     */
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedDistrictName;

    private int selectedProvinceId;
    private int selectedCityId;
    private int selectedDistrictId;

    private AddressPickListener listener;

    /**
     * initViews must run first because the next two steps use the wheel fields it sets.
     */
    private CityPickerDialog(Context context) {
        super(context, R.style.my_dialog_style);
        setContentView(R.layout.dialog_city_picker_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        bindListeners();
        setupAdapters();
    }

    public CityPickerDialog(Context context, String province, String city, String district) {
        this(context);
        // If any of the three names is empty, the wheels keep the first entry of each level as
        // chosen by setupAdapters.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            return;
        }
        // Set from the top down, since each lower list depends on the level above it.
        provinceWheel.setCurrentItem(provinceAdapter.indexOf(province));
        cityWheel.setCurrentItem(cityAdapter.indexOf(city));
        districtWheel.setCurrentItem(districtAdapter.indexOf(district));
    }

    private void initViews() {
        provinceWheel = (WheelView) findViewById(R.id.province);
        cityWheel = (WheelView) findViewById(R.id.city);
        districtWheel = (WheelView) findViewById(R.id.district);
        okButton = (Button) findViewById(R.id.ok);
    }

    private void bindListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        okButton.setOnClickListener(this);
    }

    private void setupAdapters() {
        parseProvinceData();
        provinceAdapter = new ArrayWheelAdapter<ProvinceModel>(getContext(), provinces);
        provinceWheel.setViewAdapter(provinceAdapter);

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // updateCities ends by calling updateDistricts, so after this line all three wheels hold
        // matching lists.
        updateCities();
        updateDistricts();
    }

    /**
     * Reads the city at the city wheel's index from the current province's list and stores its
     * name and id. It then looks up that city's districts by the joined key and rebuilds the
     * district wheel.
     */
    private void updateDistricts() {
        int cityIndex = cityWheel.getCurrentItem();
        selectedCityName = cityMap.get(selectedProvinceName).get(cityIndex).getName();
        selectedCityId = cityMap.get(selectedProvinceName).get(cityIndex).getId();
        List<DistrictModel> districts = districtMap.get(selectedProvinceName + selectedCityName);
        if (districts == null) {
            // A city with no map entry gets an empty wheel instead of a null adapter list.
            districts = new ArrayList<DistrictModel>();
        }
        districtAdapter = new ArrayWheelAdapter<DistrictModel>(getContext(), districts);
        districtWheel.setViewAdapter(districtAdapter);
        // The district wheel is reset to its first row, and that first district becomes the
        // selection.
        districtWheel.setCurrentItem(0);
        selectedDistrictName = districtMap.get(selectedProvinceName + selectedCityName).get(0).getName();
        selectedDistrictId = districtMap.get(selectedProvinceName + selectedCityName).get(0).getId();
    }

    /**
     * Rebuilds the city wheel for the province now shown, resets it to the first city, then
     * rebuilds the districts for that city, so a province change cascades down both levels.
     */
    private void updateCities() {
        int provinceIndex = provinceWheel.getCurrentItem();
        selectedProvinceName = provinces.get(provinceIndex).getName();
        selectedProvinceId = provinces.get(provinceIndex).getId();
        List<CityModel> cities = cityMap.get(selectedProvinceName);
        if (cities == null) {
            cities = new ArrayList<CityModel>();
        }
        cityAdapter = new ArrayWheelAdapter<CityModel>(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    private static final String XML_FILE_NAME = "province_data.xml";

    /**
     * Reads the asset with a SAX parser and AddressXmlHandler, then fills provinces, cityMap and
     * districtMap. Any exception or error is caught and only printed, leaving whatever had been
     * filled before it.
     */
    protected void parseProvinceData() {
    	InputStream inputStream = null;
    	AssetManager assetManager = getContext().getAssets();
        try {
			inputStream = assetManager.open(XML_FILE_NAME);
        	SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            AddressXmlHandler handler = new AddressXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> provinceList = handler.getProvinces();
            // Seeds the selected names from the first province, its first city and that city's
            // first district; updateCities and updateDistricts later overwrite them.
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvinceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCities();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistricts();
                    selectedDistrictName = districtList.get(0).getName();
                }
            }
            provinces = new ArrayList<ProvinceModel>();
            for (int i = 0; i < provinceList.size(); i++) {
                provinces.add(provinceList.get(i));
                List<CityModel> cityList = provinceList.get(i).getCities();
                for (int j = 0; j < cityList.size(); j++) {
                    List<DistrictModel> districtList = cityList.get(j).getDistricts();
                    // If two provinces or cities produce the same key, the later put replaces the
                    // earlier list.
                    districtMap.put(provinceList.get(i).getName() + cityList.get(j).getName(), districtList);
                }
                cityMap.put(provinceList.get(i).getName(), cityList);
            }
        } catch (Throwable t) {
        	t.printStackTrace();
        }
    }

    public void setListener(AddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            selectedDistrictName = districtMap.get(selectedProvinceName + selectedCityName).get(newValue).getName();
            selectedDistrictId = districtMap.get(selectedProvinceName + selectedCityName).get(newValue).getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (listener != null) {
                    listener.onAddressPicked(selectedProvinceName, selectedCityName, selectedDistrictName, selectedProvinceId, selectedCityId, selectedDistrictId);
                }
                // Cleared after the call, so this dialog reports a pick to that listener at most
                // once.
                listener = null;
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen names and their ids, in province, city, district order.
     */
    public interface AddressPickListener {
        public void onAddressPicked(String province, String city, String district, int provinceId, int cityId, int districtId);
    }
}
