/*
 * One node of a region tree: id, code, name and an arealist of child nodes. Equality and hashing
 * use only code, so two nodes with the same code match in lists and sets even if their names
 * differ. toString returns name, so the node reads as its name wherever it is turned into text.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressBean implements Serializable {

    private String id;
    private String code;
    private String name;
    private ArrayList<AddressBean> arealist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AddressBean> getArealist() {
        // getArealist never returns null. A missing list is replaced by an empty one stored on the
        // bean, so anything added to the returned list stays with the node.
        if (arealist == null) {
            arealist = new ArrayList<>();
        }
        return arealist;
    }

    public void setArealist(ArrayList<AddressBean> arealist) {
        this.arealist = arealist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddressBean that = (AddressBean) o;
        // Two beans whose codes are both null count as equal.
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }

}
