package com.quadaren.changqingtianxia.demo.ylzhf;

/**
 * Shared values of the UnionPay glue.
 */
public class Upomp_Pay_Info {
	/**
	 * The log tag used by Star_Upomp_Pay. It is not final, so it can be reassigned at run time.
	 */
	public static String tag = "upomp_pay";
}
