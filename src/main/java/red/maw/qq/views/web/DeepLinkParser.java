package red.maw.qq.views.web;

import android.content.Intent;

public final class DeepLinkParser {
    private DeepLinkParser() {
    }

    /** The web page a VIEW intent carries as its data, else null. */
    public static String parseWebPageUrl(Intent intent) {
        // Any other action, or a VIEW with no data, gives null.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) {
            return null;
        }
        return intent.getData().toString();
    }
}
