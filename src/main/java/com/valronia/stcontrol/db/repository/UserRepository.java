package com.valronia.stcontrol.db.repository;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.db.AppDatabase;
import com.valronia.stcontrol.db.dao.UserDao;
import com.valronia.stcontrol.db.entity.User;
import com.valronia.stcontrol.db.repository.callback.OnCallbackList;
import com.valronia.stcontrol.ui.activity.login.GetResultSignIn;
import com.valronia.stcontrol.ui.activity.login.data.ErrorSignIn;
import com.valronia.stcontrol.ui.activity.login.data.ResultSignIn;
import com.valronia.stcontrol.ui.activity.login.data.SignInUser;

import java.util.List;

/**
 * Signs users in and reads or upserts user rows, as one lazily created shared instance over
 * UserDao. login, upsertUsers and findAll queue their work on AppDatabase.databaseWriteExecutor,
 * and their callbacks run on that executor's thread. findUserByLogin queries on whatever thread
 * calls it, and login uses it from inside its executor task. App.getDatabase() must be available
 * before the first getInstance call.
 */
public class UserRepository {

    private static volatile UserRepository instance;

    private final UserDao userDao;

    // private constructor : singleton access
    private UserRepository() {
        userDao = App.getDatabase().userDao();
    }

    /**
     * The instance is built on the first call and the same object is returned afterwards.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    /**
     * A missing user and a user whose status is false both give INVALID_USERNAME; only an active
     * user with a matching password gets Success carrying the User.
     */
    public void login(SignInUser signInUser, GetResultSignIn callbackResultSignIn) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            User user = findUserByLogin(signInUser.getLogin());
            if (user != null && user.isStatus()) {
                // The stored password is compared as a string with equals against the one entered.
                if (!user.getPassword().equals(signInUser.getPassword())) {
                    callbackResultSignIn.result(new ResultSignIn.Error<>(ErrorSignIn.INVALID_PASSWORD));
                } else {
                    callbackResultSignIn.result(new ResultSignIn.Success<>(user));
                }
            } else {
                callbackResultSignIn.result(new ResultSignIn.Error<>(ErrorSignIn.INVALID_USERNAME));
            }
        });
    }

    /**
     * Fire-and-forget: the upsert is queued on the executor and no callback reports when it
     * finishes.
     */
    public void upsertUsers(List<User> users) {
        AppDatabase.databaseWriteExecutor.execute(() -> userDao.upsert(users));
    }

    public void findAll(OnCallbackList<User> onCallbackList) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            List<User> users = userDao.findAll();
            onCallbackList.getList(users);
        });
    }

    public User findUserByLogin(String login) {
        return userDao.findUserByLogin(login);
    }

}
