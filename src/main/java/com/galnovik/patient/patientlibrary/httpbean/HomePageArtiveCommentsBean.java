/*
 * Holds the data for one reply: the MomentsHair.DataBean it concerns, the id of the commented
 * post, a pid, the names of the person replied to and of the replier, and the comment text. The
 * single constructor sets every field at once, and setters can change them later. Unlike most
 * beans here, it does not extend ResponeBean.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;

public class HomePageArtiveCommentsBean {
    private    MomentsHair.DataBean dataBean;
    private String  pid;
    private String invitationid; //当前评论文章的id
    private String fristName;  //被回复者名字
    private String secondName;//回复者名字
    private String content;// 评论内容

    /**
     * The parameter order differs from the field order: invitationid comes before pid. Swapping
     * these two string arguments still compiles but stores each value in the wrong field.
     */
    public HomePageArtiveCommentsBean(MomentsHair.DataBean dataBean, String invitationid, String pid, String fristName, String secondName, String content) {
        this.dataBean = dataBean;
        this.invitationid = invitationid;
        this.pid = pid;
        this.fristName = fristName;
        this.secondName = secondName;
        this.content = content;
    }

    public MomentsHair.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(MomentsHair.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getInvitationid() {
        return invitationid;
    }

    public void setInvitationid(String invitationid) {
        this.invitationid = invitationid;
    }

    public String getFristName() {
        return fristName;
    }

    public void setFristName(String fristName) {
        this.fristName = fristName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
