/*
 * Holds package-wide static integer values, all starting at zero except Elapse at 1 and e100 at
 * 20. The class has no behavior of its own; any class in the package can read or change these
 * values, which are shared by the whole process.
 */
package com.milevo.appguard;

class LifeCycle {
	protected static int Elapse= 1;
	protected static int e1 = 0;
	protected static int e2 = 0;
	protected static int e3 = 0;
	protected static int e4 = 0;
	protected static int e5 = 0;
	protected static int e6 = 0;
	protected static int e7 = 0;
	protected static int e8 = 0;
	protected static int e9 = 0;
	protected static int e10 = 0;
	protected static int e11 = 0;
	protected static int e12 = 0;
	protected static int e13 = 0;
	protected static int e14 = 0;
	protected static int e15 = 0;
	protected static int e16 = 0;
	protected static int e17 = 0;
	protected static int e18 = 0;
	protected static int e19 = 0;
	protected static int e20 = 0;
	protected static int e21 = 0;
	protected static int e22 = 0;
	protected static int e23 = 0;
	protected static int e24 = 0;
	protected static int e25 = 0;
	protected static int e81 = 0;
	protected static int e82 = 0;
	protected static int e83 = 0;
	protected static int e84 = 0;
	protected static int e85 = 0;
	protected static int e86 = 0;
	protected static int e87 = 0;
	protected static int Heartbit= 0;
	protected static int e100 = 20;
}
