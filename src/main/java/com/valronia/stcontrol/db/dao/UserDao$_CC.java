package com.valronia.stcontrol.db.dao;

import com.valronia.stcontrol.db.entity.User;

import java.util.ArrayList;
import java.util.List;

public final class UserDao$_CC {
  public static void $default$delete(final UserDao $this, final Object object) {
    $this.delete((com.valronia.stcontrol.db.entity.User) object);
  }

  public static void $default$upsert(final UserDao $this, final List objList) {
    // Later steps rely on insertResult lining up index by index with objList.
    List<Long> insertResult = $this.insert(objList);
    List<User> updateList = new ArrayList<>();
    for (int i = 0; i < insertResult.size(); i++) {
      if (insertResult.get(i) == -1L)
        //is already in DB
        updateList.add((User) objList.get(i));
    }
    // The update call is skipped when every user was newly inserted.
    if (!updateList.isEmpty())
      $this.update(updateList);
  }
}
