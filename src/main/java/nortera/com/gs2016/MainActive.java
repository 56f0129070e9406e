/*
 * Shows a styled credit line as a long toast; onCreate calls pops, which calls Message, and a
 * native getHello method is also declared.
 */
package nortera.com.gs2016;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

class MainActive {

    public static void Message(Context context) {
        // fromHtml turns the bold and font color tags into spans, so the toast shows styled text.
        Spanned sponsor = Html.fromHtml("<b><font color=#fdfbed>Modder(TEAM)</font> &ndash; <font color=#5e6570>www.modsite.example</font></b>");
        // Four identical toasts are queued one after another, keeping the text on screen for about
        // four long durations.
        Toast.makeText(context, sponsor, Toast.LENGTH_LONG).show();
        Toast.makeText(context, sponsor, Toast.LENGTH_LONG).show();
        Toast.makeText(context, sponsor, Toast.LENGTH_LONG).show();
        Toast.makeText(context, sponsor, Toast.LENGTH_LONG).show();
    }

    public static void pops(Context context) {
        Message(context);
    }

    public static void onCreate(Context context) {
        pops(context);
    }

    /**
     * Calling this needs its native library already loaded, otherwise the JVM throws
     * UnsatisfiedLinkError.
     */
    public native String getHello();
}
