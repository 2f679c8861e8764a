// Stands in for the native library TBSmartHome (account part): TBUserManager's saved account,
// kept in a properties file in the app's files dir so it survives an app restart.
package standin.nativelib;

import com.velrivik.smarthome.TBUserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the saved account as string properties. Init loads the file if it exists, and each save
 * sets one key, stores null as empty text, then rewrites the whole file. Keys that were never set
 * read as empty text, false or 0.
 */
@Implements(TBUserManager.class)
public class ShadowTBUserManager {
    private final Properties state = new Properties();

    private static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "tb_user.properties");
    }

    private void save(String key, String value) {
        state.setProperty(key, value == null ? "" : value);
        try (OutputStream out = new FileOutputStream(file())) {
            state.store(out, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Implementation
    protected void init() {
        if (file().exists()) {
            try (InputStream in = new FileInputStream(file())) {
                state.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Implementation
    protected boolean nativeIsLogin() {
        return Boolean.parseBoolean(state.getProperty("login"));
    }

    @Implementation
    protected String getHistoryAccout() {
        return state.getProperty("account", "");
    }

    @Implementation
    protected String getHistoryPassword() {
        return state.getProperty("password", "");
    }

    @Implementation
    protected int getHistoryAvatars() {
        return Integer.parseInt(state.getProperty("avatars", "0"));
    }

    @Implementation
    protected String getHistoryNickName() {
        return state.getProperty("nickname", "");
    }

    @Implementation
    protected void saveAccout(String account, String password) {
        save("account", account);
        save("password", password);
    }

    @Implementation
    protected void savePassword(String password) {
        save("password", password);
    }

    @Implementation
    protected void saveLoginState(String account, boolean loginState) {
        save("login", String.valueOf(loginState));
    }

    @Implementation
    protected void saveNickName(String nickName) {
        save("nickname", nickName);
    }

    @Implementation
    protected void saveAvatars(int avatars) {
        save("avatars", String.valueOf(avatars));
    }
}
