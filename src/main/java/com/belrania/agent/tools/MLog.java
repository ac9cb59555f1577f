/*
 * Static switches gate all output: e() writes by default because error starts true, while log()
 * (gated by isLog) and the debug-gated methods stay silent until setDebug(true) turns both flags
 * on together.
 */
package com.belrania.agent.tools;

import android.util.Log;

public class MLog {
	/**
	 * 是否打印错误信息
	 */
	private static boolean error = true;
	/**
	 * 是否打印日志信息
	 */
	private static boolean isLog = false;
	/**
	 * 是否打印调试信息
	 */
	private static boolean debug = false;

	public static void log(String msg) {
		if(isLog){
			Log.i("17wansdk", msg);
		}
	}
	public static void log(String tag,String msg) {
		if(isLog){
			Log.i(tag, msg);
		}
	}
	/**
	 * toString is called on msg only when debug is on, so a null msg throws only then.
	 */
	public static void b(Object msg) {
		if (debug) {
			System.out.println("NONONO " + msg.toString());
		}
	}

	public static void d(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}
	public static void e(String tag, String msg) {
		if (error)
			Log.e(tag, msg);
	}
	public static void err(Object msg) {
		if (debug)
			System.err.println(msg.toString());
	}
	
	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}
	
	public static void s(String msg) {
		if (debug)
			Log.i("17wansdk", msg);
	}
	
	/**
	 * 是否打印调试及日志信息
	 */
	public static void setDebug(boolean debug) {
		MLog.debug = debug;
		MLog.isLog=debug;
	}
}
