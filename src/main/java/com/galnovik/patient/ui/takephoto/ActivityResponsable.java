/*
 * Callback contract for showing toasts and a progress dialog with a message.
 */
package com.galnovik.patient.ui.takephoto;

public interface ActivityResponsable {

    void toast(String msg, int duration);
    void showProgressDialog(String msg);
    void dismissProgressDialog();
}
