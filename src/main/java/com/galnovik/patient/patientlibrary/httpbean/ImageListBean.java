/*
 * Reply whose url is a flat list of strings at the top level.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class ImageListBean extends ResponeBean {
    private List<String> url;

    public List<String> getUrl() {
        return url;
    }
}
