package nortera.com.gs_2016;

/**
 * Holds the log tag and the Unity GameObject names that native code sends messages to.
 */
public class GSStringKey {
	public final static String TAG = "GS2016";

	// Unity GameObject names that receive native messages
    public final static String NativeListener = "NativeListener";
    /**
     * The spelling must match the GameObject name in the Unity scene exactly, or messages are
     * dropped.
     */
    public final static String PermmissionListener = "PermmissionListener";

}
