package com.valronia.stcontrol.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of `user`: a technician from the user directory. A user whose login left the directory
 * keeps the row with status false and can no longer sign in.
 */
@Getter
@Setter
@Entity(tableName = "user")
public class User {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String login;

    private String password;

    private boolean status;
}
