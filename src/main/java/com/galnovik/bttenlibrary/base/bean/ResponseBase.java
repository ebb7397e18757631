/*
 * Response bean holding a status code, an info message, a real name and an occupation code. Status
 * is checked against the constants, and the occupation code is turned into a physician title.
 */
package com.galnovik.bttenlibrary.base.bean;

public class ResponseBase {
	public static final int FAIL = 2;
	public static final int SUCCESS = 1;
	public static final int ISSUCCES = 0;
	public static final int LEAVE = 3;
	public static final int RETURN = 4;

	private String realnames;

	public String getRealnames() {
		return realnames;
	}

	public void setRealnames(String realnames) {
		this.realnames = realnames;
	}

	private int occupations;

    public int getOccupations() {
        return occupations;
    }

    public void setOccupations(int occupations) {
        this.occupations = occupations;
    }

    /**
     * Maps 0 to attending physician, 1 to associate chief physician, and every other value,
     * negatives included, to chief physician.
     */
    public String getStringOccupation(){
	    String occupations = "";
	    if (getOccupations() == 0){
            occupations = "主治医师";
        }else if (getOccupations() == 1){
            occupations = "副主任医师";
        }else {
            occupations = "主任医师";
        }
        return occupations;
    }

	private int status;
	private String info;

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
		return SUCCESS == status;
	}

	/**
	 * A FAIL status (2) is read as needing login again, while checkSuccess accepts only 1.
	 */
	public boolean isNeedLogin() {
		return FAIL == status;
	}
}
