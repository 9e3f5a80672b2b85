// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid;

/** A service ticket (ST) with its time to live, or the error code of a failed request. */
public class STInfo {
    private boolean stinfo;
    private String st;
    private String stTTL;
    private String errorCode;

    public boolean isStinfo() {
        return stinfo;
    }

    public void setStinfo(boolean stinfo) {
        this.stinfo = stinfo;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getStTTL() {
        return stTTL;
    }

    public void setStTTL(String stTTL) {
        this.stTTL = stTTL;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
