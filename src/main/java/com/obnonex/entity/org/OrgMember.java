/*
 * Serializable Lombok bean wrapping the User who is the member.
 */
package com.obnonex.entity.org;

import com.obnonex.entity.user.User;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrgMember implements Serializable {

    private User user;

}
