/*
 * Holds the province list parsed from the JSON in the city_data string resource. The Context
 * constructor loads and parses it at once through JsonUtils, while the no-argument constructor
 * leaves the list unset until setData is called.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.ProvinceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityData implements Serializable {
    private List<ProvinceBean> data;
    private Context context;
    private String note;

    public CityData() {
    }

    public CityData(Context context) {
        this.context = context;
        JsonUtils<CityData> jsonUtils = new JsonUtils();
        // Only the parsed list is kept; the CityData object returned by the parser is dropped, and
        // its note is not copied here.
        data = jsonUtils.parseCityData(getCityDataString()).getData();
    }

    private String getCityDataString() {
        return context.getString(R.string.city_data);
    }

    public List<ProvinceBean> getData() {
        // Never returns null. An unset list yields a fresh empty list that is not stored, so
        // adding to it leaves this object unchanged.
        return data != null ? data : new ArrayList<ProvinceBean>();
    }

    public String getNote() {
        return note;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
