package com.valronia.stcontrol.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valronia.stcontrol.db.entity.User;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface UserDao extends BaseDao<User>{

    /**
     * Rows that conflict are skipped. Their entry in the returned list is -1, in the same position
     * as the input.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<User> users);

    @Query("SELECT * FROM user WHERE login = :login")
    User findUserByLogin(String login);

    @Query("SELECT * FROM user WHERE id = :id")
    User findUserById(int id);

    @Query("SELECT * FROM user")
    List<User> findAll();

    @Update
    void update(List<User> users);

    @Delete
    void delete(User user);

    // Inserts new users and updates the ones that already exist
    default void upsert(List<User> users) {
        // The insert and the follow-up update are separate calls; nothing shown groups them into
        // one transaction.
        // Later steps rely on insertResult lining up index by index with users.
        List<Long> insertResult = insert(users);
        List<User> updateList = new ArrayList<>();
        for (int i = 0; i < insertResult.size(); i++) {
            if (insertResult.get(i) == -1L)
                //is already in DB
                updateList.add(users.get(i));
        }
        // The update call is skipped when every user was newly inserted.
        if (!updateList.isEmpty())
            update(updateList);
    }

}
