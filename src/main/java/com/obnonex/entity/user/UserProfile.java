/*
 * Stores a user's real name, contact details and identity details keyed by uid, with Lombok
 * accessors and a hand-written toString that prints every field through its getter.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserProfile implements Serializable {
    private long uid;
    private String name;    //真实姓名
    private String phone;
    private String idcard;
    private String email;
    private String address;

    @Override
    public String toString() {
        return "UserProfile(uid=" + this.getUid() + ", name=" + this.getName() + ", phone=" + this.getPhone() + ", idcard=" + this.getIdcard() + ", email=" + this.getEmail() + ", address=" + this.getAddress() + ")";
    }
}
