/*
 * Maps one row of the calibrations table to an object whose fields Room reads and writes through
 * the getters and setters. The key id is a plain int assigned on insert, while the user id and the
 * five dut ids are boxed Integers so their columns can hold NULL. equals and hashCode cover every
 * field, id included.
 */
package com.valronia.stcontrol.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "calibrations")
public class Calibration {

    /**
     * autoGenerate lets the database pick the key when an entity is inserted with id 0, the
     * default for a new object.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "calibration_date")
    private String date;

    /**
     * Field names differ from column names, so each column is named explicitly.
     */
    @ColumnInfo(name = "calibration_user_id")
    private Integer userId;

    @ColumnInfo(name = "calibration_dut1_id")
    private Integer dut1ID;

    @ColumnInfo(name = "calibration_dut2_id")
    private Integer dut2ID;

    @ColumnInfo(name = "calibration_dut3_id")
    private Integer dut3ID;

    @ColumnInfo(name = "calibration_dut4_id")
    private Integer dut4ID;

    @ColumnInfo(name = "calibration_dut5_id")
    private Integer dut5ID;

    @ColumnInfo(name = "calibration_description")
    private String description;

    //getter and setter

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getDut1ID() {
        return dut1ID;
    }

    public void setDut1ID(Integer dut1ID) {
        this.dut1ID = dut1ID;
    }

    public Integer getDut2ID() {
        return dut2ID;
    }

    public void setDut2ID(Integer dut2ID) {
        this.dut2ID = dut2ID;
    }

    public Integer getDut3ID() {
        return dut3ID;
    }

    public void setDut3ID(Integer dut3ID) {
        this.dut3ID = dut3ID;
    }

    public Integer getDut4ID() {
        return dut4ID;
    }

    public void setDut4ID(Integer dut4ID) {
        this.dut4ID = dut4ID;
    }

    public Integer getDut5ID() {
        return dut5ID;
    }

    public void setDut5ID(Integer dut5ID) {
        this.dut5ID = dut5ID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Calibration that = (Calibration) o;
        // Objects.equals treats two nulls as equal. Still, a saved calibration with id 5 and an
        // otherwise identical unsaved one with id 0 are not equal.
        return id == that.id && Objects.equals(date, that.date) && Objects.equals(userId, that.userId)
                && Objects.equals(dut1ID, that.dut1ID)
                && Objects.equals(dut2ID, that.dut2ID)
                && Objects.equals(dut3ID, that.dut3ID)
                && Objects.equals(dut4ID, that.dut4ID)
                && Objects.equals(dut5ID, that.dut5ID)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hash codes.
        // Changing any field after the object is placed in a HashSet or HashMap changes its hash.
        return Objects.hash(id, date, userId, dut1ID, dut2ID, dut3ID, dut4ID, dut5ID, description);
    }
}
