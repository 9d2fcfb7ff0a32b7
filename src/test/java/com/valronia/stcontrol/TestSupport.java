package com.valronia.stcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.valronia.stcontrol.bluetooth.BluetoothService;
import com.valronia.stcontrol.db.AppDatabase;
import com.valronia.stcontrol.db.entity.User;
import com.valronia.stcontrol.db.repository.UserRepository;
import com.valronia.stcontrol.preferences.CredentialsOfUser;
import com.valronia.stcontrol.preferences.Preferences;
import com.valronia.stcontrol.protocol.CommandsUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static fields from one test to the next; a real start is a new process. Each
 * test therefore starts with the app's singletons made anew.
 */
public final class TestSupport {

    public static App freshApp() throws Exception {
        clear(AppDatabase.class, "INSTANCE");
        clear(UserRepository.class, "instance");
        clear(BluetoothService.class, "instance");
        // FileProvider keeps the folders of the first test's app
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** The technician ivanov stored and signed in, as LoginActivity leaves it; returns the id. */
    public static int signedIn(App app) {
        User user = new User();
        user.setLogin("ivanov");
        user.setPassword("1111");
        user.setStatus(true);
        int id = (int) App.getDatabase().userDao().insert(user);
        new Preferences(app).saveCredentialsOfUser(CredentialsOfUser.builder().id(id).login("ivanov").password("1111").build());
        return id;
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // a frame's worth of the main clock, so that views lay out what changed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** A line as the stand sends it: the checksum and CR LF added. */
    public static String line(String body) {
        return body + String.format("*%02X\r\n", CommandsUtils.getSum(body.getBytes()));
    }

    private TestSupport() {
    }
}
