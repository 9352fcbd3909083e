package weiss;

import go.Seq;

public abstract class Weiss {
	
	static {
		Seq.touch(); // for loading the native library
		// Runs once after the native library loads, before any other class in this package calls
		// native code.
		_init();
	}
	
	private Weiss() {} // uninstantiable
	
	// touch is called from other bound classes to initialize this package
	public static void touch() {}
	
	private static native void _init();
	
	public static native void start(String dohIP, String dohPort);
	public static native void close();
	public static native String getPIXIV_API_IP();
	public static native void setPIXIV_API_IP(String pixivAPIIP);

}
