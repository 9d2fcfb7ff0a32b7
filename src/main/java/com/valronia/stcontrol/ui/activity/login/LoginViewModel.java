/*
 * Keeps the local user store in step with the Firebase "users" node and backs the login screen's
 * field checks and sign-in result. The constructor starts a one-time read; the listener gathers
 * each child that maps to a User into usersFromFirebase, marks it active, then fetches the local
 * users and upserts either every remote user (empty local store) or only the rows compareUsers
 * finds changed. login hands the credentials to the repository and posts a LoginResult holding the
 * user or the error. The field checks publish string resource ids through LiveData that the view
 * observes.
 */
package com.valronia.stcontrol.ui.activity.login;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.db.entity.User;
import com.valronia.stcontrol.db.repository.UserRepository;
import com.valronia.stcontrol.ui.activity.login.data.LoginResult;
import com.valronia.stcontrol.ui.activity.login.data.ResultSignIn;
import com.valronia.stcontrol.ui.activity.login.data.SignInUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginViewModel extends ViewModel {
    private final UserRepository userRepository;
    private final DatabaseReference databaseReference;
    private final List<User> usersFromFirebase = new ArrayList<>();
    private final MutableLiveData<Integer> loginFormState;
    private final MutableLiveData<Integer> passwordFormState;
    private final MutableLiveData<LoginResult> loginResult;
    /**
     * The listener is registered as a single-value read, so onDataChange runs at most once for
     * each instance; it reads and writes only usersFromFirebase and the repository.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                setUser(dataSnapshot);
            }
            updateUsers();
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // On cancellation only a warning is logged; nothing is upserted, so the local store
            // keeps what it had.
            Log.w("FirebaseCrashlytics", "loadUser:onCancelled", error.toException());
        }
    };

    public LoginViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
        this.databaseReference =
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users");
        databaseReference.addListenerForSingleValueEvent(valueEventListener);
        loginFormState = new MutableLiveData<>();
        passwordFormState = new MutableLiveData<>();
        loginResult = new MutableLiveData<>();
    }

    private void setUser(DataSnapshot dataSnapshot) {
        try {
            // getValue throws DatabaseException when a child cannot be converted to User; that
            // child is skipped and the remaining children still load.
            User user = dataSnapshot.getValue(User.class);
            if (user != null) {
                // Every user present remotely counts as active before it is compared with the
                // local copy.
                user.setStatus(true);
                usersFromFirebase.add(user);
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    private void updateUsers() {
        // If the remote read produced no users, nothing is written, so local users are neither
        // added nor deactivated.
        if (usersFromFirebase.size() > 0) {
            // The repository answers asynchronously by calling the List overload with the users
            // stored on the device.
            userRepository.findAll(this::updateUsers);
        }
    }

    private void updateUsers(List<User> listOfUsersFromDB) {
        // On a first sync the local table is empty, so every remote user is stored as it is.
        if (listOfUsersFromDB.size() > 0) {
            List<User> users = compareUsers(listOfUsersFromDB);
            this.userRepository.upsertUsers(users);
        } else {
            userRepository.upsertUsers(usersFromFirebase);
        }
    }

    /**
     * Returns only the rows that need writing. Example: local a(pw1, active), b(pw2, active),
     * c(pw3, inactive) and remote a(pw1), c(pw3), d(pw4): a is unchanged and omitted; b is absent
     * remotely and is written inactive; c is reactivated; d is left in the map and added at the
     * end. The result is b, c, d.
     */
    private List<User> compareUsers(List<User> listOfUsersFromDB) {
        List<User> newList = new ArrayList<>();
        Map<String, User> mapOfUsersFromFirebase = getUserMapOfFirebase();
        for (User userFromDB : listOfUsersFromDB) {
            // Removed, so the users left in the map are new to this device.
            User userFromFirebase = mapOfUsersFromFirebase.remove(userFromDB.getLogin());
            // A user deleted from Firebase is kept on the device but marked inactive rather than
            // removed.
            if (userFromFirebase == null) {
                userFromDB.setStatus(false);
                newList.add(userFromDB);
            } else {
                if (!userFromDB.getPassword().equals(userFromFirebase.getPassword()) || !userFromDB.isStatus()) {
                    userFromDB.setPassword(userFromFirebase.getPassword());
                    userFromDB.setStatus(true);
                    newList.add(userFromDB);
                }
            }
        }
        newList.addAll(mapOfUsersFromFirebase.values());
        return newList;
    }

    /**
     * Keyed by login; if two remote users share a login, the one later in the list replaces the
     * earlier one.
     */
    private Map<String, User> getUserMapOfFirebase() {
        Map<String, User> mapOfUsersFromFirebase = new HashMap<>();
        for (User user : usersFromFirebase) {
            mapOfUsersFromFirebase.put(user.getLogin(), user);
        }
        return mapOfUsersFromFirebase;
    }

    public void login(SignInUser signInUser) {
        // The result comes back through a callback, so postValue is used; it can deliver from any
        // thread, unlike setValue.
        userRepository.login(signInUser, result -> {
            if (result instanceof ResultSignIn.Success) {
                User user = (User) ((ResultSignIn.Success) result).getData();
                loginResult.postValue(new LoginResult(user));
            } else {
                loginResult.postValue(new LoginResult(result.getError()));
            }
        });
    }

    public void loginDataChanged(String username) {
        // Publishes a string resource id rather than a boolean: blank or whitespace-only input
        // yields the required-field message.
        loginFormState.setValue(isValueValid(username) ? R.string.valid_input_text_ok : R.string.input_result_field_is_required);
    }

    public void passwordDataChanged(String password) {
        passwordFormState.setValue(getValue(password));
    }

    private int getValue(String password) {
        return isValueValid(password) ? R.string.valid_input_text_ok : R.string.input_result_field_is_required;
    }

    /**
     * null, "" and "   " are invalid; " a " is valid because trim removes only the surrounding
     * whitespace.
     */
    private boolean isValueValid(String username) {
        if (username == null) {
            return false;
        }
        return !username.trim().isEmpty();
    }

    LiveData<Integer> getLoginFormState() {
        return loginFormState;
    }

    LiveData<Integer> getPasswordFormState() {
        return passwordFormState;
    }

    LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        databaseReference.removeEventListener(valueEventListener);
        Log.i("FirebaseCrashlytics", "LoginViewModel::onCleared");
    }
}
