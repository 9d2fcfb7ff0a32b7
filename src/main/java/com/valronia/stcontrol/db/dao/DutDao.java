/*
 * Adds a lookup of one DUT by its address to the shared writes.
 */
package com.valronia.stcontrol.db.dao;

import com.valronia.stcontrol.db.entity.DUT;

public interface DutDao extends BaseDao<DUT> {

    DUT findByAddress(String address);
}
