/*
 * Intent extra keys and one activity request code for starting screens, plus the values APPEAR,
 * QUIZ and CALL that choose which kind of item to start with.
 */
package com.galnovik.patient.patientlibrary.commonutils;

public interface StartAcConstant {
    String START_SELECTPICTAC_NAME = "START_SELECTPICTAC_NAME";
    String START_SELECTPICTAC_CRICID = "START_SELECTPICTAC_CRICID";
    String START_SELECTPICTAC_STATEKEY = "START_SELECTPICTAC_STATEKEY";
    String START_SELECTPICTAC_DID = "START_SELECTPICTAC_DID";

    String START_ELITE_CIRCELID = "START_ELITE_CIRCELID";

    int STARTAC_REQUEST_CODE = 8848;
    //选择启动那种类型的信息
    int APPEAR = 0;
    int QUIZ = 1;
    int CALL = 2;

}
