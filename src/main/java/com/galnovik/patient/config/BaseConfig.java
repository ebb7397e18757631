/*
 * Supplies ABaseConfig with one base API URL used for both release and debug, plus the root
 * directory name "Patient".
 */
package com.galnovik.patient.config;

import com.galnovik.bttenlibrary.base.config.ABaseConfig;

public class BaseConfig extends ABaseConfig {
    @Override
    protected String getReleaseUrl() {
        return "http://www.clinic-service.example/patientApi.php/";
    }

    @Override
    protected String getDebugUrl() {
        return "http://www.clinic-service.example/patientApi.php/";
    }

    @Override
    protected String getRootDir() {
        return "Patient";
    }

}
