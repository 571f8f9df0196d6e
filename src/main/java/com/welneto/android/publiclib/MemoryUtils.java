package com.welneto.android.publiclib;

/*
 * Memory figures of this process, in MB.
 */
public class MemoryUtils {
	private static final double MB = 1024 * 1024;

	public static double usedMemory() {
		Runtime rt = Runtime.getRuntime();
		return (rt.totalMemory() - rt.freeMemory()) / MB;
	}

	public static double maxMemory() {
		return Runtime.getRuntime().maxMemory() / MB;
	}

	/** Asks the collector to free memory and returns what is free after it. */
	public static double freeMemory() {
		System.gc();
		return Runtime.getRuntime().freeMemory() / MB;
	}

	public static String getMemoryInfo() {
		return String.format("used %.2f MB, free %.2f MB, max %.2f MB", usedMemory(),
				Runtime.getRuntime().freeMemory() / MB, maxMemory());
	}
}
