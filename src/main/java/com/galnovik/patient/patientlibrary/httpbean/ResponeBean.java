/*
 * Base response for server replies. It holds an int status compared with FAIL, SUCCESS, NEEDLOGIN,
 * LEAVE and RETURN, an info string, and an occupation code and real name inherited by every
 * subclass. checkSuccess and isNeedLogin each test status against a single constant.
 * getStringOccupation turns the occupation code into a title label.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class ResponeBean {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int NEEDLOGIN = 2;
    public static final int LEAVE = 3; // 请假
    public static final int RETURN = 4; // 销假
    private int status;
    private String info;
    private int occupations; // 0 为主治医师 1 为 副主任医师 2 为主任医师
    private String  realnames; // 真实姓名

    public String getRealnames() {
        return realnames;
    }

    public void setRealnames(String realnames) {
        this.realnames = realnames;
    }

    public int getOccupations() {
        return occupations;
    }

    public void setOccupations(int occupations) {
        this.occupations = occupations;
    }

    /**
     * Codes 0 and 1 each get their own title; any other value, for example 2, -1 or 7, returns the
     * chief physician label.
     */
    public String getStringOccupation() {
        if(this.getOccupations()==0){
            return  "主治医师";
        }else  if(this.getOccupations()==1){
            return  "副主任医师";
        }else{
            return  "主任医师";
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean checkSuccess() {
        // 服务器返回的状态
        if (SUCCESS == status) {
            return true;
        }
        return false;
    }


    public boolean isNeedLogin() {
        if (status == NEEDLOGIN) {
            return true;
        }
        return false;
    }


}
