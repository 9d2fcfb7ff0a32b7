package com.valronia.stcontrol.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of `results`: one reading of a calibration, the volume poured and the level of each of the
 * five sensors (empty for a sensor that is not connected).
 */
@Getter
@Setter
@Entity(tableName = "results")
public class Result {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private int serial;

    private String volume;

    @ColumnInfo(name = "level_1")
    private String level1;

    @ColumnInfo(name = "level_2")
    private String level2;

    @ColumnInfo(name = "level_3")
    private String level3;

    @ColumnInfo(name = "level_4")
    private String level4;

    @ColumnInfo(name = "level_5")
    private String level5;

    @ColumnInfo(name = "calibration_id")
    private long calibrationId;
}
