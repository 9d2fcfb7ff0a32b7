/*
 * Stand-in for the Firebase Realtime Database, the user directory (a sign-in service that is not
 * served here). It serves a JSON tree read from a file at each request: the system property
 * firebase.database.file names it, stubs/users.json by default.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
