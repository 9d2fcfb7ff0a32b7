package com.valronia.stcontrol.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of `duts`: a sensor under test, known by its address.
 */
@Getter
@Setter
@Entity(tableName = "duts")
public class DUT {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String address;
}
