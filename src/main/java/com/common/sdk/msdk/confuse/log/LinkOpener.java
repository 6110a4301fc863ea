/*
 * Opens a URL in whichever app handles ACTION_VIEW; NEW_TASK lets a non-activity Context start it.
 */
package com.common.sdk.msdk.confuse.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
