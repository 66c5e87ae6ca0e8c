package com.solnera.e_clinicapp.doctor.presenter;

import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.doctor.view.DismissablePopup;

/**
 * Each call shows disease data in the given popup. Details arrive as province, city and county strings.
 */
public interface DiseaseContract {
    void showType(DismissablePopup popup, DiseaseTypeBean diseaseType);

    void showName(DismissablePopup popup, String name);


    void showDetails(DismissablePopup popup, String province, String city, String county);
}
