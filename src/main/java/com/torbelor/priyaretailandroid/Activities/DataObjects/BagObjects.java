/*
 * Holds one bag line's values as strings, set and read through plain accessors with no checks or
 * conversion. Any field that is not set stays null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A bag line, all text. id is the bag line id, pid the product id.
 */
public class BagObjects {

    String id;
    String pname;
    String pimage;
    String pqunatity;
    /**
     * The line total is kept as text, so a caller has to parse it before any arithmetic.
     */
    String ptotal;
    String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPimage() {
        return pimage;
    }

    public void setPimage(String pimage) {
        this.pimage = pimage;
    }

    public String getPqunatity() {
        return pqunatity;
    }

    public void setPqunatity(String pqunatity) {
        this.pqunatity = pqunatity;
    }

    public String getPtotal() {
        return ptotal;
    }

    public void setPtotal(String ptotal) {
        this.ptotal = ptotal;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
