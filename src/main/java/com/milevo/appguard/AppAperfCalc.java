/*
 * Reports the JVM heap currently in use, in megabytes rounded to two decimals, through
 * calcPerfTime; the arguments are ignored.
 */
package com.milevo.appguard;

class AppAperfCalc {
	int i = 0;
 protected void	aPerfTime(String str, long aPerf) {
	// Searches for the smallest divisor of the field i from 2 upward and discards it; with i at 0
	// the loop never runs.
	int i = 2;
	while(i < this.i) {
		if(this.i % i == 0) break;
		i++;
	}
  }
 protected double	calcPerfTime(String str, long aPerf) {
	double delta= getMTime();
	// used memory in megabytes, rounded to two decimals
	return Math.round(delta/(1024.0*1024.0)*100)/100d;
  }
 protected long	getMTime(){
	 Runtime runtime= Runtime.getRuntime();
	 // Example: 3,145,728 bytes in use gives 3.0 from calcPerfTime.
	 return runtime.totalMemory()-runtime.freeMemory();
 }
}
