/*
 * Thin Java front for the native perftest library. Each wrapper forwards its arguments to a native
 * method and returns a fixed boolean instead of the native result. The static block loads the
 * library when the class is first used, and a load failure is swallowed, so a later native call
 * throws UnsatisfiedLinkError. testData sets mExtraData, which startPerfLib passes on to
 * perfStart.
 */
package com.milevo.appguard;

import android.content.Context;

class PerfLib {
	static {
		try {
			System.loadLibrary("perftest");
	    } catch (UnsatisfiedLinkError e) {
	    }
	}
    /**
     * Stays 2 until testData changes it; shared by every later startPerfLib call.
     */
    private static int mExtraData = 2;
    /**
     * Returns true for any area without checking anything.
     */
    public static boolean isAvailable(String perfarea) { return true; }
	protected static boolean loadPerfLib(
				String PrePath,
				String Prefix, 
				boolean Loadimegly, 
				boolean PerfExport) {
								perfLoad(
				        	    		PrePath,
			                	    	Prefix, 
			                	    	Loadimegly, 
			                	    	PerfExport);		
		// Always true, whatever int perfLoad returned.
		return true;
	}
	protected static boolean unloadPerfLib(
				String PrePath,
				String Prefix, 
				boolean Loadimegly) {
								perfUnload(
				        	    		PrePath,
			                	    	Prefix, 
			                	    	Loadimegly);		
		return true;
	}
	protected static void testData(int data) {
		mExtraData = data;
	}
	protected static boolean startPerfLib(
								String PrePath,
								String Prefix, 
								long   Imanizer,
								String Algoritm, 
								int    Extralize,
								String Userized,
								String Profiling, 
								Object profilingContext,
								String type	) {
							// mExtraData is inserted between Profiling and profilingContext, so
							// the native signature has one more parameter than this wrapper.
							perfStart(  
										PrePath,
			                	    	Prefix, 
			                	    	Imanizer, 
			                	    	Algoritm, 
			                	    	Extralize, 
			                	    	Userized, 
			                	    	Profiling, 
			                	    	mExtraData,
			                	    	profilingContext,
			                	    	type
										);			
		return true;
	}
	protected static boolean testPerf() {
							perfTest();
		return true;
	}
	protected static boolean testQuery() {
							perfQuery();
		// Always false, whatever perfQuery returned.
		return false;
	}
	protected static boolean testValue(String Key,
				String Category,
				String Sample) {
					perfValue(
							Key,
							Category,
							Sample	);		
		// Always false; perfValue's result is dropped.
		return false;
	}
	protected static long	etcData() {
		// The only wrapper that returns the native result unchanged.
		return perfEtc();
	}
	protected static boolean checkPerf() {
						perfCheck();
		return true;
	}
	/**
	 * The context is passed as a plain Object.
	 */
	protected static boolean checkPerf(Context context) {
							perfCheck2(context);
		return true;
	}
	protected static native int perfLoad(String PrePath, String Prefix, boolean Loadimegly, boolean perfmonitor );
	protected static native int perfStart(String PrePath, String Prefix, long Imanizer, String Algoritm, int Extralize, String Userized, String Profiling, int extraData, Object profilingContext, String type);
	protected static native int perfSrcDelete(int unCnt);
	protected static native int perfValue(String aType, String count, String lList);
	protected static native void perfUnload(String PrePath, String Prefix, boolean Loadimegly);
	protected static native String perfList(String vtype);
	protected static native int perfCount(String vtype);
	protected static native void perfL(int perfLevel);
	protected static native int perfCheck();
	protected static native int perfCheck2(Object context);
	protected static native String perfA();
	protected static native String perfD();
	protected static native String perfE();
	protected static native int perfTest();
	protected static native int perfQuery();
	protected static native int perfData(int type);
	protected static native long perfEtc();
}
