/*
 * Declares the callbacks an Activity implements for toast messages and progress dialogs.
 */
package com.galnovik.bttenlibrary.util.takephoto;

/**
 * 申明里面方法由实现此接口的类Activity进行实现
 *
 */
public interface ActivityResponsable
{
    public void toast(String message, int duration);
    void showProgressDialog(String loadMsg);
    void dismissProgressDialog();
}
