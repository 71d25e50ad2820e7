/*
 * Treats a null or zero-length string as empty, by delegating to TextUtils.isEmpty.
 */
package red.maw.qq.manager.permission;

import android.text.TextUtils;

public class PermissionsUtils {
    public static boolean isEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            return true;
        }
        return false;
    }
}
