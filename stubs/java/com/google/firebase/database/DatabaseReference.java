/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in the JSON tree of
 * the directory file, read again at each request and answered on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private final String[] path;
    private final Set<ValueEventListener> waiting = new HashSet<>();

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /**
     * The name is neither checked nor split here, unlike Firebase, which throws DatabaseException
     * for names containing '.', '#', '$', '[' or ']' and treats "a/b" as two levels.
     */
    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        waiting.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!waiting.remove(listener)) {
                return;
            }
            String file = System.getProperty("firebase.database.file", "stubs/users.json");
            JsonElement node;
            try (Reader reader = new FileReader(file)) {
                node = new Gson().fromJson(reader, JsonElement.class);
            } catch (IOException | RuntimeException e) {
                listener.onCancelled(new DatabaseError("Cannot read " + file + ": " + e.getMessage()));
                return;
            }
            for (String name : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            listener.onDataChange(new DataSnapshot(node));
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        waiting.remove(listener);
    }
}
