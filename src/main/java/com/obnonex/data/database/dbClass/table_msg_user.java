/*
 * ORMLite table row holding a username and userimg for a userid under an ownerUid, with Lombok
 * accessors and constructors; no column is marked as id and every column defaults to an empty
 * string.
 */
package com.obnonex.data.database.dbClass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@DatabaseTable
public class table_msg_user implements Serializable
{
    private static final long serialVersionUID = 1L;

    @DatabaseField
    String ownerUid = "";
    @DatabaseField
    String userid = "";
    @DatabaseField
    String username = "";
    @DatabaseField
    String userimg = "";
}
