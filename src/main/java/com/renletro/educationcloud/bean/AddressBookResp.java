/*
 * Response body that holds the address book list next to whatever BaseResp carries.
 */
package com.renletro.educationcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class AddressBookResp extends BaseResp {

    private List<AddressBookInfo> addressBookList;

    /**
     * Never returns null: a missing list, including one set to null, is replaced by a stored empty
     * list.
     */
    public List<AddressBookInfo> getAddressBookList() {
        if (addressBookList == null)
            addressBookList = new ArrayList<>();
        return addressBookList;
    }

    public void setAddressBookList(List<AddressBookInfo> addressBookList) {
        this.addressBookList = addressBookList;
    }
}
