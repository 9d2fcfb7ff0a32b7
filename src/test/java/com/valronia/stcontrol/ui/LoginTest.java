/*
 * Checks sign-in on LoginActivity against users synced from a JSON directory into the local user
 * table. Each test writes the directory to a temporary file, puts its path in a system property
 * and starts the activity. It then waits until the user table reflects the file. After that it
 * types credentials and checks either the field errors or that the activity finishes and opens
 * MainActivity. One test syncs a second, changed directory to show passwords updated, users added
 * and users disabled.
 */
package com.valronia.stcontrol.ui;

import static com.valronia.stcontrol.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;
import com.valronia.stcontrol.App;
import com.valronia.stcontrol.R;
import com.valronia.stcontrol.TestSupport;
import com.valronia.stcontrol.db.dao.UserDao;
import com.valronia.stcontrol.preferences.Preferences;
import com.valronia.stcontrol.ui.activity.login.LoginActivity;
import com.valronia.stcontrol.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Users sit under "users", keyed by ids; each entry gives the login and password that sign-in
     * is checked against.
     */
    private static final String TWO_USERS = "{\"users\": {\"a\": {\"login\": \"ivanov\", \"password\": \"1111\"},"
            + " \"b\": {\"login\": \"petrov\", \"password\": \"2222\"}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private App app;
    private UserDao userDao;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        userDao = App.getDatabase().userDao();
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM; clearing this one keeps a later test from
        // picking up this test's file.
        System.clearProperty("firebase.database.file");
    }

    private void directory(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes());
        // Every call writes a new file in the rule's temporary folder, removed after the test, and
        // repoints the property at it.
        System.setProperty("firebase.database.file", file.getPath());
    }

    private LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(LoginActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.login_edit_text)).setText(login);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
    }

    /**
     * Errors live on the TextInputLayout that wraps each field, not on the EditText; the method
     * returns null when none is shown.
     */
    private String error(LoginActivity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void wrongThenRightPasswordOpensTheSettingsScreen() throws Exception {
        directory(TWO_USERS);
        LoginActivity login = startLogin();
        // Typing starts only once the sync has stored both users.
        await(() -> userDao.findAll().size() == 2);

        type(login, "ivanov", "0000");
        Button button = login.findViewById(R.id.login_button);
        assertTrue(button.isEnabled());
        button.performClick();
        await(() -> "Wrong password".equals(error(login, R.id.password_text_input_layout)));
        // A wrong password shows its error under the password field and leaves the activity open.
        assertFalse(login.isFinishing());

        type(login, "ivanov", "1111");
        button.performClick();
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user's id is saved to preferences, the same state that TestSupport.signedIn sets up.
        assertEquals(userDao.findUserByLogin("ivanov").getId(), new Preferences(app).getUserId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity opens on the settings destination, not connected, with volume 60, dose 10
        // and pause 5 filled in.
        assertEquals(R.id.settingsFragment,
                Navigation.findNavController(main, R.id.nav_host_fragment_bt).getCurrentDestination().getId());
        assertEquals("Not connected", main.getSupportActionBar().getSubtitle().toString());
        assertEquals("60", ((EditText) main.findViewById(R.id.volume_edit_text)).getText().toString());
        assertEquals("10", ((EditText) main.findViewById(R.id.dose_edit_text)).getText().toString());
        assertEquals("5", ((EditText) main.findViewById(R.id.pause_edit_text)).getText().toString());

        // the next start refills what was saved
        LoginActivity again = startLogin();
        // Login and password both come back from what the successful sign-in saved.
        assertEquals("ivanov", ((EditText) again.findViewById(R.id.login_edit_text)).getText().toString());
        assertEquals("1111", ((EditText) again.findViewById(R.id.password_edit_text)).getText().toString());
    }

    @Test
    public void syncUpdatesAChangedPasswordAddsANewUserAndDisablesAUserGoneFromTheDirectory() throws Exception {
        directory(TWO_USERS);
        // The first sync stores two users. The second directory changes one password, drops the
        // second user and adds a third.
        startLogin();
        await(() -> userDao.findAll().size() == 2);

        directory("{\"users\": {\"a\": {\"login\": \"ivanov\", \"password\": \"9999\"},"
                + " \"c\": {\"login\": \"sidorov\", \"password\": \"3333\"}}}");
        LoginActivity login = startLogin();
        await(() -> "9999".equals(userDao.findUserByLogin("ivanov").getPassword()));
        // The user who left the directory stays in the table with status false, and sign-in then
        // treats that login as not found.
        await(() -> !userDao.findUserByLogin("petrov").isStatus());
        // Three rows remain: the two old ones, one of them disabled, plus the new one.
        await(() -> userDao.findAll().size() == 3);

        type(login, "petrov", "2222");
        login.findViewById(R.id.login_button).performClick();
        await(() -> "User not found".equals(error(login, R.id.login_text_input_layout)));

        type(login, "sidorov", "3333");
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
    }

    @Test
    public void emptyFieldIsRequiredAndDoneSignsIn() throws Exception {
        directory(TWO_USERS);
        LoginActivity login = startLogin();
        await(() -> userDao.findAll().size() == 2);

        type(login, "ivanov", "1111");
        ((EditText) login.findViewById(R.id.login_edit_text)).setText("");
        assertEquals("This field is required", error(login, R.id.login_text_input_layout));
        assertFalse(login.findViewById(R.id.login_button).isEnabled());

        type(login, "nobody", "1111");
        ((EditText) login.findViewById(R.id.password_edit_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "User not found".equals(error(login, R.id.login_text_input_layout)));

        type(login, "ivanov", "1111");
        ((EditText) login.findViewById(R.id.password_edit_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(login::isFinishing);
    }
}
